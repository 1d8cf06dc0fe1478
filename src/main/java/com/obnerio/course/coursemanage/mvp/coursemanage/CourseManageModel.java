/*
 * Builds every course-management server request. Each method follows the same steps: put the
 * request fields into one JSONObject, add the device info, attach the object as the single "json"
 * parameter, and post it with HttpUtils to a books/mobile.zaction command on a fixed base address.
 * The CallClazzProxy receives either a class or, for list replies, a Gson TypeToken type, which
 * sets what the BaseResult payload is parsed into. If building the request throws, the exception
 * is printed and the method returns null rather than an Observable, so callers must expect null.
 */
package com.obnerio.course.coursemanage.mvp.coursemanage;

import com.google.gson.reflect.TypeToken;
import com.elnelio.BaseApplication;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.database.entities.UserBooksPackageSubject;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CourseManageModel implements CourseManageContract.Model {

    @SuppressWarnings("unchecked")
    @Override
    public Observable<BaseResult<List<UserBooksPackageSubject>>> getUserPackageSubject(String courseId, String role,String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            // org.json removes a key whose value is null, so a null userName, courseId or role is
            // left out of the request rather than sent as null.
            object.put("UserName", userName);
            object.put("CourseID", courseId);
            object.put("Role", role);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            // The whole object is attached under the single name "json"; the server field names
            // are the keys inside it.
            param.addParameter("json", object);

            // TypeToken keeps the generic List<UserBooksPackageSubject> type, which a plain class
            // literal cannot express because of erasure; the anonymous subclass with empty braces
            // is what lets Gson read that type at runtime.
            Type type = new TypeToken<List<UserBooksPackageSubject>>() {
            }.getType();

            // The proxy is also an anonymous subclass, so its generic superclass arguments stay
            // available through reflection.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userPackageISBNList", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<List<UserBooksPackageSubject>>, BaseResult<List<UserBooksPackageSubject>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block throws, for example a JSONException from put.
        return null;


    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<BaseResult<List<CoursewareBean>>> getCoursewareList(String courseId, String userName, int pageIndex, String search) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CourseID", courseId);
            // The page size is fixed at 50 and sent as a number; PageIndex is passed through
            // unchanged, so the caller decides the page numbering, and a null search drops the
            // Search key.
            object.put("PageSize", 50);
            object.put("PageIndex", pageIndex);
            object.put("Search", search);
            // NewVersion goes out as a string: a version code of 12 is sent as "12", not as the
            // number 12.
            object.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));

            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            Type type = new TypeToken<List<CoursewareBean>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseItemListV2", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<List<CoursewareBean>>, BaseResult<List<CoursewareBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<BaseResult<List<CoursewareBean>>> getStudentCoursewareList(String coursePrivId, String userId, String userName, int pageIndex, String search) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("UserID", userId);
            // Same paging and version fields as getCoursewareList, but the list is chosen by
            // CoursePrivID and UserID instead of CourseID and posted to userCourseItemListV2.
            object.put("CoursePrivID", coursePrivId);
            object.put("PageSize", 50);
            object.put("PageIndex", pageIndex);
            object.put("Search", search);
            object.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            Type type = new TypeToken<List<CoursewareBean>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userCourseItemListV2", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<List<CoursewareBean>>, BaseResult<List<CoursewareBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> removeCourseware(String courseItemId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CourseItemID", courseItemId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);


            // The reply payload is parsed as a String, as in the other delete, grouping and record
            // commands.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delCourseItem", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> removeCourseItemRes(String courseResId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            // Keys differ per command and are case-sensitive: this one uses CourseResID, while the
            // item delete uses CourseItemID.
            object.put("CourseResID", courseResId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);


            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delCourseItemRes", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> groupResourceOperation(String courseItemIds, String groupId, String operation, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("GroupID", groupId);
            object.put("Operation", operation);
            // CourseItemIDs is one string; this method sends it unchanged and neither splits nor
            // checks it.
            object.put("CourseItemIDs", courseItemIds);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);


            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=groupResourceOperation", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<BaseResult<List<BrowseResourceInfo>>> browseResource(ResourceBean resourceBean, String courseItemId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            // resourceBean must be non-null: a null bean throws here, inside the try, and the
            // method returns null.
            object.put("ResourceID", resourceBean.getResourceid());
            object.put("ResourcePrivID", resourceBean.getResourceprivid());
            // This command spells the key CourseItemId, unlike the CourseItemID used by
            // removeCourseware and examDownloadRecord; keep each spelling as written.
            object.put("CourseItemId", courseItemId);
            object.put("ResourceType", resourceBean.getType());
            // site 36 resources take the site-36 device info format
            if (StringUtils.equals(resourceBean.getSiteid(), "36")) {
                object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            } else {
                // Every other site id takes the general device info; this is the only request here
                // whose deviceinfo can come from getDeviceInfo rather than getDeviceInfo36.
                object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            }
            param.addParameter("json", object);

            // The list type is captured the same way as in getUserPackageSubject, so the reply
            // becomes a List<BrowseResourceInfo>.
            Type type = new TypeToken<List<BrowseResourceInfo>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=browseResource", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<List<BrowseResourceInfo>>, BaseResult<List<BrowseResourceInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> examDownloadRecord(String courseItemPrivId, String courseItemId, String resourceName, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CourseItemPrivID", courseItemPrivId);
            object.put("CourseItemID", courseItemId);
            object.put("ResourceName", resourceName);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);


            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=examDownloadRecord", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public Observable<BaseResult<String>> getGoodsCourseByISBN(String ISBN) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            // Only the ISBN and device info are sent; this is the one request here without a
            // UserName.
            object.put("ISBN", ISBN);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getGoodsCourseByISBN", "http://course-api.example/", param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
