// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: the score of one word.
package com.tencent.taisdk;

public class TAIOralEvaluationWord {
    public String word;
    public int matchTag;
    public double pronAccuracy;
}
