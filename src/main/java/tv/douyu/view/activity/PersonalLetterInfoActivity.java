/*
 * Shows one private letter fetched by ID: onCreate binds views, then loadData either shows the
 * error state or starts the request with a callback. On success the callback fills title, sender,
 * time and HTML body, turns each link in the body into a span that opens WebActivity, and loads
 * the sender's avatar. A null result shows the empty state, and a failure shows the error state
 * plus a toast. LoadViewHelper owns the overlays and calls onRetry from its error button, which
 * repeats loadData.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterInfoModel;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.view.CustomImageView;

public class PersonalLetterInfoActivity extends BaseGestureBackActivity implements LoadViewHelper.OnErrorClick {

	/**
	 * Taken from the "id" intent extra; it is null if the extra is absent, and is passed as is to
	 * the request.
	 */
	private String letterId;
	private TextView titleView,senderView,timeView,contentView;
	private UserInfoManger userInfoManager;
	private String avatarUrl;
	private CustomImageView titleImageView;
	/**
	 * Injected fields stay package-private so the ViewInjector class in this package can assign
	 * them.
	 */
	@InjectView(R.id.textViewMessage)
	TextView textViewMessage;
	@InjectView(R.id.imageViewLoading)
	ImageView imageViewLoading;
	@InjectView(R.id.buttonEmpty)
	TextView buttonEmpty;
	@InjectView(R.id.buttonMore)
	TextView buttonMore;
	@InjectView(R.id.buttonError)
	TextView buttonError;
	@InjectView(R.id.empty_icon)
	ImageView empty_icon;
	@InjectView(com.kanak.emptylayout.R.id.load_layout)
	RelativeLayout load_layout;
	@InjectView(com.kanak.emptylayout.R.id.error_layout)
	RelativeLayout error_layout;
	@InjectView(com.kanak.emptylayout.R.id.empty_layout)
	RelativeLayout empty_layout;
	private LoadViewHelper loadViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_letter_info);
		// Must follow setContentView so the views exist, and must precede initContentViews because
		// LoadViewHelper receives these injected fields.
		ButterKnife.inject(this);
		initContentViews();
		// loadData runs after initContentViews because it needs letterId and loadViewHelper set.
		loadData();
	}

	private void initContentViews() {
		letterId = this.getIntent().getStringExtra("id");

		loadViewHelper = new LoadViewHelper(getFragmentActivity(), load_layout, imageViewLoading, textViewMessage,
				empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);

		loadViewHelper.setOnErrorClickListener(this);
		userInfoManager=UserInfoManger.getInstance();
		titleView=(TextView)findViewById(R.id.textview_title_personal_letter_info);
		senderView=(TextView)findViewById(R.id.textview_sender_personal_letter_info);
		timeView=(TextView)findViewById(R.id.textview_time_personal_letter_info);
		contentView=(TextView)findViewById(R.id.textview_content_personal_letter_info);
		titleImageView=(CustomImageView)findViewById(R.id.iamgeview_title_personal_letter_info);
		titleView.setFocusable(true);
	}






	/*Android 增加超链接功能*/

	private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan urlSpan)
	{
		int start = strBuilder.getSpanStart(urlSpan);
		int end = strBuilder.getSpanEnd(urlSpan);
		int flags = strBuilder.getSpanFlags(urlSpan);
		// Adds a second span over the URLSpan's exact range with the same flags; the original
		// URLSpan is left in place, and this click handler opens the link inside WebActivity.
		ClickableSpan clickableSpan = new ClickableSpan() {

			public void onClick(View view) {
				Intent intent = new Intent(PersonalLetterInfoActivity.this, WebActivity.class);
				intent.putExtra("title", "私信详情");
				intent.putExtra("url", urlSpan.getURL());
				startActivity(intent);

			}
		};
		strBuilder.setSpan(clickableSpan, start, end, flags);
	}

/**
	 * 更改html 字符串，使得点击的地址能跳转
 */

	private CharSequence parseHtml(String html){
		Spanned htmlTxt=Html.fromHtml(html);
		SpannableStringBuilder stringBuilder=new SpannableStringBuilder(htmlTxt);
		// Collects the URLSpan objects across the whole text; with no links the loop does nothing
		// and the plain spanned text is returned.
		URLSpan[] spans = stringBuilder.getSpans(0, htmlTxt.length(), URLSpan.class);
		for(URLSpan span: spans){
			makeLinkClickable(stringBuilder, span);
		}
		return stringBuilder;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.onPageResume(this,"私信详情");

	}

	private void loadData() {
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			loadViewHelper.showError();
		} else {
			loadViewHelper.showLoading("加载中");
			APIHelper.getInstance().getPersonalLetterInfo(SoraApplication.getInstance(), letterId, createCallback());
		}
	}

	private DefaultCallback createCallback() {
		return new DefaultCallback<PersonalLetterInfoModel>() {
			@Override
			public void onStart() {
				if (!SoraApplication.getInstance().isNetworkConnected()) {
				}
			}

			@Override
			public void onSuccess(PersonalLetterInfoModel data) {


				// Overlays are hidden before the null check, so a null result switches straight to
				// the empty state.
				loadViewHelper.hideAll();
				if (data==null){
					loadViewHelper.showEmpty("暂无数据");
					return;
				}
				titleView.setText(data.sub);
				senderView.setText("发件人："+data.src_nick);
				// ts arrives as a string of seconds; for "90", formatTime builds a Date at 90000
				// ms.
				timeView.setText("时间："+formatTime(Long.parseLong(data.ts)));
				// Escaped breaks become real ones with a six-space indent: "a&lt;br&gt;b" becomes
				// "a<br>" plus six &nbsp; and then "b" before HTML parsing.
				String newData=data.body.replaceAll("&lt;br&gt;","<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				// The pattern matches a single backslash, so all of them are removed, turning
				// "a\/b" into "a/b".
				String newText=newData.replaceAll("\\\\","");
				contentView.setText(parseHtml(newText));

				// The avatar URL is built from an empty first argument and the sender's ID.
				avatarUrl = AvatarUrlManager.getInstance().getAvatarUrl("", data.src_id);
				ImageLoader.getInstance().loadImage(titleImageView, avatarUrl);

			}

			@Override
			public void onFailure(String code, String msg) {
				loadViewHelper.showError();
				ToastUtils.showToast("服务器异常");
			}
		};
	}


	private String formatTime(Long seconds) {
		// A new formatter is made per call, using the device's default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// the timestamp is in seconds
		Date date = new Date(seconds*1000);

		return simpleDateFormat.format(date);
	}

	/**
	 * Invoked by LoadViewHelper through the listener set in initContentViews; loadData repeats the
	 * network check before requesting again.
	 */
	@Override
	public void onRetry() {
		loadData();
	}
}
