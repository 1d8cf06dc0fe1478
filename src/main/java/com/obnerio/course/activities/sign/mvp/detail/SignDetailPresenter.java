/*
 * Loads a sign-in's detail list and changes students' sign status. getClassSigns fetches the list
 * on an IO thread. It turns a successful reply into a list whose first row is a summary built from
 * the reply's top-level fields, then hands it to showData on the main thread; both its success and
 * error callbacks end the view's refresh. editSignCondition turns the given rows into a status
 * array of names with Y or N and reports success or the server's message. Both tie their
 * subscriptions to the lifecycle and show loading while subscribed.
 */
package com.obnerio.course.activities.sign.mvp.detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.sign.bean.ActivitySign;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignDetailPresenter extends BasePresenter<SignDetailContract.Model, SignDetailContract.View>
        implements SignDetailContract.Presenter {

    @Override
    protected SignDetailContract.Model createModule() {
        return new SignDetailModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getClassSigns(String CoursePrivID, String ActivityID, boolean isShowProgress) {

        // Building the chain is wrapped so that an exception thrown there is printed and still
        // ends the refresh.
        try {
            ((SignDetailContract.Model) getModule()).getClassSigns(CoursePrivID,ActivityID, UserService.getInstance().getLoginUser().getUserName())
                    .observeOn(Schedulers.io()).flatMap(new Function<ActivitySign, ObservableSource<List<ActivitySign.DataBean>>>() {
                @Override
                public ObservableSource<List<ActivitySign.DataBean>> apply(ActivitySign baseResult) throws Exception {
                    // Only result 1 yields a list; any other result becomes an error with a fixed
                    // message.
                    if (baseResult.getResult() == 1) {

                        ActivitySign.DataBean dataBean = new ActivitySign.DataBean();
                        dataBean.setAllUser(baseResult.getAllUser());
                        dataBean.setKeyWord(baseResult.getKeyWord());
                        dataBean.setSignRate(baseResult.getSignRate());
                        dataBean.setSignUser(baseResult.getSignUser());
                        dataBean.setItemSignStatus(baseResult.getSignStatus());

                        // Type 1 is set only on this built summary row; rows from the reply keep
                        // whatever type they arrived with.
                        dataBean.setType(1);
                        // The summary row is always at index 0; a null list becomes a list
                        // holding only the summary row.
                        List<ActivitySign.DataBean> list = baseResult.getData();
                        if (list != null) {
                            // The summary is inserted into the reply's own list, shifting each
                            // student row up one index.
                            list.add(0,dataBean);
                        } else {
                            list = new ArrayList<>();
                            list.add(dataBean);
                        }

                        return Observable.just(list);
                    } else {
                        return Observable.error(new Exception("获取数据错误，请重试"));
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Loading is shown only when isShowProgress is true, yet dismissLoading
                        // runs in doFinally either way.
                        if (isShowProgress)
                        showLoading();
                    }).doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<List<ActivitySign.DataBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the timeout text and other codes the generic error;
                            // the refresh is ended in both cases.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }


                        @Override
                        public void onNext(List<ActivitySign.DataBean> o) {
                            super.onNext(o);
                            // The view gets the full list, with the summary row first.
                            getView().showData(o);
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            getView().finishRefresh();
        }

    }

    @Override
    public void editSignCondition(String CoursePrivID, String ActivityID, int signType, List<ActivitySign.DataBean> data) {
      try{
          JSONArray array = new JSONArray();
          // a failure while building the list is logged and the request is still sent
          try {
              // Each row becomes one object with StuName and Status; with signType 1 and rows for
              // users a and b the array is
              // [{"StuName":"a","Status":"Y"},{"StuName":"b","Status":"Y"}], and any other
              // signType gives N for all.
              for (ActivitySign.DataBean dataBean:data
                   ) {

                  JSONObject object = new JSONObject();
                  object.put("StuName",dataBean.getUsername());
                  if(1 == signType){
                      object.put("Status","Y");
                  }else{
                      object.put("Status","N");
                  }
                  array.put(object);
              }
          }catch (Exception e){
              e.printStackTrace();
          }

          ((SignDetailContract.Model) getModule()).editSignCondition(CoursePrivID,ActivityID,array, UserService.getInstance().getLoginUser().getUserName())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading())
                  .as(bindLifecycle())
                  .subscribe(new BaseSubscriber<BaseResult<String>>() {
                      @Override
                      public void onError(ApiException e) {
                          if (e.getCode() == 1005) {
                              getView().showToast(R.string.get_online_resourse_timeout);
                          } else {
                              getView().showToast(R.string.request_error);
                          }
                      }


                      @Override
                      public void onNext(BaseResult<String> o) {
                          super.onNext(o);
                          // Unlike creating a sign, the server message is shown only on failure
                          // and only when non-empty; result 1 alone signals success.
                          if (o.getResult() == 1) {
                              getView().editSignConditionSuccess();
                          } else {
                              if (!StringUtils.isEmpty(o.getMessage())) {
                                  getView().showToast(o.getMessage());
                              }
                          }
                      }
                  });

      }catch (Exception e){
          // An exception thrown while starting the request is only printed, and the view gets no
          // callback.
          e.printStackTrace();
      }
    }
}
