// Stand-in for UIPicker's PickerUISettings (library not served): the items and looks of a PickerUI.
package com.dpizarro.uipicker.library.picker;

import java.util.ArrayList;
import java.util.List;

public class PickerUISettings {
    final List<String> items;
    final boolean autoDismiss;
    final int backgroundColorRes;

    private PickerUISettings(Builder builder) {
        items = builder.items;
        autoDismiss = builder.autoDismiss;
        backgroundColorRes = builder.backgroundColorRes;
    }

    public static class Builder {
        private List<String> items = new ArrayList<>();
        private boolean autoDismiss = true;
        private int backgroundColorRes;

        public Builder withItems(List<String> items) {
            this.items = items;
            return this;
        }

        /** With it a tapped row is submitted and the picker closes at once; else the OK button does that. */
        public Builder withAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder withBackgroundColor(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        /** Rows are always chosen by tapping them in this stand-in. */
        public Builder withItemsClickables(boolean clickable) {
            return this;
        }

        /** No blur is drawn behind the picker. */
        public Builder withUseBlur(boolean useBlur) {
            return this;
        }

        public PickerUISettings build() {
            return new PickerUISettings(this);
        }
    }
}
