package com.prironex.nibiwocai;

public final class R {
    public static final class array {
        public static final int game_bg=0x7f050000;
    }
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int index_btn=0x7f020001;
        public static final int index_btn1=0x7f020002;
        public static final int nibiwocai=0x7f020003;
        public static final int no=0x7f020004;
        public static final int yes=0x7f020005;
    }
    public static final class id {
        public static final int adonContainerView=0x7f090019;
        public static final int again_btn=0x7f09000d;
        public static final int back_btn=0x7f09000e;
        public static final int back_pause_btn=0x7f090015;
        public static final int count_down_layout=0x7f090009;
        public static final int count_down_text=0x7f09000a;
        public static final int count_down_total=0x7f090006;
        public static final int fy_btn=0x7f09001b;
        public static final int game_main_layout=0x7f090000;
        public static final int game_pause_action=0x7f090013;
        public static final int game_pause_layout=0x7f090012;
        public static final int game_result_action=0x7f09000c;
        public static final int game_result_layout=0x7f09000b;
        public static final int game_text_1=0x7f090002;
        public static final int game_text_2=0x7f090003;
        public static final int game_text_layout=0x7f090001;
        public static final int game_time_bar=0x7f09001d;
        public static final int game_time_text=0x7f09001c;
        public static final int go_on_btn=0x7f090014;
        public static final int help_btn=0x7f090018;
        public static final int no_btn=0x7f090004;
        public static final int no_count_result_text=0x7f09000f;
        public static final int no_count_text=0x7f090007;
        public static final int setting_btn=0x7f090017;
        public static final int start_btn=0x7f090016;
        public static final int total_count_result_text=0x7f090011;
        public static final int yes_btn=0x7f090005;
        public static final int yes_count_result_text=0x7f090010;
        public static final int yes_count_text=0x7f090008;
        public static final int yx_btn=0x7f09001a;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_setting=0x7f030003;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int countdown=0x7f040001;
        public static final int miaozhen=0x7f040002;
        public static final int no=0x7f040003;
        public static final int start=0x7f040004;
        public static final int timeover1=0x7f040005;
        public static final int yes=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int dummy_button=0x7f070001;
        public static final int dummy_content=0x7f070002;
        public static final int help=0x7f070005;
        public static final int setting=0x7f070004;
        public static final int start_game=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ButtonBar=0x7f080003;
        public static final int ButtonBarButton=0x7f080004;
        public static final int FullscreenActionBarStyle=0x7f080005;
        public static final int FullscreenTheme=0x7f080002;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    };
}
