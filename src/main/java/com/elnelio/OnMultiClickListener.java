package com.elnelio;

/**
 * The click listener that ignores repeated clicks, under the name its older callers import; the
 * implementation is com.elnelio.common.listener.OnMultiClickListener.
 */
public abstract class OnMultiClickListener extends com.elnelio.common.listener.OnMultiClickListener {
}
