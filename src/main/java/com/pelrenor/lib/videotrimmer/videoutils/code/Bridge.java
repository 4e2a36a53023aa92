package com.pelrenor.lib.videotrimmer.videoutils.code;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hands frames from the render thread to the encoder thread.
 */
public class Bridge {

    /**
     * One read-back frame and its time.
     */
    public static class VideoFrame {
        public ByteBuffer byteBuffer;
        public long time;

        public VideoFrame(ByteBuffer byteBuffer, long time) {
            this.byteBuffer = byteBuffer;
            this.time = time;
        }
    }

    /**
     * A small ring of buffers: the renderer takes an empty one, fills it and queues it; the encoder
     * takes it, writes it and gives it back.
     */
    public static class EncodeBridge {
        private static final int BUFFER_COUNT = 3;

        private final BlockingQueue<ByteBuffer> emptyBuffers = new LinkedBlockingQueue<>();
        private final BlockingQueue<VideoFrame> decodedFrames = new LinkedBlockingQueue<>();
        private final CountDownLatch startLatch = new CountDownLatch(1);
        private volatile int started = 0;
        private volatile boolean done = false;
        private volatile int colorformat;

        public int getColorformat() {
            return colorformat;
        }

        public void setColorformat(int colorformat) {
            this.colorformat = colorformat;
        }

        public void initCycleBuffers(int size) {
            emptyBuffers.clear();
            for (int i = 0; i < BUFFER_COUNT; i++) {
                emptyBuffers.add(ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()));
            }
        }

        /**
         * Blocks until the encoder reports its start; true when it started well.
         */
        public boolean waitToStart() {
            try {
                startLatch.await();
            } catch (InterruptedException e) {
                return false;
            }
            return started > 0;
        }

        public void setStarted(int started) {
            this.started = started;
            startLatch.countDown();
        }

        public void setDone() {
            done = true;
        }

        /**
         * Blocks until the encoder has given a buffer back.
         */
        public ByteBuffer getEmpytBuffer() {
            try {
                ByteBuffer buffer = emptyBuffers.take();
                buffer.clear();
                return buffer;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        public void addDecodedFrame(ByteBuffer buffer, long time) {
            buffer.rewind();
            decodedFrames.add(new VideoFrame(buffer, time));
        }

        /**
         * The next frame, or null when none comes within 10 ms (at once after setDone).
         */
        public VideoFrame getDecodedFrame() {
            if (done) {
                return decodedFrames.poll();
            }
            try {
                return decodedFrames.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return null;
            }
        }

        public void recycleBuffer(ByteBuffer buffer) {
            emptyBuffers.add(buffer);
        }
    }
}
