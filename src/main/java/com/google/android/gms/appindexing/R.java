package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772104;
        public static final int circleCrop = 2130772049;
        public static final int colorScheme = 2130772105;
        public static final int imageAspectRatio = 2130772048;
        public static final int imageAspectRatioAdjust = 2130772047;
        public static final int scopeUris = 2130772106;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131558434;
        public static final int common_google_signin_btn_text_dark = 2131558563;
        public static final int common_google_signin_btn_text_dark_default = 2131558435;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558436;
        public static final int common_google_signin_btn_text_dark_focused = 2131558437;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558438;
        public static final int common_google_signin_btn_text_light = 2131558564;
        public static final int common_google_signin_btn_text_light_default = 2131558439;
        public static final int common_google_signin_btn_text_light_disabled = 2131558440;
        public static final int common_google_signin_btn_text_light_focused = 2131558441;
        public static final int common_google_signin_btn_text_light_pressed = 2131558442;
        public static final int common_plus_signin_btn_text_dark = 2131558565;
        public static final int common_plus_signin_btn_text_dark_default = 2131558443;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131558444;
        public static final int common_plus_signin_btn_text_dark_focused = 2131558445;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131558446;
        public static final int common_plus_signin_btn_text_light = 2131558566;
        public static final int common_plus_signin_btn_text_light_default = 2131558447;
        public static final int common_plus_signin_btn_text_light_disabled = 2131558448;
        public static final int common_plus_signin_btn_text_light_focused = 2131558449;
        public static final int common_plus_signin_btn_text_light_pressed = 2131558450;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837711;
        public static final int common_google_signin_btn_icon_dark = 2130837712;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837713;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837714;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837715;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837716;
        public static final int common_google_signin_btn_icon_light = 2130837717;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837718;
        public static final int common_google_signin_btn_icon_light_focused = 2130837719;
        public static final int common_google_signin_btn_icon_light_normal = 2130837720;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837721;
        public static final int common_google_signin_btn_text_dark = 2130837722;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837723;
        public static final int common_google_signin_btn_text_dark_focused = 2130837724;
        public static final int common_google_signin_btn_text_dark_normal = 2130837725;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837726;
        public static final int common_google_signin_btn_text_light = 2130837727;
        public static final int common_google_signin_btn_text_light_disabled = 2130837728;
        public static final int common_google_signin_btn_text_light_focused = 2130837729;
        public static final int common_google_signin_btn_text_light_normal = 2130837730;
        public static final int common_google_signin_btn_text_light_pressed = 2130837731;
        public static final int common_ic_googleplayservices = 2130837732;
        public static final int common_plus_signin_btn_icon_dark = 2130837759;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837760;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837761;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837762;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837763;
        public static final int common_plus_signin_btn_icon_light = 2130837764;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837765;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837766;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837767;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837768;
        public static final int common_plus_signin_btn_text_dark = 2130837769;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837770;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837771;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837772;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837773;
        public static final int common_plus_signin_btn_text_light = 2130837774;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837775;
        public static final int common_plus_signin_btn_text_light_focused = 2130837776;
        public static final int common_plus_signin_btn_text_light_normal = 2130837777;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837778;
    }

    public static final class id {
        public static final int adjust_height = 2131623993;
        public static final int adjust_width = 2131623994;
        public static final int auto = 2131624012;
        public static final int dark = 2131624013;
        public static final int icon_only = 2131624009;
        public static final int light = 2131624014;
        public static final int none = 2131623982;
        public static final int normal = 2131623975;
        public static final int standard = 2131624010;
        public static final int wide = 2131624011;
        public static final int wrap_content = 2131624023;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427332;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131165377;
        public static final int auth_google_play_services_client_google_display_name = 2131165378;
        public static final int common_google_play_services_api_unavailable_text = 2131165197;
        public static final int common_google_play_services_enable_button = 2131165198;
        public static final int common_google_play_services_enable_text = 2131165199;
        public static final int common_google_play_services_enable_title = 2131165200;
        public static final int common_google_play_services_install_button = 2131165201;
        public static final int common_google_play_services_install_text_phone = 2131165202;
        public static final int common_google_play_services_install_text_tablet = 2131165203;
        public static final int common_google_play_services_install_title = 2131165204;
        public static final int common_google_play_services_invalid_account_text = 2131165205;
        public static final int common_google_play_services_invalid_account_title = 2131165206;
        public static final int common_google_play_services_network_error_text = 2131165207;
        public static final int common_google_play_services_network_error_title = 2131165208;
        public static final int common_google_play_services_notification_ticker = 2131165209;
        public static final int common_google_play_services_restricted_profile_text = 2131165210;
        public static final int common_google_play_services_restricted_profile_title = 2131165211;
        public static final int common_google_play_services_sign_in_failed_text = 2131165212;
        public static final int common_google_play_services_sign_in_failed_title = 2131165213;
        public static final int common_google_play_services_unknown_issue = 2131165214;
        public static final int common_google_play_services_unsupported_text = 2131165215;
        public static final int common_google_play_services_unsupported_title = 2131165216;
        public static final int common_google_play_services_update_button = 2131165217;
        public static final int common_google_play_services_update_text = 2131165218;
        public static final int common_google_play_services_update_title = 2131165219;
        public static final int common_google_play_services_updating_text = 2131165220;
        public static final int common_google_play_services_updating_title = 2131165221;
        public static final int common_google_play_services_wear_update_text = 2131165222;
        public static final int common_open_on_phone = 2131165223;
        public static final int common_signin_button_text = 2131165224;
        public static final int common_signin_button_text_long = 2131165225;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772047, 2130772048, 2130772049};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772104, 2130772105, 2130772106};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
