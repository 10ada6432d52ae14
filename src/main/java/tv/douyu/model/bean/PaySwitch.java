/*
 * Holds three payment switches read from the alipay, union_pay and weixin keys, each kept as the
 * raw string the JSON supplies.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PaySwitch implements Serializable {
    @JSONField(name = "alipay")
    public String aliPay;

    @JSONField(name = "union_pay")
    public String unionPay;

    @JSONField(name = "weixin")
    public String weixinPay;


}
