// Stand-in for XPopup's OnClickOutsideListener (library not served).
package com.lxj.xpopup.interfaces;

public interface OnClickOutsideListener {
    void onClickOutside();
}
