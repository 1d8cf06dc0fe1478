/*
 * Single-method callback interface with no arguments or result; implementers react in finished().
 */
package com.elnelio.reader.ar;

public interface MyAudioFinishedListener {
    public void finished();
}
