/*
 * Walks a Pipeline's element array from its start index to its end index using the queue's next,
 * and can remove the element it last returned. It records the queue's head when created, and any
 * later change to head ends or breaks iteration. canRemove allows only one remove per next call,
 * and it also drives the full-queue case in hasMore.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class PipelineIterator<E> implements Iterator<E> {

    final Pipeline queue;

    private int nextIndex;

    private final int expectedHead;

    private boolean canRemove;

    PipelineIterator(Pipeline queue) {
        this.queue = queue;
        this.nextIndex = queue.start;
        this.expectedHead = queue.head;
        this.canRemove = false;
    }

    // in a full queue the end index alone does not mark the end of iteration
    private boolean hasMore() {
        return nextIndex != queue.end ||
                queue.state == PipelineState.Full && !canRemove;
    }

    @Override
    public boolean hasNext() {
        // A head change makes hasNext return false, while next and remove throw
        // ConcurrentModificationException in the same case.
        if (expectedHead != queue.head)
            return false;
        return hasMore();
    }

    @Override
    public E next() {
        if (!hasMore())
            throw new NoSuchElementException();
        @SuppressWarnings("unchecked")
        E next = (E) queue.elements[nextIndex];
        // An empty slot at the index being read is also treated as a change made outside this
        // iterator.
        if (expectedHead != queue.head || next == null)
            throw new ConcurrentModificationException();
        canRemove = true;
        nextIndex = queue.next(nextIndex);
        return next;
    }

    @Override
    public void remove() {
        if (!canRemove)
            throw new IllegalStateException();
        // nextIndex already points past the returned element, so the queue's nullToRemove supplies
        // the slot index that remove acts on.
        int i = queue.nullToRemove(nextIndex);
        if (expectedHead != queue.head || queue.elements[i] == null)
            throw new ConcurrentModificationException();
        // canRemove = false:
        // can only remove once
        // can't remove if next() not called
        queue.removeAt(i, true);
        canRemove = false;
    }
}
