package tv.douyu.control.api;

/**
 * Callback for the third-party share configuration; the "data" field comes as JSON text.
 */
public class ShareConfigCallback extends DefaultStringCallback {
}
