/*
 * Loads a shop item's detail and reshapes its course item list into a flat list of header rows and
 * item rows before the view sees it. The map step sits before observeOn, so the reshaping is done
 * before results move to the main thread. The view then gets showData for result code 1, and
 * onError(null, null) for any other code or a failure. A null observable from the model leads to
 * no view call at all.
 */
package com.obnerio.shop.mvp.detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopDetail;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenter extends BasePresenter<DetailContract.Model, DetailContract.View> implements DetailContract.Presenter {

    @Override
    protected DetailContract.Model createModule() {
        return new DetailModel();
    }

    @Override
    public void loadData(int productid, String id) {
        Observable<BaseResult<ShopDetail>> observable = getModule().goodsDetail(productid, id);
        if (observable != null) {
            // Leaves result untouched when it, its data or the course item list is null or empty.
            // Otherwise it replaces the list with the flattened one.
            observable.map(new Function<BaseResult<ShopDetail>, BaseResult<ShopDetail>>() {

                @Override
                public BaseResult<ShopDetail> apply(BaseResult<ShopDetail> result) throws Exception {
                    //判断是否有分组
                    if (result!=null) {
                        ShopDetail shopDetail = result.getData();
                        if (shopDetail!=null) {
                            List<ShopDetail.CourseItemInfoBean> beanList = shopDetail.getCourseItemInfo();
                            if (beanList!=null&&beanList.size()>0) {
                                List<ShopDetail.CourseItemInfoBean> returnBeans = new ArrayList<>();
                                // beanBol is true while the previous top-level entry was grouped.
                                // ii counts the rows added so far and equals returnBeans.size() at
                                // the end of each pass. temp records where the ungrouped header
                                // goes, with -1 meaning none.
                                boolean beanBol = false;
                                int ii=0;
                                int temp = -1;
                                for (int i = 0; i < beanList.size(); i++) {
                                    ShopDetail.CourseItemInfoBean bean = beanList.get(i);
                                    //判断是否有分组了
                                    if (bean.getGroupID()>0) {
                                        //==================添加组标题的数据======================
                                        ShopDetail.CourseItemInfoBean headBean = new ShopDetail.CourseItemInfoBean();
                                        // A header row is made for each entry whose groupID is
                                        // above zero. It is added even when the group has no
                                        // course items, so an empty group still shows its title.
                                        headBean.setParent(true);
                                        headBean.setGroupName(bean.getGroupName());
                                        headBean.setGroupID(bean.getGroupID());
                                        beanBol = true;
                                        returnBeans.add(headBean);
                                        //==================添加组标题的数据=======================
                                        List<ShopDetail.CourseItemInfoBean> courseItems = bean.getCourseItems();
                                        if (courseItems!=null&&courseItems.size()>0) {
                                            //有教学单元
                                            for (int j = 0; j < courseItems.size(); j++) {
                                                ShopDetail.CourseItemInfoBean courseItem = courseItems.get(j);
                                                ShopDetail.CourseItemInfoBean childBean = new ShopDetail.CourseItemInfoBean();
                                                childBean.setParent(false); //不是父类
                                                childBean.setChild(courseItem); //添加子节点
                                                //给有组名的教学单元添加组名
                                                childBean.setGroupName(bean.getGroupName());
                                                childBean.setGroupID(bean.getGroupID());
                                                returnBeans.add(childBean);
                                                // Counts one per child row; the header row is
                                                // counted by the ii++ after the if/else.
                                                ii++;
                                            }
                                        }
                                    }else {
                                        //当有从有组到没有组时
                                        if (beanBol) {
                                            beanBol = false;
                                            // At a switch from grouped to ungrouped entries, ii
                                            // equals the index of this first ungrouped entry. If
                                            // grouped and ungrouped runs alternate more than once,
                                            // later switches overwrite temp, so only the last
                                            // ungrouped run gets a header. Ungrouped entries that
                                            // come before any group get none.
                                            temp = ii;
                                        }
                                        //==================================从教学单元中加过来的===============
                                        ShopDetail.CourseItemInfoBean itemBean = new ShopDetail.CourseItemInfoBean();
                                        itemBean.setParent(false);
                                        itemBean.setChild(bean);
                                        itemBean.setGroupID(bean.getGroupID());
                                        itemBean.setGroupName(bean.getGroupName());
                                        //==================================从教学单元中加过来的===============
                                        returnBeans.add(bean);
                                    }
                                    // Counts the grouped entry's header or the ungrouped entry
                                    // itself, keeping ii equal to the list size.
                                    ii++;
                                }
                                // Example: entries [group A with items a1, a2; ungrouped u1;
                                // ungrouped u2] leave ii at 3 after A and set temp to 3 at u1.
                                // After the insertion the list is [A header, a1, a2, ungrouped
                                // header, u1, u2].
                                if (temp!=-1) {
                                    //==================添加组标题的数据======================
                                    ShopDetail.CourseItemInfoBean headBean = new ShopDetail.CourseItemInfoBean();
                                    headBean.setParent(true);
                                    // A groupID of -1 keeps this header apart from real groups,
                                    // which reach the header branch only with ids above zero.
                                    headBean.setGroupID(-1);
                                    headBean.setGroupName("以下是未分组的教学单元：");
                                    //==================添加组标题的数据=======================
                                    returnBeans.add(temp,headBean);
                                }
                                // The list is replaced on the same ShopDetail, and setData puts
                                // that object back on the result passed downstream.
                                shopDetail.setCourseItemInfo(returnBeans);

                                result.setData(shopDetail);
                            }
                        }
                    }
                    return result;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ShopDetail>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Failures give the view no method or message: both arguments are
                            // null, as for a non-1 result code.
                            getView().onError(null, null);
                        }

                        @Override
                        public void onNext(BaseResult<ShopDetail> result) {
                            super.onNext(result);
                            // Only result code 1 counts as success. The data it carries is
                            // unflattened when its course list was null or empty.
                            if (result.getResult() == 1) {
                                getView().showData(result.getData());
                            } else {
                                getView().onError(null, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void start() {

    }
}
