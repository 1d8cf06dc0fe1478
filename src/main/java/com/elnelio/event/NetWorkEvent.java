/*
 * Carries a single connectivity flag that is set once in the constructor and only read afterwards.
 */
package com.elnelio.event;

public class NetWorkEvent {


    private boolean isNetworkConnected = false;

    public NetWorkEvent(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }



}
