package com.elnovex.framework;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int ebenap_penset_color_choose_item = 2131296943;

        public static final int ebenap_penset_color_choose_panel = 2131296944;

        public static final int ebenap_penset_font_show_image = 2131296945;

        public static final int ebenap_penset_penname_brush = 2131296946;

        public static final int ebenap_penset_penname_mark = 2131296947;

        public static final int ebenap_penset_penname_oilpen = 2131296948;

        public static final int ebenap_penset_penname_pen = 2131296949;

        public static final int ebenap_penset_penname_pencil = 2131296950;

        public static final int ebenap_penset_regulate_color_panel = 2131296951;

        public static final int ebenap_penset_seekbar_width = 2131296952;

        public static final int ebenap_penset_text_width = 2131296953;

        public static final int edit_text = 2131296960;

    }

    public static final class layout {

        private layout() {
        }

        public static final int elnovex_penset = 2131493140;

        public static final int elnovex_penset_gridview_item = 2131493141;

    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131820614;

        public static final int copy = 2131820925;

        public static final int cut = 2131820943;

        public static final int paste = 2131821817;

        public static final int ebenap_penset_string_penshow = 2131821024;

        public static final int ebenap_penset_string_pensize = 2131821025;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int ebenap_penset_bg = 2131231319;

        public static final int ebenap_penset_brush = 2131231320;

        public static final int ebenap_penset_brush_off = 2131231321;

        public static final int ebenap_penset_btn_normal = 2131231322;

        public static final int ebenap_penset_btn_press = 2131231323;

        public static final int ebenap_penset_btn_src_a = 2131231324;

        public static final int ebenap_penset_btn_src_b = 2131231325;

        public static final int ebenap_penset_btn_style = 2131231326;

        public static final int ebenap_penset_color_normal = 2131231327;

        public static final int ebenap_penset_color_press = 2131231328;

        public static final int ebenap_penset_custom_color_bg = 2131231329;

        public static final int ebenap_penset_mark = 2131231330;

        public static final int ebenap_penset_mark_off = 2131231331;

        public static final int ebenap_penset_no_custom_color = 2131231332;

        public static final int ebenap_penset_oilpen = 2131231333;

        public static final int ebenap_penset_oilpen_off = 2131231334;

        public static final int ebenap_penset_pen = 2131231335;

        public static final int ebenap_penset_pen_off = 2131231336;

        public static final int ebenap_penset_pencil = 2131231337;

        public static final int ebenap_penset_pencil_off = 2131231338;

        public static final int ebenap_penset_rectext_left_bg = 2131231339;

        public static final int ebenap_penset_rectext_line_bg = 2131231340;

        public static final int ebenap_penset_rectext_mid_bg = 2131231341;

        public static final int ebenap_penset_rectext_right_bg = 2131231342;

        public static final int ebenap_penset_rectext_short_bg = 2131231343;

        public static final int ebenap_penset_seekbar_bg_panel = 2131231344;

        public static final int ebenap_penset_seekbar_style = 2131231345;

        public static final int ebenap_penset_show_bg = 2131231346;

        public static final int ebenap_penset_thumb = 2131231347;

        public static final int ebenap_penset_thume_normal = 2131231348;

        public static final int ebenap_penset_thume_press = 2131231349;

        public static final int ebenap_penset_verseekbar_thums = 2131231351;

        public static final int ic_sysbar_pen = 2131231703;

        public static final int image_save_fail = 2131231750;

    }

}
