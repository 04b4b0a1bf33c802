package cn.obvifen.sdk;

/** Application resources  */
public final class R {
	public static final class anim {
		public static final int webus_in_from_right = 0x7f040000;
		public static final int webus_loading_anim = 0x7f040001;
		public static final int webus_out_to_right = 0x7f040002;
	}
	public static final class attr {
	}
	public static final class color {
		/** obvifen loading ctrl*/
		public static final int wqyx_color1 = 0x7f020000;
		/** webview loading background*/
		public static final int wqyx_color2 = 0x7f020001;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int icon = 0x7f020001;
		/** back pressed*/
		public static final int webus_backward_gray = 0x7f020002;
		public static final int webus_backward_light = 0x7f020003;
		public static final int webus_backward_sel = 0x7f020004;
		public static final int webus_btn_back = 0x7f020005;
		public static final int webus_btn_close = 0x7f020006;
		public static final int webus_btn_forw = 0x7f020007;
		public static final int webus_btn_relo = 0x7f020008;
		/** chat icon*/
		public static final int webus_chat = 0x7f020009;
		/** close pressed*/
		public static final int webus_close_light = 0x7f02000a;
		public static final int webus_close_sel = 0x7f02000b;
		public static final int webus_dialog = 0x7f02000c;
		/** error icon*/
		public static final int webus_error = 0x7f02000d;
		/** forward pressed*/
		public static final int webus_forward_gray = 0x7f02000e;
		public static final int webus_forward_light = 0x7f02000f;
		public static final int webus_forward_sel = 0x7f020010;
		/** loading icon*/
		public static final int webus_loading = 0x7f020011;
		/** chat red doc*/
		public static final int webus_redot = 0x7f020012;
		/** reload pressed*/
		public static final int webus_reload_light = 0x7f020013;
		public static final int webus_reload_sel = 0x7f020014;
	}
	public static final class dimen {
		/** webview top button*/
		public static final int webus_btn_bg_width = 0x7f070002;
		/** webview loading margin*/
		public static final int webus_btn_margin = 0x7f070003;
		public static final int webus_btn_size = 0x7f070001;
		public static final int webus_header_height = 0x7f070000;
	}
	public static final class id {
		/** webview top right*/
		public static final int webus_btn_back = 0x7f080007;
		/** webview error btn CTRL*/
		public static final int webus_btn_blank = 0x7f08000a;
		/** webview top righ*/
		public static final int webus_btn_close = 0x7f080006;
		/** webview top right*/
		public static final int webus_btn_forward = 0x7f080008;
		/** webview top right*/
		public static final int webus_btn_reload = 0x7f080009;
		public static final int webus_chat_number = 0x7f080000;
		/** chat dialog btn cancel*/
		public static final int webus_dialog_cancel = 0x7f080001;
		/** chat dialog btn confirm*/
		public static final int webus_dialog_confirm = 0x7f080002;
		/** webview loading ctrl*/
		public static final int webus_loading_dialog_layout = 0x7f080003;
		/** webview loading icon*/
		public static final int webus_loading_img = 0x7f080004;
		public static final int webus_webview_error = 0x7f08000c;
		/** webview display*/
		public static final int webus_webview_layout = 0x7f080005;
		public static final int webus_webview_page = 0x7f08000b;
	}
	public static final class layout {
		/** chat view*/
		public static final int webus_confirm_view = 0x7f030000;
		/** webview loading view*/
		public static final int webus_loading_dialog = 0x7f030001;
		/** webview activity */
		public static final int webus_webview = 0x7f030002;
	}
	public static final class mipmap {
		public static final int ic_launcher_round = 0x7f060000;
	}
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int webus_btn_back = 0x7f050005;
		public static final int webus_btn_cancel = 0x7f050009;
		public static final int webus_btn_close = 0x7f050004;
		public static final int webus_btn_confirm = 0x7f050008;
		public static final int webus_btn_forward = 0x7f050006;
		public static final int webus_btn_reload = 0x7f050007;
		public static final int webus_chat_desc1 = 0x7f05000a;
		public static final int webus_chat_desc2 = 0x7f05000b;
		/** Contact us*/
		public static final int webus_contact_us = 0x7f050002;
		/** WebView Demo*/
		public static final int webus_demo = 0x7f050001;
		/** Loading...*/
		public static final int webus_loading = 0x7f050003;
		/** WebView Error Tips1*/
		public static final int webview_error_desc1 = 0x7f05000c;
		/** WebView Error Tips2*/
		public static final int webview_error_desc2 = 0x7f05000d;
	}
	public static final class style {
		/** Base application theme. */
		public static final int AppBaseTheme = 0x7f060001;
		/** Application theme. */
		public static final int AppTheme = 0x7f060002;
		/** loading dialog*/
		public static final int comm_login_dialog = 0x7f060000;
		public static final int webus_loading_dialog = 0x7f060003;
	}
}
