// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: an evaluation's scores.
package com.tencent.taisdk;

import java.util.List;

public class TAIOralEvaluationRet {
    public double suggestedScore;
    public double pronAccuracy;
    public double pronCompletion;
    public double pronFluency;
    public List<TAIOralEvaluationWord> words;
}
