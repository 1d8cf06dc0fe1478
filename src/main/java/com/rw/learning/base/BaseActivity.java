package com.rw.learning.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obnerio.elearning.R;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The platform's screens. Setting the content view runs findView, setListener and initData in
 * that order. Requests go out through NetworkService: a "NonUi" call always hands its answer to
 * the listener, a "Ui" call only while the screen is still open. The loading dialog of a screen
 * goes with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        initSystemBar();
    }

    /** The status bar takes the colour of the platform's title bars. */
    protected void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.rw_title_bg));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        findView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().setCurActivity(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        NetworkService.stopLoadingDlg(this);
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void findView();

    protected abstract void setListener();

    protected abstract void initData();

    /** Queues a call whose answer must carry result 1 (BaseResult); the listener always hears. */
    public <T extends BaseResult> void addToNonUiCallEnqueue(Call<T> call, Context context, boolean isShowDlg,
                                                             NetRequestListener<T> listener, int taskId) {
        NetworkService.AddToEnqueue(call, context, isShowDlg, listener, taskId);
    }

    /** Queues a call whose HTTP 200 answer counts as success; the listener always hears. */
    public <T> void addToNonUiCallEnqueueCustom(Call<T> call, Context context, boolean isShowDlg,
                                                NetRequestListener<T> listener, int taskId) {
        NetworkService.AddToEnqueueCustom(call, context, isShowDlg, listener, taskId);
    }

    /** As addToNonUiCallEnqueueCustom, but the answer is dropped once this screen is closing. */
    public <T> void addToUiCallEnqueueCustom(Call<T> call, Context context, boolean isShowDlg,
                                             final NetRequestListener<T> listener, int taskId) {
        NetworkService.AddToEnqueueCustom(call, context, isShowDlg, new NetRequestListener<T>() {
            @Override
            public void onRequestFail(int code, int id, String message) {
                if (isShown()) {
                    listener.onRequestFail(code, id, message);
                }
            }

            @Override
            public void onRequestSuc(int code, int id, Response<T> response) {
                if (isShown()) {
                    listener.onRequestSuc(code, id, response);
                }
            }
        }, taskId);
    }

    private boolean isShown() {
        return !destroyed && !isFinishing();
    }
}
