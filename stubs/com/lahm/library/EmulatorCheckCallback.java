// Stand-in for EasyProtector (com.lahm.library), a library no registry serves here: environment checks made from Android's
// own build and process information.
package com.lahm.library;

/** Told what betrays an emulator, when one is found. */
public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
