package com.gallavik.nxtapp;

public final class R {
	public static final class anim {
		public static final int list_anim = 0x7f040005;
		public static final int list_anim2 = 0x7f040006;
		public static final int list_anim3 = 0x7f040007;
		public static final int loading = 0x7f040008;
		public static final int pophidden_anim = 0x7f040011;
		public static final int popshow_anim = 0x7f040012;
		public static final int rotate_down;
		public static final int rotate_up;
		public static final int updatew_animlist = 0x7f040019;

		static {
			rotate_down = 0x7f040017;
			rotate_up = 0x7f040018;
		}
	}

	public static final class attr {

		public static final int TextSizeBody = 0x7f010001;
		public static final int TextSizeHeadline = 0x7f010002;
		public static final int TextSizeInfo = 0x7f010000;
		public static final int icon_add_group = 0x7f010003;
		public static final int icon_add_person = 0x7f010004;
		public static final int icon_cancel = 0x7f010005;
		public static final int icon_chat = 0x7f010006;
		public static final int icon_copy = 0x7f010007;
		public static final int icon_discard = 0x7f010008;
		public static final int icon_download = 0x7f010009;
		public static final int icon_edit = 0x7f01000a;
		public static final int icon_edit_dark = 0x7f01000b;
		public static final int icon_group = 0x7f01000c;
		public static final int icon_import_export = 0x7f010015;
		public static final int icon_new = 0x7f01000d;
		public static final int icon_new_attachment = 0x7f01000e;
		public static final int icon_not_secure = 0x7f01000f;
		public static final int icon_refresh = 0x7f010010;
		public static final int icon_remove = 0x7f010011;
		public static final int icon_search = 0x7f010012;
		public static final int icon_secure = 0x7f010013;
		public static final int icon_settings = 0x7f010014;
	}

	public static final class color {
		public static final int accent = 0x7f060002;
		public static final int background_color = 0x7f060039;
		public static final int base_end_color_default = 0x7f060018;
		public static final int base_start_color_default = 0x7f060017;
		public static final int black = 0x7f060020;
		public static final int blue = 0x7f06001b;
		public static final int blue_dowm = 0x7f06001a;
		public static final int blue_up = 0x7f06001d;
		public static final int choose_eara_item_press_color = 0x7f06000d;
		public static final int choose_ed = 0x7f060049;
		public static final int choose_line = 0x7f06004b;
		public static final int choose_un = 0x7f060048;
		public static final int color_a = 0x7f06003a;
		public static final int color_b = 0x7f06003b;
		public static final int color_c = 0x7f06003c;
		public static final int color_d = 0x7f06003d;
		public static final int color_e = 0x7f06003e;
		public static final int color_f = 0x7f06003f;
		public static final int color_g = 0x7f060040;
		public static final int comment_gray_bg = 0x7f060025;
		public static final int comment_gray_bg_on = 0x7f060026;
		public static final int dark = 0x7f060045;
		public static final int darkbackground = 0x7f060008;
		public static final int darkgoldenrod = 0x7f060043;
		public static final int detail_content = 0x7f06004a;
		public static final int divider = 0x7f060009;
		public static final int gold = 0x7f060041;
		public static final int gray_2 = 0x7f060031;
		public static final int green = 0x7f060019;
		public static final int group_bianguang = 0x7f060027;
		public static final int group_content = 0x7f06002a;
		public static final int group_title = 0x7f060029;
		public static final int group_titlebg = 0x7f060028;
		public static final int hot3 = 0x7f060037;
		public static final int item_click_bottom = 0x7f060015;
		public static final int item_click_top = 0x7f060016;
		public static final int item_one = 0x7f06002d;
		public static final int item_red = 0x7f06002e;
		public static final int item_two = 0x7f06002f;
		public static final int light_green = 0x7f060022;
		public static final int lightgoldenrodyellow = 0x7f060042;
		public static final int line_dark = 0x7f060024;
		public static final int list_select_color = 0x7f060030;
		public static final int list_view_bg_color = 0x7f060033;
		public static final int menu_one = 0x7f06002b;
		public static final int menu_two = 0x7f06002c;
		public static final int ondarktext = 0x7f060005;
		public static final int orange = 0x7f060032;
		public static final int popup_main_background = 0x7f06000e;
		public static final int primary = 0x7f060000;
		public static final int primarybackground = 0x7f060006;
		public static final int primarydark = 0x7f060001;
		public static final int primarytext = 0x7f060003;
		public static final int progress_fg_bottom = 0x7f060036;
		public static final int progress_fg_top = 0x7f060035;
		public static final int public_menu_ed = 0x7f06004f;
		public static final int public_menu_un = 0x7f06004e;
		public static final int red = 0x7f06001c;
		public static final int rounded_container_border = 0x7f060014;
		public static final int secondarybackground = 0x7f060007;
		public static final int secondarytext = 0x7f060004;
		public static final int short_description_color = 0x7f060038;
		public static final int snow = 0x7f060044;
		public static final int splash_notification_bg = 0x7f060034;
		public static final int sxsn_divider_bg = 0x7f060046;
		public static final int tab_up_bg = 0x7f060010;
		public static final int text_color_default = 0x7f060012;
		public static final int text_color_default_msg = 0x7f06000a;
		public static final int text_color_pressed = 0x7f060013;
		public static final int text_color_pressed_msg = 0x7f06000b;
		public static final int text_color_selector = 0x7f06008d;
		public static final int text_color_selector_second = 0x7f06008e;
		public static final int titbg = 0x7f060050;
		public static final int title = 0x7f06001f;
		public static final int title_btm = 0x7f060011;
		public static final int transparent;
		public static final int user_text = 0x7f060047;
		public static final int white = 0x7f060021;
		public static final int xinxi_bg = 0x7f060023;
		public static final int xnb_bg_title = 0x7f06000c;
		public static final int yellow = 0x7f06001e;
		public static final int zaned = 0x7f06004d;
		public static final int zanun = 0x7f06004c;

