/*
 * Holds one promotion as fastjson fills it, and on request splits the comma-separated
 * show_position text into integer positions.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销信息bean
 */

public class PromotionBean {

    /**
     * 促销ID
     */
    @JSONField(name = "id")
    public String promotionId ;

    @JSONField(name = "notice_msg")
    public String  noticeMsg = null ;

    /**
     * 跳转链接
     * */
    @JSONField(name = "url")
    public String url = null ;


    /**
     * 促销展示位置 多个位置之间逗号分割
     * */
    @JSONField(name = "show_position")
    public String showPosition = null ;


    /**
     *  获取展示位置，逗号分割
     *  如果showPosition为空就返回list为null
     * */
    public List<Integer> getShowPositionList() {
        // Returns null, not an empty list, when showPosition is null or empty. For "1,3" the
        // result is [1, 3], and since String.split drops trailing empty pieces, "1,3," gives the
        // same. A blank or non-numeric piece, as in "1, 3", makes Integer.valueOf throw
        // NumberFormatException. A new list is built on every call.
        List<Integer> list = null ;
        if (!TextUtils.isEmpty(showPosition)) {
            list = new ArrayList<>();
            String subStrings[] = showPosition.split(",");
            for (int i = 0 ; i < subStrings.length ; i ++) {
                list.add(Integer.valueOf(subStrings[i]));
            }

        }
        return list ;
    }
}
