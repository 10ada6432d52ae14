/*
 * Shows the platform picker as a full-screen PopupWindow whose layout depends on Mode. The grid
 * uses the adapter that ShareWithUI built before this constructor runs. The share button calls the
 * subclass's shareTo, then doShare for the selected platform, then closes the window. Subclasses
 * choose through isChangeShareContentEnabled whether the title or the change-content area is
 * shown.
 */
package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.control.adapter.ShareWindowAdapter;
import tv.douyu.model.bean.ShareBean;

public abstract class ShareWindow extends ShareWithUI implements View.OnClickListener, PopupWindow.OnDismissListener {

    protected Mode mode;
    protected TextView shareContentView;

    private PopupWindow popupWindow;

    /**
     * mode is set before initView because inflateLayout picks the layout from it; shareAdapter
     * already exists since ShareWithUI's constructor ran first. isChangeShareContentEnabled is
     * called from here, before a subclass's own fields are initialized, so its result must not
     * depend on them.
     */
    public ShareWindow(Activity activity, Mode mode) {
        super(activity);
        this.mode = mode;
        initView();
    }

    private void initView() {
        popupWindow = new PopupWindow();
        popupWindow.setOnDismissListener(this);
        View contentView = inflateLayout();
        popupWindow.setContentView(contentView);

        // Exactly one of the title and the change-content area is visible.
        if (isChangeShareContentEnabled()) {
            contentView.findViewById(R.id.title_txt).setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_change_share_content).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.layout_change_share_content).setVisibility(View.GONE);
            contentView.findViewById(R.id.title_txt).setVisibility(View.VISIBLE);
        }

        contentView.findViewById(R.id.main_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dismiss_view).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn).setOnClickListener(this);
        contentView.findViewById(R.id.changeShareContent).setOnClickListener(this);

        GridView gridView = (GridView) contentView.findViewById(R.id.share_gv);
        gridView.setAdapter(shareAdapter);

        shareContentView = (TextView) contentView.findViewById(R.id.share_content);
        shareContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Both dimensions fill the parent, so the popup covers the whole window; a tap on
        // dismiss_view closes it through onClick.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View inflateLayout() {
        View rootView = null;
        // VERTICAL_FULL and any other value fall through to the vertical layout; only VERTICAL
        // adds the mask background colour.
        if (mode == Mode.VERTICAL) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.window_room_share, null);
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.viewfinder_mask));
        } else if (mode == Mode.LANDSCAPE_FULL) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.window_landscape_room_share, null);
        } else if (mode == Mode.LIVETOOL) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_living_share_pop_window, null);
        } else {
            rootView = LayoutInflater.from(activity).inflate(R.layout.window_vertical_room_share, null);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // main_layout and changeShareContent are also routed here but have no case, so a click on
        // them does nothing in this method.
        switch (v.getId()) {
            case R.id.dismiss_view:
                dismiss();
                break;
            // shareTo runs first so the subclass can prepare its content; doShare then reads the
            // selected platform from the adapter again before the window closes.
            case R.id.share_btn:
                shareTo(getShareType());
                doShare();
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void show() {
        // Does nothing when the popup is already showing; otherwise it anchors at the bottom
        // centre of the activity's decor view.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 点击分享按钮后做的事情，自由处理
     */
    protected abstract void shareTo(UMShareHandler.Type type);

    /**
     * 是否显示切换分享内容的布局
     */
    protected abstract boolean isChangeShareContentEnabled();

    @Override
    public void onDismiss() {

    }

    @Override
    protected ShareAdapter createAdapter(List<ShareBean> shareBeans) {
        return new ShareWindowAdapter(shareBeans);
    }

    public enum Mode {
        VERTICAL, LANDSCAPE_FULL, VERTICAL_FULL, LIVETOOL,
    }

}
