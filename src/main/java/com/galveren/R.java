package com.galveren;

public final class R {
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int hello_blank_fragment = 2131165185;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130903040;
        public static final int activity_vertical_margin = 2130903041;
    }
}
