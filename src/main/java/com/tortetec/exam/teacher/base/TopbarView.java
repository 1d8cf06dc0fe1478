/*
 * Wraps a title bar view and looks up its child views once, in the constructor. The setters then
 * change the title, background, images, listeners and visibility. Most setters check their view
 * for null, so a missing child makes that call do nothing. Setting an image or a listener also
 * forces that view to VISIBLE.
 */
package com.tortetec.exam.teacher.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;

public class TopbarView {
    private LinearLayout layout;
    private RelativeLayout topBar;
    private RelativeLayout title_bottom_lin;
    private ImageView leftImageView;
    private ImageView rightImageView1;
    private ImageView rightImageView2;
    private TextView titleView;

    /**
     * A null view leaves every field null, so the null-checked setters become no-ops.
     */
    public TopbarView(View view) {
        if (view == null) {
            return;
        }
        // BaseFragment passes the titleView view itself. findViewById also matches the view it is
        // called on, so layout is that same root view.
        this.layout = (LinearLayout) view.findViewById(R.id.titleView);
        this.title_bottom_lin = (RelativeLayout) view.findViewById(R.id.view_line);
        this.topBar = (RelativeLayout) view.findViewById(R.id.titlebar_layout);
        this.leftImageView = (ImageView) view.findViewById(R.id.titlebar_leftimage);
        this.rightImageView1 = (ImageView) view
                .findViewById(R.id.titlebar_rightimage1);
        this.rightImageView2 = (ImageView) view
                .findViewById(R.id.titlebar_rightimage2);
        this.titleView = (TextView) view.findViewById(R.id.titlebar_title);

    }

    public RelativeLayout getTopBar() {
        return topBar;
    }

    /**
     * Requires a non-null layout; unlike most setters, this one does not check for null.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        layout.setPadding(left, top, right, bottom);
    }

    public void setTittleBg(int reouceId) {
        if (this.topBar != null) {
            this.topBar.setBackgroundResource(reouceId);
        }
    }

    /**
     * Makes the image visible first, so to keep it hidden call setLeftImageVisibility after this.
     */
    public void setLeftImage(int reouceId) {
        if (this.leftImageView != null) {
            if (this.leftImageView.getVisibility() != View.VISIBLE) {
                this.leftImageView.setVisibility(View.VISIBLE);
            }
            this.leftImageView.setImageResource(reouceId);
        }
    }

    public void setLeftImageListener(View.OnClickListener listener) {
        if (this.leftImageView != null) {
            if (this.leftImageView.getVisibility() != View.VISIBLE) {
                this.leftImageView.setVisibility(View.VISIBLE);
            }
            this.leftImageView.setOnClickListener(listener);
        }
    }

    /**
     * Same pattern as setLeftImage: it forces the view visible, then sets the drawable.
     */
    public void setRightImage1(int reouceId) {
        if (this.rightImageView1 != null) {
            if (this.rightImageView1.getVisibility() != View.VISIBLE) {
                this.rightImageView1.setVisibility(View.VISIBLE);
            }
            this.rightImageView1.setImageResource(reouceId);
        }
    }

    public void setRightImage2(int reouceId) {
        if (this.rightImageView2 != null) {
            if (this.rightImageView2.getVisibility() != View.VISIBLE) {
                this.rightImageView2.setVisibility(View.VISIBLE);
            }
            this.rightImageView2.setImageResource(reouceId);
        }
    }

    /**
     * Assigning a listener also makes a hidden right image visible.
     */
    public void setRightImageListener1(View.OnClickListener listener) {
        if (this.rightImageView1 != null) {
            if (this.rightImageView1.getVisibility() != View.VISIBLE) {
                this.rightImageView1.setVisibility(View.VISIBLE);
            }
            this.rightImageView1.setOnClickListener(listener);
        }
    }

    public void setRightImageListener2(View.OnClickListener listener) {
        if (this.rightImageView2 != null) {
            if (this.rightImageView2.getVisibility() != View.VISIBLE) {
                this.rightImageView2.setVisibility(View.VISIBLE);
            }
            this.rightImageView2.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            this.titleView.setTextColor(color);
        }
    }

    /**
     * Takes a string resource id, not literal text as the other overload does.
     */
    public void setTitle(int titleResId) {
        if (this.titleView != null) {
            this.titleView.setText(titleResId);
        }
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE. It does not force visibility the way the image
     * setters do.
     */
    public void setLeftImageVisibility(int visibility) {
        if (this.leftImageView != null) {
            this.leftImageView.setVisibility(visibility);
        }
    }

    /**
     * Controls the view found under id view_line, below the bar.
     */
    public void setBottomLinVisibility(int visibility) {
        if (this.title_bottom_lin != null) {
            this.title_bottom_lin.setVisibility(visibility);
        }
    }

    public void setRightImageVisibility1(int visibility) {
        if (this.rightImageView1 != null) {
            this.rightImageView1.setVisibility(visibility);
        }
    }

    public void setRightImageVisibility2(int visibility) {
        if (this.rightImageView2 != null) {
            this.rightImageView2.setVisibility(visibility);
        }
    }

    /**
     * May return null when that child was not found.
     */
    public ImageView getRightImageView1() {
        return rightImageView1;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }

    /**
     * Requires rightImageView2 to be non-null; unlike the other setters, this one does not check
     * it.
     */
    public void setRightImageClickable2(boolean clickable) {
        rightImageView2.setClickable(clickable);
    }
}
