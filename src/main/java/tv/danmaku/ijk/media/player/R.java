package tv.danmaku.ijk.media.player;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mediacontroller_bg = 0x7f08026b;
        public static final int mediacontroller_pause01 = 0x7f08026c;
        public static final int mediacontroller_pause02 = 0x7f08026d;
        public static final int mediacontroller_pause_button = 0x7f08026e;
        public static final int mediacontroller_play01 = 0x7f08026f;
        public static final int mediacontroller_play02 = 0x7f080270;
        public static final int mediacontroller_play_button = 0x7f080271;
        public static final int scrubber_control_disabled_holo = 0x7f080300;
        public static final int scrubber_control_focused_holo = 0x7f080301;
        public static final int scrubber_control_normal_holo = 0x7f080302;
        public static final int scrubber_control_pressed_holo = 0x7f080303;
        public static final int scrubber_control_selector_holo = 0x7f080304;
        public static final int scrubber_primary_holo = 0x7f080305;
        public static final int scrubber_progress_horizontal_holo_dark = 0x7f080306;
        public static final int scrubber_secondary_holo = 0x7f080307;
        public static final int scrubber_track_holo_dark = 0x7f080308;
        public static final int ic_fullscreen = 0x7f0801b9;
        public static final int ic_drawable_seek_bar_media_controller = 0x7f0801af;
        public static final int ic_drawable_seek_bar_progress_media_controller = 0x7f0801b0;
        public static final int ic_drawable_seek_bar_second_progress_media_controller = 0x7f0801b1;
        public static final int ic_progress_drawable_media_controller = 0x7f0801ce;
        public static final int selector_seek_thumb_media_controller = 0x7f080327;

    }

    public static final class id {
        private id() {
        }

        public static final int mediacontroller_time_current = 0x7f0905df;
        public static final int mediacontroller_play_pause = 0x7f0905dc;
        public static final int mediacontroller_time_total = 0x7f0905e0;
        public static final int mediacontroller_seekbar = 0x7f0905de;
        public static final int mediacontroller_right_text_view = 0x7f0905dd;
        public static final int tv_time_delimiter = 0x7f090b59;
        public static final int tv_media_controller_right_speed = 0x7f090a9d;
        public static final int rl_bottom_wrapper_mc = 0x7f09071c;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mediacontroller = 0x7f0c0267;
        public static final int mediacontroller_speed = 0x7f0c0268;
    }

    public static final class string {
        private string() {
        }

        public static final int mediacontroller_play_pause = 0x7f110281;
        public static final int ijkplayer_dummy = 0x7f1101de;
    }

    public static final class style {
        private style() {
        }

        public static final int MediaController_SeekBar = 0x7f1200ee;
        public static final int MediaController_Text = 0x7f1200ef;
    }

}
