/*
 * Second confirmation step of account cancellation. It shows a two-colour notice, plus the
 * logged-in user's name and round avatar, and offers two buttons. Declining closes the page.
 * Agreeing passes the current user name to the presenter's logoutUser. The outcome arrives through
 * the LogoutContract.View callbacks: on success the local login is cleared and a dialog that
 * cannot be dismissed by back or outside touch waits for confirmation, which posts a "logout"
 * event. On failure a toast shows the message. Every lifecycle override wraps its super call in
 * performance-tracing hooks.
 */
package com.obnerio.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.mvp.logout.LogoutContract;
import com.obnerio.mine.mvp.logout.LogoutPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 注销再次确认页面
 */
public class LogoutComfirmActivity extends BaseMvpActivity<LogoutPresenter> implements LogoutContract.View {
    /**
     * Trace unit for the performance instrumentation; no method of this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * These fields are filled by LogoutComfirmActivity_ViewBinding, so they must stay non-private
     * and keep these names.
     */
    @BindView(R2.id.iv_head) ImageView ivHead;
    @BindView(R2.id.tv_user) TextView tvUser;
    @BindView(R2.id.tv_notice) TextView tvNotice;
    /**
     * Supplies the LogoutPresenter that onClick's agree branch calls through the presenter field.
     */
    @Override
    protected LogoutPresenter createPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_comfirm_layout;
    }

    /**
     * Builds the notice text and fills in the user header; nothing here touches the network except
     * the avatar load.
     */
    @Override
    protected void initView() {
        String str0="注销该账户后，人卫智网旗下该账户您所拥有的数字资源都将无法查看或使用，";
        String str="人卫智网旗下产品及App包括：医考学堂、人卫教学助手、人卫图书增值、人卫电子书、人卫慕课、肝炎防治、中国医学教育题库。";
        // The notice is split at str0.length(), so the first sentence and the list part can get
        // separate colours.
        String tmp=str0+str;
        SpannableStringBuilder span=new SpannableStringBuilder(tmp);
        // Spans cover [0, n) and [n, end), where n is str0's length; for an n of 10 and a total of
        // 50, chars 0 to 9 get the first colour and 10 to 49 the second, so editing either string
        // keeps the split right.
        span.setSpan(new StyleSpan(Typeface.NORMAL),0,str0.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(com.obnerio.login.R.color.txt_black)),0,str0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.NORMAL),str0.length(),tmp.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(com.obnerio.login.R.color.priv_not_agree_btn)),str0.length(),tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNotice.setText(span);


        // With no logged-in user, the name and avatar keep their layout defaults, and each field
        // is read through a fresh getLoginUser call.
        if (UserService.getInstance().getLoginUser() != null) {
            tvUser.setText(String.format("用户：%s", UserService.getInstance().getLoginUser().getUserName()));
            // The avatar URL is a fixed prefix plus the user's logo file name; the default header
            // image serves as both placeholder and error image, so a failed load still shows a
            // picture.
            String url = "http://avatars.example/" + UserService.getInstance().getLoginUser().getLogoFile();
            ImageLoader.getInstance().loadImage(getContext(),
                    ImageConfigImpl.builder().imageView(ivHead).url(url).isCircle(true).placeholder(R.mipmap.ic_priv_header)
                            .errorPic(R.mipmap.ic_priv_header).build());

        }
    }

    /**
     * Both buttons arrive here and are told apart by view id; the tracing enter/exit calls bracket
     * the handling, and the analytics click is recorded last.
     */
    @OnClick({R2.id.not_agree,R2.id.agree})
    public void onClick(View v){
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == com.obnerio.main.R.id.not_agree) {
            finish();

        }  else if (i == com.obnerio.main.R.id.agree) {
            // If no user is logged in, agreeing does nothing and the page stays open.
            if (UserService.getInstance().getLoginUser() != null) {
                presenter.logoutUser(UserService.getInstance().getLoginUser().getUserName());
            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Local login is cleared before the dialog appears, so the session is gone even while the
     * dialog waits for confirmation.
     */
    @Override
    public void logoutUserSuccess() {
        UserService.getInstance().logoutUser();

        // getButton is called after show() because the dialog's buttons exist only once it is
        // shown; the confirm handler only posts the "logout" event and records the dialog click.
        new AlertDialog.Builder(this)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBusUtils.sendEvent(new Event<>("logout"));
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setCancelable(false).setMessage("您已经完成账户注销！").show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * On failure the page stays open so the user can try again; an empty message produces no
     * toast.
     */
    @Override
    public void logoutUserError(String message) {
        if (!StringUtils.isEmpty(message)){
            showToast(message);
        }

    }

    /**
     * Each lifecycle override keeps its super call between the instrumentation begin and end
     * hooks; keep that order when adding code.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only delegates, so key handling, including back, is the base class's.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
