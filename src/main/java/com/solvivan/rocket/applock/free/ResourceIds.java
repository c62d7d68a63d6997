/*
 * Integer resource IDs for layouts, views and strings, grouped by kind. They are fixed constants,
 * so they must equal the IDs of the resources built into the app, or a lookup will find the wrong
 * resource or none at all.
 */
package com.solvivan.rocket.applock.free;

public final class ResourceIds {

    /**
     * Layout resource IDs, the kind of value passed to setContentView or LayoutInflater.inflate.
     */
    public static final class LayoutIds {
        public static final int gdpr_consent_alert = 2131493089;
        public static final int gdpr_consent_read_activity = 2131493090;
    }

    /**
     * View IDs, the kind of value passed to findViewById. Two constants must never share a value.
     */
    public static final class ViewIds {
        public static final int all = 2131361877;
        public static final int chains = 2131362091;
        public static final int circle = 2131362113;
        public static final int none = 2131362973;
        public static final int packed = 2131363068;
        public static final int parent = 2131363072;
        public static final int round_rect = 2131363378;
        public static final int spread = 2131363592;
        public static final int spread_inside = 2131363594;
        public static final int wrap = 2131363816;
        public static final int button_continue = 2131362059;
        public static final int button_no = 2131362062;
        public static final int tv_message = 2131363749;
        public static final int webView = 2131363806;
    }

    /**
     * String resource IDs, resolved at runtime through Resources, for example
     * getString(gdpr_alert_title).
     */
    public static final class StringIds {
        public static final int gdpr_alert_button_agree = 2131821056;
        public static final int gdpr_alert_button_continue = 2131821057;
        public static final int gdpr_alert_button_no = 2131821058;
        public static final int gdpr_alert_button_read = 2131821059;
        public static final int gdpr_alert_content_agree = 2131821060;
        public static final int gdpr_alert_content_continue = 2131821061;
        public static final int gdpr_alert_title = 2131821062;
    }
}
