/*
 * Wraps the clicked recommendation's bean so the subscriber can open that live.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.ShowEndRecoLiveBean;

/**
 * A recommended live was clicked on the show-end page.
 */
public class ShowEndRecoLiveEvent {
    private ShowEndRecoLiveBean bean;

    public ShowEndRecoLiveEvent(ShowEndRecoLiveBean bean) {
        this.bean = bean;
    }

    public ShowEndRecoLiveBean getBean() {
        return bean;
    }
}
