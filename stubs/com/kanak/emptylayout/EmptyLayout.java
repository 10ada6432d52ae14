/* Stand-in for the EmptyLayout library (com.kanak.emptylayout, never published): shows a loading or an empty
 * state view in place of a list or grid while it has no items, inflated from the app's view_loading / view_empty
 * layouts and put beside the list in its parent. */
package com.kanak.emptylayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

public class EmptyLayout {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_HIDDEN = 3;

    private final AbsListView listView;
    private final LayoutInflater inflater;

    private ViewGroup loadingView;
    private ViewGroup emptyView;
    private ViewGroup attachedParent;

    private String loadingMessage;
    private String emptyMessage;
    private int emptyDrawable;
    private boolean showEmptyButton;
    private View.OnClickListener emptyButtonClickListener;
    private View.OnClickListener moreButtonClickListener;

    private int state = TYPE_CONTENT;

    public EmptyLayout(Context context, AbsListView listView) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowEmptyButton(boolean show) {
        this.showEmptyButton = show;
        refresh();
    }

    public void setEmptyButtonClickListener(View.OnClickListener listener) {
        this.emptyButtonClickListener = listener;
        refresh();
    }

    public void setMoreButtonClickListener(View.OnClickListener listener) {
        this.moreButtonClickListener = listener;
        refresh();
    }

    public void setLoadingMessage(String message) {
        this.loadingMessage = message;
        refresh();
    }

    public void setEmptyMessage(String message) {
        this.emptyMessage = message;
        refresh();
    }

    public void setEmptyDrawable(int resId) {
        this.emptyDrawable = resId;
        refresh();
    }

    /** Uses the given view group as the empty view from now on. */
    public void setEmptyView(ViewGroup view) {
        detach(emptyView);
        this.emptyView = view;
        refresh();
    }

    /** Uses a view inflated from the given layout as the empty view from now on. */
    public void setEmptyViewRes(int layoutRes) {
        setEmptyView((ViewGroup) inflater.inflate(layoutRes, null, false));
    }

    public void showLoading() {
        state = TYPE_LOADING;
        refresh();
    }

    public void showEmpty() {
        state = TYPE_EMPTY;
        refresh();
    }

    public void showContent() {
        state = TYPE_CONTENT;
        refresh();
    }

    /** Hides the loading and the empty view; the list keeps its own visibility. */
    public void hide() {
        state = TYPE_HIDDEN;
        refresh();
    }

    public int getState() {
        return state;
    }

    private ViewGroup loadingView() {
        if (loadingView == null) {
            loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading, null, false);
        }
        return loadingView;
    }

    private ViewGroup emptyView() {
        if (emptyView == null) {
            emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null, false);
        }
        return emptyView;
    }

    /**
     * The loading or empty view is the list's empty view: it shows only while the list's adapter has no items, so
     * a list whose data arrives after showLoading() shows it without a showContent() call.
     */
    private void refresh() {
        if (state == TYPE_LOADING) {
            ViewGroup view = loadingView();
            TextView message = (TextView) view.findViewById(R.id.textViewMessage);
            if (message != null && loadingMessage != null) {
                message.setText(loadingMessage);
            }
            hideView(emptyView);
            show(view);
        } else if (state == TYPE_EMPTY) {
            ViewGroup view = emptyView();
            TextView message = (TextView) view.findViewById(R.id.textViewMessage);
            if (message != null && emptyMessage != null) {
                message.setText(emptyMessage);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.empty_icon);
            if (icon != null && emptyDrawable != 0) {
                icon.setImageResource(emptyDrawable);
            }
            View button = view.findViewById(R.id.buttonEmpty);
            if (button != null) {
                button.setVisibility(showEmptyButton ? View.VISIBLE : View.GONE);
                button.setOnClickListener(emptyButtonClickListener);
            }
            View more = view.findViewById(R.id.buttonMore);
            if (more != null) {
                more.setOnClickListener(moreButtonClickListener);
            }
            hideView(loadingView);
            show(view);
        } else {
            int visibility = listView.getVisibility();
            listView.setEmptyView(null);
            hideView(loadingView);
            hideView(emptyView);
            listView.setVisibility(state == TYPE_CONTENT ? View.VISIBLE : visibility);
        }
    }

    /** Puts the state view beside the list (same parent, same layout params) and makes it visible. */
    private void show(ViewGroup view) {
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null && view.getParent() == null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            parent.addView(view, params == null
                    ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new ViewGroup.LayoutParams(params));
            attachedParent = parent;
        }
        view.setVisibility(View.VISIBLE);
        listView.setEmptyView(view);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void detach(ViewGroup view) {
        if (view != null && view.getParent() == attachedParent && attachedParent != null) {
            attachedParent.removeView(view);
        }
    }
}
