/*
 * Dialog card for the sender of one chat message, offering admin, report, filter and shut-up
 * actions. newInstance copies the needed fields of a LiveToolDanmuBean into a serializable
 * DanmuCardModelBean kept in the arguments, and onCreate reads it back into modelBean.
 * onCreateView removes the dialog title and background, binds the buttons and fills in the avatar,
 * nickname, level, medal and status. updateButtons then decides which actions show. Each action
 * hands modelBean to the OnDanmuCardOperationListener, if one is set, and then dismisses the
 * dialog.
 */
package com.dy.live.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.DanmuCardModelBean;
import com.dy.live.bean.LiveToolDanmuBean;
import tv.douyu.control.manager.AvatarUrlManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.dyinterface.OnDanmuCardOperationListener;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.view.CustomImageView;

public class DanmuCardDialogFragment extends DialogFragment {
    private static final String TAG = "ZC_DanmuCardDialogFragment";
    private DanmuCardModelBean modelBean;
    private OnDanmuCardOperationListener operationListener = null;

    /**
     * inFilterList is stored on the bean and sets the filter button's label.
     */
    public static DanmuCardDialogFragment newInstance(LiveToolDanmuBean danmuBean, boolean inFilterList) {
        DanmuCardDialogFragment fragment = new DanmuCardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mModelBean", buildModelBean(danmuBean, inFilterList));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fromWhere stays -1 unless getDanmuType() is 0. In that case it becomes 1 and the danmu id is
     * copied. updateButtons hides the report button for any value other than 1.
     */
    private static DanmuCardModelBean buildModelBean(LiveToolDanmuBean danmuBean, boolean inFilterList) {
        DanmuCardModelBean modelBean = new DanmuCardModelBean();
        int fromWhere = -1;
        if (danmuBean.getDanmuType() == 0) {
            fromWhere = 1;
            modelBean.setDanmuId(danmuBean.getDanmu_uid());
        }
        modelBean.setFromRankView(danmuBean.isFromRankView());
        modelBean.setCt(danmuBean.getClientType());
        modelBean.setFromWhere(fromWhere);
        modelBean.setMedalLevel(danmuBean.getMedalLev());
        modelBean.setUid(danmuBean.getUid());
        modelBean.setLevel(danmuBean.getSenderLevel());
        modelBean.setIc(danmuBean.getIc());
        modelBean.setPg(danmuBean.getPg());
        modelBean.setRg(danmuBean.getRg());
        modelBean.setInFilterList(inFilterList);
        modelBean.setNickName(danmuBean.getFromName());
        return modelBean;
    }

    public void setOperationListener(OnDanmuCardOperationListener v) {
        this.operationListener = v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads modelBean, so the card must have been created through
        // newInstance.
        modelBean = (DanmuCardModelBean) getArguments().getSerializable("mModelBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // ahead of the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A fully transparent drawable leaves only the layout's own background visible; that
            // background is swapped for super users.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_danmu_operation, container);
        bindViews(view);
        populateViews();
        return view;
    }

    private RelativeLayout backgroundLayout;
    private CustomImageView avatarView;
    private TextView nicknameView;
    private ImageView medalView;
    private ImageView levelView;
    private ImageView statusView;

    private TextView adminButton;
    private TextView reportButton;
    private TextView filterButton;
    private TextView shutUpButton;

    private void bindViews(View view) {
        backgroundLayout = (RelativeLayout) view.findViewById(R.id.dialog_main_bg);
        avatarView = (CustomImageView) view.findViewById(R.id.img_Avatar);
        nicknameView = (TextView) view.findViewById(R.id.select_danmu_nickname);
        medalView = (ImageView) view.findViewById(R.id.select_danmu_medal);
        levelView = (ImageView) view.findViewById(R.id.select_danmu_level);
        statusView = (ImageView) view.findViewById(R.id.select_danmu_status);

        adminButton = (TextView) view.findViewById(R.id.dialog_btn_setAdmin);
        // Dismissal follows the callback whether or not a listener is set; the report, filter and
        // shut-up buttons behave the same way.
        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onCardSetAdmin(modelBean);
                }
                dismiss();
            }
        });

        reportButton = (TextView) view.findViewById(R.id.dialog_btn_reportDanmu);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onCardReport(modelBean);
                }
                dismiss();
            }
        });

        filterButton = (TextView) view.findViewById(R.id.dialog_btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onCardFilter(modelBean);
                }
                dismiss();
            }
        });

        shutUpButton = (TextView) view.findViewById(R.id.dialog_btn_shutup);
        shutUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onCardShutUp(modelBean);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void populateViews() {
        // The avatar URL is built from the Ic value and the uid.
        String avatarUrl = AvatarUrlManager.getInstance(getActivity()).getAvatarUrl(modelBean.getIc(), modelBean.getUid());
        ImageLoader.getInstance().loadImage(avatarView, avatarUrl);
        nicknameView.setText(modelBean.getNickName());
        levelView.setImageBitmap(RankInfoManager.getLevelBitmap(modelBean.getLevel()));
        // The medal level is a string. "1" to "3" pick bronze, silver or gold, and "0" or any
        // other value hides the medal.
        switch (modelBean.getMedalLevel()) {
            case "0":
                medalView.setVisibility(View.GONE);
                break;
            case "1":
                medalView.setImageResource(R.drawable.medal_bronze);
                break;
            case "2":
                medalView.setImageResource(R.drawable.medal_silver);
                break;
            case "3":
                medalView.setImageResource(R.drawable.medal_gold);
                break;
            default:
                medalView.setVisibility(View.GONE);
                break;
        }

        // The admin check runs first, so a sender who passes both checks shows the admin icon.
        if (isAdmin(modelBean)) {
            statusView.setImageResource(R.drawable.icon_fg);
        } else if (isSuperUser(modelBean)) {
            statusView.setImageResource(R.drawable.icon_cg);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // Runs last, because its rules can hide the level and medal views set above.
        updateButtons();
    }

    /**
     * Rules apply in order, and later ones override earlier ones. For example, a rank-view card
     * first shows admin and filter, but if getCt parses to 12 the next block hides them again. At
     * 9 or 15, shut-up is then made visible once more. A super user ends with all four actions
     * hidden either way.
     */
    private void updateButtons() {
        if (modelBean.isInFilterList()) {
            filterButton.setText(getResources().getString(R.string.text_remove_filter_danmu));
        } else {
            filterButton.setText(getResources().getString(R.string.btn_shieldDanmu));
        }

        if (isAdmin(modelBean)) {
            //房间管理员：显示取消管理员，隐藏禁言
            adminButton.setText(getResources().getString(R.string.dialog_cancel_admin));
            adminButton.setBackgroundResource(R.drawable.bg_admin_remove);
            shutUpButton.setVisibility(View.GONE);
        }

        //非房间弹幕不显示举报
        if (modelBean.getFromWhere() != 1) {
            reportButton.setVisibility(View.GONE);
        }
        if (modelBean.isFromRankView()) {
            shutUpButton.setVisibility(View.GONE);
            adminButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        }

        // Parsed once and used by the next two rules.
        int clientType = NumberUtils.parseIntCeil(modelBean.getCt());

        // Any client type of 9 or above hides every action; the next check brings back only
        // shut-up, for 9 and 15.
        if (clientType >= 9) {
            filterButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            adminButton.setVisibility(View.GONE);
            shutUpButton.setVisibility(View.GONE);
        }

        if (clientType == 9 || clientType == 15) {
            shutUpButton.setVisibility(View.VISIBLE);
        }
        // Overrides every earlier rule. No action stays visible, and the card switches to the
        // super-user background.
        if (isSuperUser(modelBean)) {
            adminButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            shutUpButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
            backgroundLayout.setBackgroundResource(R.drawable.super_bfg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True when getRg() is "4" or "2"; a null bean counts as not admin.
     */
    private boolean isAdmin(DanmuCardModelBean modelBean) {
        if (modelBean != null
                && (modelBean.getRg().equals("4") || modelBean.getRg().equals("2"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when getPg() is "5"; a null bean gives false.
     */
    private boolean isSuperUser(DanmuCardModelBean modelBean) {
        return modelBean != null && modelBean.getPg().equals("5");
    }
}