		static {
			transparent = 0x7f06000f;
		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070011;
		public static final int activity_vertical_margin = 0x7f070012;
		public static final int font_size_l = 0x7f07000e;
		public static final int font_size_m = 0x7f07000f;
		public static final int font_size_s = 0x7f070010;
		public static final int height_large = 0x7f07000b;
		public static final int height_medium = 0x7f070009;
		public static final int height_small = 0x7f070007;
		public static final int indicator_size = 0x7f07000c;
		public static final int indicator_step_width = 0x7f07000d;
		public static final int space_large = 0x7f070004;
		public static final int space_large_h = 0x7f070005;
		public static final int space_medium = 0x7f070002;
		public static final int space_medium_h = 0x7f070003;
		public static final int space_small = 0x7f070000;
		public static final int space_small_h = 0x7f070001;
		public static final int updatebar_content_height = 0x7f070014;
		public static final int updatebar_height;
		public static final int updatebar_padding;
		public static final int width_large = 0x7f07000a;
		public static final int width_medium = 0x7f070008;
		public static final int width_small = 0x7f070006;

		static {
			updatebar_height = 0x7f070013;
			updatebar_padding = 0x7f070015;
		}
	}

	public static final class drawable {
		public static final int a;
		public static final int actionbar_tab_indicator = 0x7f020001;
		public static final int add_pic;
		public static final int addqunzu = 0x7f020009;
		public static final int alert_bgblue = 0x7f02000a;
		public static final int alert_bgred = 0x7f02000b;
		public static final int arrow_down;
		public static final int arrow_gray_right = 0x7f02000f;
		public static final int arrow_up;
		public static final int back = 0x7f020011;
		public static final int btn_edit_nor = 0x7f020019;
		public static final int btn_style_alert_dialog_button_normal = 0x7f02001c;
		public static final int check;
		public static final int checked;
		public static final int contact_listitem = 0x7f020044;
		public static final int contractdefalut = 0x7f020045;
		public static final int custom_tab_indicator = 0x7f020047;
		public static final int custom_tab_indicator_divider = 0x7f020048;
		public static final int custom_tab_indicator_focused = 0x7f020049;
		public static final int custom_tab_indicator_selected = 0x7f02004a;
		public static final int custom_tab_indicator_selected_focused = 0x7f02004b;
		public static final int custom_tab_indicator_selected_pressed = 0x7f02004c;
		public static final int custom_tab_indicator_unselected = 0x7f02004d;
		public static final int custom_tab_indicator_unselected_focused = 0x7f02004e;
		public static final int custom_tab_indicator_unselected_pressed = 0x7f02004f;
		public static final int ic_action_add_group = 0x7f02006a;
		public static final int ic_action_add_person = 0x7f02006b;
		public static final int ic_action_cancel = 0x7f02006c;
		public static final int ic_action_chat = 0x7f02006d;
		public static final int ic_action_copy = 0x7f02006e;
		public static final int ic_action_discard = 0x7f02006f;
		public static final int ic_action_download = 0x7f020070;
		public static final int ic_action_edit = 0x7f020071;
		public static final int ic_action_edit_dark = 0x7f020072;
		public static final int ic_action_group = 0x7f020073;
		public static final int ic_action_new = 0x7f020074;
		public static final int ic_action_new_attachment = 0x7f020075;
		public static final int ic_action_not_secure = 0x7f020076;
		public static final int ic_action_refresh = 0x7f020077;
		public static final int ic_action_remove = 0x7f020078;
		public static final int ic_action_search = 0x7f020079;
		public static final int ic_action_secure = 0x7f02007a;
		public static final int ic_action_send_now_away = 0x7f02007b;
		public static final int ic_action_send_now_dnd = 0x7f02007c;
		public static final int ic_action_send_now_offline = 0x7f02007d;
		public static final int ic_action_send_now_online = 0x7f02007e;
		public static final int ic_action_settings = 0x7f02007f;
		public static final int ic_add_white_48dp = 0x7f020080;
		public static final int ic_attach_file_white_48dp = 0x7f020081;
		public static final int ic_autorenew_white_24dp = 0x7f020082;
		public static final int ic_block_white_24dp = 0x7f020083;
		public static final int ic_cancel_white_24dp = 0x7f020084;
		public static final int ic_chat_white_48dp = 0x7f020085;
		public static final int ic_content_copy_grey600_36dp = 0x7f020086;
		public static final int ic_delete_white_48dp = 0x7f020087;
		public static final int ic_edit_grey600_36dp = 0x7f020088;
		public static final int ic_edit_white_48dp = 0x7f020089;
		public static final int ic_file_download_white_24dp = 0x7f02008a;
		public static final int ic_group_add_white_48dp = 0x7f02008b;
		public static final int ic_group_white_48dp = 0x7f02008c;
		public static final int ic_import_export_white_48dp = 0x7f02008d;
		public static final int ic_launcher;
		public static final int ic_lock_open_white_48dp = 0x7f02008f;
		public static final int ic_lock_outline_white_48dp = 0x7f020090;
		public static final int ic_notification = 0x7f020091;
		public static final int ic_person_add_white_48dp = 0x7f020092;
		public static final int ic_profile = 0x7f020095;
		public static final int ic_received_indicator = 0x7f020096;
		public static final int ic_refresh_white_48dp = 0x7f020097;
		public static final int ic_remove_grey600_36dp = 0x7f020098;
		public static final int ic_room_white_24dp = 0x7f020099;
		public static final int ic_search_white_48dp = 0x7f02009a;
		public static final int ic_secure_indicator = 0x7f02009b;
		public static final int ic_settings_grey600_36dp = 0x7f02009c;
		public static final int ic_stat_alert_warning = 0x7f02009f;
		public static final int ic_stat_communication_import_export = 0x7f0200a0;
		public static final int ic_warning_white_36dp = 0x7f0200a3;
		public static final int item_background_holo_light = 0x7f0200b2;
		public static final int lis_bg = 0x7f0200b3;
		public static final int list_btn_pressed = 0x7f0200b4;
		public static final int list_divider_line = 0x7f0200b5;
		public static final int list_focused_holo = 0x7f0200b6;
		public static final int list_item_bg_normal = 0x7f0200b8;
		public static final int list_item_bg_pressed = 0x7f0200b9;
		public static final int list_item_bg_selector = 0x7f0200ba;
		public static final int list_item_pressed_color = 0x7f0200bb;
		public static final int list_item_selector = 0x7f0200bc;
		public static final int list_item_selector_background = 0x7f0200bd;
		public static final int list_longpressed_holo = 0x7f0200be;
		public static final int list_pressed_holo_light = 0x7f0200bf;
		public static final int list_selector_background_transition_holo_light = 0x7f0200c0;
		public static final int list_selector_disabled_holo_light = 0x7f0200c1;
		public static final int loading = 0x7f0200c3;
		public static final int loading_01 = 0x7f0200c4;
		public static final int loading_02 = 0x7f0200c5;
		public static final int loading_03 = 0x7f0200c6;
		public static final int loading_04 = 0x7f0200c7;
		public static final int loading_05 = 0x7f0200c8;
		public static final int loading_06 = 0x7f0200c9;
		public static final int loading_07 = 0x7f0200ca;
		public static final int logo;
		public static final int mm_listitem_normal = 0x7f0200de;
		public static final int mm_listitem_pressed = 0x7f0200df;
		public static final int mm_listitem_simple = 0x7f0200e0;
		public static final int progress_medium_white = 0x7f0200f0;
		public static final int progressbar_style = 0x7f0200f1;
		public static final int public_shape = 0x7f0200f2;
		public static final int slidebar = 0x7f020124;
		public static final int sort = 0x7f020128;
		public static final int splash = 0x7f020129;
		public static final int splashs = 0x7f02012a;
		public static final int tab_selected_conversations = 0x7f020137;
		public static final int tab_selected_focused_conversations = 0x7f020138;
		public static final int tab_selected_pressed_conversations = 0x7f020139;
		public static final int tab_unselected_conversations = 0x7f02013a;
		public static final int tab_unselected_focused_conversations = 0x7f02013b;
		public static final int tab_unselected_pressed_conversations = 0x7f02013c;
		public static final int top_bg = 0x7f020143;
		public static final int update01 = 0x7f020146;
		public static final int update02 = 0x7f020147;
		public static final int update03 = 0x7f020148;
		public static final int update04 = 0x7f020149;
		public static final int update05 = 0x7f02014a;
		public static final int update06 = 0x7f02014b;
		public static final int update07 = 0x7f02014c;
		public static final int update08 = 0x7f02014d;
		public static final int update09 = 0x7f02014e;
		public static final int update10 = 0x7f02014f;
		public static final int update11 = 0x7f020150;
		public static final int zhuce_on = 0x7f020166;

