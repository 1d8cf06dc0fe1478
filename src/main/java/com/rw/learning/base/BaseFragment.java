package com.rw.learning.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseResult;

import retrofit2.Call;

/**
 * The platform's fragments: they queue their requests through NetworkService like BaseActivity;
 * the answers reach the listener (the loading dialog goes with the activity).
 */
public abstract class BaseFragment extends Fragment {

    /** Queues a call whose answer must carry result 1 (BaseResult). */
    public <T extends BaseResult> void addToNonUiCallEnqueue(Call<T> call, Context context, boolean isShowDlg,
                                                             NetRequestListener<T> listener, int taskId) {
        NetworkService.AddToEnqueue(call, context, isShowDlg, listener, taskId);
    }

    /** Queues a call whose HTTP 200 answer counts as success. */
    public <T> void addToNonUiCallEnqueueCustom(Call<T> call, Context context, boolean isShowDlg,
                                                NetRequestListener<T> listener, int taskId) {
        NetworkService.AddToEnqueueCustom(call, context, isShowDlg, listener, taskId);
    }
}
