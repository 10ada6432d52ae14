package tv.douyu.misc.util;


public class MD5 {
}