		static {
			a = 0x7f020000;
			add_pic = 0x7f020003;
			arrow_down = 0x7f02000e;
			arrow_up = 0x7f020010;
			check = 0x7f020031;
			checked = 0x7f020034;
			ic_launcher = 0x7f02008e;
			logo = 0x7f0200d4;
		}
	}

	public static final class id {
		public static final int button_box;
		public static final int cancle;
		public static final int cancle_but;
		public static final int chatting_load_progress = 0x7f0a014c;
		public static final int content;
		public static final int download = 0x7f0a0059;
		public static final int empty_main = 0x7f0a00e6;
		public static final int exit_layout;
		public static final int exitBtn0;
		public static final int exitBtn1;
		public static final int gongying;
		public static final int gongying_icon;
		public static final int head_arrowImageView;
		public static final int head_contentLayout = 0x7f0a00f6;
		public static final int head_lastUpdatedTextView;
		public static final int head_progressBar;
		public static final int head_tipsTextView;
		public static final int image = 0x7f0a00e2;
		public static final int img_welcome;
		public static final int iv_content;
		public static final int list = 0x7f0a003c;
		public static final int mygridview;
		public static final int myprogreessbar;
		public static final int mysort;
		public static final int name;
		public static final int paper_title;
		public static final int post;
		public static final int progressbar;
		public static final int public_content;
		public static final int publicmsg = 0x7f0a005a;
		public static final int qiugou;
		public static final int qiugou_icon;
		public static final int ref;
		public static final int refbar;
		public static final int sreach_list;
		public static final int take_file;
		public static final int take_photo;
		public static final int text;
		public static final int title;
		public static final int tv_progress;
		public static final int tv_title;
		public static final int updatamsg = 0x7f0a005b;

