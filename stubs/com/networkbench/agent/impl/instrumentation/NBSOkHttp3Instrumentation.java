// Stand-in for the Tingyun (networkbench) APM agent, a service no registry serves here: tracing does nothing.
// The wrapped calls run as they are.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public final class NBSOkHttp3Instrumentation {

    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
