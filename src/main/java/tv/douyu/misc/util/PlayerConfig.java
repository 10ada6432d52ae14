package tv.douyu.misc.util;


public class PlayerConfig {
}
