/*
 * Shows the items of one media folder in a three-column grid and sends a chosen video on to the
 * cutter screen, after checking its length and its frame size. The folder comes in as a
 * serializable extra under the "madia_info" key, or from saved state when the activity is
 * recreated. Its items are copied into mediaList, which backs the adapter, so a clicked position
 * is used directly as an index into that list. The activity registers with VODActivityManager on
 * create and removes itself on destroy. The back button returns RESULT_OK and the cancel button
 * returns RESULT_CANCELED; the selector screen finishes on RESULT_CANCELED.
 */
package com.dy.vod.selector;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dy.vod.VODActivityManager;
import com.dy.vod.cutter.VodCutterActivity;
import com.dy.vod.selector.adapter.MediaSelectorFileAdapter;
import com.dy.vod.selector.bean.FolderInfo;
import com.dy.vod.selector.bean.MediaInfo;
import com.dy.vod.selector.decoration.DividerGridItemDecoration;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

public class MediaFileActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Key used only for this activity's own saved state. It differs from the "madia_info" key the
     * starting intent uses.
     */
    public static final String MEDIA_INFO_KEY = "media_info";
    TextView backView;
    TextView cancelView;
    TextView titleView;
    RecyclerView folderList;


    private static final int REQUEST_CODE_UNUSED = 1000;
    /**
     * Request code passed when the cutter screen is started.
     */
    private static final int REQUEST_CODE_CUTTER = 1001;

    private MediaSelectorFileAdapter adapter;
    private FolderInfo folder;
    /**
     * Owned copy of the folder's items. It is the same list object the adapter shows, so positions
     * match between the grid and this list.
     */
    private List<MediaInfo> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VODActivityManager.getInstance().pushActivity(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The saved state uses its own key, the starting intent uses the selector's extra key
        if (savedInstanceState != null) {
            folder = (FolderInfo) savedInstanceState.getSerializable(MEDIA_INFO_KEY);
        } else {
            folder = (FolderInfo) getIntent().getSerializableExtra(MediaSelectorConstant.EXTRA_MEDIA_INFO);
        }
        // A null folder, a null list or an empty list leaves mediaList empty, and the grid shows
        // no items.
        if (folder != null && folder.list != null && folder.list.size() > 0) {
            mediaList.clear();
            mediaList.addAll(folder.list);
        }
        // The views are bound only after the folder is restored, because setupContent needs both.
        setContentView(R.layout.activity_media_file);
        backView = (TextView) findViewById(R.id.tv_header_back);
        cancelView = (TextView) findViewById(R.id.tv_header_cancel);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        folderList = (RecyclerView) findViewById(R.id.rv_folder);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setupContent();
    }

    private void setupContent() {
        // With no folder, no layout manager or adapter is set, and the title keeps whatever text
        // the layout gives it.
        if (folder != null) {
            titleView.setText(folder.name);
            folderList.setLayoutManager(new GridLayoutManager(this, 3));
            Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_item_decoration_grid);
            folderList.addItemDecoration(new DividerGridItemDecoration(this, divider));
            adapter = new MediaSelectorFileAdapter(this, mediaList);
            folderList.setAdapter(adapter);
            adapter.setOnItemClickListener(new MediaSelectorFileAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long id) {
                    MasterLog.f("vvvvod", "on Itemclick" + " position = " + position);
                    // This position indexes the same list the adapter renders.
                    MediaInfo media = mediaList.get(position);

                    // Videos under 10000 ms (10 s) are rejected.
                    if (media.type == MediaInfo.MediaType.VIDEO && media.duration < MediaSelectorConstant.MIN_VIDEO_DURATION_MS) {
                        ToastUtils.showToast("视频不能小于10s");
                    } else if (MediaSelecterFilter.isTooSmall(media.path)) {
                        ToastUtils.showToast("视频的长宽不符合要求，必须其中一项大于640");
                    } else {
                        Intent intent = new Intent(MediaFileActivity.this, VodCutterActivity.class);
                        // The cutter gets "fromType" set to "local" and the file path under
                        // "input_path".
                        intent.putExtra("fromType", "local");
                        intent.putExtra("input_path", media.path);
                        startActivityForResult(intent, REQUEST_CODE_CUTTER);
                    }
                }
            });
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The folder is stored before calling super. onCreate reads it back under MEDIA_INFO_KEY.
        outState.putSerializable(MEDIA_INFO_KEY, folder);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity call in onCreate.
        VODActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            // RESULT_OK keeps the selector screen open so another folder can be chosen.
            setResult(RESULT_OK);
            finish();
        } else if (v == cancelView) {
            // RESULT_CANCELED makes the selector screen finish as well.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
