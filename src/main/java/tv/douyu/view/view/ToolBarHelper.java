package tv.douyu.view.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 把页面布局包在带Toolbar的容器里: 内容在Toolbar下方
 */
public class ToolBarHelper {

    private final Context context;
    private final LayoutInflater inflater;
    private FrameLayout contentView;
    private Toolbar toolBar;

    public ToolBarHelper(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initContentView();
        initToolBar();
        initUserView(layoutId);
    }

    private void initContentView() {
        contentView = new FrameLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int getActionBarSize() {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }

    private void initToolBar() {
        toolBar = new Toolbar(context);
        toolBar.setContentInsetsAbsolute(0, 0);
        contentView.addView(toolBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActionBarSize()));
    }

    private void initUserView(int layoutId) {
        View userView = inflater.inflate(layoutId, contentView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = getActionBarSize();
        contentView.addView(userView, 0, params);
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }
}