		static {
			button_box = 0x7f0a00ba;
			cancle = 0x7f0a0064;
			cancle_but = 0x7f0a014b;
			content = 0x7f0a000d;
			exitBtn0 = 0x7f0a00bb;
			exitBtn1 = 0x7f0a00bc;
			exit_layout = 0x7f0a00b8;
			gongying = 0x7f0a006b;
			gongying_icon = 0x7f0a006c;
			head_arrowImageView = 0x7f0a00f7;
			head_lastUpdatedTextView = 0x7f0a00fa;
			head_progressBar = 0x7f0a00f8;
			head_tipsTextView = 0x7f0a00f9;
			img_welcome = 0x7f0a0089;
			iv_content = 0x7f0a014f;
			mygridview = 0x7f0a006d;
			myprogreessbar = 0x7f0a00b9;
			mysort = 0x7f0a0068;
			name = 0x7f0a00e3;
			paper_title = 0x7f0a0065;
			post = 0x7f0a0066;
			progressbar = 0x7f0a0021;
			public_content = 0x7f0a0067;
			qiugou = 0x7f0a0069;
			qiugou_icon = 0x7f0a006a;
			ref = 0x7f0a014d;
			refbar = 0x7f0a014e;
			sreach_list = 0x7f0a0046;
			take_file = 0x7f0a014a;
			take_photo = 0x7f0a0149;
			text = 0x7f0a0058;
			title = 0x7f0a0041;
			tv_progress = 0x7f0a00e4;
			tv_title = 0x7f0a00f5;
		}
	}

