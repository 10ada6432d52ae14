/*
 * Wraps an EmptyLayout around a ListView or GridView to switch among loading, empty/error and
 * content states, mostly by forwarding. Both constructors wire the empty button to the caller's
 * listener and the "more" button to open WebActivity with the help URL and a help title.
 * setErrorText, showErrorImage and setEmptyImage only change what will be shown. The show* methods
 * also switch the visible state.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.kanak.emptylayout.EmptyLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.WebActivity;

public class ListViewPromptMessageWrapper {

    private Context context;

    private EmptyLayout emptyLayout;

    public ListViewPromptMessageWrapper(Context ctx, final View.OnClickListener emptyOnClickListenre, ListView listView) {

        emptyLayout = new EmptyLayout(ctx, listView);
        emptyLayout.setShowEmptyButton(true);
        emptyLayout.setEmptyButtonClickListener(emptyOnClickListenre);
        emptyLayout.setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the context field at click time. The field is assigned at the end of the
                // constructor, which has always finished before any click.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
                intent.putExtra("title", context. getResources().getString(R.string.title_help));
                context.startActivity(intent);
            }
        });
        this.context = ctx;
    }

    public ListViewPromptMessageWrapper(final Context context, final View.OnClickListener emptyOnClickListenre, GridView gridView) {
        emptyLayout = new EmptyLayout(context, gridView);
        emptyLayout.setShowEmptyButton(true);
        emptyLayout.setEmptyButtonClickListener(emptyOnClickListenre);
        emptyLayout.setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This constructor's listener uses the final parameter directly instead of the
                // field.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
                intent.putExtra("title", context.getResources().getString(R.string.title_help));
                context.startActivity(intent);
            }
        });
        this.context = context;
    }

    public void showErrorMessage(String message) {
        emptyLayout.setEmptyMessage(message);
        emptyLayout.showEmpty();
    }

    public void showErrorView(ViewGroup errorView){
        emptyLayout.setEmptyView(errorView);
        emptyLayout.showEmpty();
    }

    /**
     * Only sets the resource and switches no state, so call showEmpty or showErrorMessage
     * afterwards for it to appear.
     */
    public void showErrorImage(int imageRes) {
        emptyLayout.setEmptyViewRes(imageRes);
    }

    public void showEmptyResource(int imageRes) {
        emptyLayout.setEmptyDrawable(imageRes);
        emptyLayout.showEmpty();
    }

    public void showContent() {
        emptyLayout.showContent();
    }

    public void showLoading() {
        // Loading text is fixed to the string resource; the caller cannot change it through this
        // wrapper.
        emptyLayout.setLoadingMessage(context.getResources().getString(R.string.loading));
        emptyLayout.showLoading();
    }

    public void setErrorText(String errorText) {
        emptyLayout.setEmptyMessage(errorText);
    }

    public void setEmptyImage(int res) {
        emptyLayout.setEmptyDrawable(res);
    }

    public void showEmpty() {
        emptyLayout.showEmpty();
    }
    public void hideLayout(){
        emptyLayout.hide();
    }

    /**
     * Returns whatever state code EmptyLayout reports, unchanged.
     */
    public int getLayoutState(){
        return  emptyLayout.getState();
    }
}
