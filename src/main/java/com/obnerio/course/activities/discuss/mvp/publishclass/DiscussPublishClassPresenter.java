/*
 * Fetches a course's class list, checks the classes named in selectCourseprivid, and shows the
 * list to the view together with a default class. The flatMap step runs before observeOn switches
 * to the main thread and fills the courseprivids list. onNext later passes that list to the view.
 * The list is created fresh on each call and shared only by these two steps. The subscription is
 * bound to the view's lifecycle, and both onNext and API errors end with finishRefresh.
 */
package com.obnerio.course.activities.discuss.mvp.publishclass;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.DiscussPublishClassBean;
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

public class DiscussPublishClassPresenter extends BasePresenter<DiscussPublishClassContract.Model, DiscussPublishClassContract.View>
        implements DiscussPublishClassContract.Presenter  {
    @Override
    protected DiscussPublishClassContract.Model createModule() {
        return new DiscussPublishClassModel();
    }


    @Override
    public void getClassList(String courseId,String classId,String search,String selectCourseprivid, boolean isLoading) {
        try {
            // A new list is made on each call, so selections from an earlier load never carry
            // over. It is filled in flatMap and read in onNext.
            List<DiscussPublishClassBean> courseprivids = new ArrayList<>();
            ((DiscussPublishClassContract.Model) getModule())

    .getClassList(courseId,classId,search,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<BaseResult<List<DiscussPublishClassBean>>,
                            ObservableSource<BaseResult<List<DiscussPublishClassBean>>>>() {
                        @Override
                        public ObservableSource<BaseResult<List<DiscussPublishClassBean>>>
                        apply(BaseResult<List<DiscussPublishClassBean>> listBaseResult) throws Exception {
                            //如果有选中的班级，就把选中的班级加入courseprivids
                            if(StringUtils.isEmpty(selectCourseprivid)){
                                // When there is nothing to pre-select, the result passes through
                                // untouched and courseprivids stays empty.
                                return Observable.just(listBaseResult);
                            }
                            // Matching runs only on a successful result that has data. Otherwise
                            // the result still flows on, and onNext handles it.
                            if (listBaseResult.getResult() == 1 && listBaseResult.getData() != null) {
                                // For example, "a,b" gives the ids a and b. For each id, the first
                                // item with that courseprivid whose state is not "1" is checked,
                                // added to courseprivids, and the scan for that id stops. An id
                                // with no such item is ignored, a trailing comma adds no empty id,
                                // and a repeated id adds the same item twice.
                                String[] split = selectCourseprivid.split(",");
                                int length = split.length;
                                if(length>0){
                                    for (int i=0;i<length;i++) {
                                        //匹配班级
                                        for(DiscussPublishClassBean item:listBaseResult.getData()){
                                            //只勾选状态不为1的班级
                                            if(StringUtils.equals(split[i],item.getCourseprivid())
                                                    && !StringUtils.equals("1",item.getState())){
                                                item.setChecked(true);
                                                courseprivids.add(item);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            return Observable.just(listBaseResult);
                        }
                    })

                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading dialog is shown only when the caller asks for it.
                        if(isLoading){
                            showLoading();
                        }
                    })
                    .doFinally(()->{
                        // doFinally dismisses the dialog on completion, error or disposal.
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<DiscussPublishClassBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // API error code 1005 shows the timeout message, and every other code
                            // shows the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // On an API error the view gets no data callback, only the end of the
                            // refresh.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<DiscussPublishClassBean>> data) {
                            super.onNext(data);
                            if (data.getResult() == 1) {
                                //找出状态为1的第一条数据
                                DiscussPublishClassBean choseClazz = null;
                                // The default class is the first item whose state is "1", or null
                                // when no item matches or the list is empty or null. Items in that
                                // state were never checked in flatMap.
                                if (data.getData() != null && data.getData().size() > 0) {
                                    int count = data.getData().size();
                                    for (int i = 0; i < count; i++) {
                                        if (StringUtils.equals("1", data.getData().get(i).getState())) {
                                            choseClazz = data.getData().get(i);
                                            break;
                                        }
                                    }
                                }
                                // The count is taken from the result's own count field, not from
                                // the list size.
                                getView().showData(data.getData(), data.getCount(), choseClazz,courseprivids);
                            } else {
                                // For any result other than 1, the server message is shown only
                                // when it is not empty, and showData is not called.
                                if(!StringUtils.isEmpty(data.getMessage())){
                                    getView().showToast(data.getMessage());
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is prepared on start; the list loads only through getClassList.
     */
    @Override
    public void start() {

    }
}
