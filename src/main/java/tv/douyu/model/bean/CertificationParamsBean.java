package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of the identity-certification parameter request; the caller only checks that it came.
 */
public class CertificationParamsBean implements Serializable {
}
