package com.umeng;

public final class R {

    private R() {}

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f07079b;
        public static final int umeng_socialize_btn_bg = 0x7f07079c;
        public static final int umeng_socialize_copy = 0x7f07079d;
        public static final int umeng_socialize_copyurl = 0x7f07079e;
        public static final int umeng_socialize_delete = 0x7f07079f;
        public static final int umeng_socialize_edit_bg = 0x7f0707a0;
        public static final int umeng_socialize_menu_default = 0x7f0707a2;
        public static final int umeng_socialize_more = 0x7f0707a3;
        public static final int umeng_socialize_share_music = 0x7f0707a4;
        public static final int umeng_socialize_share_video = 0x7f0707a5;
        public static final int umeng_socialize_share_web = 0x7f0707a6;

        private drawable() {}
    }

    public static final class id {
        public static final int progress_bar_parent = 0x7f08025b;
        public static final int root = 0x7f08027f;
        public static final int socialize_image_view = 0x7f0802bc;
        public static final int socialize_text_view = 0x7f0802bd;
        public static final int umeng_back = 0x7f080385;
        public static final int umeng_del = 0x7f080386;
        public static final int umeng_image_edge = 0x7f080387;
        public static final int umeng_share_btn = 0x7f080388;
        public static final int umeng_share_icon = 0x7f080389;
        public static final int umeng_socialize_follow = 0x7f08038a;
        public static final int umeng_socialize_follow_check = 0x7f08038b;
        public static final int umeng_socialize_share_bottom_area = 0x7f08038c;
        public static final int umeng_socialize_share_edittext = 0x7f08038d;
        public static final int umeng_socialize_share_titlebar = 0x7f08038e;
        public static final int umeng_socialize_share_word_num = 0x7f08038f;
        public static final int umeng_socialize_titlebar = 0x7f080390;
        public static final int umeng_title = 0x7f080391;
        public static final int umeng_web_title = 0x7f080392;
        public static final int webView = 0x7f0803b7;

        private id() {}
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f0b012a;
        public static final int umeng_socialize_oauth_dialog = 0x7f0b013d;
        public static final int umeng_socialize_share = 0x7f0b013e;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0e001f;
        public static final int umeng_socialize_sharetodouban = 0x7f0e009d;
        public static final int umeng_socialize_sharetolinkin = 0x7f0e009e;
        public static final int umeng_socialize_sharetorenren = 0x7f0e009f;
        public static final int umeng_socialize_sharetosina = 0x7f0e00a0;
        public static final int umeng_socialize_sharetotencent = 0x7f0e00a1;
        public static final int umeng_socialize_sharetotwitter = 0x7f0e00a2;

        private string() {}
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f0f01da;
        public static final int umeng_socialize_popup_dialog = 0x7f0f02c2;

        private style() {}
    }
}