	public static final class layout {
		public static final int activity_listviewtest;
		public static final int activity_main;
		public static final int activity_public;
		public static final int activity_splash;
		public static final int alertmsg;
		public static final int download_notification_layout;
		public static final int empty_main;
		public static final int head;
		public static final int item;
		public static final int public_choose;
		public static final int ref = 0x7f03003a;
		public static final int ref2;
		public static final int refresh_bar;

		static {
			activity_listviewtest = 0x7f030006;
			activity_main = 0x7f030009;
			activity_public = 0x7f03000b;
			activity_splash = 0x7f03000d;
			alertmsg = 0x7f030015;
			download_notification_layout = 0x7f030020;
			empty_main = 0x7f030023;
			head = 0x7f030028;
			item = 0x7f030029;
			public_choose = 0x7f030039;
			ref2 = 0x7f03003b;
			refresh_bar = 0x7f03003c;
		}
	}

	public static final class menu {
		public static final int main;
		static {
			main = 0x7f0e0000;
		}
	}

	public static final class string {
		public static final int action_settings = 0x7f080004;
		public static final int app_name = 0x7f080003;
		public static final int area = 0x7f08000e;
		public static final int drop_dowm;
		public static final int genggai = 0x7f080011;
		public static final int gerenxinxi = 0x7f08000a;
		public static final int head = 0x7f080013;
		public static final int hello_world = 0x7f080005;
		public static final int hint = 0x7f080012;
		public static final int host;
		public static final int ifDatabaseSee;
		public static final int ifSysoLog;
		public static final int interfaces;
		public static final int loading;
		public static final int namecard = 0x7f080010;
		public static final int nickname = 0x7f08000c;
		public static final int release_update;
		public static final int saocard = 0x7f080014;
		public static final int secretkey;
		public static final int seen_more;
		public static final int sex = 0x7f08000d;
		public static final int username = 0x7f08000b;
		public static final int work = 0x7f08000f;

		static {
			drop_dowm = 0x7f080006;
			host = 0x7f080000;
			ifDatabaseSee = 0x7f080002;
			ifSysoLog = 0x7f080001;
			interfaces = 0x7f080016;
			loading = 0x7f080008;
			release_update = 0x7f080007;
			secretkey = 0x7f080015;
			seen_more = 0x7f080009;
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090003;
		public static final int ConversationsActionBar = 0x7f090006;
		public static final int ConversationsActionBarTabs = 0x7f090008;
		public static final int ConversationsActionBarWidget = 0x7f090007;
		public static final int ConversationsTheme = 0x7f090004;
		public static final int ConversationsTheme_LargerText = 0x7f090005;
		public static final int HoloButton_Borderless = 0x7f090001;
		public static final int MyDialogStyle = 0x7f090002;
		public static final int progress = 0x7f090000;
	}
}
