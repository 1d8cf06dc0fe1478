package com.tortetec.exam_android.result;

/**
 * Answer of the switch-screen password check: isRight, else tip says why.
 */
public class SwitchScreenPassResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isRight;
        private String tip;

        public boolean isIsRight() {
            return isRight;
        }

        public String getTip() {
            return tip;
        }
    }
}
