/*
 * First picker screen. It asks for storage permissions, then loads the device's video or image
 * folders through a loader and lists them; tapping a folder opens MediaFileActivity for that
 * folder. mediaType comes from the intent (video by default) or from saved state. It serves as the
 * loader id, which MediaSelectorCallback uses to pick its MediaStore query. Views and the loader
 * are set up only once both permissions are held; until then the view fields stay null.
 */
package com.dy.vod.selector;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dy.vod.VODActivityManager;
import com.dy.vod.selector.adapter.MediaSelectorAdapter;
import com.dy.vod.selector.bean.FolderInfo;
import com.dy.vod.selector.decoration.DividerItemDecoration;
import com.dy.vod.utils.easypermission.AfterPermissionGranted;
import com.dy.vod.utils.easypermission.EasyPermissions;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

public class MediaSelectorActivity extends ActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Saved-state key for mediaType.
     */
    public static final String TYPE_KEY = "type";
    /**
     * These type values match MediaSelectorConstant and double as loader ids.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * The same strings as MediaSelectorConstant, so MediaFileActivity reads the folder under the
     * constant's key.
     */
    public static final String EXTRA_MEDIA_TYPE = "madia_type";
    public static final String EXTRA_MEDIA_PATH = "madia_path";
    public static final String EXTRA_MEDIA_INFO = "madia_info";
    public static final int REQUEST_MEDIA_FILE = 1000;

    public static final int MIN_VIDEO_DURATION_MS = MediaSelectorConstant.MIN_VIDEO_DURATION_MS;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final int ONE_HOUR_MS = 60 * 60 * 1000;

    TextView backView;
    TextView cancelView;
    TextView titleView;
    RecyclerView folderList;

    /**
     * Backing list shared with the adapter. It is refilled in place so the adapter's reference
     * stays valid.
     */
    private List<FolderInfo> folders = new ArrayList<>();
    private int mediaType;
    private MediaSelectorAdapter adapter;

    /**
     * Kept equal to the value 2 in the annotation on checkPermissionAndLoad.
     */
    private final int permissionRequestCode = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the folder screen keeps this screen open so the user can pick another
        // folder. RESULT_CANCELED closes this screen too. Other codes are ignored.
        switch (requestCode) {
            case REQUEST_MEDIA_FILE: {
                switch (resultCode) {
                    case RESULT_OK:
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VODActivityManager.getInstance().pushActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (savedInstanceState != null) {
            mediaType = savedInstanceState.getInt(TYPE_KEY);
        } else {
            // Defaults to TYPE_VIDEO when the extra is absent.
            mediaType = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, TYPE_VIDEO);
        }

        setContentView(R.layout.activity_media_selector);
        // The views are not bound here. initViews runs only after the permission check passes.
        checkPermissionAndLoad();

    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.tv_header_back);
        cancelView = (TextView) findViewById(R.id.tv_header_cancel);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        folderList = (RecyclerView) findViewById(R.id.rv_folder);
        backView.setOnClickListener(this);
        // The back button is hidden on this first screen, so cancel is the only way out from the
        // header.
        backView.setVisibility(View.GONE);
        cancelView.setOnClickListener(this);

        // A type other than these two leaves the layout's title text.
        if (mediaType == TYPE_IMAGE) {
            titleView.setText("选择图片");
        } else if (mediaType == TYPE_VIDEO) {
            titleView.setText("选择视频");
        }


        folderList.setLayoutManager(new LinearLayoutManager(this));
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_item_decoration_linear);
        folderList.addItemDecoration(new DividerItemDecoration(this, divider, 1));
        adapter = new MediaSelectorAdapter(this, folders);
        folderList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MediaSelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                Intent intent = new Intent(MediaSelectorActivity.this, MediaFileActivity.class);
                // The folder, including its media list, travels to the child screen as a
                // serializable extra.
                intent.putExtra(EXTRA_MEDIA_INFO, (Serializable) folders.get(position));
                startActivityForResult(intent, REQUEST_MEDIA_FILE);
                MasterLog.f("vvvvod","start MediaFileActivity " + " \nposition = " + position + "\nmList.getPosition = " + folders.get(position));
            }
        });
        // The loader id is mediaType, which picks the video or image query in the callback.
        // initLoader reuses an existing loader that has the same id.
        getSupportLoaderManager().initLoader(mediaType, null, new MediaSelectorCallback(this, new MediaSelectorCallback.CallBack() {
            @Override
            public void onFoldersLoaded(List<FolderInfo> foldersList) {
                // The list is cleared and refilled in place, then the adapter is notified.
                folders.clear();
                folders.addAll(foldersList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onError(String errorMsg) {
                // Errors are only logged, and the folder list keeps its previous contents.
                MasterLog.f("##########", "error = " + errorMsg);
            }
        }
        ));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        VODActivityManager.getInstance().removeActivity(this);
        // The loader is destroyed only while one is still running.
        if (getSupportLoaderManager().hasRunningLoaders()) {
            getSupportLoaderManager().destroyLoader(mediaType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity runs the same query.
        outState.putInt(TYPE_KEY, mediaType);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View view) {

        // Only cancel is handled, since backView is hidden.
        if (view == cancelView) {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which reports to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(value = 2)
    private void checkPermissionAndLoad() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initViews();
        } else {
            // The request is made with an empty rationale string.
            EasyPermissions.requestPermissions(this, "", permissionRequestCode, perms);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Reports no rationale for every permission, overriding the Activity's own check.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == permissionRequestCode) {
            // The dialog cannot be dismissed with the back key. Both buttons finish this screen,
            // and the confirm button first opens the system application settings.
            createConfirmDialog(this, "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }
    }


    /**
     * Returns an unshown builder, so the caller must call show(). setCancelable(false) forces the
     * user to pick one of the two buttons.
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message, String confirmBtn, String cancelBtn,  DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(confirmBtn, confirmListener);
        builder.setNegativeButton(cancelBtn, cancelListener);
        builder.setCancelable(false);
        return builder;
    }
}
