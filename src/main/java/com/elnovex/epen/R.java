package com.elnovex.epen;

public final class R {
	private R() {
	}

	public final static class string {
		private string() {
		}
		public final static int app_name=0x7f110046;
		public final static int paste=0x7f1104f9;
		public final static int edit=0x7f1101e2;
		public final static int cut=0x7f11018f;
		public final static int copy=0x7f11017d;
		public final static int ebenap_penset_string_pensize=0x7f1101e1;
		public final static int ebenap_penset_string_penshow=0x7f1101e0;
	}

	public final static class layout {
		private layout() {
		}
		public final static int elnovex_penset=0x7f0c0114;
		public final static int elnovex_penset_gridview_item=0x7f0c0115;
	}

	public final static class id {
		private id() {
		}
        public final static int ebenap_penset_color_choose_item=0x7f0902af;
		public final static int ebenap_penset_color_choose_panel=0x7f0902b0;
		public final static int ebenap_penset_font_show_image=0x7f0902b1;
		public final static int ebenap_penset_penname_brush=0x7f0902b2;
		public final static int ebenap_penset_penname_mark=0x7f0902b3;
		public final static int ebenap_penset_penname_oilpen=0x7f0902b4;
		public final static int ebenap_penset_penname_pen=0x7f0902b5;
		public final static int ebenap_penset_penname_pencil=0x7f0902b6;
		public final static int ebenap_penset_regulate_color_panel=0x7f0902b7;
		public final static int ebenap_penset_seekbar_width=0x7f0902b8;

		public final static int ebenap_penset_text_width=0x7f0902b9;
		public final static int edit_text=0x7f0902c0;
	}

	public final static class drawable {
		private drawable() {
		}
		
		public final static int ebenap_penset_bg = 0x7f080257;
		public final static int ebenap_penset_brush = 0x7f080258;
		public final static int ebenap_penset_brush_off = 0x7f080259;
		public final static int ebenap_penset_btn_normal = 0x7f08025a;
		public final static int ebenap_penset_btn_press = 0x7f08025b;
		public final static int ebenap_penset_btn_src_a = 0x7f08025c;
		public final static int ebenap_penset_btn_src_b = 0x7f08025d;
		public final static int ebenap_penset_btn_style = 0x7f08025e;
		public final static int ebenap_penset_color_normal = 0x7f08025f;
		public final static int ebenap_penset_color_press = 0x7f080260;
		public final static int ebenap_penset_custom_color_bg = 0x7f080261;
		public final static int ebenap_penset_mark = 0x7f080262;
		public final static int ebenap_penset_mark_off = 0x7f080263;
		public final static int ebenap_penset_no_custom_color = 0x7f080264;
		public final static int ebenap_penset_oilpen = 0x7f080265;
		public final static int ebenap_penset_oilpen_off = 0x7f080266;
		public final static int ebenap_penset_pen = 0x7f080267;
		public final static int ebenap_penset_pen_off = 0x7f080268;
		public final static int ebenap_penset_pencil = 0x7f080269;
		public final static int ebenap_penset_pencil_off = 0x7f08026a;
		public final static int ebenap_penset_rectext_left_bg = 0x7f08026b;
		public final static int ebenap_penset_rectext_line_bg = 0x7f08026c;
		public final static int ebenap_penset_rectext_mid_bg = 0x7f08026d;
		public final static int ebenap_penset_rectext_right_bg = 0x7f08026e;
		public final static int ebenap_penset_rectext_short_bg = 0x7f08026f;
		public final static int ebenap_penset_seekbar_bg_panel = 0x7f080270;
		public final static int ebenap_penset_seekbar_style = 0x7f080271;
		public final static int ebenap_penset_show_bg = 0x7f080272;
		public final static int ebenap_penset_thumb = 0x7f080273;
		public final static int ebenap_penset_thume_normal = 0x7f080274;
		public final static int ebenap_penset_thume_press = 0x7f080275;
		public final static int ebenap_penset_thume_pressa = 0x7f080276;
		public final static int ebenap_penset_verseekbar_thums = 0x7f080277;

		public final static int ic_sysbar_pen = 0x7f0803d7;

		/**
		 * 标注:保存手写失败
		 */
		public final static int image_save_fail= 0x7f080406;
	}
}
