/*
 * Sends the comment list request and the add-comment request through the shared HttpUtils
 * instance, packing the arguments and device info into a JSON object passed as the "json"
 * parameter. Results arrive through the caller's SimpleCallBack, and each method returns the
 * request's Disposable so the caller can keep track of it. If building the request throws, the
 * stack trace is printed and null is returned, and the presenter checks for null before storing
 * it.
 */
package com.obnerio.main.mvp.comment;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.main.bean.CommentResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class CommentModel implements CommentContract.Model {
    @Override
    public Disposable getComments(String isbn, String userName, String onlyMine, int pageIndex, SimpleCallBack<CommentResult> consumer) {

        try {

            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();
            // Unlike the book detail model, this one always sends the user name the caller passes
            // in; the presenter supplies one even when nobody is logged in.
            object.put("UserName", userName);
            object.put("EISBN", isbn);
            object.put("OnlyMine", onlyMine);
            object.put("PageIndex", pageIndex);
            // Pages hold 15 comments each, and the caller chooses which page index to fetch.
            object.put("PageSize", 15);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", object);

            return HttpUtils.getInstance().postRequest(
                    "books/zzfw_mobile.zaction?command=bookCommentList",
                    "http://api.example/", param, consumer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Disposable commitComment(String isbn, String goodId, String content, String addTime, String username, SimpleCallBack<BaseResult<String>> consumer) {

        try {

            RequestParam param = new RequestParam();

            JSONObject object = new JSONObject();

            object.put("UserName", username);
            object.put("EISBN", isbn);
            object.put("GoodID", goodId);
            object.put("Content", content);
            object.put("AddTime", addTime);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());

            param.addParameter("json", object);

            return HttpUtils.getInstance().postRequest(
                    "books/zzfw_mobile.zaction?command=addGoodsComment",
                    "http://api.example/", param, consumer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
