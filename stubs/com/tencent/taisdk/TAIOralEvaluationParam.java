// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: evaluation settings.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String sessionId;
    public String appId;
    public String secretId;
    public String secretKey;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int textMode;
    public int serverType;
    public double scoreCoeff;
    public String refText;
    public int timeout;
    public int retryTimes;
}
