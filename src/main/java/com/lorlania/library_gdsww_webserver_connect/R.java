package com.lorlania.library_gdsww_webserver_connect;

public final class R {
    public static final class layout {
        public static final int test = 2130903166;
    }
    public static final class string {
        public static final int app_name = 2131034112;
    }
    public static final class id {
        public static final int tc_ceshi = 2131100070;
    }
}
