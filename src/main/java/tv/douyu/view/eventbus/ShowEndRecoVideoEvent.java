/*
 * Wraps the clicked recommendation's bean so the subscriber can open that video.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.ShowEndRecoVideoBean;

/**
 * A recommended video was clicked on the show-end page.
 */
public class ShowEndRecoVideoEvent {
    private ShowEndRecoVideoBean bean;

    public ShowEndRecoVideoEvent(ShowEndRecoVideoBean bean) {
        this.bean = bean;
    }

    public ShowEndRecoVideoBean getBean() {
        return bean;
    }
}
