/*
 * Holds three values. getType returns pageIndex, getIndex and getSubType return childIndex, and
 * isVisible returns show.
 */
package tv.douyu.view.eventbus;

/**
 * The home tab (pageIndex) and its child tab (childIndex) became visible or hidden.
 */
public class FragmentInditorEvent {
    private int pageIndex;
    private boolean show;
    private int childIndex;

    public FragmentInditorEvent(int pageIndex, boolean show, int childIndex) {
        this.pageIndex = pageIndex;
        this.show = show;
        this.childIndex = childIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return pageIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    /**
     * Same value as getChildIndex.
     */
    public int getIndex() {
        return childIndex;
    }

    public int getSubType() {
        return childIndex;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isVisible() {
        return show;
    }
}
