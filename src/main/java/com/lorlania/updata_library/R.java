package com.lorlania.updata_library;

public final class R {

	public static final class color {
		public static final int actionsheet_blue = 2131165361;
		public static final int alertdialog_line = 2131165360;
		public static final int alpha_black = 2131165290;
		public static final int black = 2131165342;
		public static final int white = 2131165187;
	}
	
	public static final class id {
        public static final int ios_progressbar = 2131099896;
		public static final int btn_neg = 2131100075;
        public static final int btn_pos = 2131100077;
        public static final int define_progress_msg = 2131099897;
        public static final int img_line = 2131100076;
        public static final int lLayout_bg = 2131100072;
        public static final int progress = 2131099979;
        public static final int txt_msg = 2131100074;
        public static final int txt_title = 2131100073;
        public static final int update_progress_text = 2131100018;
    }

	public static final class drawable {
		public static final int alert_bg1 = 2130837510;
        public static final int alert_btn_left_pressed = 2130837511;
        public static final int alert_btn_right_pressed = 2130837512;
        public static final int alert_btn_single_pressed = 2130837513;
        public static final int alertdialog_left_selector = 2130837514;
        public static final int alertdialog_right_selector = 2130837515;
        public static final int alertdialog_single_selector = 2130837516;
		public static final int progress_dialog_bg = 2130837672;
        public static final int progressbar = 2130837673;
        public static final int progressbar2 = 2130837674;
        public static final int publicloading = 2130837675;
		public static final int trans_bg = 2130837728;
	}
	
	public static final class layout {
		public static final int app_progress_dialog = 2130903111;
        public static final int progressbar = 2130903154;
        public static final int view_alertdialog = 2130903168;
	}
	
	public static final class string {
		public static final int app_name = 2131034112;
	}
	
	public static final class style {
		public static final int AlertDialogStyle = 2131230732;
		public static final int DefineprogressBarStyleSmall = 2131230733;
	}
}
