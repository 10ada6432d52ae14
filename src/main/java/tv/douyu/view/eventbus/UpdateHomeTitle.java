/*
 * Both public fields keep the very references passed to the constructor; nothing is copied, so
 * later changes to the caller's array or list show through.
 */
package tv.douyu.view.eventbus;

import java.util.List;
import tv.douyu.model.bean.HomeTitleBean;

/**
 * New home tab titles.
 */
public class UpdateHomeTitle {
    public String[] titles;
    public List<HomeTitleBean> titleBeans;

    public UpdateHomeTitle(String[] titles, List<HomeTitleBean> titleBeans) {
        this.titles = titles;
        this.titleBeans = titleBeans;
    }
}
