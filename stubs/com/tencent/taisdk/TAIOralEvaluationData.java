// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: a fragment of the recorded audio.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public byte[] audio = new byte[0];
    public boolean bEnd;
}
