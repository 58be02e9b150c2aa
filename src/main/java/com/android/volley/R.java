package com.android.volley;

public final class R {
    private R() {}

    public static final class color {
        public static final int solid_black = 0x7f0600cb;
        public static final int photo_crop_dim_color = 0x7f0600b2;
        public static final int photo_crop_highlight_color = 0x7f0600b3;

        private color() {}
    }

    public static final class dimen {
        public static final int photo_preview_size = 0x7f070101;
        public static final int photo_crop_stroke_width = 0x7f0700ff;
        public static final int photo_crop_width = 0x7f070100;

        private dimen() {}
    }

    public static final class string {
        public static final int generic_error = 0x7f100096;
        public static final int generic_server_down = 0x7f100097;
        public static final int generic_server_timeout = 0x7f100098;
        public static final int no_internet = 0x7f1000c6;
        public static final int no_network_connection = 0x7f1000c7;
        public static final int parsing_failed = 0x7f1000ea;
        public static final int auth_failed = 0x7f100038;

        private string() {}
    }
}
