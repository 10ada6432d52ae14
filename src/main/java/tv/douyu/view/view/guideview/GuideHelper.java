package tv.douyu.view.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新手引导浮层: 盖在页面上的半透明遮罩, 把要介绍的控件原样画在原位置, 并在其下方显示提示图; 点击后消失
 */
public class GuideHelper {

    private final Activity activity;
    private FrameLayout layout;
    private boolean cancelable = true;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * false时只有点击提示图才关闭, 点击遮罩其他位置无效
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(TipData[] tips) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.parseColor("#B2000000"));
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        int[] decorLocation = new int[2];
        decor.getLocationOnScreen(decorLocation);
        for (TipData tip : tips) {
            int bottom = 0;
            int left = Integer.MAX_VALUE;
            for (View view : tip.views) {
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    continue;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0] - decorLocation[0];
                int y = location[1] - decorLocation[1];
                ImageView copy = new ImageView(activity);
                copy.setImageBitmap(snapshot(view));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
                params.leftMargin = x;
                params.topMargin = y;
                layout.addView(copy, params);
                bottom = Math.max(bottom, y + view.getHeight());
                left = Math.min(left, x);
            }
            ImageView tipImage = new ImageView(activity);
            tipImage.setImageResource(tip.imageRes);
            tipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (left == Integer.MAX_VALUE ? 0 : left) + tip.offsetX;
            params.topMargin = bottom + tip.offsetY;
            layout.addView(tipImage, params);
        }
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void dismiss() {
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
    }

    /**
     * 一条引导: 提示图和要高亮的控件
     */
    public static class TipData {
        int imageRes;
        View[] views;
        int offsetX;
        int offsetY;

        public TipData(int imageRes, View[] views) {
            this.imageRes = imageRes;
            this.views = views == null ? new View[0] : views;
        }

        /**
         * 提示图相对控件左下角的偏移(px)
         */
        public void setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
        }
    }
}
