// Stand-in for the Tingyun (networkbench) APM agent, a service no registry serves here: tracing does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
