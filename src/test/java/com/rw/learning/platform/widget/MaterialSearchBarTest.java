package com.rw.learning.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The platform's search bar: the steps of a search that the list screens act on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialSearchBarTest {

    @Test
    public void searchIsTurnedOnConfirmedAndTurnedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialSearchBar bar = new MaterialSearchBar(activity, null);
        activity.setContentView(bar);
        final List<String> heard = new ArrayList<>();
        bar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                heard.add("state " + enabled);
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                heard.add("confirmed " + text);
            }

            @Override
            public void onBackButtonClicked() {
                heard.add("back");
            }

            @Override
            public void deleteSearchHistory(String delSearchWord) {
                heard.add("delete " + delSearchWord);
            }

            @Override
            public void clearSearchText() {
                heard.add("clear");
            }
        });
        EditText field = (EditText) bar.getChildAt(1);
        field.requestFocus();
        field.setText("内科");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        bar.getChildAt(2).performClick();
        bar.disableSearch();
        bar.disableSearch();

        assertEquals("[state true, confirmed 内科, clear, state false]", heard.toString());
        assertTrue(bar.getText().isEmpty());
    }
}
