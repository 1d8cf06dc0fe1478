// Stand-in for EasyProtector (com.lahm.library), a library no registry serves here: environment checks made from Android's
// own build and process information.
package com.lahm.library;

/** Told when the app runs inside a virtual (multi-open) container. */
public interface VirtualCheckCallback {
    void findSuspect();
}
