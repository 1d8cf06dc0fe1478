/*
 * Bottom popup holding a rich-text toolbar: bold, italic, subscript, superscript, underline and
 * insert-image buttons, plus an image that asks the host to close the keyboard. Each button calls
 * the matching HtmlPopupListener method with the current pos, so the host sets pos before a tap to
 * say which item the action applies to. The setXStyle methods let the host swap button
 * backgrounds, for instance to show which formatting is active. Taps are ignored while no listener
 * is set.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HtmlPopup extends PatchedBottomPopupView {

    ImageView imageView;

    ImageButton imageButtonBold,imageButtonItalic,imageButtonSub,imageButtonSup,imageButtonUn,imageButtonInsert;

    HtmlPopupListener listener;

    /**
     * Caller-supplied index, forwarded unchanged with every formatting callback; it stays 0 until
     * setPos is called.
     */
    int pos;

    /**
     * Implemented by the host editor. Every method except keyboardClose receives the pos held at
     * the moment the button was tapped.
     */
    public interface HtmlPopupListener{
        void keyboardClose();

        void bold(int pos);
        void italic(int pos);
        void sub(int pos);
        void sup(int pos);
        void under(int pos);
        void insert(int pos);
    }

    public HtmlPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_html_layout;
    }

    @Override
    protected void onCreate() {
        // The toolbar image applies no formatting; its tap only asks the host to close the
        // keyboard.
        imageView = (ImageView) findViewById(R.id.areToolbar_image);

        imageButtonBold = (ImageButton)findViewById(R.id.action_bold);
        imageButtonItalic = (ImageButton)findViewById(R.id.action_italic);
        imageButtonSub = (ImageButton)findViewById(R.id.action_subscript);
        imageButtonSup = (ImageButton)findViewById(R.id.action_superscript);
        imageButtonUn = (ImageButton)findViewById(R.id.action_underline);
        imageButtonInsert = (ImageButton)findViewById(R.id.action_insert_image);

        // Each handler reads the listener through getListener at tap time, so a listener set after
        // onCreate still receives taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The NBS enter and exit calls bracket the handler body, and the Sensors call
                // records the click afterwards; the same pattern repeats in every handler below.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().keyboardClose();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        imageButtonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    // pos is also read at tap time, so setPos(2) followed by a bold tap gives
                    // bold(2).
                    getListener().bold(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageButtonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().italic(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageButtonSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().sub(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageButtonSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().sup(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageButtonUn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().under(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imageButtonInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(getListener() != null){
                    getListener().insert(getPos());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * style is a drawable resource id used as the bold button's background. Before onCreate the
     * button is null and the call does nothing, so it takes effect only once the popup has been
     * created. The italic, sub, sup and under setters below follow the same rule.
     */
    public void setBoldStyle(int style){
        if(imageButtonBold != null){
            imageButtonBold.setBackgroundResource(style);
        }
    }

    public void setItalicStyle(int style){
        if(imageButtonItalic != null){
            imageButtonItalic.setBackgroundResource(style);
        }
    }

    public void setSubStyle(int style){
        if(imageButtonSub != null){
            imageButtonSub.setBackgroundResource(style);
        }
    }

    public void setSupStyle(int style){
        if(imageButtonSup != null){
            imageButtonSup.setBackgroundResource(style);
        }
    }

    public void setUnderStyle(int style){
        if(imageButtonUn != null){
            imageButtonUn.setBackgroundResource(style);
        }
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public HtmlPopupListener getListener() {
        return listener;
    }

    public void setListener(HtmlPopupListener listener) {
        this.listener = listener;
    }
}
