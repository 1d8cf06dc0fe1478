/*
 * Lays out its three children in code, left to right, so no layout file is needed, and forwards
 * every user step to one optional listener; each callback site checks for null first, so the bar
 * works with no listener set. The flag searchEnabled is the state shared between the focus
 * listener, which only ever sets it, and disableSearch, which only ever clears it; together they
 * report each change of search state exactly once.
 */
package com.rw.learning.platform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the platform's lists: a back button, the query field and a clear button.
 * Touching the field turns search on, the keyboard's search key confirms the query, clear empties
 * it and disableSearch turns search off again; the listener hears each step.
 */
public class MaterialSearchBar extends LinearLayout {

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onBackButtonClicked();

        void deleteSearchHistory(String delSearchWord);

        void clearSearchText();
    }

    /**
     * The one query field; getText, setText and both hint setters all work on it.
     */
    private final EditText searchEdit;
    private OnSearchActionListener listener;
    /**
     * True from the field's first gain of focus until disableSearch; it starts false.
     */
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("<");
        // setPadding takes raw pixels, so this gap differs in size between screen densities.
        back.setPadding(24, 0, 24, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackButtonClicked();
                }
            }
        });
        addView(back);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        // Gives the soft keyboard a search key, whose press reaches the editor action listener
        // below.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the change from off to on is reported: focusing the field again while
                // search is on says nothing, and losing focus is ignored here.
                if (hasFocus && !searchEnabled) {
                    searchEnabled = true;
                    if (listener != null) {
                        listener.onSearchStateChanged(true);
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    // Any editor action confirms, whatever its actionId, and the field's live
                    // Editable is passed, so later typing changes what the listener holds;
                    // returning true marks the action handled.
                    listener.onSearchConfirmed(searchEdit.getText());
                }
                return true;
            }
        });
        // Width 0 with weight 1 gives the field all the width that the back and clear buttons
        // leave.
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText("×");
        clear.setPadding(24, 0, 24, 0);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves focus and searchEnabled as they are, and the listener hears
                // clearSearchText even when the field was already empty.
                searchEdit.setText("");
                if (listener != null) {
                    listener.clearSearchText();
                }
            }
        });
        addView(clear);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    /** Leaves search: empties the field, hides the keyboard and tells the listener. */
    public void disableSearch() {
        searchEdit.setText("");
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        // Called while search is already off, it still empties the field and hides the keyboard
        // but sends no callback.
        if (searchEnabled) {
            searchEnabled = false;
            if (listener != null) {
                listener.onSearchStateChanged(false);
            }
        }
    }

    public void setHint(CharSequence hint) {
        searchEdit.setHint(hint);
    }

    /** The hint shown while nothing is typed. */
    public void setPlaceHolder(CharSequence placeHolder) {
        // While text is in the field the call is ignored and not remembered; setHint, by contrast,
        // always applies.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setHint(placeHolder);
        }
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }
}
