/*
 * Builds a FrameLayout that holds a Toolbar at the top and the inflated page layout pushed below
 * it by a top margin equal to the toolbar height. The constructor's order matters: the container
 * must exist before the toolbar is added, and initUserView reads the toolbar's height for its
 * margin. Callers use getContentView as the screen's content and configure getToolBar.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.misc.util.StatusBarUtil;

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
        // Uses the theme's action bar height, or 48dp when the theme does not define one.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }

    /**
     * From KitKat on the status bar is translucent and the screens pad their bar (action_layout) by its height,
     * so the Toolbar holds that padding above the action bar's height.
     */
    private void initToolBar() {
        toolBar = new Toolbar(context);
        // Zero insets let custom toolbar content start at the very edge.
        toolBar.setContentInsetsAbsolute(0, 0);
        int height = getActionBarSize();
        if (Build.VERSION.SDK_INT >= 19) {
            // For example, a 168px bar plus a 72px status bar gives 240px, which also becomes the
            // page layout's top margin.
            height += StatusBarUtil.getStatusBarHeight(context);
        }
        contentView.addView(toolBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void initUserView(int layoutId) {
        // Inflating against the container without attaching lets the XML layout attributes
        // resolve, though the params are replaced just below.
        View userView = inflater.inflate(layoutId, contentView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = toolBar.getLayoutParams().height;
        // Inserted at index 0 so the toolbar, added earlier, is drawn on top of the page.
        contentView.addView(userView, 0, params);
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }
}
