/*
 * Hosts the shop's top-level catalog tabs: a TabLayout tied to a ViewPager, whose adapter receives
 * the catalog list and its names when the presenter delivers them to showData. It also shows a
 * network-error group. That group is set from a connectivity check at start and updated by
 * networkChange events afterwards.
 */
package com.obnerio.shop;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.obnerio.course.R;
import com.obnerio.shop.adapter.ShopTitleAdapter;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.mvp.shop.ShopContract;
import com.obnerio.shop.mvp.shop.ShopPresenter;

import java.util.List;

/**
 * 商城Fragment
 */
public class ShopFragment extends BaseMvpFragment<ShopPresenter> implements ShopContract.View{

    @BindView(R.id.group_netword_error)
    Group groupNetwordError;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ShopTitleAdapter shopTitleAdapter;

    private String[] titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_shop;
    }

    @Override
    protected void initView() {
        shopTitleAdapter = new ShopTitleAdapter(getChildFragmentManager());
        viewPager.setAdapter(shopTitleAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter is attached before any data exists; the titles and catalogs reach it later
        // through showData.
        presenter.loadData();
        if (ConnectionUtil.isConnected(getActivity())){
            groupNetwordError.setVisibility(View.GONE);
        }else {
            groupNetwordError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    public void showData(List<CatalogInfo> catalogInfos) {
        // Titles are rebuilt only for a non-empty list, in the same order as the catalogs. On a
        // null or empty list the previous titles, or null before any load, are passed on together
        // with that list.
        if (catalogInfos != null && catalogInfos.size() > 0) {
            int nums = catalogInfos.size();
            titles = new String[nums];
            for (int i = 0; i < nums; i++) {
                CatalogInfo catalogInfo = catalogInfos.get(i);
                titles[i] = catalogInfo.getName();
            }
        }
        shopTitleAdapter.setTitles(titles);
        shopTitleAdapter.setCatalogInfos(catalogInfos);
        shopTitleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        String action = event.getAction();
        if ("networkChange".equals(action)){
            // The event data is cast to Boolean: true hides the error group and false shows it.
            if ((Boolean) event.getData()){
                groupNetwordError.setVisibility(View.GONE);
            }else {
                groupNetwordError.setVisibility(View.VISIBLE);
            }
        }
    }
}
