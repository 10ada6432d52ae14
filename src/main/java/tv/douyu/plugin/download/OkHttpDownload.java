/*
 * Declares an empty public class with no fields or methods.
 */
package tv.douyu.plugin.download;

public class OkHttpDownload {
}
