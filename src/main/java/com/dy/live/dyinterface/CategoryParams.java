/*
 * Shared string keys for temporary and apply-related category fields and a tag name, plus a
 * default category id of "0".
 */
package com.dy.live.dyinterface;

public interface CategoryParams {

    String KEY_TMP_CATE = "tmpCate";
    String KEY_IS_FOR_APPLY = "isForApply";
    String KEY_APPLY_3ID = "apply_3ID";
    String KEY_APPLY_TAG_ID = "apply_tagId";
    String KEY_APPLY_TAG_NAME = "apply_tagName";

    String KEY_TAG_NAME = "tagName";


    String DEFAULT_CATE_ID = "0";


}
