/*
 * Extracts evenly spaced video frames on a background thread and hands them to the seek bar as
 * each one is ready. doInBackground opens the source path and requests frameCount frames spread
 * over the duration. It scales and crops each frame to one slot of frameBounds and publishes it.
 * onProgressUpdate, on the UI thread, adds each frame to the bar, so the strip fills in
 * progressively. The retriever is released in onPostExecute or, after a cancel, in onCancelled,
 * which also clears the bar's frames.
 */
package com.dy.vod.cutter;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dy.vod.utils.DYMediaMetadataRetriever;

public class VThumbAsyncTask extends AsyncTask<String, VBitmapInfo, String> {
    private VRangeSeekBar seekBar;
    private RectF frameBounds;
    private int frameCount;
    private DYMediaMetadataRetriever retriever;
    /**
     * Set to true when background work begins and back to false on finish or cancel; an exception
     * leaves it true until onPostExecute resets it.
     */
    private boolean isRunning = false;

    public VThumbAsyncTask(VRangeSeekBar borderView, RectF frameBounds, int frameCount) {
        this.seekBar = borderView;
        this.frameCount = frameCount;
        this.frameBounds = frameBounds;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isRunning = false;
    }

    @Override
    protected void onProgressUpdate(VBitmapInfo... values) {
        super.onProgressUpdate(values);
        VBitmapInfo info = values[0];
        if (info != null && seekBar != null) {
            seekBar.addBitmapInfo(info);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            isRunning = true;
            // The bounds are split into equal slots: 900 pixels wide with 9 frames gives 100
            // pixels each.
            float frameGap = (frameBounds.right - frameBounds.left) / frameCount;
            retriever = new DYMediaMetadataRetriever();
            retriever.setDataSource(params[0]);
            // A source that could not be set ends the task with a failure message that includes
            // the path.
            if (!retriever.isSetDataSource()) {
                return ("设置源路径失败：" + params[0]);
            }
            long duration = retriever.getDuration();
            for (int i = 0; i < frameCount; i++) {
                // Checked before each frame, so a cancel takes effect at the next frame boundary.
                if (isCancelled()) {
                    break;
                }
                Bitmap bitmap;
                // Multiplies before dividing to keep precision in long arithmetic: duration 60000
                // with 10 frames requests 18000000 for frame 3.
                long time = ((duration * 1000 * i) / frameCount);
                bitmap = retriever.getFrameAtTime(time);
                // A frame that cannot be read leaves its slot empty.
                if (bitmap != null) {
                    float startX = frameBounds.left + i * frameGap;
                    float startY = frameBounds.top;
                    float endY = frameBounds.bottom;
                    bitmap = scaleAndCrop(bitmap, (int) frameGap, (int) (endY - startY));
                    RectF destRect = new RectF(startX, startY, startX + frameGap, endY);
                    VBitmapInfo thumbImage = new VBitmapInfo(destRect, bitmap);
                    publishProgress(thumbImage);
                }
            }
            isRunning = false;
        } catch (Exception e) {
            // Any exception becomes a message result instead of failing the task.
            return "异常" + e.getMessage() + "-" + e.getCause();
        }
        return "成功";
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after a cancel, so the retriever is released here as well.
        super.onCancelled();
        isRunning = false;
        if (retriever != null) {
            retriever.release();
            retriever = null;
        }
        if (seekBar != null) {
            seekBar.clearBitmapList();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (retriever != null) {
            retriever.release();
            retriever = null;
        }
        if (seekBar != null) {
            seekBar.postInvalidate();
        }
        isRunning = false;
    }

    /**
     * Downsamples by the power of two from calcSampleSize, then cuts a width by height piece from
     * the right and bottom edges of the sample. Example: 1280x720 into 100x120 uses size 4, which
     * gives 320x180, cropped from (220, 60). Intermediate bitmaps are recycled when new ones were
     * made.
     */
    private static Bitmap scaleAndCrop(Bitmap bitmap, int width, int height) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float simpleSize = (float) calcSampleSize(bWidth, bHeight, width, height);
        int sWidth = (int) (bWidth / simpleSize);
        int sHeight = (int) (bHeight / simpleSize);
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, false);
        if (sample != null) {
            if (bitmap != sample && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            int newHeight = sample.getHeight();
            int newWidth = sample.getWidth();
            int x = (newWidth - width) < 0 ? 0 : (newWidth - width);
            int y = (newHeight - height) < 0 ? 0 : (newHeight - height);
            Bitmap cropped = Bitmap.createBitmap(sample, x, y, width, height);
            if (sample != cropped && !sample.isRecycled()) {
                sample.recycle();
            }
            return cropped;
        } else {
            return bitmap;
        }
    }

    /**
     * Doubles the size while both halved dimensions divided by it still exceed their targets; it
     * stays 1 when the image already fits.
     */
    private static int calcSampleSize(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
        int simpleSize = 1;
        if (imageHeight > targetHeight || imageWidth > targetWidth) {
            final int halfWidth = imageWidth / 2;
            final int halfHeight = imageHeight / 2;
            while ((halfHeight / simpleSize) > targetHeight && ((halfWidth / simpleSize) > targetWidth)) {
                simpleSize *= 2;
            }
        }
        return simpleSize;
    }
}
