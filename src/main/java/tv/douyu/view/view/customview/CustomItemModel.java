/*
 * Plain data for one menu row: the title, the subtitle shown at the row's right, and an icon
 * resource id, where zero leaves the row's icon empty when the list builds it.
 */
package tv.douyu.view.view.customview;

import java.io.Serializable;

/**
 * 设置类菜单的一项: 图标、标题和右侧副标题
 */
public class CustomItemModel implements Serializable {

    private String title;
    private String subTitle;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
