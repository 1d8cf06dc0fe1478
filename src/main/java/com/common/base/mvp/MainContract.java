/*
 * Defines the main screen's MVP roles: a Presenter of trigger methods, a Model whose network
 * methods return RxJava Observables and whose book methods act directly on local storage, and a
 * View that receives shop items, push logs and a bind-success signal. Presenter methods all return
 * void, so any result they produce reaches the screen only through the View callbacks. MainModel
 * implements the Model part.
 */
package com.common.base.mvp;

import com.common.base.bean.AuthenticationCheck;
import com.common.base.bean.CheckBindResult;
import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.TokenBean;
import com.obnerio.database.entities.UserBooksSubject;
import com.obnerio.mine.bean.PushLogList;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.model.ShopItem;

import io.reactivex.Observable;

import java.util.List;

public interface MainContract {

    /**
     * Every method returns void, so results have to be delivered through the View interface
     * declared below.
     */
    interface Presenter {
        void getBookShelfData();

        void getUserBooksSubject();

        void singleLoginCheck();

        void refreshAccessToken(String accessToken);

        void getPushLogList();

        void loadPptTemplate();

        /**
         * The category value arrives as an int, while Model.getShopData takes a String innerCode
         * and a page index.
         */
        void loadCatalogData(int currShopCategory);

        void checkTeacherAuthentication();

        void checkDeviceIsBind();
    }

    /**
     * Network methods return Observables for the caller to subscribe to. getLocalBooks and
     * saveBook return or act at once on the local book store instead.
     */
    interface Model extends IBaseModel{

        /**
         * Unlike the other requests, this one returns the raw CheckBindResult, not a BaseResult
         * wrapper.
         */
        Observable<CheckBindResult> checkDeviceIsBind(String userName);

        /**
         * 获取用教材（已购教材）
         */
        Observable<String> getBookShelfData(String userName);

        /**
         * 获取本地已下载的教材
         */
        List<BookBean> getLocalBooks();

        /**
         * 保存教材
         */
        void saveBook(BookBean bookBean);

        /**
         * 验证教师真实性
         */
        Observable<AuthenticationCheck<String>> teacherAuthenticationCheck(String userName);

        /**
         * 获取教学平台已购教材
         */
        Observable<BaseResult<List<UserBooksSubject>>> getUserBooksSubject(String userName);

        /**
         * 刷新token
         */
        Observable<BaseResult<TokenBean>> refreshAccessToken(String refreshToken);

        /**
         * 获取推送日志
         */
        Observable<BaseResult<List<PushLogList>>> getPushLogList(String userName);

        /**
         * 教材商城教材分类
         */
        Observable<BaseResult<List<CatalogInfo>>> goodsClassifyList();

        /**
         * 教材商城
         */
        Observable<BaseResult<List<ShopItem>>> getShopData(int pageIndex, String innerCode);
    }

    /**
     * Receives a list of shop items, the whole push-log result with its BaseResult wrapper still
     * on, and a bind-success signal that carries no payload.
     */
    interface View extends IBaseView {
        void catalogListData(List<ShopItem> catalogItems);

        void getPushLog(BaseResult<List<PushLogList>> pushLogList);

        void checkDeviceIsBindSuccess();
    }

}
