package com.quanetia.pinyintrainer;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int home_button_fill_colour=0x7f050004;
        public static final int home_button_stroke_colour=0x7f050005;
        public static final int home_button_text_colour=0x7f050006;
        public static final int home_tab_background_focused=0x7f050001;
        public static final int home_tab_background_normal=0x7f050000;
        public static final int home_tab_background_selected=0x7f050002;
        public static final int home_tab_text_colour=0x7f050003;
        public static final int home_titlebar_colour=0x7f050007;
        public static final int list_divider=0x7f050008;
    }
    public static final class dimen {
        public static final int colorstrip_height=0x7f060000;
        public static final int home_button_height=0x7f060009;
        public static final int now_playing_height=0x7f060002;
        public static final int tabbar_height=0x7f06000f;
        public static final int text_size_godzilla=0x7f060007;
        public static final int text_size_large=0x7f060006;
        public static final int text_size_medium=0x7f060005;
        public static final int text_size_small=0x7f060004;
        public static final int text_size_tiny=0x7f060003;
        public static final int title_action_height=0x7f060008;
        public static final int title_height=0x7f060001;
        public static final int training_area_height=0x7f06000d;
        public static final int training_button_height=0x7f06000c;
        public static final int training_button_spacing=0x7f06000a;
        public static final int training_button_spacing_landscape=0x7f060010;
        public static final int training_button_width=0x7f06000b;
        public static final int training_controls_marginTop=0x7f06000e;
        public static final int training_controls_marginTop_landscape=0x7f060011;
    }
    public static final class drawable {
        public static final int badge_none=0x7f020000;
        public static final int badge_option=0x7f020001;
        public static final int badge_right=0x7f020002;
        public static final int badge_wrong=0x7f020003;
        public static final int bg_pinyin_home=0x7f020004;
        public static final int btn_help=0x7f020005;
        public static final int btn_more=0x7f020006;
        public static final int btn_settings=0x7f020007;
        public static final int btn_test=0x7f020008;
        public static final int caption_logo=0x7f020009;
        public static final int home_button_background=0x7f02000a;
        public static final int home_button_highlight=0x7f02000b;
        public static final int home_button_normal=0x7f02000c;
        public static final int home_button_shapes=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int left_button_focus=0x7f02000f;
        public static final int left_button_normal=0x7f020010;
        public static final int left_button_press=0x7f020011;
        public static final int light_button_background=0x7f020012;
        public static final int light_button_focus=0x7f020013;
        public static final int light_button_left_background=0x7f020014;
        public static final int light_button_normal=0x7f020015;
        public static final int light_button_press=0x7f020016;
        public static final int light_button_right_background=0x7f020017;
        public static final int right_button_focus=0x7f020018;
        public static final int right_button_normal=0x7f020019;
        public static final int right_button_press=0x7f02001a;
        public static final int tab_button_background=0x7f02001b;
        public static final int tab_focused=0x7f02001c;
        public static final int tab_selected=0x7f02001d;
        public static final int tabbar_tile=0x7f02001e;
        public static final int title_button_focused=0x7f02001f;
        public static final int title_button_normal=0x7f020020;
        public static final int title_button_pressed=0x7f020021;
        public static final int toast_shapes=0x7f020022;
    }
    public static final class id {
        public static final int ImageView01=0x7f08000e;
        public static final int answer_toast_text=0x7f080000;
        public static final int btnListenAgain=0x7f080007;
        public static final int btnReview=0x7f080008;
        public static final int btnUpgrade=0x7f080006;
        public static final int button_close_review=0x7f080019;
        public static final int home_activity_layout=0x7f080001;
        public static final int home_activity_view_flipper_parent=0x7f080002;
        public static final int home_titlebar=0x7f080003;
        public static final int home_titlebar_caption=0x7f080004;
        public static final int home_navbar=0x7f080009;
        public static final int tabGuide=0x7f08000b;
        public static final int tabSettings=0x7f08000c;
        public static final int tabTest=0x7f08000a;
        public static final int tabMore=0x7f08000d;
        public static final int title_filler=0x7f080005;
        public static final int settings_volume=0x7f08000f;
        public static final int settings_group_training_type=0x7f080010;
        public static final int settings_radio_double_tones=0x7f080012;
        public static final int settings_radio_single_tones=0x7f080011;
        public static final int settings_radio_initials=0x7f080013;
        public static final int settings_radio_random=0x7f080014;
        public static final int settings_check_sketching=0x7f080015;
        public static final int review_score_right=0x7f080018;
        public static final int review_score_wrong=0x7f08001a;
        public static final int review_empty_label=0x7f080016;
        public static final int review_activity_layout=0x7f080017;
    }
    public static final class layout {
        public static final int answer_toast_layout=0x7f030000;
        public static final int home_activity=0x7f030001;
        public static final int home_settings_layout=0x7f030002;
        public static final int pinyin_tone_number_button=0x7f030003;
        public static final int pinyin_word_button=0x7f030004;
        public static final int review_activity=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int common_close=0x7f040004;
        public static final int common_no=0x7f040003;
        public static final int common_yes=0x7f040002;
        public static final int no_market_message=0x7f040011;
        public static final int no_market_title=0x7f040010;
        public static final int review_activity_empty=0x7f040009;
        public static final int review_activity_title=0x7f040001;
        public static final int settings_sketch=0x7f040008;
        public static final int settings_training_methods=0x7f040007;
        public static final int settings_training_type=0x7f040006;
        public static final int settings_volume=0x7f040005;
        public static final int test_tip_initials=0x7f04000b;
        public static final int test_tip_tones=0x7f04000d;
        public static final int test_tip_tones_sketched=0x7f04000f;
        public static final int test_title_initials=0x7f04000a;
        public static final int test_title_tones=0x7f04000c;
        public static final int test_title_tones_sketched=0x7f04000e;
        public static final int upgrade_message=0x7f040013;
        public static final int upgrade_title=0x7f040012;
    }
    public static final class style {
        public static final int DetailLabel=0x7f070010;
        public static final int DetailMainTitle=0x7f07000d;
        public static final int DetailMainTitleMore=0x7f07000e;
        public static final int DetailSubTitle=0x7f07000f;
        public static final int HistoryListHeaderStyle=0x7f070003;
        public static final int HomeMainTitle=0x7f07000c;
        public static final int HomeTab=0x7f070002;
        public static final int LightButton=0x7f070006;
        public static final int LightButtonLeft=0x7f070009;
        public static final int LightButtonRight=0x7f070008;
        public static final int PrefsLabel=0x7f070015;
        public static final int PrefsRadioButton=0x7f070014;
        public static final int ReviewLabel=0x7f07001a;
        public static final int ReviewLabelCentered=0x7f07001e;
        public static final int ReviewScore=0x7f07001b;
        public static final int ReviewScoreRight=0x7f07001c;
        public static final int ReviewScoreWrong=0x7f07001d;
        public static final int SearchableButton=0x7f070028;
        public static final int SearchableEdit=0x7f070027;
        public static final int SearchableLayout=0x7f070026;
        public static final int SettingsButton=0x7f07001f;
        public static final int SettingsCheckBox=0x7f070025;
        public static final int SettingsEdit=0x7f070021;
        public static final int SettingsHButton=0x7f070020;
        public static final int SettingsLabel=0x7f070017;
        public static final int SettingsLayout=0x7f070016;
        public static final int SettingsRadioButton=0x7f070024;
        public static final int SettingsRadioGroup=0x7f070023;
        public static final int SettingsSeek=0x7f070022;
        public static final int SettingsSeekLabel=0x7f070019;
        public static final int SettingsSubLabel=0x7f070018;
        public static final int Theme=0x7f070000;
        public static final int Theme_TrainChinese=0x7f070001;
        public static final int TitleBar=0x7f07000a;
        public static final int TitleBarButton=0x7f070004;
        public static final int TitleBarLogo=0x7f070012;
        public static final int TitleBarSpring=0x7f070013;
        public static final int TitleBarText=0x7f070029;
        public static final int TitleBarTitle=0x7f07000b;
        public static final int TitleBarTitlePair=0x7f070011;
        public static final int TrainingButton=0x7f070007;
        public static final int WordButton=0x7f070005;
    }
}
