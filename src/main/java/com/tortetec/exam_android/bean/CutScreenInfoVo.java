package com.tortetec.exam_android.bean;

import com.tortetec.exam_android.result.BaseResult;

/**
 * Whether the server still holds the student in the switch-screen state.
 */
public class CutScreenInfoVo extends BaseResult {
    private Data data;

    public boolean isCutScreen() {
        return data != null && data.cutScreen;
    }

    public static class Data {
        public boolean cutScreen;
    }
}
