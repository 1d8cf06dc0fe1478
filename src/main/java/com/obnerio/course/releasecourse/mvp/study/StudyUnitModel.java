/*
 * Builds and posts the network requests behind the courseware contract. Each method fills an
 * org.json JSONObject with its arguments plus a device-info string and adds it as the single
 * "json" request parameter. It then posts that to a named command on one endpoint through
 * HttpUtils. The CallClazzProxy's type says how to parse the data field of the BaseResult. The
 * class has no fields, so the methods share no state. If an exception occurs while building a
 * request, its stack trace is printed and null is returned.
 */
package com.obnerio.course.releasecourse.mvp.study;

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
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyUnitModel implements StudyUnitContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<CoursewareBean>>> getCourseManageList(String ClassID,
                                                                                 String CoursePrivID, String UserName, String UserId, int PageIndex, String Search) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", UserName);
            json.put("UserID", UserId);
            json.put("ClassID", ClassID);
            json.put("CoursePrivID", CoursePrivID);
            // The page size is fixed at 50 and callers choose only PageIndex, so reaching 120
            // items takes three calls with successive PageIndex values.
            json.put("PageSize", 50);
            json.put("PageIndex", PageIndex);
            json.put("Search", Search);
            // The app's version code is sent as text; for example, a version code of 57 goes out
            // as "57".
            json.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The TypeToken keeps the generic ArrayList<CoursewareBean> type at runtime, so the
            // data field parses into that list.
            Type type = new TypeToken<ArrayList<CoursewareBean>>() {
            }.getType();
            // The result is typed as ArrayList<CoursewareBean>, matching the ArrayList parameter
            // of View.showData.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userCourseItemListV2", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<ArrayList<CoursewareBean>>, BaseResult<ArrayList<CoursewareBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above, so callers must handle a null Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> releaseCourseware(String ClassID, CoursewareBean courseware, String releaseType, String releaseTime) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // The user name is read from the logged-in user at call time rather than passed in; if
            // that lookup throws, the catch below returns null.
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            json.put("ClassID", ClassID);
            json.put("CoursePrivID", courseware.getCourseprivid());
            json.put("CourseItemPrivID", courseware.getCourseitemprivid());
            json.put("CourseItemID", courseware.getCourseitemid());
            // With Android's org.json, put with a null value removes the key, so BranchID,
            // BeginDate, EndDate and UserId are left out of the request.
            json.put("BranchID", null);
            json.put("BeginDate", null);
            json.put("EndDate", null);
            // String.valueOf turns the resource type into text, whatever its declared type.
            json.put("ResourceType", String.valueOf(courseware.getResourcetype()));
            json.put("UserId", null);
            // releaseType and releaseTime are passed through unchanged as the publish type and
            // publish start date.
            json.put("PublishType", releaseType);
            json.put("PublishBeginDate", releaseTime);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=saveResourcePriv", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<BrowseResourceInfo>>> browseResource(ResourceBean resourceBean, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // userName is a parameter here, whereas releaseCourseware reads the logged-in user
            // itself.
            json.put("UserName", userName);
            json.put("ResourceID", resourceBean.getResourceid());
            json.put("ResourcePrivID", resourceBean.getResourceprivid());
            // Here ResourceType is the bean's type value as it stands, not converted to a string
            // as in releaseCourseware.
            json.put("ResourceType", resourceBean.getType());
            json.put("CourseItemId", resourceBean.getCourseitemid());
            // The device-info source depends on the resource's site id: exactly "36" selects
            // getDeviceInfo36, and any other value selects getDeviceInfo.
            if (StringUtils.equals(resourceBean.getSiteid(), "36")) {
                json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            } else {
                json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            }
            requestParam.addParameter("json", json);
            Type type = new TypeToken<List<BrowseResourceInfo>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=browseResource", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<BrowseResourceInfo>>, BaseResult<List<BrowseResourceInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<UserBooksPackageSubject>>> getUserPackageSubject(String CourseID, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", CourseID);
            // Role is always sent as "Teacher" for this list.
            json.put("Role", "Teacher");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // Parses the data field as a list of UserBooksPackageSubject database entities.
            Type type = new TypeToken<List<UserBooksPackageSubject>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=userPackageISBNList", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<UserBooksPackageSubject>>, BaseResult<List<UserBooksPackageSubject>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult> delCourseItemPost(String id, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ID", id);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            // The proxy uses a raw BaseResult but parses data as a String, matching the raw return
            // type declared in the contract.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delCourseItemPost", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult, BaseResult>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> examDownloadRecord(String courseItemPrivID, String courseItemID, String resourceName, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseItemPrivID", courseItemPrivID);
            json.put("CourseItemID", courseItemID);
            json.put("ResourceName", resourceName);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=examDownloadRecord", "http://api.example/", requestParam,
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
            RequestParam requestParam = new RequestParam();
            JSONObject json = new JSONObject();
            // Only the ISBN and device info are sent; no user name goes with this lookup.
            json.put("ISBN", ISBN);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getGoodsCourseByISBN", "http://api.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
