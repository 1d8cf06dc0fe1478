// Stand-in for the Tencent oral evaluation SDK's recorder (com.tencent.taisdkinner), a device library no registry serves here: the recorder. No audio is captured here: a(param, callback) starts,
// and a() stops with one empty last fragment.
package com.tencent.taisdkinner;

import com.tencent.taisdk.TAIRecorderParam;

public class i {

    private k callback;

    public void a(TAIRecorderParam param, k callback) {
        this.callback = callback;
    }

    public void a() {
        k running = callback;
        callback = null;
        if (running != null) {
            j last = new j();
            last.d = true;
            running.a(last);
            running.a();
        }
    }
}
