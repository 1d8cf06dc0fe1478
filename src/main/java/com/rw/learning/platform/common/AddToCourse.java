/*
 * Sends an enter-course request for a class code on behalf of the logged-in user. An optional
 * check first warns when the code is empty. The user name, user ID, class code and device info go
 * into a JSON object, which is added as one encrypted "json" parameter and queued through
 * NetworkService under TASK_ID2. On success it posts AddCourseEvent(true) on the default EventBus
 * and shows the server message; on failure it shows the failure text.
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
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.AddCourseEvent;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddToCourse {
    public static void addToCourse(String classCode, final boolean isShowEmptyCheck, boolean isNeedDlg, final Activity activity) {
        // If the code is empty and isShowEmptyCheck is false, nothing is shown and no request is
        // made, because the next check skips the whole body.
        if (TextUtils.isEmpty(classCode) && isShowEmptyCheck) {
            Toast.makeText(BaseApplication.getAppContext(), "请输入课程编码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(classCode)) {
            try {
                BaseParameter baseParameter = new BaseParameter();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                jsonObject.put("UserID", BaseApplication.getInstance().getLoginUserData().getUserID());
                jsonObject.put("ClassCode", classCode);
                jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                baseParameter.addEncryptParameter("json", jsonObject.toString());
                Call<BaseResult<String>> mCall = NetworkService.getInstance().getAPI().
                        addCourse("http://learning.example/books/mobile.zaction?command=enterCourse", baseParameter.getParameter());
                // activity and isNeedDlg go to AddToEnqueue unchanged; the anonymous listener
                // below is the only place the response is handled.
                NetworkService.AddToEnqueue(mCall, activity, isNeedDlg, new NetRequestListener() {
                    @Override
                    public void onRequestSuc(int RequestId, int TaskId, Response response) {
                        final BaseResult<String> baseResult = (BaseResult<String>) response.body();
                        // The body's result value is never checked, so the event is posted for any
                        // response delivered to onRequestSuc, before the message is looked at.
                        EventBus.getDefault().post(new AddCourseEvent(true));
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            Toast.makeText(BaseApplication.getAppContext(), baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestFail(int RequestId, int TaskId, String strToShow) {
                        if (!TextUtils.isEmpty(strToShow)) {
                            Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, BasicConfig.TASK_ID2);
            } catch (JSONException e) {
                // On a JSON error only the stack trace is printed; no request is queued and the
                // user sees no message.
                e.printStackTrace();
            }
        }
    }

}
