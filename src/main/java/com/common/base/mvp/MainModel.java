/*
 * Implements the main screen's model. Each network method builds a JSON object of user name,
 * device info and any paging fields, stores it under the single parameter "json" in a
 * RequestParam, and posts it through the shared HttpUtils singleton to one of two hosts. A
 * CallClazzProxy typed with a class or a Gson TypeToken type handles the response, and the method
 * returns the resulting Observable. The two local-book methods go straight to the DatabaseHelper
 * book DAO, keyed by the logged-in user's UID. Each network method returns null if building the
 * request throws, so callers must null-check before subscribing.
 */
package com.common.base.mvp;

import com.common.base.bean.AuthenticationCheck;
import com.common.base.bean.CheckBindResult;
import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.TokenBean;
import com.obnerio.database.entities.UserBooksSubject;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.PushLogList;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.model.ShopItem;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Has no fields of its own. All state comes from the UserService, DatabaseHelper and HttpUtils
 * singletons, so any instance behaves the same.
 */
public class MainModel implements MainContract.Model {
    /**
     * Asks the platform host whether this device is bound for userName. It is the only request
     * here whose result type is not wrapped in BaseResult.
     */
    @Override
    public Observable<CheckBindResult> checkDeviceIsBind(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("UserName", userName);
            // This method, teacherAuthenticationCheck, refreshAccessToken and goodsClassifyList
            // send getDeviceInfo36(). The other four network methods send getDeviceInfo().
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The whole JSON object travels as one value under the key "json". The server command
            // is chosen by the query part of the request path.
            requestParam.addParameter("json", json);
            Observable<CheckBindResult> checkBindResultObservable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=checkEquipmentStatus", "http://platform.example/", requestParam, new CallClazzProxy<CheckBindResult, CheckBindResult>(CheckBindResult.class) {
                    });
            return checkBindResultObservable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request throws, for example JSONObject.put throwing
        // JSONException. The exception is printed and null is returned, the same pattern every
        // network method in this class follows.
        return null;
    }

    /**
     * Fetches the user's purchased books from the bookstore host as an unparsed String, so the
     * caller parses the JSON itself.
     */
    @Override
    public Observable<String> getBookShelfData(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("UserName", userName);
            // PageSize 10000 with PageIndex 0 asks for the whole list in a single page, so there
            // is no paging loop. getUserBooksSubject sends the same pair.
            json.put("PageSize", 10000);
            json.put("PageIndex", 0);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);
            Observable<String> bookShelfBean = HttpUtils.getInstance()
                    .customPostRequest("books/zzfw_mobile.zaction?command=userBooks", "http://bookstore.example/", requestParam, new CallClazzProxy<String, String>(String.class) {
                    });
            return bookShelfBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<BookBean> getLocalBooks() {
        // With nobody logged in, the ticket falls back to the empty string, so the DAO query runs
        // with that key instead of throwing on a null user.
        String ticket = UserService.getInstance().getLoginUser() != null ? UserService.getInstance().getLoginUser().getUID() : "";
        return DatabaseHelper.getInstance().bookDao().getLocalBooks(ticket);
    }

    /**
     * Stores a book for the logged-in user, either inserting it or updating the existing row. It
     * calls getLoginUser().getUID() without a null check, so a user must be logged in.
     */
    @Override
    public void saveBook(BookBean bookBean) {
        bookBean.setTicket(UserService.getInstance().getLoginUser().getUID());
        // The eisbn is stored encrypted; the "encrypt_" prefix marks values already encrypted
        if (!StringUtils.isEmpty(bookBean.getEisbn()) && !bookBean.getEisbn().startsWith("encrypt_")) {
            String eisbn = bookBean.getEisbn();
            try {
                // On success the stored value becomes "encrypt_" followed by the ciphertext. A
                // later save of the same bean sees the prefix and does not encrypt it twice. If
                // encryption throws, the plain eisbn is kept and the save still goes ahead.
                String encrypt_isbn = AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(eisbn);
                bookBean.setEisbn(String.format("encrypt_%s", encrypt_isbn));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Looks up an existing row by book id and the user's UID. If there is none, the book is
        // inserted. Otherwise the stored row's priId is copied onto bookBean before the update, so
        // a second save of the same id for the same user updates that row instead of adding
        // another.
        BookBean loaclBook = DatabaseHelper.getInstance().bookDao().getLocalBook(bookBean.getId(), UserService.getInstance().getLoginUser().getUID());
        if (loaclBook == null) {
            DatabaseHelper.getInstance().bookDao().insert(bookBean);
        } else {
            bookBean.setPriId(loaclBook.getPriId());
            DatabaseHelper.getInstance().bookDao().update(bookBean);
        }
    }

    /**
     * Asks the platform host whether userName passes the teacher verification check. The response
     * is typed AuthenticationCheck<String>.
     */
    @Override
    public Observable<AuthenticationCheck<String>> teacherAuthenticationCheck(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            Observable<AuthenticationCheck<String>> authenticationCheckObservable = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=teacherVerifyCheck", "http://platform.example/", requestParam, new CallClazzProxy<AuthenticationCheck<String>, AuthenticationCheck<String>>(String.class) {
                    });
            return authenticationCheckObservable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the user's purchased textbooks from the bookstore host as UserBooksSubject entries
     * inside a BaseResult.
     */
    @Override
    public Observable<BaseResult<List<UserBooksSubject>>> getUserBooksSubject(String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("PageSize", 10000);
            json.put("PageIndex", 0);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);
            // The anonymous TypeToken subclass keeps the List<UserBooksSubject> element type at
            // run time, which List.class cannot carry because of type erasure. The other list
            // requests build their types the same way.
            Type type = new TypeToken<List<UserBooksSubject>>() {}.getType();
            Observable<BaseResult<List<UserBooksSubject>>> userBooksSubject = HttpUtils.getInstance()
                    .customPostRequest("books/zzfw_mobile.zaction?command=userBooksSubject", "http://bookstore.example/", requestParam, new CallClazzProxy<BaseResult<List<UserBooksSubject>>, BaseResult<List<UserBooksSubject>>>(type) {
                    });
            return userBooksSubject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exchanges a refresh token for new token data. It is the only request that sends no user
     * name, just the token and device info.
     */
    @Override
    public Observable<BaseResult<TokenBean>> refreshAccessToken(String refreshToken) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("refreshToken", refreshToken);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            Observable<BaseResult<TokenBean>> refreshBean = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=refreshAccessToken", "http://platform.example/", requestParam, new CallClazzProxy<BaseResult<TokenBean>, BaseResult<TokenBean>>(TokenBean.class) {
                    });
            return refreshBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<PushLogList>>> getPushLogList(String userName) {

        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            json.put("UserName", userName);
            // PageSize is 0 here and no PageIndex is sent, unlike the book-list requests.
            json.put("PageSize", 0);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);
            Type type = new TypeToken<List<PushLogList>>() {}.getType();
            Observable<BaseResult<List<PushLogList>>> pushLogListBean = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=getPushLogList", "http://platform.example/", requestParam, new CallClazzProxy<BaseResult<List<PushLogList>>, BaseResult<List<PushLogList>>>(type) {
                    });
            return pushLogListBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<CatalogInfo>>> goodsClassifyList() {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            // The user name is read from UserService instead of a parameter. With no logged-in
            // user the key is left out, and the request still goes out with only device info.
            if (UserService.getInstance().getLoginUser() != null) {
                json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            }
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", json);
            Type type = new TypeToken<List<CatalogInfo>>() {}.getType();
            Observable<BaseResult<List<CatalogInfo>>> goodsClassifyList = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=goodsClassifyList", "http://platform.example/", requestParam, new CallClazzProxy<BaseResult<List<CatalogInfo>>, BaseResult<List<CatalogInfo>>>(type) {
                    });
            return goodsClassifyList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page size is fixed at 15 items per request. pageIndex and innerCode are passed through
     * unchanged.
     */
    @Override
    public Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex, String innerCode) {
        try {
            RequestParam requestParam = new RequestParam();
            final JSONObject json = new JSONObject();
            if (UserService.getInstance().getLoginUser() != null) {
                // Keys here are lowerCamel (userName, pageSize, pageIndex), while the other
                // requests send UserName and PageSize. Key casing differs by endpoint, so copy
                // keys from the method that calls the same command.
                json.put("userName", UserService.getInstance().getLoginUser().getUserName());
            }
            json.put("pageSize", 15);
            json.put("pageIndex", pageIndex);
            json.put("innerCode", innerCode);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", json);
            Type type = new TypeToken<List<ShopItem>>() {}.getType();
            Observable<BaseResult<List<ShopItem>>> loadShopBean = HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=goodsList", "http://platform.example/", requestParam, new CallClazzProxy<BaseResult<List<ShopItem>>, BaseResult<List<ShopItem>>>(type) {
                    });
            return loadShopBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
