package com.tortetec.exam_android.common;

/**
 * Request and result codes shared by the answer pages and the screens they open.
 */
public class Codes {

    /**
     * The screens an exam page may open without counting as leaving the exam: the camera
     * (TakePhotoActivity, 1010) and the image or video viewer (101). Their result code carries two
     * flags above a base value: the photo was taken (ok) and the screen lost the focus meanwhile.
     */
    public static class ExamAttachedFunction {
        private static final int BASE = 0x100;
        private static final int OK = 0x1;
        private static final int LOST_FOCUS = 0x2;

        public static boolean isExamAttachedFunc(int requestCode) {
            return requestCode == 101 || requestCode == 1010;
        }

        public static int defaultResultCode() {
            return BASE;
        }

        public static int ok(int resultCode) {
            return resultCode | BASE | OK;
        }

        public static int cancel(int resultCode) {
            return (resultCode | BASE) & ~OK;
        }

        public static int lostFocus(int resultCode) {
            return resultCode | BASE | LOST_FOCUS;
        }

        public static boolean isResultOk(int resultCode) {
            return (resultCode & BASE) != 0 && (resultCode & OK) != 0;
        }

        public static boolean isLostFocus(int resultCode) {
            return (resultCode & BASE) != 0 && (resultCode & LOST_FOCUS) != 0;
        }
    }
}
