/*
 * Builds the drawer screen in code. onCreate shows the shared drawer layout and adds one text row
 * per PAGES entry to the drawer menu. After that, initContentLayout puts the page's own layout
 * into the content frame. A tap on a row closes the drawer and starts that page's activity by
 * class name, unless the current activity is already that class.
 */
package com.tortetec.exam_android.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import com.wang.avi.AVLoadingIndicatorView;


/**
 * The student pages that share the left drawer: the page's layout goes into the content frame,
 * and the drawer lists the pages (homework, exams, wrong questions, favourites, statistics,
 * settings) to move between them.
 */
public class DrawLayoutActivity extends AppCompatActivity {
    /**
     * Each entry pairs the menu text with the full class name of the activity it opens, and the
     * drawer rows follow this order. The names must match the activities exactly, because they are
     * not checked until a row is tapped.
     */
    private static final String[][] PAGES = {
            {"我的作业", "com.tortetec.exam_android.activity.HomeWorkActivity"},
            {"我的考试", "com.tortetec.exam_android.activity.ExamActivity"},
            {"错题库", "com.tortetec.exam_android.activity.ErrorLibActivity"},
            {"我的收藏", "com.tortetec.exam_android.activity.MyCollectionActivity"},
            {"答题统计", "com.tortetec.exam_android.activity.AnswerActivity"},
            {"设置", "com.tortetec.exam_android.activity.ServerActivity"},
    };

    protected Context mContext;
    private DrawerLayout drawerLayout;
    private Dialog progressDialog;
    private AVLoadingIndicatorView loadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.exam_draw_layout);
        // Needs the layout set just above; the row listeners use this field to close the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.exam_drawer_layout);
        LinearLayout menu = (LinearLayout) findViewById(R.id.exam_drawer_menu);
        // page is final, so each click listener keeps its own entry.
        for (final String[] page : PAGES) {
            TextView item = new TextView(this);
            item.setText(page[0]);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    // Compares against the runtime class, so a subclass matches only its own
                    // entry; tapping the current page just closes the drawer.
                    if (!page[1].equals(DrawLayoutActivity.this.getClass().getName())) {
                        // The new activity is started on top; the current one is not finished.
                        startActivity(new Intent().setClassName(DrawLayoutActivity.this, page[1]));
                    }
                }
            });
            // Rows fill the menu's width and wrap their text height, with 48 by 32 pixel padding
            // for a larger tap area.
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Same 150 by 150 pixel spinner dialog as the other base screens, built after the menu.
        progressDialog = new Dialog(this, R.style.AlertDialogStyle);
        loadingIndicatorView = new AVLoadingIndicatorView(this);
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
    }

    /** Puts the page's own layout into the content frame. */
    protected void initContentLayout(int layoutId) {
        // Inflates with attach set to true, which appends the layout to the content frame, so each
        // call adds another copy.
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.exam_drawer_content), true);
    }

    public String getUserId_2() {
        return Constants.getUserId();
    }

    public void skipActivity(Class<?> activity) {
        // Unlike BaseActivity, this gives no way to pass extras.
        startActivity(new Intent(this, activity));
    }

    public void skipActForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void openLeftLayout() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void startAnim() {
        // Skipped while finishing, since the dialog's window is going away.
        if (progressDialog != null && !isFinishing()) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        hideAnim();
        super.onDestroy();
    }
}
