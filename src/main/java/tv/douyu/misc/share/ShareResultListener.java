package tv.douyu.misc.share;


public interface ShareResultListener {
}
