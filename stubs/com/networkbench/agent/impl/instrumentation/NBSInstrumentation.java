// Stand-in for the Tingyun (networkbench) APM agent, a service no registry serves here: tracing does nothing.
// The wrapped calls run as they are.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
