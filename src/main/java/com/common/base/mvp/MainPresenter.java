/*
 * A presenter that runs the main screen's background checks and data loads. Each public method
 * fetches through the MainModel returned by createModule() or a static helper on the io scheduler,
 * handles the result on the Android main thread, and passes it to the view, the Room-style DAOs
 * from DatabaseHelper or the PreferenceUtil store. Login and token state are shared across methods
 * through UserService and the "RefreshToken" and "Token" preferences: refreshAccessToken writes
 * them and checkDeviceIsBind reads "RefreshToken". Failure handling is mostly local: errors
 * reaching onError are ignored, and exceptions thrown before subscribing are caught and printed.
 */
package com.common.base.mvp;

import android.text.TextUtils;

import com.common.base.bean.AuthenticationCheck;
import com.common.base.bean.CheckBindResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.orhanobut.logger.Logger;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.common.logincheck.SingleLoginCheck;
import com.obnerio.course.common.logincheck.bean.SingleLoginCheckBean;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.TokenBean;
import com.obnerio.database.entities.UserBooksSubject;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.PushLogList;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.model.ShopItem;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each request method reads the user name from UserService.getInstance().getLoginUser(), so these
 * methods assume a logged-in user; in the methods wrapped in try/catch, a failure while building
 * the call is caught and printed instead of reaching the caller.
 */
public class MainPresenter extends BasePresenter<MainContract.Model, MainContract.View> implements MainContract.Presenter {

    /**
     * The model returned here is what getModule() hands back in every method below.
     */
    @Override
    protected MainContract.Model createModule() {
        return new MainModel();
    }

    @Override
    public void start() {
    }

