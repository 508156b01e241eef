package com.example.libscroll;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060005;
        public static final int activity_vertical_margin=0x7f060006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02003d;
    }
    public static final class id {
        public static final int action_settings=0x7f0500ff;
    }
    public static final class layout {
        public static final int activity_main=0x7f03000d;
    }
    public static final class menu {
        public static final int main=0x7f0a000c;
    }
    public static final class string {
        public static final int action_settings=0x7f070009;
        public static final int app_name=0x7f070008;
        public static final int hello_world=0x7f07000a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090005;
    }
}
