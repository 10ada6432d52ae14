package tv.douyu.plugintool;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

    public static final class drawable {
        public static final int plugin_activity_loading=2130838556;
        public static final int plugin_activity_loading_bitmap=2130838557;
        public static final int plugin_loading_bg=2130838558;
    }

    public static final class string {
        public static final int app_name=2131099726;
        public static final int service_name_plugin_manager_service=2131100117;
        public static final int stub_name_activity=2131100136;
        public static final int stub_name_povider=2131100137;
        public static final int stub_name_service=2131100138;
    }

    public static final class style {
        public static final int DroidPluginTheme=2131230747;
        public static final int DroidPluginThemeDialog=2131230748;
    }
}
