// Stand-in for flexbox-layout's FlexWrap (library not served): whether items wrap into new lines.
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
