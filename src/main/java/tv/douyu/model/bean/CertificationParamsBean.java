/*
 * Public fields with no logic; both values pass through unchanged, and nothing here checks or
 * alters them.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of the identity-certification parameter request: the certification's business number and
 * the server's signature over it, handed on to the credit SDK's authorization.
 */
public class CertificationParamsBean implements Serializable {

    public String biz_no;

    public String sign;
}
