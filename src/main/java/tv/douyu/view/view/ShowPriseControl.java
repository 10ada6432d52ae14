/*
 * Places a 44dp like button at the bottom right of the given BubbbleLayout. Each click first sets
 * the layout's bubble start point to the button's top-left corner, then adds a bubble with one of
 * ten icons picked at random. show and hide toggle only the button, and destroy unhooks its click
 * so no more bubbles are added.
 */
package tv.douyu.view.view;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dy.live.widgets.bubbleview.BubbbleLayout;

import java.util.Random;

import plugin.tv.douyu.android.R;

/**
 * 竖屏直播间的"赞": 右下角的赞按钮, 点击后从按钮处向上飘出随机的点赞气泡
 */
public class ShowPriseControl {

    private static final int[] PRISE_ICONS = new int[]{R.drawable.prise_icon1, R.drawable.prise_icon2,
            R.drawable.prise_icon3, R.drawable.prise_icon4, R.drawable.prise_icon5, R.drawable.prise_icon6,
            R.drawable.prise_icon7, R.drawable.prise_icon8, R.drawable.prise_icon9, R.drawable.prise_icon10};

    /**
     * 赞按钮
     */
    public ImageView priseView;

    private final BubbbleLayout bubbleLayout;
    private final Random random = new Random();
    private final Handler handler = new Handler();

    public ShowPriseControl(BubbbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        int size = dp(44);
        int margin = dp(10);
        priseView = new ImageView(bubbleLayout.getContext());
        // The first icon doubles as the button image.
        priseView.setImageResource(PRISE_ICONS[0]);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        bubbleLayout.addView(priseView, params);
        priseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPrise();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                bubbleLayout.getResources().getDisplayMetrics());
    }

    /**
     * 从赞按钮处飘出一个气泡
     */
    private void addPrise() {
        // The button's position is read at click time, after layout, so the start point matches
        // where the button is actually drawn.
        bubbleLayout.setStartPosition(priseView.getLeft(), priseView.getTop());
        // Each of the ten icons is picked with equal chance.
        bubbleLayout.addBubble(PRISE_ICONS[random.nextInt(PRISE_ICONS.length)]);
    }

    public void show() {
        priseView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the button's space in the layout.
        priseView.setVisibility(View.INVISIBLE);
    }

    public void destroy() {
        // Clears pending handler messages, stops new clicks from adding bubbles, and clears the
        // layout's own animation.
        handler.removeCallbacksAndMessages(null);
        priseView.setOnClickListener(null);
        bubbleLayout.clearAnimation();
    }
}
