// Stand-in for the Tencent oral evaluation SDK's recorder (com.tencent.taisdkinner), a device library no registry serves here: one recorded fragment: a is the audio, d marks the last one.
package com.tencent.taisdkinner;

public class j {
    public byte[] a = new byte[0];
    public boolean d;
}
