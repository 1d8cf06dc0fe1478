// Stand-in for the Tingyun (networkbench) APM agent, a service no registry serves here: tracing does nothing.
package com.networkbench.agent.impl;

import java.util.Map;

public final class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String userIdentifier) {
    }

    public static void reportError(String message, Map<String, Object> extra) {
    }
}
