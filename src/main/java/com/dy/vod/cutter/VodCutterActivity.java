/*
 * Lets the user choose a time range of a video file and passes that range on. initData reads the
 * path and takes the duration from the file's metadata when it can, falling back to the
 * "input_duration" extra. It then preselects the span from 0 to min(duration, 5 min). afterViews
 * reads those fields, so initData must run first. afterViews rejects a missing path or zero
 * duration, configures the range bar and starts playback. Range bar callbacks keep selectedMin and
 * selectedMax current, pause playback while a thumb is dragged, and restart playback from the new
 * start. Frame thumbnails load once, when the bar reports its drawing area.
 */
package com.dy.vod.cutter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dy.live.activity.BaseActivity;
import com.dy.video.UploadVideoInfoActivityLocal;
import com.dy.video.UploadVideoInfoActivityRecorded;

import java.util.Locale;

import plugin.tv.douyu.android.R;

/**
 * Picks the part of a video to upload: the video ("input_path", from the recorder or the media
 * selector) plays on top, and a range bar over its frames chooses start and end (at least 5 s,
 * at most 5 min). Confirming returns "result_input_path", "result_min_value" and
 * "result_max_value" (ms) with RESULT_OK and opens the upload screen that "fromType" ("recorded" or
 * "local") names with the same extras; going back returns RESULT_CANCELED.
 */
public class VodCutterActivity extends BaseActivity {

    /**
     * These bounds go to setRangeValues capped at the video length, so for a 3 s video both become
     * 3000.
     */
    private static final long MIN_RANGE_MS = 5 * 1000;
    private static final long MAX_RANGE_MS = 5 * 60 * 1000;
    /**
     * Passed to VThumbAsyncTask together with the bar and the area it reported.
     */
    private static final int FRAME_COUNT = 10;

    private VideoView videoView;
    private VRangeSeekBar rangeBar;
    private TextView rangeText;
    /**
     * Created at most once and cancelled in onDestroy.
     */
    private VThumbAsyncTask thumbTask;

    private String inputPath;
    private long duration;
    /**
     * The selected range in milliseconds: written by the range bar callback, and read when seeking
     * and when confirming.
     */
    private long selectedMin;
    private long selectedMax;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vod_cutter;
    }

    @Override
    protected void initViews() {
        videoView = (VideoView) findViewById(R.id.cutter_video);
        rangeBar = (VRangeSeekBar) findViewById(R.id.cutter_range_bar);
        rangeText = (TextView) findViewById(R.id.cutter_range_text);
        findViewById(R.id.cutter_cancel).setOnClickListener(this);
        findViewById(R.id.cutter_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        inputPath = getIntent().getStringExtra("input_path");
        // The duration must be put as an int extra; an extra of another type reads as the default
        // 0.
        duration = getIntent().getIntExtra("input_duration", 0);
        if (!TextUtils.isEmpty(inputPath)) {
            try {
                // A metadata duration, when present, overrides the extra. Any failure, such as a
                // bad path or a non-numeric value, leaves the extra's value in place.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(inputPath);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                if (!TextUtils.isEmpty(value)) {
                    duration = Long.parseLong(value);
                }
            } catch (Exception e) {
                // keeps the duration passed in
            }
        }
        selectedMin = 0;
        // For a 10-minute video (600000 ms) the initial selection is 0 to 300000; for a 40 s video
        // it is 0 to 40000.
        selectedMax = Math.min(duration, MAX_RANGE_MS);
    }

    @Override
    protected void afterViews() {
        // A zero duration means neither the extra nor the metadata gave a length, so there is
        // nothing to cut and the screen closes with RESULT_CANCELED.
        if (TextUtils.isEmpty(inputPath) || duration <= 0) {
            showToast(getString(R.string.cutter_no_video));
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Bar values are milliseconds from 0 to duration, the same unit as selectedMin and
        // selectedMax.
        rangeBar.setAbsoluteRange(0, duration);
        rangeBar.setRangeValues(Math.min(MIN_RANGE_MS, duration), Math.min(MAX_RANGE_MS, duration));
        rangeBar.setSelectedMinValue(selectedMin);
        rangeBar.setSelectedMaxValue(selectedMax);
        rangeBar.setListener(new VRangeSeekBar.OnRangeSeekBarListener() {
            @Override
            public void onRectReady(VRangeSeekBar bar, RectF rectF) {
                // The null check keeps thumbnail loading to a single task even if the bar reports
                // its area again, for example after a relayout.
                if (thumbTask == null) {
                    thumbTask = new VThumbAsyncTask(bar, rectF, FRAME_COUNT);
                    thumbTask.execute(inputPath);
                }
            }

            @Override
            public void onSeekStart(VRangeSeekBar bar) {
                videoView.pause();
            }

            @Override
            public void onSeekStop(VRangeSeekBar bar) {
                // Playback restarts from the selection start whichever thumb moved. The int cast
                // is exact for positions under about 24 days.
                videoView.seekTo((int) selectedMin);
                videoView.start();
            }

            @Override
            public void onValuesChanged(VRangeSeekBar bar, VRangeSeekBar.Thumb thumb, double minValue, double maxValue) {
                // The doubles are truncated to whole milliseconds.
                selectedMin = (long) minValue;
                selectedMax = (long) maxValue;
                updateRangeText();
            }

            @Override
            public void onRangeLimited(VRangeSeekBar.Thumb thumb, VRangeSeekBar.Range range, double normalizedMin, double normalizedMax) {
            }
        });
        updateRangeText();
        videoView.setVideoPath(inputPath);
        videoView.start();
    }

    private void updateRangeText() {
        rangeText.setText(String.format(Locale.US, "%s - %s", format(selectedMin), format(selectedMax)));
    }

    /**
     * Truncates to whole seconds and prints minutes:seconds, so 125999 ms gives "02:05". Minutes
     * are not wrapped into hours: 3725000 ms prints "62:05".
     */
    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cutter_confirm) {
            Intent result = new Intent();
            result.putExtra("result_input_path", inputPath);
            result.putExtra("result_min_value", selectedMin);
            result.putExtra("result_max_value", selectedMax);
            setResult(Activity.RESULT_OK, result);
            // The upload screen gets a copy of the result intent, so it receives the same three
            // extras. Any fromType other than "recorded", including a missing one, opens the local
            // upload screen.
            startActivity(new Intent(result).setClass(this, "recorded".equals(getIntent().getStringExtra("fromType"))
                    ? UploadVideoInfoActivityRecorded.class : UploadVideoInfoActivityLocal.class));
            finish();
        } else if (v.getId() == R.id.cutter_cancel) {
            // Goes through onBackPressed, so the cancel button and the back key share one exit
            // that sets RESULT_CANCELED.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // thumbTask stays null if the bar never reported its area.
        if (thumbTask != null) {
            thumbTask.cancel(true);
        }
        videoView.stopPlayback();
        super.onDestroy();
    }
}
