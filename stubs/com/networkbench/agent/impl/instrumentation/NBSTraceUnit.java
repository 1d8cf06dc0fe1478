// Stand-in for the Tingyun (networkbench) APM agent, a service no registry serves here: tracing does nothing.
package com.networkbench.agent.impl.instrumentation;

/** The trace field that instrumented classes carry; nothing reads it. */
public class NBSTraceUnit {
}
