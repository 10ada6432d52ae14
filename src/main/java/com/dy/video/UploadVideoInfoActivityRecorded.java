/*
 * Recorded-clip variant: it asks the picker for short-video categories and marks every upload, new
 * or resubmitted, as short.
 */
package com.dy.video;

import android.content.Intent;

public class UploadVideoInfoActivityRecorded extends UploadVideoInfoActivity {

    @Override
    protected void onChooseCategory() {
        Intent intent = new Intent(UploadVideoInfoActivityRecorded.this, VideoCategoryActivity.class);
        intent.putExtra("isShort", true);
        startActivityForResult(intent, 256);
    }

    @Override
    protected void uploadVideoInfo() {
        upLoadInfo.setIsShort(1);
        super.uploadVideoInfo();
    }

}
