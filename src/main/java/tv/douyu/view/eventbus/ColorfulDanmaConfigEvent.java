/*
 * Wraps the CdenSerialBean as it was passed in, with no checks, so subscribers read it through
 * getConfig.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;

/**
 * The colorful danmu configuration that the danmu server sent.
 */
public class ColorfulDanmaConfigEvent {
    private CdenSerialBean config;

    public ColorfulDanmaConfigEvent(CdenSerialBean config) {
        this.config = config;
    }

    public CdenSerialBean getConfig() {
        return config;
    }
}
