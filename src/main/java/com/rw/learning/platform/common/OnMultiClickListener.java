package com.rw.learning.platform.common;

/**
 * A click listener that lets one click through each 500 ms (onMultiClick): the app's own
 * com.obnerio.utils.OnMultiClickListener.
 */
public abstract class OnMultiClickListener extends com.obnerio.utils.OnMultiClickListener {
}
