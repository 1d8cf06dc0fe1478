/*
 * Carries the result of saving an answer flow. Both query methods return false when data is null,
 * and otherwise return its saveExamStudentFlow or isForceSubmit flag.
 */
package com.tortetec.exam_android.result;

import java.io.Serializable;

public class SaveAnswerFlowResult extends BaseResult implements Serializable {

    public SaveResult data;

    public boolean submitSuccess() {
        return data != null && data.saveExamStudentFlow;
    }

    public boolean isForceSubmit() {
        return data != null && data.isForceSubmit;
    }

    public static class SaveResult {
        public boolean saveExamStudentFlow;
        public boolean isForceSubmit;
    }
}
