/*
 * Local-file variant: the category picker shows the full list, and only new uploads are marked not
 * short before the shared upload step runs.
 */
package com.dy.video;

import android.content.Intent;

public class UploadVideoInfoActivityLocal extends UploadVideoInfoActivity {

    @Override
    protected void onChooseCategory() {
        Intent intent = new Intent(UploadVideoInfoActivityLocal.this, VideoCategoryActivity.class);
        startActivityForResult(intent, 256);
    }

    @Override
    protected void uploadVideoInfo() {
        if (!hasReleaseBean()) {
            upLoadInfo.setIsShort(0);
        }
        super.uploadVideoInfo();
    }


}
