/*
 * Binds one courseware row in a batch-release list. The row shows a type icon chosen from the
 * resource type, the item name, a selection checkbox, an action button and a driver view, and it
 * forwards taps to an OnCellClickListener. onBindViews wires the click handlers, and onUpdateViews
 * later fills position and coursewareBean, which those handlers read at tap time; any tap before
 * the first update is ignored. onUpdateViews also computes showWithdraw and showDelay from the
 * publish status, the isEnding flag and the end timestamp. The button's tap handler branches on
 * the same two flags: it either opens a two-option popup or calls the listener directly.
 */
package com.obnerio.course.releasecourse.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.utils.OnMultiClickListener;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

public class BatchReleaseContentItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.im_checkbox)
    ImageView imCheckbox;

    @BindView(R.id.im_type)
    ImageView imType;

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;

    @BindView(R.id.driver)
    ImageView driver;

    /**
     * Model of the row, replaced on every onUpdateViews. Every click handler checks it for null,
     * so taps before the first bind do nothing.
     */
    private CoursewareBean coursewareBean;
    private OnCellClickListener onCellClickListener;
    /**
     * Set only through onExpansionToggled and read in onUpdateViews to hide the driver view for
     * grouped items.
     */
    private boolean isExpanded = false;

    /**
     * -1 means no model is bound yet. Every click path needs a value other than -1 before it calls
     * the listener.
     */
    private int position = -1;

    /**
     * When true, published items offer neither withdraw nor delay, and the checkbox is made
     * non-clickable for unpublished ones.
     */
    protected boolean isEnding = false;

    /**
     * Both flags are recomputed in onUpdateViews. They decide what the action button shows and
     * what a tap on it does.
     */
    protected boolean showDelay = false;
    protected boolean showWithdraw = false;

    /**
     * Popup with withdraw and delay options. It is built the first time it is needed and then
     * reused, together with popView.
     */
    private PopupWindow mSelectWindow;
    private View popView = null;

    public BatchReleaseContentItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        this.isExpanded = expanded;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_batch_release_group_content_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);

        // The flags give four cases. With both set, a tap opens or closes the option popup; with
        // only one set, that listener method is called directly; with neither set, the button is
        // GONE.
        tvWithdraw.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(final View v) {
                if (showDelay && showWithdraw){
                    // A second tap while the popup is visible closes it instead of showing it
                    // again.
                    if (mSelectWindow != null && mSelectWindow.isShowing()) {
                        mSelectWindow.dismiss();
                    } else {
                        // The option views and their listeners are created once. They read
                        // position and coursewareBean only when tapped, so the reused popup acts
                        // on whichever item is currently bound.
                        if (popView == null) {
                            popView = LayoutInflater.from(v.getContext()).inflate(R.layout.pop_select_option, null);
                            // This local shadows the tvWithdraw field only inside this block; it
                            // is the popup's withdraw option, not the row button.
                            TextView tvWithdraw = popView.findViewById(R.id.tvWithdraw);
                            TextView tvDelay = popView.findViewById(R.id.tvDelay);
                            tvWithdraw.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // The popup is closed before the callback; closing it also
                                    // runs onDismiss, which restores the row button's look.
                                    dismissQueryWindow();
                                    if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                                        onCellClickListener.onWithdrawClick(position,coursewareBean);
                                    }
                                }
                            });
                            tvDelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissQueryWindow();
                                    if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                                        onCellClickListener.onDelayClick(coursewareBean);
                                    }
                                }
                            });
                        }
                        // Focusable and outside-touchable are set so that taps outside the popup
                        // can close it. The background is a ColorDrawable with color value 0,
                        // which is fully transparent.
                        if (mSelectWindow == null) {
                            mSelectWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mSelectWindow.setBackgroundDrawable(new ColorDrawable(0));
                            mSelectWindow.setFocusable(true);
                            mSelectWindow.setOutsideTouchable(true);
                            mSelectWindow.setTouchable(true);
                            mSelectWindow.update();
                            // On any dismissal, the row button (the field here, not the popup
                            // option) returns to its default shape and down arrow, undoing what
                            // was set when the popup opened.
                            mSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    tvWithdraw.setBackground(tvWithdraw.getContext().getResources().getDrawable(R.drawable.shape_withdraw_button));
                                    Drawable drawable1 = tvWithdraw.getContext().getResources().getDrawable(R.mipmap.icon_down1);
                                    tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                                }
                            });
                        }
                        // The first two elements of pos are the x and y used to show the popup.
                        // The third element only picks the button background below:
                        // shape_withdraw_button1 when negative, shape_withdraw_button2 otherwise.
                        int[] pos = DeviceUtil.calculatePopWindowPos1(tvWithdraw, popView);
                        mSelectWindow.showAtLocation(tvWithdraw, Gravity.NO_GRAVITY, pos[0], pos[1]);

                        // While the popup is open the button shows the up arrow; onDismiss swaps
                        // it back to the down arrow.
                        Drawable drawable = tvWithdraw.getContext().getResources().getDrawable(R.mipmap.icon_up1);
                        tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        if (pos[2] < 0) {
                            tvWithdraw.setBackground(tvWithdraw.getContext().getResources().getDrawable(R.drawable.shape_withdraw_button1));
                        } else {
                            tvWithdraw.setBackground(tvWithdraw.getContext().getResources().getDrawable(R.drawable.shape_withdraw_button2));
                        }
                    }
                }else if (showDelay){
                    if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                        onCellClickListener.onDelayClick(coursewareBean);
                    }
                }else if (showWithdraw){
                    if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                        onCellClickListener.onWithdrawClick(position, coursewareBean);
                    }
                }
            }
        });

        imCheckbox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                    // Only items whose pubstatus equals "0" can be toggled; any other status,
                    // including null, returns here.
                    if (!"0".equals(coursewareBean.getPubstatus()))//已发布，不能勾选
                        return;
                    // The bean's flag is flipped before the listener is called, so the listener
                    // receives the new state. The icon is not redrawn here; it changes only when
                    // onUpdateViews runs again.
                    coursewareBean.setCheck(!coursewareBean.isCheck());
                    onCellClickListener.onCheckboxClick(position, coursewareBean);
                }
            }
        });
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void dismissQueryWindow() {
        if (mSelectWindow != null && mSelectWindow.isShowing()) {
            mSelectWindow.dismiss();
        }
    }

    @Override
    public void onSetViews() {

    }


    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        this.position = position;
        coursewareBean = (CoursewareBean) model;
        // Resource types 0 to 9 each map to an icon; 3 and 4 share the video icon, and 5 and 8
        // share the pdf icon. A value outside that range sets no icon in this method.
        if (coursewareBean.getResourcetype() == 0) {
            imType.setImageResource(R.mipmap.icn_ppt);
        } else if (coursewareBean.getResourcetype() == 1) {
            imType.setImageResource(R.mipmap.icn_exercises);
        } else if (coursewareBean.getResourcetype() == 7) {
            imType.setImageResource(R.mipmap.icn_addtextbook);
        } else if (coursewareBean.getResourcetype() == 3 || coursewareBean.getResourcetype() == 4) {
            imType.setImageResource(R.mipmap.icn_video);
        } else if (2 == coursewareBean.getResourcetype()) {
            imType.setImageResource(R.mipmap.jxpt_icn_paper);
        } else if ( 5 == coursewareBean.getResourcetype()|| 8 == coursewareBean.getResourcetype() ) {
            imType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else if (6 == coursewareBean.getResourcetype()) {
            imType.setImageResource(R.mipmap.jxpt_icn_model);
        } else if (coursewareBean.getResourcetype() == 9) {
            imType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }

        tvGroupName.setText(coursewareBean.getName());
        if ("0".equals(coursewareBean.getPubstatus())) {//未发布
            if (coursewareBean.isCheck())
                imCheckbox.setImageResource(R.mipmap.icon_checked);
            else
                imCheckbox.setImageResource(R.mipmap.icon_checkbox);

            // An unpublished item never offers withdraw or delay. Its checkbox is clickable unless
            // isEnding is set.
            showWithdraw = false;
            if (isEnding)
                imCheckbox.setClickable(false);
            else
                imCheckbox.setClickable(true);

            showDelay = false;
        } else {
            // A published item shows the disabled checkbox, and withdraw is offered unless
            // isEnding is set.
            imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            if (isEnding)
                showWithdraw = false;
            else
                showWithdraw = true;
            // Delay is offered only when isEnding is false and the end timestamp parses as a long
            // greater than System.currentTimeMillis(). For example, with a current time of 5000, a
            // stored "8000" enables delay and "3000" does not. A null, empty or unparsable value
            // disables it.
            if (!TextUtils.isEmpty(coursewareBean.getEndTimeStamp())) {
                try {
                    long endTimeStamp = Long.parseLong(coursewareBean.getEndTimeStamp());
                    if (isEnding)
                        showDelay = false;
                    else
                        showDelay = endTimeStamp > System.currentTimeMillis() ? true : false;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showDelay = false;
                }

            } else {
                showDelay = false;
            }
        }

        // The down arrow appears only in the two-option case, where a tap opens the popup. The
        // single-action cases set the end drawable to null.
        if (showDelay && showWithdraw) {
            tvWithdraw.setText("延时");
            tvWithdraw.setVisibility(View.VISIBLE);
            Drawable drawable = tvWithdraw.getContext().getResources().getDrawable(R.mipmap.icon_down1);
            tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (showDelay) {
            tvWithdraw.setText("延时");
            tvWithdraw.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (showWithdraw) {
            tvWithdraw.setText("撤回");
            tvWithdraw.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            tvWithdraw.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvWithdraw.setVisibility(View.GONE);
        }
        // Inside a group, the driver view is hidden when this item is expanded or is the last of
        // its group. Outside a group it is always shown.
        if (coursewareBean.isInGroup())
            driver.setVisibility(isExpanded || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        else
            driver.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for row taps. onDelayClick receives no position, unlike the other two.
     */
    public interface OnCellClickListener {
        void onCheckboxClick(int position, CoursewareBean coursewareBean);

        void onWithdrawClick(int position, CoursewareBean coursewareBean);

        void onDelayClick(CoursewareBean coursewareBean);
    }
}
