package tv.douyu.misc.util;


public class DisPlayUtil {
}
