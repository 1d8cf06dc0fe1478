/*
 * Builds the two book detail requests as observables without subscribing to them. Each method
 * packs the ISBN, device info and, when someone is logged in, the user name into a JSON object. It
 * sends that object as the "json" parameter through the shared HttpUtils instance, and the
 * anonymous CallClazzProxy names the bean class to parse. If anything throws while the request is
 * built, the method prints the stack trace and returns null.
 */
package com.obnerio.main.mvp.bookdetail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.CommentResult;
import com.obnerio.main.bean.GoodDetailInfo;

import io.reactivex.Observable;

import org.json.JSONObject;

public class BookDetailModel implements BookDetailContract.Model {

    @Override
    public Observable<GoodDetailInfo> getBookData(String isbn) {

        try {

            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            // For a guest the "UserName" key is left out of the JSON entirely, not sent as an
            // empty value.
            if (UserService.getInstance().getLoginUser() != null)
                object.put("UserName", UserService.getInstance().getLoginUser().getUserName());

            object.put("EISBN", isbn);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", object);

            return HttpUtils.getInstance().customPostRequest(
                    "books/zzfw_mobile.zaction?command=bookBasicInfo",
                    "http://api.example/",
                    param, new CallClazzProxy<GoodDetailInfo, GoodDetailInfo>(GoodDetailInfo.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<CommentResult> getCommentList(String isbn) {

        try {

            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            if (UserService.getInstance().getLoginUser() != null)
                object.put("UserName", UserService.getInstance().getLoginUser().getUserName());

            object.put("EISBN", isbn);
            // Asks for page 0 with a page size of 3 and OnlyMine "N", a much shorter page than the
            // 15 per page that the comment screen's model requests.
            object.put("PageIndex", 0);
            object.put("PageSize", 3);
            object.put("OnlyMine", "N");
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", object);

            return HttpUtils.getInstance().customPostRequest(
                    "books/zzfw_mobile.zaction?command=bookCommentList",
                    "http://api.example/",
                    param, new CallClazzProxy<CommentResult, CommentResult>(CommentResult.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
