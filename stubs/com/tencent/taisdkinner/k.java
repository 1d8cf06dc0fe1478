// Stand-in for the Tencent oral evaluation SDK's recorder (com.tencent.taisdkinner), a device library no registry serves here: the recorder's callback: a(j) a fragment, a(int) an error, a() the end.
package com.tencent.taisdkinner;

public interface k {
    void a(j data);

    void a(int errCode);

    void a();
}
