/*
 * Groups one search response into five sections read by fastjson: a room list, a category list, a
 * single match object, recommended rooms and an anchor list. Rooms and recommendations share the
 * SearchRoomBean element type.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {


    /**
     * 直播房间和栏目的bean类
     */
    @JSONField(name = "room")
    private List<SearchRoomBean> searchRoomList = null;

    @JSONField(name = "cate")
    private List<SearchCateBean> searchCateList = null;

    /**
     * 竞技赛事
     */
    @JSONField(name = "idmatch")
    private SearchMatchBean searchMatchBean = null;

    /**
     * 热门推荐
     */
    @JSONField(name = "recom")
    private List<SearchRoomBean> searchRecoList = null;

    /**
     * 主播的内容
     */
    @JSONField(name = "anchor")
    private List<SearchAuthorBean> searchAuthorList = null;


    public List<SearchRoomBean> getSearchRoomList() {
        return searchRoomList;
    }

    public void setSearchRoomList(List<SearchRoomBean> mRoomList) {
        this.searchRoomList = mRoomList;
    }

    public List<SearchCateBean> getSearchCateList() {
        return searchCateList;
    }

    public void setSearchCateList(List<SearchCateBean> mSearchCateList) {
        this.searchCateList = mSearchCateList;
    }

    public SearchMatchBean getSearchMatchBean() {
        return searchMatchBean;
    }

    public void setSearchMatchBean(SearchMatchBean searchMatchBean) {
        this.searchMatchBean = searchMatchBean;
    }

    public List<SearchRoomBean> getSearchRecoList() {
        return searchRecoList;
    }

    public void setSearchRecoList(List<SearchRoomBean> mRecomendeList) {
        this.searchRecoList = mRecomendeList;
    }

    public List<SearchAuthorBean> getSearchAuthorList() {
        return searchAuthorList;
    }

    public void setSearchAuthorList(List<SearchAuthorBean> mAuthorList) {
        this.searchAuthorList = mAuthorList;
    }
}
