// Stand-in for XPopup's XPopupCallback (library not served): told of a popup's life.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    default void onCreated() {
    }

    default void beforeShow() {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }

    /** True when the callback handled the back key itself. */
    default boolean onBackPressed() {
        return false;
    }
}
