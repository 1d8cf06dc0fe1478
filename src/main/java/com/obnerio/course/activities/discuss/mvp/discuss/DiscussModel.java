/*
 * Builds the request for one page of a course's discussion posts and passes it to the shared HTTP
 * helper, which returns an Observable whose body is parsed into PostListBean.
 */
package com.obnerio.course.activities.discuss.mvp.discuss;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class DiscussModel implements DiscussContract.Model {

    @Override
    public Observable<PostListBean> postList(String courseId, String currentUserCircle, String replyCircle,
                                             int pageIndex, String username) {
        try {
            RequestParam param = new RequestParam();
            JSONObject nameValuePairs = new JSONObject();
            nameValuePairs.put("UserName", username);
            nameValuePairs.put("CircleID", courseId);
            // The poster and replier filters are added only when they are not empty, so passing
            // null for both requests the unfiltered list.
            if (!StringUtils.isEmpty(currentUserCircle)) {
                nameValuePairs.put("AddUser", currentUserCircle);
            }
            if (!StringUtils.isEmpty(replyCircle)) {
                nameValuePairs.put("ReplyUser", replyCircle);
            }
            nameValuePairs.put("Source", "JXPT");
            // The page size is fixed at 15, and pageIndex is passed through unchanged, so callers
            // must advance it themselves to load later pages.
            nameValuePairs.put("PageSize", 15);
            nameValuePairs.put("PageIndex", pageIndex);

            nameValuePairs.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            // The whole JSON object is sent as one parameter named json.
            param.addParameter("json", nameValuePairs);
            String core_url = "books/mobile.zaction?command=postList";
            String name = "http://api.example/";

            return HttpUtils.getInstance().<PostListBean>customPostRequest(core_url, name,param,
                            new CallClazzProxy<PostListBean, PostListBean>(
                                    PostListBean.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception while building the request, so callers then receive null
        // instead of an Observable.
        return null;
    }
}
