/*
 * Asks the server whether the current user's login is still valid for this device, then either
 * signs the user out or lets the caller continue. The user name and device info are sent as an
 * encrypted "json" parameter under TASK_ID2. A response with flag 0 shows the server info and
 * signs out through BaseApplication; any other flag calls the listener's success(). A failed
 * request calls neither branch and at most shows a toast.
 */
package com.rw.learning.platform.common;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.model.SingleLoginCheckBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SingleLoginCheck {

    /**
     * success() is called only when the server flag is non-zero. It is not called on sign-out, on
     * request failure or on a JSON error.
     */
    public interface SingleLoginListener{
        public void success();
    }

    public static void singleLoginCheck(final Activity activity, boolean isNeedDlg, final boolean isFinish, final boolean isShowFailure, final SingleLoginListener singleLoginListener) {

        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // The device info here comes from the no-argument getDeviceInfo, while the other
            // requests in this package pass SITE_ID_36.
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo());
            baseParameter.addEncryptParameter("json", jsonObject.toString());
            Call<SingleLoginCheckBean<String>> callBack = NetworkService.getInstance().getAPI().singleLoginCheck("http://learning.example/books/mobile.zaction?command=singleLoginCheck",
                    baseParameter.getParameter());
            NetworkService.AddToEnqueue(callBack, activity, isNeedDlg, new NetRequestListener() {
                @Override
                public void onRequestSuc(int RequestId, int TaskId, Response response) {
                    SingleLoginCheckBean singleLoginCheckBean = (SingleLoginCheckBean) response.body();
                    // Only flag 0 signs the user out. Any other value, for example 1, is treated
                    // as a pass and reaches the listener.
                    if(singleLoginCheckBean.getFlag()==0){
                        if (!TextUtils.isEmpty(singleLoginCheckBean.getInfo())) {
                            Toast.makeText(BaseApplication.getAppContext(), singleLoginCheckBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                        // isFinish is forwarded to signOut unchanged; the listener is not told
                        // about this outcome.
                        BaseApplication.getInstance().signOut(activity, isFinish);
                    }else{
                        if(singleLoginListener!=null) {
                            singleLoginListener.success();
                        }
                    }

                }

                @Override
                public void onRequestFail(int RequestId, int TaskId, String strToShow) {
                    // isShowFailure only controls the toast. A failed request never signs the user
                    // out and never calls the listener.
                    if (!TextUtils.isEmpty(strToShow)&&isShowFailure) {
                        Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
                    }

                }
            }, BasicConfig.TASK_ID2);

        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and neither the listener nor signOut
            // runs.
            e.printStackTrace();
        }
    }
}
