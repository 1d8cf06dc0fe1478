/*
 * Shows the course shop: a tab bar over a ViewPager with one page per catalog, a search box that
 * opens the search result screen, and a network-error banner. initView wires the pager and tabs
 * and asks the presenter to load catalogs. The presenter answers through showData, which fills the
 * tab titles and remembers the first catalog's inner code. Searches from the keyboard or the
 * search button start ShopSearchResultActivity with the keyword and that code. The banner follows
 * connectivity at start and then "networkChange" events.
 */
package com.obnerio.shop;

import android.content.Intent;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.shop.adapter.ShopTitleAdapter;
import com.obnerio.shop.model.CatalogInfo;
import com.obnerio.shop.mvp.shop.CourseShopContract;
import com.obnerio.shop.mvp.shop.CourseShopPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseShopFragment extends BaseMvpFragment<CourseShopPresenter>
        implements CourseShopContract.View {
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.im_clear)
    ImageView imClear;
    @BindView(R2.id.group_netword_error)
    Group groupNetwordError;

    private ShopTitleAdapter shopTitleAdapter;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.search_input)
    AutoCompleteTextView searchInput;
    private String[] titles;
    /**
     * Inner code of the first catalog from the latest non-empty showData. It is sent with every
     * search and is null until data arrives.
     */
    private String firseCatalogInnerCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_shop;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        shopTitleAdapter = new ShopTitleAdapter(getChildFragmentManager());
        viewPager.setAdapter(shopTitleAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Catalog loading is only requested here; the results arrive later through showData.
        presenter.loadData();

        if (ConnectionUtil.isConnected(getActivity())) {
            groupNetwordError.setVisibility(View.GONE);
        } else {
            groupNetwordError.setVisibility(View.VISIBLE);
        }

        // Keyboard search handles only IME_ACTION_SEARCH. The keyboard is hidden and focus cleared
        // first. If the text equals the last searched query, false is returned and nothing opens,
        // so pressing search twice on the same text starts one result screen.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                if (s.equals(queryStr)) {
                    return false;
                }
                queryStr = s;
                goToSeearch(queryStr);
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box forgets the last query, so the same text can be searched again
                // from the keyboard after clearing. It also hides the clear icon.
                if (StringUtils.isEmpty(s.toString())) {
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Last query sent from the keyboard. It is null at first and whenever the box is emptied. The
     * search button neither reads nor updates it, so button searches always open a result screen.
     */
    private String queryStr = null;

    @OnClick({R2.id.im_clear, R2.id.btn_search})
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the handler body, and the Sensors click
        // tracking runs after the exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_search) {
            goToSeearch(searchInput.getText().toString());
        } else if (id == R.id.im_clear) {
            // Setting empty text triggers afterTextChanged, which resets queryStr and hides this
            // icon.
            searchInput.setText("");
            KeyboardUtils.hideKeyboard(getContext(), searchInput);
            searchInput.clearFocus();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected CourseShopPresenter createPresenter() {
        return new CourseShopPresenter();
    }

    @Override
    public void showData(List<CatalogInfo> catalogInfos) {
        // A null or empty list leaves titles and firseCatalogInnerCode as they were (null before
        // any data). The adapter still receives the list and is refreshed.
        if (catalogInfos != null && catalogInfos.size() > 0) {
            int size = catalogInfos.size();
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                // Only index 0 sets the inner code, so every search carries the first catalog's
                // code whichever tab is selected.
                if (i == 0) {
                    firseCatalogInnerCode = catalogInfos.get(i).getInnercode();
                }
                titles[i] = catalogInfos.get(i).getName();
            }
        }
        shopTitleAdapter.setTitles(titles);
        shopTitleAdapter.setCatalogInfos(catalogInfos);
        shopTitleAdapter.notifyDataSetChanged();
    }


    @Override
    public void onEventBus(final Event event) {
        super.onEventBus(event);
        // For networkChange the event data is cast to Boolean: true hides the error banner and
        // false shows it.
        if ("networkChange".equals(event.getAction())) {
            if ((Boolean) event.getData()) {
                groupNetwordError.setVisibility(View.GONE);
            } else {
                groupNetwordError.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goToSeearch(String query) {
        // Emptiness is checked on the current field text rather than on the query argument. Both
        // callers pass that same text, so an empty box shows a toast asking for a course name or
        // keyword and opens nothing.
        if (StringUtils.isEmpty(searchInput.getText())) {
            showToast("请先输入课程名|关键词");
            return;
        }
        Intent intent = new Intent(getContext(), ShopSearchResultActivity.class);
        intent.putExtra("keyword", query);
        intent.putExtra("catalogInnerCode", firseCatalogInnerCode);
        startActivity(intent);
    }
}
