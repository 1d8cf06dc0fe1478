// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: the answer to a start or stop.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
