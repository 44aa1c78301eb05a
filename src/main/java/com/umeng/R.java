package com.umeng;

public final class R {
	private R() {
	}

	public final static class drawable {
		private drawable() {
		}

		public final static int umeng_socialize_back_icon = 0x7f0801dd;

		public final static int umeng_socialize_btn_bg = 0x7f0801de;

		public final static int umeng_socialize_copy = 0x7f0801df;

		public final static int umeng_socialize_copyurl = 0x7f0801e0;

		public final static int umeng_socialize_delete = 0x7f0801e1;

		public final static int umeng_socialize_edit_bg = 0x7f0801e2;


		public final static int umeng_socialize_menu_default = 0x7f0801e4;

		public final static int umeng_socialize_more = 0x7f0801e5;

		public final static int umeng_socialize_share_music = 0x7f0801e8;

		public final static int umeng_socialize_share_video = 0x7f0801e9;

		public final static int umeng_socialize_share_web = 0x7f0801ea;

	}
	
	public final static class layout {
		private layout() {
		}

		public final static int socialize_share_menu_item = 0x7f0c013f;
		//oauth_dialog
		public final static int umeng_socialize_oauth_dialog = 0x7f0c0156;
		//share
		public final static int umeng_socialize_share = 0x7f0c0157;
	}

	public final static class string {

		private string() {
		}

		public final static int app_name = 0x7f10001c;

		public final static int umeng_socialize_sharetodouban = 0x7f1000ab;

		public final static int umeng_socialize_sharetolinkin = 0x7f1000ac;

		public final static int umeng_socialize_sharetorenren = 0x7f1000ad;

		public final static int umeng_socialize_sharetosina = 0x7f1000ae;

		public final static int umeng_socialize_sharetotencent = 0x7f1000af;

		public final static int umeng_socialize_sharetotwitter = 0x7f1000b0;

	}

	public final static class style {

		private style() {
		}

		public final static int Theme_UMDefault = 0x7f1101e8;
		public final static int umeng_socialize_popup_dialog = 0x7f1102dc;
	}

	public final static class id {
		private id() {
		}

		public final static int progress_bar_parent = 0x7f09020d;

		public final static int root = 0x7f090220;

		public final static int socialize_image_view = 0x7f09024d;

		public final static int socialize_text_view = 0x7f09024e;

		public final static int umeng_back = 0x7f0903ad;

		public final static int umeng_del = 0x7f0903ae;
		public final static int umeng_image_edge = 0x7f0903af;
		public final static int umeng_share_btn = 0x7f0903b0;
		public final static int umeng_share_icon = 0x7f0903b1;
		
		
		//share
		public final static int umeng_socialize_share_edittext = 0x7f0903b5 ;
		public final static int umeng_socialize_share_word_num = 0x7f0903b7;
		public final static int umeng_socialize_share_titlebar = 0x7f0903b6;
		public final static int umeng_socialize_share_bottom_area = 0x7f0903b4;
		
		public final static int umeng_socialize_follow= 0x7f0903b2;
		public final static int umeng_socialize_follow_check = 0x7f0903b3;
			
		public final static int umeng_web_title = 0x7f0903ba;
		public final static int webView = 0x7f0903d3;

		public final static int umeng_title = 0x7f0903b9;
		/** 标题栏 **/
		public final static int umeng_socialize_titlebar = 0x7f0903b8;
}
}
