/*
 * Holds the state shared by the video search pages: the keyword, the search type, a page index and
 * the result. All of it is set from outside and read by subclasses when they load, and each
 * subclass defines onReload to refresh from these fields.
 */
package tv.douyu.view.fragment.search;

import tv.douyu.base.SoraFragment;
import tv.douyu.model.bean.VideoSearchResultBean;

public abstract class VideoSearchBaseFragment extends SoraFragment {
    private VideoSearchResultBean searchResult;
    private String keyword;
    private int searchType;
    protected int pageIndex;

    /**
     * Returns the stored search result. It is null until setSearchResult is called.
     */
    public VideoSearchResultBean getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(VideoSearchResultBean searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Returns the keyword.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Each subclass supplies its own reload based on the stored fields.
     */
    protected abstract void onReload();
}
