/*
 * Holds the goods-detail screen state shared by the activity and its fragments as LiveData. Each
 * getter creates its LiveData on first use and seeds a default: "" for the purchase flag and
 * description, an empty list for the catalog, 0 for the page and true for load-more. Each setter
 * creates the LiveData if needed but sets only the given value. pageIndex drives loading, because
 * the activity observes it and requests that page. LiveData.setValue must be called on the main
 * thread.
 */
package com.obnerio.shop;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obnerio.shop.model.ShopDetail;

import java.util.ArrayList;
import java.util.List;

public class DetailViewModel extends ViewModel {

    /**
     * Fields stay null until their getter or setter first runs.
     */
    private MutableLiveData<String> hasbuy;
    private MutableLiveData<String> courseDescription;
    private MutableLiveData<List<ShopDetail.CourseItemInfoBean>> catalogList;
    private MutableLiveData<Integer> pageIndex;
    private MutableLiveData<Boolean> canLoadmore;

    public MutableLiveData<String> getHasbuy() {
        if (hasbuy == null) {
            hasbuy = new MutableLiveData<>();
            hasbuy.setValue("");
        }
        return hasbuy;
    }

    public void setHasbuy(String hasbuy_) {
        if (hasbuy == null) {
            hasbuy = new MutableLiveData<>();
        }
        hasbuy.setValue(hasbuy_);
    }

    public MutableLiveData<String> getCourseDescription() {
        if (courseDescription == null) {
            courseDescription = new MutableLiveData<>();
            courseDescription.setValue("");
        }
        return courseDescription;
    }

    public void setCourseDescription(String text) {
        if (courseDescription == null) {
            courseDescription = new MutableLiveData<>();
        }
        courseDescription.setValue(text);
    }

    MutableLiveData<List<ShopDetail.CourseItemInfoBean>> getCatalogList() {
        if (catalogList == null) {
            catalogList = new MutableLiveData<>();
            catalogList.setValue(new ArrayList<>());
        }
        return catalogList;
    }

    void setCatalogList(List<ShopDetail.CourseItemInfoBean> list) {
        if (catalogList == null) {
            catalogList = new MutableLiveData<>();
        }
        catalogList.setValue(list);
    }

    /**
     * Reads catalogList directly, so getCatalogList or setCatalogList must have run first. A
     * non-empty current list is extended in place and set again, so observers fire. For example,
     * 15 items plus 15 gives 30 in the same list object. An empty or null current list is replaced
     * by the new list instead.
     */
    void addCatalogList(List<ShopDetail.CourseItemInfoBean> list) {
        List<ShopDetail.CourseItemInfoBean> value = catalogList.getValue();
        if (value != null && value.size()>0) {
            value.addAll(list);
            catalogList.setValue(value);
        } else {
            setCatalogList(list);
        }
    }

    public MutableLiveData<Integer> getPageIndex() {
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
            pageIndex.setValue(0);
        }
        return pageIndex;
    }

    void setCanLoadmore(boolean canLoadmore) {
        if (this.canLoadmore == null) {
            this.canLoadmore = new MutableLiveData<>();
        }
        this.canLoadmore.setValue(canLoadmore);
    }

    MutableLiveData<Boolean> canLoadmore() {
        if (canLoadmore == null) {
            canLoadmore = new MutableLiveData<>();
            canLoadmore.setValue(true);
        }
        return canLoadmore;
    }

    /**
     * setValue notifies observers even when the page is already 0, so each call makes the activity
     * request page 0 again.
     */
    public void refresh() {
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
        }
        pageIndex.setValue(0);
    }

    /**
     * Advances from the current page, for example 0 to 1. If pageIndex was never created, it
     * starts at 1, not 0.
     */
    public void loadmore() {
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
            pageIndex.setValue(1);
        } else {
            pageIndex.setValue(pageIndex.getValue() + 1);
        }
    }
}
