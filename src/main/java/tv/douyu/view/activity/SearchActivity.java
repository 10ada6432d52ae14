/*
 * Runs a search screen that takes text from the search box and hands it, with a live or video
 * mode, to a result fragment. The text can come from the keyboard search action, the search
 * button, or a history or hot item passed back by the intro fragment. Each of these paths goes
 * through performSearch, which trims the text, moves it to the front of a comma-separated history
 * in SharedPreferences and calls SearchFragment.search. Both fragments are added in onCreate with
 * the result fragment hidden, and the first search removes the intro fragment. A mode popup
 * switches between live and video and repeats the search, and an intro popup is shown once, on the
 * first window focus.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.fragment.search.SearchFragment;
import tv.douyu.view.fragment.search.SearchIntroFragment;

public class SearchActivity extends SoraActivity implements
		View.OnClickListener, SearchIntroFragment.IntroActionListener {
	@InjectView(R.id.search_title)
	LinearLayout search_title;
	@InjectView(R.id.btn_back)
	ImageView btn_back;
	@InjectView(R.id.txt_search)
	EditText txt_search;

	@InjectView(R.id.btn_search)
	TextView btn_search;
	@InjectView(R.id.btn_clear_txt)
	ImageView ivClear;
	@InjectView(R.id.tv_search_mode)
	TextView tvSearchMode;

	@InjectView(R.id.layout_search)
	RelativeLayout layout_search;
	private SearchFragment searchFragment;
	private SearchIntroFragment introFragment;
	private PopupWindow modePopup;
	private PopupWindow introPopup;
	/**
	 * Starts as MODE_LIVE (1). The intent or the mode popup can change it, and it is sent with
	 * every search and as the "type" value in event data.
	 */
	private int searchMode = 1;
	public static final int MODE_LIVE = 1;
	public static final int MODE_VIDEO = 2;
	/**
	 * Name of the int intent extra read by initSearchModeFromIntent; only MODE_VIDEO changes the
	 * starting mode.
	 */
	public static final String searchModeKey = "search_mode";
	/**
	 * Serves as both the preference file name and the key inside it for the stored history string.
	 */
	public static final String searchHistoryKey = "search_history";
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_search);
		// ivClear is used right after setContentView, so the injected fields must already be bound
		// when that call returns.
		ivClear.setOnClickListener(this);
		// Stays hidden until the text watcher set up in initViews sees non-empty text.
		ivClear.setVisibility(View.GONE);

		initPopupWindows();

		// Any touch on the search layout closes the keyboard. Returning false leaves the touch
		// unconsumed, so child views still get it.
		layout_search
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v,
										   MotionEvent event) {
						DeviceUtils
								.hideActivityKeyboard(getFragmentActivity());
						return false;
					}
				});

		introFragment = new SearchIntroFragment();
		searchFragment = new SearchFragment();
		// Both fragments share one container. The result fragment starts hidden, so the intro
		// fragment is what the user sees until the first search.
		FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		tx.add(R.id.fragment_container, introFragment);
		tx.add(R.id.fragment_container, searchFragment);
		tx.hide(searchFragment);
		tx.commit();
		PointManager.getInstance().dot("init_page_search|page_search");
		// Runs after the views are ready so updateModeLabel can set the label and hint. A missing
		// extra (-1) or any value other than MODE_VIDEO keeps live mode and the layout's own
		// label.
		initSearchModeFromIntent();
	}

	private void initSearchModeFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			int modeFromIntent = intent.getIntExtra(searchModeKey, -1);
			if (modeFromIntent == SearchActivity.MODE_VIDEO) {
				searchMode = modeFromIntent;
				updateModeLabel(searchMode);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	/**
	 * Empty input, including input that is only spaces, shows a toast and nothing else. For
	 * example "  abc " becomes "abc", and that trimmed value is both saved and searched.
	 */
	private void performSearch(String key) {
		DeviceUtils.hideActivityKeyboard(getFragmentActivity());
		// The emptiness test also covers null before trim is called. Trimming can turn a non-empty
		// key into "", which the next check catches.
		key = TextUtils.isEmpty(key) ? key : key.trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtils.showToast("搜索内容不能为空");
		}else {
			showSearchResults();
			saveSearchHistory(key);
			searchFragment.search(key, searchMode);
		}
	}

	/**
	 * The intro fragment is removed, not just hidden, so later searches only keep the result
	 * fragment visible.
	 */
	private void showSearchResults() {
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.remove(introFragment);
		tx.show(searchFragment);
		tx.commit();
	}

	/**
	 * 搜索历史
	 * @param key
	 */
	private void saveSearchHistory(String key) {
		// History is one string where every entry is followed by a comma, for example "b,a,".
		if (key.length() >= 1) {
			SharedPreferences config = getSharedPreferences(
					SearchActivity.searchHistoryKey, Context.MODE_PRIVATE);
			String history = config.getString(SearchActivity.searchHistoryKey,
					"");
			// String.split drops trailing empty strings, so the final comma does not add an extra
			// entry.
			String[] histories = history.split(",");
			List<String> listHistories = new ArrayList<String>(
					Arrays.asList(histories));
			if (listHistories.size() > 0) {
				// Only the first equal entry is removed, so a repeated keyword moves to the front
				// instead of appearing twice. For example, stored "a,b," with key "b" becomes
				// [a,b], then [a], then [b,a], and is written back as "b,a,".
				for (int i = 0; i < listHistories.size(); i++) {
					if (key.equals(listHistories.get(i))) {
						listHistories.remove(i);
						break;
					}
				}
				listHistories.add(0, key);
			}
			if (listHistories.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < listHistories.size(); i++) {
					builder.append(listHistories.get(i) + ",");
				}
				// commit writes synchronously, so the next read sees the new order.
				config.edit().putString(SearchActivity.searchHistoryKey,
						builder.toString()).commit();
			} else {
				config.edit().putString(SearchActivity.searchHistoryKey,
						key + "," ).commit();

			}

		}
	}

	/**
	 * The empty override means this class's call does not run the base class's status bar setup;
	 * initToolBar below does the same for the toolbar.
	 */
	@Override
	public void initStatusBar() {
	}

	@Override
	public void initToolBar(int actionLayoutOptionFlag) {
	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tvSearchMode.setOnClickListener(this);
		// The mode selector is shown only when the video switch is on. When it is hidden, the mode
		// stays at live, or at video if the intent set it.
		if (AppConfig.getInstance().isVideoSwitchOn()) {
			tvSearchMode.setVisibility(View.VISIBLE);
		} else {
			tvSearchMode.setVisibility(View.GONE);
		}

		txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean result = false;
						// Only the keyboard's search action is consumed (returns true). Other
						// actions return false and keep their default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String str = txt_search.getText().toString();
							HashMap<String,String> map = new HashMap<>();
							map.put("kv",str);
							map.put("type", String.valueOf(searchMode));
							// Logs the raw, untrimmed text, for example {"kv":"abc ","type":"1"},
							// before performSearch trims it.
							PointManager.getInstance().dot("click_search_search|page_search", JSON.toJSONString(map));
							performSearch(str);
							result = true;
						}
						return result;
					}
				});

		txt_search.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Keeps the clear button in step with the text, including after
						// btn_clear_txt empties the box.
						if (TextUtils.isEmpty(s)) {
							ivClear.setVisibility(View.GONE);
						} else {
							ivClear.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		DeviceUtils.hideActivityKeyboard(getFragmentActivity());
		// Read once, before the switch, so both mode cases can test whether there is text to
		// search again.
		String key = txt_search.getText().toString();
		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			// Picking the mode that is already active only closes the popup. Picking the other
			// mode calls searchFragment.search directly with the untrimmed text, without
			// performSearch's history save or fragment swap.
			case R.id.ll_search_mode_live:
				if (searchMode == MODE_LIVE) {
					modePopup.dismiss();
				} else {
					searchMode = MODE_LIVE;
					if (!TextUtils.isEmpty(key)) {
						searchFragment.search(txt_search.getText().toString(),
								MODE_LIVE);
					}
					modePopup.dismiss();
					updateModeLabel(MODE_LIVE);
				}
				break;
			case R.id.ll_search_mode_video:
				if (searchMode == MODE_VIDEO) {
					modePopup.dismiss();
				} else {
					searchMode = MODE_VIDEO;
					if (!TextUtils.isEmpty(key)) {
						searchFragment.search(txt_search.getText().toString(),
								MODE_VIDEO);
					}
					modePopup.dismiss();
					updateModeLabel(MODE_VIDEO);
				}

				break;
			case R.id.tv_search_mode:
				showModePopup(v);
				break;
			case R.id.btn_clear_txt:
				// Clearing the text fires afterTextChanged, which hides the clear button again.
				txt_search.getText().clear();
				break;
			case R.id.btn_search:
				String str = txt_search.getText().toString();
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("kv", str);
				hashMap.put("type", String.valueOf(searchMode));
				// Same data as the keyboard search action; only the event name differs.
				PointManager.getInstance().dot("click_search_click|page_search", JSON.toJSONString(hashMap));
				performSearch(str);
				break;
			default:
				break;
		}
	}

	/**
	 * Called in onCreate, so both popups exist before any click can reach showModePopup or
	 * onClick. Both are focusable, and the empty background together with setOutsideTouchable lets
	 * a touch outside close them.
	 */
	private void initPopupWindows() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_search_mode_popwindow, null);
		View modeLive = view.findViewById(R.id.ll_search_mode_live);
		View modeVideo = view.findViewById(R.id.ll_search_mode_video);
		// Clicks on the two mode items go to this activity's onClick, matched there by their ids.
		modeLive.setOnClickListener(this);
		modeVideo.setOnClickListener(this);
		modePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		modePopup.setBackgroundDrawable(new BitmapDrawable());
		modePopup.setOutsideTouchable(true);

		View layout = LayoutInflater.from(this).inflate(
				R.layout.layout_search_intro_popup, null);
		introPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		introPopup.setBackgroundDrawable(new BitmapDrawable());
		introPopup.setOutsideTouchable(true);

	}

	private void showModePopup(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) v.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the popup half the anchor's width left of it, just below it. For example, an
		// anchor at (300,100) that is 80 wide and 40 high puts the popup at (260,140).
		modePopup.showAtLocation(v, 0, location[0] - v.getWidth() / 2,
				location[1] + v.getHeight());

	}

	private void showIntroPopup(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) v.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The extra 10dp, converted to pixels, drops the intro popup a little lower than the mode
		// popup.
		int elevation = DisPlayUtil.dip2px(this, 10);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		introPopup.showAtLocation(v, 0, location[0] - v.getWidth() / 2,
				location[1] + v.getHeight() + elevation);

	}

	/**
	 * Any mode other than MODE_LIVE gets the video label and hint.
	 */
	private void updateModeLabel(int mode) {
		if (mode == MODE_LIVE) {
			tvSearchMode.setText(R.string.live);
			txt_search.setHint(R.string.live_search_hint);
		} else {
			tvSearchMode.setText(R.string.video);
			txt_search.setHint(R.string.video_search_hint);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (!AppConfig.getInstance().isVideoSwitchOn()) {

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waits for window focus, when tvSearchMode has been laid out and has a screen position to
		// anchor the popup.
		if (hasFocus) {
			SharedPreferences pre = getSharedPreferences(
					"search_intro_popup_has_shown",
					Context.MODE_PRIVATE);
			boolean hasNotShown = !pre.getBoolean(
					"search_intro_popup_has_shown", false);
			if (hasNotShown) {
				showIntroPopup(tvSearchMode);
				// The flag is written as soon as the popup is shown, so it never appears again
				// even if it is closed at once. It lives in a preference file of the same name.
				pre.edit()
						.putBoolean("search_intro_popup_has_shown",
								true).commit();
			}
		}
	}

	@Override
	protected String getPageName() {
		// Same page name as the suffix used in this screen's event names.
		return "page_search";
	}

	@Override
	public void onSearchHistoryClick(String keyword, int position) {
		txt_search.setText(keyword);// 填充关键字
		// The text is set first so the box shows the keyword being searched; setText also runs the
		// watcher, which shows the clear button.
		performSearch(keyword);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("kv", keyword);
		hashMap.put("type", String.valueOf(searchMode));
		// Logged as 1-based, so the first history item (position 0) is recorded as "1".
		hashMap.put("pos", String.valueOf(position + 1));
		PointManager.getInstance().dot("click_search_term|page_search", JSON.toJSONString(hashMap));
	}

	@Override
	public void onHotSearchClick(String keyword,int position) {

		txt_search.setText(keyword);// 填充关键字
		// Same flow as a history click, but logged under the hot-search event name.
		performSearch(keyword);
		HashMap<String, String> map = new HashMap<>();
		map.put("kv", keyword);
		map.put("type", String.valueOf(searchMode));
		// Also logged as 1-based: position 2 is recorded as "3".
		map.put("pos", String.valueOf(position + 1));
		PointManager.getInstance().dot("click_search_hot|page_search", JSON.toJSONString(map));
	}

}
