/*
 * Edits the title, description and cover of a video that was already released, using the
 * MyVideoReleaseBean passed in the "view_bean" intent extra and the layout and fields of
 * EditVideoInfoActivity. afterViews fills the fields from the bean, and a crop result replaces the
 * cover bitmap and stores it on that same bean. onPublish runs validateInput, which on success
 * calls submitChanges to copy the text fields into the bean and send it with APIHelper.editVideo.
 * A successful edit then leads to returnToMyVideos. Every later step reads the bean that
 * afterViews loaded.
 */
package com.dy.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dy.live.common.DYActivityManager;
import com.dy.live.widgets.AvatarWindow;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.vod.VODActivityManager;

import douyu.domain.extension.ImageLoader;

import java.io.File;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.view.activity.MyVideoActivity;

public class ModifyVideoInfoActivity extends EditVideoInfoActivity {

	/**
	 * Holds the video being edited. It is read from the intent in afterViews and stays null when
	 * the extra is missing, in which case the cover and text fields are not filled from it.
	 */
	private MyVideoReleaseBean videoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// Stores the launching intent in the inherited sourceIntent field and takes the bean from
		// its "view_bean" extra, which must hold a MyVideoReleaseBean or the cast fails.
		sourceIntent = getIntent();
		videoBean = (MyVideoReleaseBean) sourceIntent.getSerializableExtra("view_bean");
		if(videoBean != null){
			ImageLoader.getInstance().loadImage(vImgCover, videoBean.getPicSrc());
			vEditTitle.setText(videoBean.getTitle());
			vEditDescription.setText(videoBean.getContent());
			vChooseCate.setText(videoBean.getCate2Name());
		}else {
			showToast("\u6570\u636e\u4f20\u9012\u51fa\u9519");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A finished crop from the inherited avatarWindow. The edited file is decoded to a
			// bitmap, shown as the cover and attached to the bean under a fresh name. A null
			// bitmap only shows a toast and leaves the bean's cover as it was.
			case AvatarWindow.CROP_WIDE_REQUEST:
				if (data != null) {
					File imgFile = avatarWindow.getEditFile2();
					Uri imgUri = Uri.fromFile(imgFile);
					Bitmap myBitmap = avatarWindow.loadBitmap(imgUri);
					if(myBitmap != null){
						vImgCover.setImageBitmap(myBitmap);
						// The name joins the user id and the current time in milliseconds, e.g.
						// uid "42" at 1000 ms gives "421000.jpg", so each crop gets a new name.
						String coverFileName = UserInfoManger.getInstance().getUid() + System.currentTimeMillis() + ".jpg";
						if(videoBean != null){
							videoBean.setCoverFile(myBitmap,coverFileName);
						}
					}else {
						showToast("\u83b7\u53d6\u56fe\u50cf\u5931\u8d25");
					}
				}
				break;
			// Request code 256 carries a category pick with the extras cate1id, cate2id and
			// cate2name. The ids are stored on the bean as strings, and only the second-level name
			// is shown.
			case 256:
				if (resultCode == RESULT_OK && data != null) {
					String cid1 = data.getStringExtra("cate1id");
					String cid2 = data.getStringExtra("cate2id");
					String cate2name = data.getStringExtra("cate2name");
					videoBean.setCid1(cid1);
					videoBean.setCid2(cid2);
					vChooseCate.setText(cate2name);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onChooseCategory() {
		// Category changes are refused here, so this screen does not start a category picker
		// itself.
		showToast("\u4e0d\u5141\u8bb8\u4fee\u6539\u5206\u7c7b");
	}

	@Override
	protected void onPublish() {
		validateInput();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: category, title length,
	 * description length, then empty title. submitChanges runs only when all of them pass. An
	 * empty title passes the length check and is caught by the last test.
	 */
	private void validateInput(){
		//分类
		if (NumberUtils.parseIntCeil(videoBean.getCid1()) <= 0 && NumberUtils.parseIntCeil(videoBean.getCid2()) <= 0) {
			showSingleButtonDialog(ModifyVideoInfoActivity.this,null, "\u8bf7\u9009\u62e9\u4e00\u4e2a\u5206\u7c7b\u5427", new ISingleButtonListener() {
				@Override
				public void onButtonClick() {
					dismissDialog();
				}
			});
			return;
		}
		String title = vEditTitle.getText().toString();
		String content = vEditDescription.getText().toString();

		if(title.length()>MAX_TITLE_LENGTH){
			showToast("\u6807\u9898\u6700\u591a30\u5b57");
			return;
		}
		if(content.length()>MAX_DESCRIPTION_LENGTH){
			showToast("\u89c6\u9891\u63cf\u8ff0\u6700\u591a140\u5b57");
			return;
		}
		if (TextUtils.isEmpty(title)) {
			showSingleButtonDialog(ModifyVideoInfoActivity.this,null, "\u8bf7\u586b\u5199\u89c6\u9891\u6807\u9898", new ISingleButtonListener() {
				@Override
				public void onButtonClick() {
					dismissDialog();
				}
			});
			return;
		}
		submitChanges();
	}

	private void submitChanges(){
		if(videoBean == null)
			return;
		// Title and description are copied into the bean only here, after validation, so a
		// rejected publish leaves the bean's text unchanged.
		videoBean.setTitle(vEditTitle.getText().toString());
		videoBean.setContent(vEditDescription.getText().toString());
		// On failure the server message is appended to the toast text, and the user stays on this
		// screen to try again.
		APIHelper.getInstance().editVideo(videoBean, new DefaultStringCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				showLongToast("\u4fee\u6539\u6210\u529f");
				returnToMyVideos();
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				showLongToast("\u4fee\u6539\u5931\u8d25\uff1a" + msg);
			}
		});
	}

	private void returnToMyVideos(){
		// MyVideoActivity is started before the two activity managers finish the activities they
		// track.
		Intent intent = new Intent(ModifyVideoInfoActivity.this,MyVideoActivity.class);
		startActivity(intent);
		DYActivityManager.getInstance().finishAll();
		VODActivityManager.getInstance().finishAllActivities();
	}

}