    /**
     * 查询设备是否被绑定
     */
    @Override
    public void checkDeviceIsBind() {
        // The catch at the bottom covers only the synchronous work of building and subscribing,
        // such as reading the login user; results arrive later in onNext.
        try {
            getModule().checkDeviceIsBind(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<CheckBindResult>bindLifecycle())
                    .subscribe(new BaseSubscriber<CheckBindResult>() {
                        @Override
                        public void onNext(CheckBindResult bindResult) {
                            super.onNext(bindResult);
                            // Three outcomes end in logout, checked in this order: bind status
                            // "N", then result 0, then a missing refresh token for the "人卫账号"
                            // login kind; only when none applies is the view told the check
                            // succeeded.
                            if("N".equals(bindResult.getBindStatus())) {//该设备没有被绑定，退出登录
                                getView().showToast("该设备已经被解除绑定，请重新登录");
                                UserService.getInstance().logout();
                            } else{
                                // With result 0, a server message is shown only if non-empty, but
                                // logout happens whether or not there is one.
                                if(bindResult.getResult() == 0) {
                                    if(!StringUtils.isEmpty(bindResult.getMessage())) {
                                        getView().showToast(bindResult.getMessage());
                                    }
                                    UserService.getInstance().logout();
                                }else {
                                    // The default of "" for the kind and null for the token make a
                                    // never-written preference count as empty; the token key is
                                    // the one refreshAccessToken fills on success.
                                    String kind = PreferenceUtil.getInstance(getContext()).getString("last_login_kind", "");
                                    if(TextUtils.isEmpty(PreferenceUtil.getInstance(getContext()).getString("RefreshToken", null))
                                            && !TextUtils.isEmpty(kind)
                                            && "人卫账号".equals(kind)) {
                                        getView().showToast("Token已过期，需要重新登录");
                                        UserService.getInstance().logout();
                                    }else {
                                        // Reached only when the bind status is not "N", the result
                                        // is not 0, and either a refresh token is stored or the
                                        // last login kind is not "人卫账号".
                                        getView().checkDeviceIsBindSuccess();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取书架数据
     */
    @Override
    public void getBookShelfData() {
        // The shelf arrives as a raw String so it can be read both as an error object and as a
        // book list: a JSON object with result 0 stops processing, while a JSON array makes new
        // JSONObject throw, which is caught and falls through to the Gson parse.
        try {
            getModule().getBookShelfData(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<String>bindLifecycle())
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(String bookShelf) {
                            super.onNext(bookShelf);
                            ArrayList<BookBean> serverBooks = new ArrayList<BookBean>();
                            // When the body is an object whose result is 0, the return leaves the
                            // local book table untouched.
                            try {
                                JSONObject obj = new JSONObject(bookShelf);
                                if (obj.has("result") && obj.getInt("result") == 0) {
                                    obj.optString("message");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // After parsing, one of two paths runs: a merge when there are local
                            // books, or a plain insert of every server book when the local table
                            // is empty; a server list that is null, or empty with no local books,
                            // changes nothing.
                            try {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<BookBean>>() {}.getType();
                                serverBooks = gson.fromJson(bookShelf, listType);
                                // getLocalBooks() is called on the main thread here, since onNext
                                // runs after observeOn(mainThread).
                                final List<BookBean> localBooks = getModule().getLocalBooks();
                                // Only a non-empty local list takes the merge path.
                                if(serverBooks != null && localBooks != null && localBooks.size() > 0) {
                                    // fromArray is given one List each, so each source emits a
                                    // single item and zip calls apply exactly once with the whole
                                    // local and server lists; the merge itself then runs on the io
                                    // scheduler.
                                    Observable.zip((Observable) Observable.fromArray(localBooks), Observable.fromArray(serverBooks), new BiFunction<ArrayList<BookBean>, ArrayList<BookBean>, List<BookBean>>() {
                                        @Override
                                        public List<BookBean> apply(ArrayList<BookBean> localBooks, ArrayList<BookBean> serverBooks) throws Exception {
                                            if(localBooks != null && serverBooks != null) {
                                                //把本地书架里多余的书籍，从本地书籍表中删除
                                                ArrayList<BookBean> delBooks = (ArrayList<BookBean>)localBooks.clone();
                                                // removeAll and indexOf below rely on
                                                // BookBean.equals to match a local row with its
                                                // server entry; what remains in the clone is the set
                                                // of local books absent from the server list, which
                                                // gets deleted.
                                                delBooks.removeAll(serverBooks);
                                                if(delBooks.size() > 0) {
                                                    DatabaseHelper.getInstance().bookDao().delete(delBooks.toArray(new BookBean[delBooks.size()]));
                                                }
                                            }
                                            // Order is the 1-based position in the server list, so
                                            // the server's sequence becomes the shelf order, e.g.
                                            // server [B, D] gives B order 1 and D order 2.
                                            int count = 0;
                                            for(BookBean serverBook : serverBooks) {
                                                count++;
                                                serverBook.setOrder(count);
                                                // Worked case: local [A, B, C], server [B, D]; A and
                                                // C were deleted above, B is found at index 1 and
                                                // updated, and D is not found and is passed to
                                                // saveBook, so new books are saved as sent.
                                                int index = localBooks.indexOf(serverBook);
                                                if(index == -1) {
                                                    getModule().saveBook(serverBook);
                                                }else {
                                                    BookBean localBook = localBooks.get(index);
                                                    // Download progress, read history, article count,
                                                    // primary id and ticket are kept from the local row,
                                                    // since the server copy overwrites the stored row on
                                                    // update and would otherwise lose these local-only
                                                    // fields.
                                                    serverBook.setCompleteSize(localBook.getCompleteSize());
                                                    serverBook.setTotalSize(localBook.getTotalSize());
                                                    serverBook.setDownstatus(localBook.getDownstatus());
                                                    serverBook.setLastReadTime(localBook.getLastReadTime());
                                                    serverBook.setReadHistory(localBook.getReadHistory());
                                                    serverBook.setArticleCount(localBook.getArticleCount());
                                                    serverBook.setPriId(localBook.getPriId());
                                                    serverBook.setTicket(localBook.getTicket());
                                                    // The "encrypt_" prefix marks an eisbn that is
                                                    // already encrypted, so a value is never encrypted
                                                    // twice; if encryption throws, the plain eisbn is
                                                    // kept and saved.
                                                    if(!StringUtils.isEmpty(serverBook.getEisbn()) && !serverBook.getEisbn().startsWith("encrypt_")) {
                                                        String eisbn = serverBook.getEisbn();
                                                        try {
                                                            // The result is stored as "encrypt_" followed by the
                                                            // AES output, which is how the prefix check above
                                                            // recognises it later.
                                                            eisbn = String.format("encrypt_%s", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(eisbn));
                                                            serverBook.setEisbn(eisbn);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    DatabaseHelper.getInstance().bookDao().update(serverBook);
                                                    // Removing the matched entry from the original local
                                                    // list (not the deleted clone) shrinks later indexOf
                                                    // searches; the list is local to this merge, so
                                                    // nothing outside sees the change.
                                                    localBooks.remove(index);
                                                }
                                            }

                                            // The emitted list is ignored by the empty consumer
                                            // below; only database side effects matter, and errors
                                            // from the merge are just printed.
                                            return serverBooks;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<List<BookBean>>() {
                                                @Override
                                                public void accept(List<BookBean> bookBeans)  {
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable)  {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }else if(serverBooks != null && serverBooks.size() > 0
                                        && (localBooks == null || localBooks.size() == 0)) {
                                    // Fresh-install path: every server book is stamped with the
                                    // current user's UID as its ticket and has its eisbn encrypted
                                    // with the same prefix rule, then all are inserted in one
                                    // batch on the main thread.
                                    for(BookBean book : serverBooks) {
                                        book.setTicket(UserService.getInstance().getLoginUser().getUID());
                                        if(!StringUtils.isEmpty(book.getEisbn())
                                                && !book.getEisbn().startsWith("encrypt_")) {
                                            String eisbn = book.getEisbn();
                                            try {
                                                eisbn = String.format("encrypt_%s", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(eisbn));
                                                book.setEisbn(eisbn);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    DatabaseHelper.getInstance().bookDao().insert(serverBooks.toArray(new BookBean[serverBooks.size()]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 老师认证状态检查
     */
    @Override
    public void checkTeacherAuthentication() {
        // As in the other checks, reading the login user or building the request can throw, and
        // that is caught and printed here.
        try {
            getModule().teacherAuthenticationCheck(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<AuthenticationCheck<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<AuthenticationCheck<String>>() {
                        @Override
                        public void onNext(AuthenticationCheck<String> result) {
                            super.onNext(result);
                            // Only an isverify of exactly "1" changes anything; any other value,
                            // including null, leaves the stored role untouched.
                            if("1".equals(result.getIsverify())) {
                                try {
                                    //更新认证状态
                                    UserService.getInstance().getLoginUser().setRole("Teacher");
                                    UserService.getInstance().getLoginUser().setVerifyType("Verifyed");
                                    // The event is sent before the user row is saved, so listeners
                                    // see the in-memory role and verify type while the database
                                    // may still hold the old ones; an exception in the update is
                                    // caught and does not undo the event.
                                    EventBusUtils.sendEvent(new Event<>("event_verify", true));
                                    DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取我的图书专题列表
     */
    @Override
    public void getUserBooksSubject() {
        try {
            getModule().getUserBooksSubject(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<UserBooksSubject>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<UserBooksSubject>>>() {
                        @Override
                        public void onNext(BaseResult<List<UserBooksSubject>> result) {
                            super.onNext(result);
                            // Subjects are written only when result is 1 and the list is
                            // non-empty; an empty or failed reply leaves the stored subjects as
                            // they were.
                            if(result.getResult() == 1) {
                                if(result.getData() != null && result.getData().size() > 0) {
                                    for(UserBooksSubject item : result.getData()) {
                                        // Each subject is tagged with the current user's UID
                                        // before insert, tying the rows to that user.
                                        item.setUid(UserService.getInstance().getLoginUser().getUID());
                                    }

                                    DatabaseHelper.getInstance().userBooksSubjectDao().insert(result.getData().toArray(new UserBooksSubject[result.getData().size()]));
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 单点登录验证接口
     */
    @Override
    public void singleLoginCheck() {
        try {
            SingleLoginCheck.singleLoginCheck(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<SingleLoginCheckBean<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<SingleLoginCheckBean<String>>() {
                        @Override
                        public void onNext(SingleLoginCheckBean<String> singleLoginCheckBean) {
                            super.onNext(singleLoginCheckBean);
                            // Logout needs both result 1 and flag 0; any other pairing keeps the
                            // session.
                            if(singleLoginCheckBean.getResult() == 1 && singleLoginCheckBean.getFlag() == 0) {
                                // The loading indicator is dismissed before logout, so it is not
                                // left on screen as the session ends.
                                dismissLoading();
                                UserService.getInstance().logout();
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshAccessToken(String refreshToken) {
        try {
            // On success this stores the new refresh and access tokens, which checkDeviceIsBind
            // later reads through the "RefreshToken" key.
            getModule().refreshAccessToken(refreshToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<TokenBean>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<TokenBean>>() {
                        @Override
                        public void onNext(BaseResult<TokenBean> result) {
                            super.onNext(result);
                            if(result.getResult() == 1) {
                                TokenBean token = result.getData();
                                if(token != null) {
                                    // Both values are written only when data is present; a result
                                    // of 1 with null data leaves the old tokens in place.
                                    PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("RefreshToken", token.getRefreshToken());
                                    PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("Token", token.getToken());
                                }
                            }else {
                                // Among failed refreshes, only status "811" forces a relogin
                                // prompt and logout; any other status leaves the session and
                                // stored tokens unchanged.
                                if("811".equals(result.getStatus())) {
                                    getView().showToast(com.common.base.R.string.need_relogin);
                                    UserService.getInstance().logout();
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 待发通知接口
     */
    @Override
    public void getPushLogList() {
        try {
            getModule().getPushLogList(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<PushLogList>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<PushLogList>>>() {
                        @Override
                        public void onNext(BaseResult<List<PushLogList>> result) {
                            super.onNext(result);
                            // The view receives the whole BaseResult, not just its list, and only
                            // when result is 1.
                            if(result.getResult() == 1) {
                                getView().getPushLog(result);
                            }
                        }

                        @Override
                        public void onError(ApiException ex) {
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 商城，获取一级栏目列表
     */
    @Override
    public void loadCatalogData(final int pageCount) {
        // Without a model the request is skipped silently; unlike the other methods, the chain
        // below has no try/catch around it.
        if(getModule() == null) {
            return;
        }

        getModule()
                .goodsClassifyList()
                .flatMap(new Function<BaseResult<List<CatalogInfo>>, Observable<BaseResult<List<ShopItem>>>>() {
                    @Override
                    public Observable<BaseResult<List<ShopItem>>> apply(BaseResult<List<CatalogInfo>> catalogListBase) {
                        // Only the first catalog's inner code is used, so a single shop page is
                        // loaded for the top catalog with the given pageCount.
                        if(catalogListBase.getResult() == 1) {
                            if(catalogListBase.getData() != null && catalogListBase.getData().size() > 0) {
                                CatalogInfo catalogInfo = catalogListBase.getData().get(0);
                                return getModule().getShopData(pageCount,catalogInfo.getInnercode());
                            }
                        }
                        // A failed or empty catalog list becomes a synthetic result of 0, keeping
                        // the chain's type and making the subscriber skip the view call instead of
                        // erroring.
                        BaseResult<List<ShopItem>> shopItemList = new BaseResult<List<ShopItem>>();
                        shopItemList.setResult(0);
                        return Observable.just(shopItemList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<BaseResult<List<ShopItem>>>bindLifecycle())
                .subscribe(new BaseSubscriber<BaseResult<List<ShopItem>>>() {
                               @Override
                               public void onNext(BaseResult<List<ShopItem>> shopItemListBase) {
                                   super.onNext(shopItemListBase);
                                   if(shopItemListBase.getResult() == 1) {
                                       getView().catalogListData(shopItemListBase.getData());
                                   }
                               }

                               @Override
                               public void onError(ApiException ex) {

                               }
                           }
                );
    }

    /**
     * 加载PPT播放模板
     */
    @Override
    public void loadPptTemplate() {
        try {
            // The download runs inside create so it happens on the io scheduler; subscribe()
            // passes no handlers, so the "success" item is not used by any caller.
            Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<String> e) throws Exception {
                            HttpDownloader hd = new HttpDownloader();
                            String downUrl = "https://reader.example//pptPlayer/slideshow.html";
                            // A current timestamp is appended as a query parameter so each request
                            // URL differs from the last.
                            String url = String.format("%s?timestamp=%s", downUrl, DateUtils.getCurrentTimeStamp());
                            int result = hd.downPPTTemplateFile(url, UserService.getInstance().getPptTempPath(), "/slideshow.html");
                            // Only a return value of 0 from downPPTTemplateFile counts as success
                            // and is logged; any other value completes without emitting.
                            if(result == 0) {
                                e.onNext("success");
                                Logger.d("loadPptTemplate success");
                            }
                            // onComplete is called on both outcomes, so the stream always finishes
                            // whether or not the template was written.
                            e.onComplete();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<String>bindLifecycle())
                    .subscribe();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
