package com.tortetec.exam_android.common;

import android.content.Context;
import android.text.TextUtils;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.ExamStudentManager;
import com.tortetec.exam_android.utils.SpUtil;

/**
 * The signed-in student (kept by the login in the "elnelio_zengzhi" preferences) and the paper
 * being answered.
 */
public class Constants {
    private static final String SP_NAME = "elnelio_zengzhi";
    private static String testName;

    /** Never null; "" when nobody is signed in. */
    public static String getUserId() {
        return read("currentUserId");
    }

    public static String getUserName() {
        return read("currentName");
    }

    private static String read(String key) {
        Context c = ExamStudentManager.getContext();
        String v = c == null ? null : SpUtil.getInstance(c, SP_NAME).getStringValue(key);
        return TextUtils.isEmpty(v) ? "" : v;
    }

    /** The paper whose questions are reported by questionDurationEnd. */
    public static void setTestName(String name) {
        testName = name;
    }

    /** Ends the question timer started by TKSensorsDataEvent.questionDurationStart. */
    public static void questionDurationEnd(Context context, String examId, String questionId) {
        TKSensorsDataEvent.questionDurationEnd(null, testName, null, null, null, null, null,
                examId, null, questionId, null);
    }
}
