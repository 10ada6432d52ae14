/*
 * A VideoSearchBaseFragment subclass that inflates the fragment_video_search_all layout through
 * createView, whose grid with id gridview_result is bound to mHeaderGridView by its view injector.
 */
package tv.douyu.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchVideoFragment extends VideoSearchBaseFragment {

    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_search_all);
    }

    @Override
    protected void onReload() {


    }


}
