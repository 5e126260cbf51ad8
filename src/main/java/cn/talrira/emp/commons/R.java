package cn.talrira.emp.commons;

public final class R {

    private R() {

    }

    public static final class id {

        public static final int action_bar_container = 0x7f09005f;

        public static final int immersion_fits_layout_overlap = 0x7f0903d5;

        public static final int immersion_navigation_bar_view = 0x7f0903d6;

        public static final int immersion_status_bar_view = 0x7f0903d7;

        private id() {

        }

    }
}
