/*
 * Wraps an inflated title-bar layout. The constructor looks up the bar, title, left image, two
 * right images and right text by id, and hides all but the bar and title. Each setter null-checks
 * its view, and setters that supply an image, text or listener for an optional view also make it
 * visible. When constructed with a null view every field stays null, so all setters do nothing and
 * the getters return null.
 */
package com.tortetec.exam_android.utils;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;

public class TopbarView {
    private RelativeLayout topBar;
    private ImageView leftImageView;//存放图片
    private ImageView rightImageView1;//存放图片
    private TextView right_title;//右标题
    private ImageView rightImageView2;
    private TextView titleView;

    public TopbarView(View topBarView) {
        if (topBarView == null)
            return;
        topBar = (RelativeLayout) topBarView.findViewById(R.id.titlebar_layout);
        leftImageView = (ImageView) topBarView.findViewById(R.id.titlebar_leftimage);
        // Optional views start as GONE and take no space until a setter shows them.
        leftImageView.setVisibility(View.GONE);
        rightImageView1 = (ImageView) topBarView.findViewById(R.id.titlebar_rightimage1);
        rightImageView1.setVisibility(View.GONE);
        rightImageView2 = (ImageView) topBarView.findViewById(R.id.titlebar_rightimage2);
        rightImageView2.setVisibility(View.GONE);
        titleView = (TextView) topBarView.findViewById(R.id.titlebar_title);
        right_title = (TextView) topBarView.findViewById(R.id.right_title);
        right_title.setVisibility(View.GONE);
    }


    public RelativeLayout getTopBar() {
        return topBar;
    }

    public void setTittleBg(int id) {
        if (topBar != null) {
            topBar.setBackgroundResource(id);
        }
    }

    public void setLeftImage(int id) {
        if (leftImageView != null) {
            leftImageView.setVisibility(View.VISIBLE);
            // The left image is set as image content, while the right images below are set as
            // backgrounds.
            leftImageView.setImageResource(id);
        }
    }

    public void setLeftImageListener(View.OnClickListener clickListener) {
        if (leftImageView != null) {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setOnClickListener(clickListener);
        }
    }

    /**
     * 标题右侧文字监听
     *
     * @param clickListener
     */

    public void setRightTextListener(View.OnClickListener clickListener) {
        if (right_title != null) {
            right_title.setVisibility(View.VISIBLE);
            right_title.setOnClickListener(clickListener);
        }
    }

    public void setRightImage1(int id) {
        if (rightImageView1 != null) {
            rightImageView1.setVisibility(View.VISIBLE);
            // Set as the background, so the drawable is stretched to the view's bounds.
            rightImageView1.setBackgroundResource(id);
        }
    }

    public void setRightImage2(int id) {
        if (rightImageView2 != null) {
            rightImageView2.setVisibility(View.VISIBLE);
            rightImageView2.setBackgroundResource(id);
        }
    }

    public void setRightImageListener1(View.OnClickListener clickListener) {
        if (rightImageView1 != null) {
            rightImageView1.setVisibility(View.VISIBLE);
            rightImageView1.setOnClickListener(clickListener);
        }
    }

    public void setRightImageListener2(View.OnClickListener clickListener) {
        if (rightImageView2 != null) {
            rightImageView2.setVisibility(View.VISIBLE);
            rightImageView2.setOnClickListener(clickListener);
        }
    }

    public void setTitle(String string) {
        if (titleView != null) {
            // The title is parsed as HTML, so tags become styling and literal characters such as <
            // must be escaped; setTitle(int) below sets a resource string without parsing.
            titleView.setText(Html.fromHtml(string));
        }
    }
    public void setTitleColor(int id) {
        if (titleView != null) {
            // The argument is passed to setTextColor, so it is a color value, not a color resource
            // id.
            titleView.setTextColor(id);
        }
    }
public void setRightText(String string) {
		if (right_title != null) {
			right_title.setVisibility(View.VISIBLE);
			right_title.setText(string);
		}
	}
	public void setRightTextColor(int id) {
		if (right_title != null) {
			// Sets only the color; the right text stays hidden until setRightText,
			// setRightTextListener or setRightTextVisibility shows it.
			right_title.setTextColor(id);
		}
	}


    public void setTitle(int id) {
        if (titleView != null) {
            titleView.setText(id);
        }
    }

    /**
     * flag is a View visibility constant such as View.VISIBLE or View.GONE; unlike the other
     * setters, this can also hide the view again.
     */
    public void setLeftImageVisibility(int flag) {
        if (leftImageView != null) {
            leftImageView.setVisibility(flag);
        }
    }

    public void setRightTextVisibility(int flag) {
        if (right_title != null) {
            right_title.setVisibility(flag);
        }
    }

    public void setRightImageVisibility1(int flag) {
        if (rightImageView1 != null) {
            rightImageView1.setVisibility(flag);
        }
    }

    public void setRightImageVisibility2(int flag) {
        if (rightImageView2 != null) {
            rightImageView2.setVisibility(flag);
        }
    }

    /**
     * Null when the constructor received a null view.
     */
    public ImageView getRightImageView1() {
        return rightImageView1;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }
}
