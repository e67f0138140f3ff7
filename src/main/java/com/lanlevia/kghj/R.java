package com.lanlevia.kghj;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int gl_btn_gray = 0x7f080195;
        public static final int gl_btn_gray_click = 0x7f080196;
        public static final int gl_btn_gray_normal = 0x7f080197;
        public static final int gl_btn_green = 0x7f080198;
        public static final int gl_btn_green_click = 0x7f080199;
        public static final int gl_btn_green_normal = 0x7f08019a;
        public static final int gl_indicator_autocrop = 0x7f08019b;
        public static final int gl_indicator_autocrop2 = 0x7f08019c;
        public static final int gl_rotate_left = 0x7f08019d;
        public static final int gl_rotate_left_click = 0x7f08019e;
        public static final int gl_rotate_left_normal = 0x7f08019f;
        public static final int gl_rotate_right = 0x7f0801a0;
        public static final int gl_rotate_right_click = 0x7f0801a1;
        public static final int gl_rotate_right_normal = 0x7f0801a2;
        public static final int launch2 = 0x7f0801b9;
        public static final int mn_logo_landscape = 0x7f080258;

        private drawable() {}
    }
    public static final class id {
        public static final int gl_modify_avatar_bottom = 0x7f0a01ee;
        public static final int gl_modify_avatar_cancel = 0x7f0a01ef;
        public static final int gl_modify_avatar_image = 0x7f0a01f0;
        public static final int gl_modify_avatar_rotate_left = 0x7f0a01f1;
        public static final int gl_modify_avatar_rotate_right = 0x7f0a01f2;
        public static final int gl_modify_avatar_save = 0x7f0a01f3;
        public static final int image_view = 0x7f0a0227;

        private id() {}
    }
    public static final class layout {
        public static final int gl_modify_avatar = 0x7f0d00b7;
        public static final int start_activity = 0x7f0d011b;

        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0001;
        public static final int ic_launcher1 = 0x7f0f0002;
        public static final int ic_launcher1_background = 0x7f0f0003;
        public static final int ic_launcher1_foreground = 0x7f0f0004;
        public static final int ic_launcher1_round = 0x7f0f0005;
        public static final int ic_launcher_background = 0x7f0f0006;
        public static final int ic_launcher_foreground = 0x7f0f0007;
        public static final int ic_launcher_round = 0x7f0f0008;
        public static final int login_bg = 0x7f0f0009;

        private mipmap() {}
    }
    public static final class string {
        public static final int app_name = 0x7f12001f;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120043;
        public static final int default_web_client_id = 0x7f120071;
        public static final int facebook_app_id = 0x7f120091;
        public static final int facebook_client_token = 0x7f120092;
        public static final int game_name = 0x7f120098;
        public static final int gcm_defaultSenderId = 0x7f120099;
        public static final int gd_app_invite_one_link_id = 0x7f1200a0;
        public static final int gd_appsflyer_key = 0x7f1200a2;
        public static final int gd_gamecode = 0x7f120125;
        public static final int gd_is_play_media = 0x7f12013c;
        public static final int gd_is_use_server_list = 0x7f12013d;
        public static final int gd_line_id = 0x7f120140;
        public static final int gd_orientation = 0x7f120190;
        public static final int gd_orientation_login = 0x7f120191;
        public static final int gd_orientation_pay = 0x7f120192;
        public static final int gd_platform = 0x7f1201a5;
        public static final int gd_signin_apple_serverce_id = 0x7f1201e7;
        public static final int gd_twitter_api_key = 0x7f1201f6;
        public static final int gd_twitter_api_secret_key = 0x7f1201f7;
        public static final int gd_url_type = 0x7f1201fa;
        public static final int google_api_key = 0x7f120200;
        public static final int google_app_id = 0x7f120201;
        public static final int google_crash_reporting_api_key = 0x7f120202;
        public static final int google_storage_bucket = 0x7f120203;
        public static final int gp_pay_enable = 0x7f120204;
        public static final int is_access_firebase = 0x7f120206;
        public static final int project_id = 0x7f12025b;

        private string() {}
    }
    public static final class style {
        public static final int EditBoxTheme = 0x7f1300cd;
        public static final int MyAPPTheme = 0x7f1300d4;

        private style() {}
    }
    public static final class xml {
        public static final int file_paths = 0x7f150003;
        public static final int network_security_config = 0x7f150006;

        private xml() {}
    }
}
