/*
 * Resends a frame on a timer. A loop sleeps a fixed interval and advances the owner's
 * lastTimestamp by that interval. While backgroundActive holds, it passes owner.outputTexture to
 * renderBackgroundFrame. Clearing running ends the loop after the current sleep; an interrupt ends
 * it at once.
 */
package live.gl.magic;

class BackgroundFrameThread extends Thread {
    final CameraRenderer owner;
    public boolean running;
    private long frameIntervalMs;

    public BackgroundFrameThread(final CameraRenderer owner, final int fps) {
        super();
        this.running = false;
        this.owner = owner;
        // Repeats the last frame at a third of the given frame rate
        this.frameIntervalMs = 1000 / fps;
        // For fps 30 the integer division gives 33 ms, so the interval becomes 99 ms; an fps of 0
        // throws ArithmeticException here.
        this.frameIntervalMs *= 3L;
    }

    @Override
    public void run() {
        super.run();
        try {
            while (this.running) {
                sleep(this.frameIntervalMs);
                this.owner.lastTimestamp += this.frameIntervalMs;
                if (this.owner.backgroundActive) {
                    this.owner.renderBackgroundFrame(this.owner.outputTexture, this.owner.lastTimestamp);
                }
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            this.running = false;
        }
    }
}
