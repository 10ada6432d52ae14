package com.telnenor.tunion;

public final class R {
	public static final class style {
		public static final int tae_sdk_login_qr_activity_style = 0x7f0801ed;
	}
	public static final class string {
		public static final int alisdk_message_17_action = 0x7f06003d;
		public static final int alisdk_message_17_message = 0x7f06003e;
		public static final int alisdk_message_17_name = 0x7f06003f;
		public static final int alisdk_message_17_type = 0x7f060040;
		public static final int aliusersdk_network_error = 0x7f060041;
		public static final int aliusersdk_session_error = 0x7f060042;
		public static final int app_name = 0x7f06004e;
		public static final int auth_sdk_message_10003_action = 0x7f060052;
		public static final int auth_sdk_message_10003_message = 0x7f060053;
		public static final int auth_sdk_message_10003_name = 0x7f060054;
		public static final int auth_sdk_message_10003_type = 0x7f060055;
		public static final int auth_sdk_message_10004_action = 0x7f060056;
		public static final int auth_sdk_message_10004_message = 0x7f060057;
		public static final int auth_sdk_message_10004_name = 0x7f060058;
		public static final int auth_sdk_message_10004_type = 0x7f060059;
		public static final int auth_sdk_message_10005_action = 0x7f06005a;
		public static final int auth_sdk_message_10005_message = 0x7f06005b;
		public static final int auth_sdk_message_10005_name = 0x7f06005c;
		public static final int auth_sdk_message_10005_type = 0x7f06005d;
		public static final int auth_sdk_message_10010_action = 0x7f06005e;
		public static final int auth_sdk_message_10010_message = 0x7f06005f;
		public static final int auth_sdk_message_10010_name = 0x7f060060;
		public static final int auth_sdk_message_10010_type = 0x7f060061;
		public static final int auth_sdk_message_10015_action = 0x7f060062;
		public static final int auth_sdk_message_10015_message = 0x7f060063;
		public static final int auth_sdk_message_10015_name = 0x7f060064;
		public static final int auth_sdk_message_10015_type = 0x7f060065;
		public static final int auth_sdk_message_10101_action = 0x7f060066;
		public static final int auth_sdk_message_10101_message = 0x7f060067;
		public static final int auth_sdk_message_10101_name = 0x7f060068;
		public static final int auth_sdk_message_10101_type = 0x7f060069;
		public static final int auth_sdk_message_15_action = 0x7f06006a;
		public static final int auth_sdk_message_15_message = 0x7f06006b;
		public static final int auth_sdk_message_15_name = 0x7f06006c;
		public static final int auth_sdk_message_15_type = 0x7f06006d;
		public static final int com_taobao_tae_sdk_alert_message = 0x7f060090;
		public static final int com_taobao_tae_sdk_authorize_title = 0x7f060091;
		public static final int com_taobao_tae_sdk_back_message = 0x7f060092;
		public static final int com_taobao_tae_sdk_bind_title = 0x7f060093;
		public static final int com_taobao_tae_sdk_close_message = 0x7f060094;
		public static final int com_taobao_tae_sdk_confirm = 0x7f060095;
		public static final int com_taobao_tae_sdk_confirm_cancel = 0x7f060096;
		public static final int com_taobao_tae_sdk_loading_progress_message = 0x7f060097;
		public static final int com_taobao_tae_sdk_login_progress_message = 0x7f060098;
		public static final int com_taobao_tae_sdk_logout_fail_message = 0x7f060099;
		public static final int com_taobao_tae_sdk_network_not_available_message = 0x7f06009a;
		public static final int com_taobao_tae_sdk_ssl_error_info = 0x7f06009b;
		public static final int com_taobao_tae_sdk_ssl_error_title = 0x7f06009c;
		public static final int com_taobao_tae_sdk_system_exception = 0x7f06009d;
		public static final int error_message = 0x7f0600d2;
	}
	public static final class layout {
		public static final int com_taobao_tae_sdk_web_view_activity = 0x7f030088;
		public static final int com_taobao_tae_sdk_web_view_title_bar = 0x7f030089;
		public static final int login_hidden = 0x7f03015d;
	}
	public static final class id {
		public static final int com_taobao_tae_sdk_web_view_title_bar = 0x7f0d030c;
		public static final int com_taobao_tae_sdk_web_view_title_bar_back_button = 0x7f0d030d;
		public static final int com_taobao_tae_sdk_web_view_title_bar_close_button = 0x7f0d030f;
		public static final int com_taobao_tae_sdk_web_view_title_bar_title = 0x7f0d030e;
		public static final int login_layout = 0x7f0d03e1;
	}
	public static final class drawable {
		public static final int com_taobao_tae_sdk_web_view_title_bar_back = 0x7f020134;
		public static final int com_taobao_tae_sdk_web_view_title_bar_close = 0x7f020135;
	}
}
