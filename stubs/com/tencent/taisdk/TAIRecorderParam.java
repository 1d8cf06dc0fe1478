// Stand-in for the Tencent oral evaluation SDK (com.tencent.taisdk), a cloud service no registry serves here: recorder settings.
package com.tencent.taisdk;

public class TAIRecorderParam {
    public int fragSize;
    public boolean fragEnable;
    public boolean vadEnable;
    public int vadInterval;
}
