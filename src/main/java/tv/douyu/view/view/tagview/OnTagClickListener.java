/*
 * TagView calls this when a tag is tapped, passing the tag's insertion index.
 */
package tv.douyu.view.view.tagview;

/**
 * 标签点击回调
 */
public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
