/*
 * Base for home tab pages that reads the HomeTitleBean stored under "titleBean" in its arguments;
 * without arguments, titleBean stays null.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.model.bean.HomeTitleBean;

public class HomeItemFragment extends BaseLazyFragment {
    protected HomeTitleBean titleBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            titleBean = (HomeTitleBean) getArguments().getSerializable("titleBean");
        }
    }
}
