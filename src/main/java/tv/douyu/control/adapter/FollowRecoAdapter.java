/*
 * Builds the follow-recommendation list with exactly two rows. Row 0 is a login header whose "登录"
 * text is tinted blue; tapping it logs a dot and opens the login dialog. Row 1 is a grid of
 * recommended rooms, chosen by `state` the same way as in the online list: 0 binds recoList, 1
 * shows empty, 2 content, 3 loading. setState stores the mode and calls notifyDataSetChanged so
 * the grid row is rebuilt. A prompt wrapper is created on the first grid-row render and its click
 * calls the OnReloadListener.
 */
package tv.douyu.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.FollowRecoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.NoScrollGridView;

/**
 * @des 关注推荐
 */
public class FollowRecoAdapter extends BaseAdapter {
    /**
     * Click handlers cast this to FragmentActivity and Activity, so it has to be an activity of
     * that kind.
     */
    private Context context;
    /**
     * Grid-row mode: 0 binds recommendations, 1 empty, 2 content, 3 loading; any other value
     * leaves the row unchanged.
     */
    private int state = 0;
    private ListViewPromptMessageWrapper promptWrapper = null;
    private OnReloadListener reloadListener;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_ROOM = 2;
    private List<FollowRecoBean> recoList = null;

    public FollowRecoAdapter(Context context, List<FollowRecoBean> recoList) {
        this.context = context;
        this.recoList = recoList;
    }

    @Override
    public Object getItem(int position) {

        return getRecoBean(position);
    }

    @Override
    public int getCount() {
        // The row count does not depend on recoList: one header and one grid row.
        return 2;
    }


    public FollowRecoBean getRecoBean(int position) {
        // Reads recoList at the given index as is.
        return recoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_ROOM;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_ROOM + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_follow_reco_header, null);
            }
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.txt_context);
            // The header text is tinted again from its current text on every bind, so a recycled
            // header stays highlighted.
            highlightLoginText(textView, textView.getText().toString());
            LinearLayout loginLayout = (LinearLayout) ViewHolder.get(convertView, R.id.view_nologin);
            loginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointManager.getInstance().dot("click_follow_login|page_follow");
                    // The activity's class name is passed as the login source, together with the
                    // same event name used in the dot.
                    LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, FollowRecoAdapter.this.context.getClass().getName(), "click_follow_login");
                }
            });

        } else {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_follow_reco_item, null);
            }

            final RelativeLayout recoLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.follow_reco_layout);
            final NoScrollGridView gridView = (NoScrollGridView) ViewHolder.get(convertView, R.id.follow_reco_gv);

            // 处理列表页加载
            if (promptWrapper == null) {
                // Built once and bound to the first grid view rendered; later binds reuse it.
                promptWrapper = new ListViewPromptMessageWrapper(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reloadListener != null) {
                            reloadListener.onReload();
                        }
                    }
                }, gridView);
            }

            // Unlike the wrapper itself, the error text and empty image are set again on every
            // bind.
            promptWrapper.setErrorText("暂无相关房间");
            promptWrapper.setEmptyImage(R.drawable.icon_empty1);

            switch (state) {
                case 0:
                    // A new grid adapter is set on every bind in state 0, so the grid reflects the
                    // current recoList.
                    gridView.setAdapter(new FollowRecoGridAdapter(recoList));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // When offline, a notification is shown in the notify_reco area and
                            // the room is not opened.
                            if (!SoraApplication.getInstance().isNetworkConnected()) {
                                NiftyNotification.getInstance().show((Activity) FollowRecoAdapter.this.context, "网络断开",
                                        R.id.notify_reco, null);
                            } else {
                                // The room is read back from the grid's own adapter, then opened,
                                // and the dot records its 1-based position and room id.
                                FollowRecoGridAdapter adapter = (FollowRecoGridAdapter) parent.getAdapter();
                                adapter.getItem(position).startPlayActivity((Activity) context);
                                String dot = DotUtil.buildIdParams(null, null, String.valueOf(position + 1), adapter.getItem(position).getRoomId());
                                PointManager.getInstance().dot("click_follow_recom_room|page_follow", dot);
                            }
                        }
                    });
                    break;
                case 1:
                    // The empty state pushes the prompt down by 100 dp; the content and loading
                    // states use 10 dp and 20 dp.
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 100), 0, 0);
                    promptWrapper.showEmpty();
                    break;
                case 2:
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 10), 0, 0);
                    promptWrapper.showContent();
                    break;
                case 3:
                    recoLayout.setPadding(0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 20), 0, 0);
                    promptWrapper.showLoading();
                    break;
            }
        }
        return convertView;
    }

    public interface OnReloadListener {
        void onReload();
    }

    public void setState(int state) {
        // notifyDataSetChanged makes the list call getView again so the new state branch runs.
        this.state = state;
        notifyDataSetChanged();
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 把登录文字加上颜色
     *
     * @param loginStr
     * @param txt
     */
    private void highlightLoginText(TextView loginStr, String txt) {
        // Tints only the first occurrence of "登录". indexOf returns -1 when it is absent, and then
        // the text is left unchanged; for example a text starting "请登录" gives start 1 and end 3.
        if (!TextUtils.isEmpty(txt)) {
            int start = txt.indexOf("登录");
            int end = start + "登录".length();
            if (start >= 0 && end >= 0) {
                SpannableStringBuilder spanText = new SpannableStringBuilder(txt);
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                loginStr.setText(spanText);
            }
        }
    }

}
