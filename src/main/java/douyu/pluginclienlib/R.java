package douyu.pluginclienlib;

/**
 *  自动生成的代码
 */
public final class R {
    public static final class string {
        public static final int app_name=0x7f06004e;
    }
}
