/*
 * Offers up to four promoted games from a HotDownloadBean: each game's frame is made visible and
 * its icon loaded, a tap on an icon opens that game's detail screen, and the download button posts
 * one download event per game on the EventBus, reports the pack download to the API, then closes.
 * Without a bean only the cancel button responds. An optional Handler given to setHandler has its
 * pending messages with what code 2 removed before a detail screen opens.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.HotDownloadBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.eventbus.DownloadGameApkEvent;
import tv.douyu.view.view.CustomImageView;

public class HotGameDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by both initView and onClick; the download and icon cases in onClick assume it is
     * non-null, which holds because those views get listeners only when it is set.
     */
    private HotDownloadBean downloadBean;
    private Context context;

    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * Optional; when present, openGameDetail clears its pending messages before launching the
     * detail screen.
     */
    private Handler handler;

    /**
     * Only this constructor sets downloadBean; the theme-only constructor leaves it null, so
     * initView then wires only the cancel button.
     */
    public HotGameDialog(Context context, HotDownloadBean downloadBean) {
        super(context, R.style.error_dialog);
        this.downloadBean = downloadBean;
        this.context = context;
        initView();
    }

    public HotGameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }


    private void initView() {
        Window window = getWindow();
        // The content is set on the window during construction, so all the views exist before
        // show.
        window.setContentView(R.layout.view_hot_game_dialog);
        TextView cancelButton = (TextView) window.findViewById(R.id.btn_cancel);
        Button downButton = (Button) window.findViewById(R.id.btn_down);
        FrameLayout game1, game2, game3, game4;
        game1 = (FrameLayout) window.findViewById(R.id.game1_view);
        game2 = (FrameLayout) window.findViewById(R.id.game2_view);
        game3 = (FrameLayout) window.findViewById(R.id.game3_view);
        game4 = (FrameLayout) window.findViewById(R.id.game4_view);

        // Frames and icons are kept in parallel lists, so entry i of gameList maps to frame i and
        // icon i.
        List<FrameLayout> gameFrame = new ArrayList<>();
        gameFrame.add(game1);
        gameFrame.add(game2);
        gameFrame.add(game3);
        gameFrame.add(game4);

        CustomImageView ig1, ig2, ig3, ig4;
        ig1 = (CustomImageView) window.findViewById(R.id.icon_game1);
        ig2 = (CustomImageView) window.findViewById(R.id.icon_game2);
        ig3 = (CustomImageView) window.findViewById(R.id.icon_game3);
        ig4 = (CustomImageView) window.findViewById(R.id.icon_game4);
        List<CustomImageView> iconGame = new ArrayList<>();
        iconGame.add(ig1);
        iconGame.add(ig2);
        iconGame.add(ig3);
        iconGame.add(ig4);

        cancelButton.setOnClickListener(this);
        // Returns after wiring cancel: with no bean there is nothing to show or download, and the
        // other views keep no listener.
        if (downloadBean == null) {
            return;
        }
        downButton.setOnClickListener(this);
        ig1.setOnClickListener(this);
        ig2.setOnClickListener(this);
        ig3.setOnClickListener(this);
        ig4.setOnClickListener(this);

        for (int i = 0; i < downloadBean.gameList.size(); i++) {
            // Games after the fourth are skipped here because only four frames exist; frames with
            // no matching game keep the visibility set in the layout.
            if (gameFrame.size() > i) {
                gameFrame.get(i).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(iconGame.get(i), downloadBean.gameList.get(i).iconSmall);
            }
        }

        // With two or more games the '?' is replaced by the bean's content, so content "3" gives a
        // label ending in "(3)"; one or zero games get the plain label.
        if (downloadBean.gameList.size() > 1) {
            String btStr = "一键下载(?)";
            btStr = btStr.replace("?", downloadBean.content);
            downButton.setText(btStr);
        } else {
            downButton.setText("一键下载");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_down:
                DownloadGameApkEvent downloadGameApkEvent = new DownloadGameApkEvent();
                // One event is posted for each entry in gameList, including entries past the four
                // that are displayed.
                for (int i = 0; i < downloadBean.gameList.size(); i++) {
                    downloadGameApkEvent.setId(downloadBean.gameList.get(i).gameId);
                    downloadGameApkEvent.setName(downloadBean.gameList.get(i).gameTitle);
                    downloadGameApkEvent.setDownloadUrl(downloadBean.gameList.get(i).downloadUrl);
                    EventBus.getDefault().post(downloadGameApkEvent);
                }
                // Both callbacks only defer to DefaultStringCallback, and the dialog is dismissed
                // right after the request is sent, without waiting for its result.
                APIHelper.getInstance().reportHotGameDownload(context, downloadBean.packId, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        super.onFailure(s, s1);
                    }
                });
                this.dismiss();
                break;
            case R.id.icon_game1:
                // Each icon case checks the list size first, so tapping an icon past the end of
                // the list does nothing.
                if (downloadBean.gameList.size() > 0)
                    openGameDetail(downloadBean.gameList.get(0).gameTitle, downloadBean.gameList.get(0).detailUrl);
                break;
            case R.id.icon_game2:
                if (downloadBean.gameList.size() > 1)
                    openGameDetail(downloadBean.gameList.get(1).gameTitle, downloadBean.gameList.get(1).detailUrl);
                break;
            case R.id.icon_game3:
                if (downloadBean.gameList.size() > 2)
                    openGameDetail(downloadBean.gameList.get(2).gameTitle, downloadBean.gameList.get(2).detailUrl);
                break;
            case R.id.icon_game4:
                if (downloadBean.gameList.size() > 3)
                    openGameDetail(downloadBean.gameList.get(3).gameTitle, downloadBean.gameList.get(3).detailUrl);
                break;

        }
    }

    private void openGameDetail(String name, String url) {
        // An exception while starting the activity is caught and ignored, and the dialog stays
        // open either way because this method never dismisses it.
        try {
            if (handler != null) {
                handler.removeMessages(2);
            }
            Intent intent = new Intent(getContext(), GameCenterActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("details_url", url);
            getContext().startActivity(intent);
        }catch (Exception e){}
    }

}
