/*
 * Shows a password prompt for an exam paper, checks the entered password with the server, and
 * passes it to a listener only after the server confirms it. The constructor stores the listener
 * and reads the screen density, which dip2px uses to size the dialog in show(). setPaperInfo
 * supplies the paper id and name. check() sends that id and passes both values on, so setPaperInfo
 * should run before the user can submit. onCreate routes both the keyboard's done action and the
 * confirm view into check(). check() shows progress, hides the keyboard and sends an asynchronous
 * request. Its callback hides progress and then either notifies the listener and dismisses, or
 * shows a toast.
 */
package com.tortetec.exam.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.vo.ResultObjVo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private EditText etPassword;
    private View viewConfirm;
    private DisplayMetrics mDisplayMetrics;
    private ProgressBar progressBar;

    private String checkingPassword = "";
    private String correctPassword = "";
    private PasswordConfirmedListener listener;
    private String paperId;
    private String qName;

    /**
     * Display metrics are read once here from the default display. dip2px depends on them, so they
     * must be filled before show() runs.
     */
    public PasswordDialog(Context context, PasswordConfirmedListener listener) {
        super(context);
        this.listener = listener;
        mDisplayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    /**
     * The values are only stored here. check() sends paperId to the server and passes both values
     * to the listener, so unset values go out as null.
     */
    public void setPaperInfo(String paperId, String qName) {
        this.paperId = paperId;
        this.qName = qName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_password);

        // The views are looked up only after setContentView. check() and the callbacks use
        // etPassword and progressBar, so neither may run before onCreate.
        viewConfirm = findViewById(R.id.tvConfirm);
        etPassword = findViewById(R.id.etPassword);
        progressBar = findViewById(R.id.progressBar);

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action starts a check. Returning false lets the editor still apply
                // its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkingPassword = etPassword.getText().toString();
                    check(checkingPassword);
                }
                return false;
            }
        });

        viewConfirm.setOnClickListener(this);
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, so the layout is in place before the
        // window attributes are changed below.
        super.show();

        Window window = getWindow();
        if (window == null) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The padding is 40 dp on each side. At density 2.0 that is 80 px, so the full-width
        // dialog keeps 80 px clear of each screen edge.
        int padding = dip2px(40);
        window.getDecorView().setPadding(padding, 0, padding, 0);

        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reads the field's text at the moment of the click, the same path the keyboard done
        // action takes.
        checkingPassword = etPassword.getText().toString();
        check(checkingPassword);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 40 dp at density
     * 1.5 gives 60.5, which becomes 60.
     */
    private int dip2px(float dpValue) {
        return (int) (dpValue * mDisplayMetrics.density + 0.5f);
    }

    /**
     * 检验密码正确
     * @param password 所输入的密码
     */
    private void check(String password) {
        // Progress stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the password field's window token, so this has an effect
        // only while that field is attached.
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
        NetworkService.getInstance()
                .getAPI()
                .checkPaperPassword(Const.getUserId(), paperId, password)
                .enqueue(new Callback<ResultObjVo<Boolean>>() {
                    @Override
                    public void onResponse(Call<ResultObjVo<Boolean>> call, Response<ResultObjVo<Boolean>> response) {
                        // Retrofit returns a null body for unsuccessful HTTP responses, and that
                        // case falls through to the generic failure toast.
                        ResultObjVo result = response.body();
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null) {
                            // The Boolean cast is needed because result is the raw ResultObjVo
                            // type. true means the server accepted the password, and false shows
                            // the server's msg.
                            if ((Boolean) result.data) {
                                // Success is handled only when a listener exists. The submitted
                                // text is moved into correctPassword before checkingPassword is
                                // cleared, then handed on before the field is emptied and the
                                // dialog closes.
                                if (listener != null) {
                                    correctPassword = checkingPassword;
                                    checkingPassword = "";
                                    listener.passwordConfirmed(paperId, qName, correctPassword);
                                    etPassword.setText("");
                                    dismiss();
                                }
                            } else {
                                Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A missing body or missing data gives the same message as a network
                            // failure.
                            Toast.makeText(getContext(), "密码校验失败，请尝试重新输入", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultObjVo<Boolean>> call, Throwable t) {
                        // Transport errors also hide progress, so the user can submit again.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "密码校验失败，请尝试重新输入", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Receives the paper id and name from setPaperInfo, together with the password the server
     * accepted.
     */
    public interface PasswordConfirmedListener {
        void passwordConfirmed(String paperId, String qName, String password);
    }
}
