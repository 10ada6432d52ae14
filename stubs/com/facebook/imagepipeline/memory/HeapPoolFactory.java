/*
 * Stand-in for the native part of Fresco 0.14.1's image pipeline (libimagepipeline.so), which cannot load under
 * Robolectric: where it fails to load, the pipeline's encoded bytes (downloads, disk cache reads) are kept in byte
 * arrays on the Java heap instead of native memory chunks; where it loads, the pipeline's own native buffers are used.
 */
package com.facebook.imagepipeline.memory;

import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class HeapPoolFactory extends PoolFactory {

    private PooledByteBufferFactory heapFactory;

    public HeapPoolFactory(PoolConfig config) {
        super(config);
    }

    @Override
    public PooledByteBufferFactory getPooledByteBufferFactory() {
        if (heapFactory == null) {
            try {
                ImagePipelineNativeLoader.load();
                heapFactory = super.getPooledByteBufferFactory();
            } catch (UnsatisfiedLinkError e) {
                heapFactory = new HeapByteBufferFactory(getPooledByteStreams());
            }
        }
        return heapFactory;
    }

    static class HeapByteBufferFactory implements PooledByteBufferFactory {

        private final PooledByteStreams streams;

        HeapByteBufferFactory(PooledByteStreams streams) {
            this.streams = streams;
        }

        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            return new HeapByteBuffer(new byte[size], size);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
            return newByteBuffer(inputStream, 16 * 1024);
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            return new HeapByteBuffer(Arrays.copyOf(bytes, bytes.length), bytes.length);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
            HeapOutputStream out = new HeapOutputStream(initialCapacity);
            streams.copy(inputStream, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new HeapOutputStream(16 * 1024);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            return new HeapOutputStream(initialCapacity);
        }
    }

    static class HeapOutputStream extends PooledByteBufferOutputStream {

        private final ByteArrayOutputStream bytes;

        HeapOutputStream(int initialCapacity) {
            bytes = new ByteArrayOutputStream(Math.max(initialCapacity, 1));
        }

        @Override
        public void write(int b) {
            bytes.write(b);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            bytes.write(buffer, offset, count);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            return new HeapByteBuffer(bytes.toByteArray(), bytes.size());
        }

        @Override
        public int size() {
            return bytes.size();
        }
    }

    static class HeapByteBuffer implements PooledByteBuffer {

        private byte[] data;
        private final int size;

        HeapByteBuffer(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        @Override
        public synchronized int size() {
            ensureValid();
            return size;
        }

        @Override
        public synchronized byte read(int offset) {
            ensureValid();
            if (offset < 0 || offset >= size) {
                throw new ArrayIndexOutOfBoundsException(offset);
            }
            return data[offset];
        }

        @Override
        public synchronized void read(int offset, byte[] buffer, int bufferOffset, int length) {
            ensureValid();
            if (offset < 0 || length < 0 || offset + length > size) {
                throw new ArrayIndexOutOfBoundsException(offset + length);
            }
            System.arraycopy(data, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // Always throws in this stub, unlike Fresco's native pooled buffer, which returns the
            // address of its native memory chunk.
            throw new UnsupportedOperationException("heap buffer: no native memory");
        }

        @Override
        public synchronized void close() {
            // Closing only drops the array reference here, while Fresco's native pooled buffer
            // releases its chunk back to the pool it came from.
            data = null;
        }

        @Override
        public synchronized boolean isClosed() {
            return data == null;
        }

        private void ensureValid() {
            if (data == null) {
                throw new ClosedException();
            }
        }
    }
}
