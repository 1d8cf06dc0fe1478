// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: recording starts and stops,
// but with no evaluation service the end of each recording is answered with an error (code
// TAIOralEvaluation.ERROR_NO_SERVICE) and no scores.
package com.tencent.taisdk;

public class TAIOralEvaluation {

    public static final int ERROR_NO_SERVICE = -1;

    private TAIOralEvaluationListener listener;
    private boolean recording;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam param) {
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        recording = true;
        callback.onResult(new TAIError(0, "ok"));
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        recording = false;
        callback.onResult(new TAIError(0, "ok"));
        if (listener != null) {
            TAIOralEvaluationData data = new TAIOralEvaluationData();
            data.bEnd = true;
            listener.onEvaluationData(data, new TAIOralEvaluationRet(),
                    new TAIError(ERROR_NO_SERVICE, "no oral evaluation service"));
        }
    }
}
