/*
 * Fastjson-mapped rank entry: the JSON keys name, mpic, strength and lv fill the public fields
 * name, icon_url, strength and lever.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RankInfoBean  implements Serializable{
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "mpic")
    public String icon_url;

    @JSONField(name = "strength")
    public int strength;

    @JSONField(name = "lv")
    public int lever;


}
