/* Stand-in for the credit SDK's task pipeline (vendor SDK, not served): a fixed-size ring of tasks. add() puts a
 * task at the end, dropping the oldest one when the ring is full; start is the slot of the first task, end the
 * slot after the last, head counts the changes that an iterator must not miss. removeAt(i, true), the removal
 * of an iterator, closes the gap from the front so the iterator's next slot stays valid, and leaves head as is. */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.Iterator;

public class Pipeline<E> implements Iterable<E> {

    final Object[] elements;
    int start;
    int end;
    int head;
    PipelineState state = PipelineState.Empty;

    public Pipeline(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("capacity < 1");
        }
        elements = new Object[capacity];
    }

    public synchronized void add(E task) {
        if (task == null) {
            throw new NullPointerException();
        }
        if (state == PipelineState.Full) {
            elements[start] = null;
            start = next(start);
        }
        elements[end] = task;
        end = next(end);
        state = start == end ? PipelineState.Full : PipelineState.Partial;
        head++;
    }

    @Override
    public Iterator<E> iterator() {
        return new PipelineIterator<E>(this);
    }

    int next(int index) {
        return (index + 1) % elements.length;
    }

    /** The slot before the given one: the slot of the element that an iterator handed out last. */
    int nullToRemove(int index) {
        return (index - 1 + elements.length) % elements.length;
    }

    synchronized void removeAt(int index, boolean fromIterator) {
        if (fromIterator) {
            // move the elements before index one slot on; the first slot becomes free
            int i = index;
            while (i != start) {
                int prev = nullToRemove(i);
                elements[i] = elements[prev];
                i = prev;
            }
            elements[start] = null;
            start = next(start);
        } else {
            // move the elements after index one slot back; the last slot becomes free
            int i = index;
            int last = nullToRemove(end);
            while (i != last) {
                int nxt = next(i);
                elements[i] = elements[nxt];
                i = nxt;
            }
            elements[last] = null;
            end = last;
            head++;
        }
        state = start == end ? PipelineState.Empty : PipelineState.Partial;
    }
}
