/*
 * Shows three resource tabs (active resources, branch resources and the user's own uploads) in one
 * container, switching between them by hiding and showing fragments rather than replacing them.
 * The course, item, parent index, search, open and relation values come from the launching intent
 * and are passed unchanged into each fragment when it is first built. openType decides whether the
 * branch and upload tabs use the relation variant of the branch fragment, and a "N"/"Y" flag tells
 * the branch tab apart from the upload tab. On recreation, restored fragments are removed first,
 * so the first tab is rebuilt from scratch.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.platform.ui.fragments.BranchRelationResourceFragment;
import com.rw.learning.platform.ui.fragments.BranchResourceFragment;
import com.rw.learning.platform.ui.fragments.MyActiveFragment;

/**
 * @Class: RelationVideoActivity
 * @Description: 微视频关联资源activity_relation_video.xml
 */
public class RelationVideoActivity extends BaseActivity {

    /**
     * Tab codes passed to showFragment. The click listeners compare currentSelect against the same
     * values written as the literals 1, 2 and 3, so changing these numbers means changing those
     * checks too.
     */
    private static final int SHOW_FRAGMENT_ACTIVE_RESOURCE = 1;
    private static final int SHOW_FRAGMENT_BRANCH_RESOURCE = 2;
    private static final int SHOW_FRAGMENT_UPLOAD_RESOURCE = 3;

    // 标题
    private TextView titleName;
    private TextView titleBack;

    //活动资源
    private MyActiveFragment myActiveFragment;
    //支线资源
    private BranchResourceFragment branchResourceFragment;
    /**
     * The branch and upload tabs can both hold a BranchResourceFragment, built with "N" and "Y"
     * respectively. Because showFragment tags fragments by class name, the two instances share one
     * tag.
     */
    private BranchResourceFragment uploadResourceFragment;
    /**
     * This relation-mode pair replaces the two BranchResourceFragment fields when openType is
     * "relation". They likewise share one class-name tag.
     */
    private BranchRelationResourceFragment branchRelationResourceFragment;
    private BranchRelationResourceFragment uploadRelationResourceFragment;

    //活动资源
    private TextView tvActiveResource;
    private View lineActiveResources;
    //支线资源
    private TextView tvBranchResource;
    private View lineBranchResources;
    //我上传的资源
    private TextView tvUploadResource;
    private View lineUploadResources;

    private RelativeLayout rlActiveResource;  // 活动资源
    private RelativeLayout rlBranchResource;  // 支线资源
    private RelativeLayout rlMineUploadResource;  // 我上传的资源

    /**
     * getStringExtra returns null for a missing extra, so these empty defaults become null when
     * the intent lacks the key. "relation".equals(openType) still works in that case.
     */
    private String courseId = "";
    private String courseItemId = ""; // 微视频关联目录ID
    private String title = "";
    /**
     * Overwritten in onCreate with the intent value, or with -1 when no parentIndex extra is
     * present.
     */
    private int parentIndex = 0;
    private String searchType = "";
    private String openType = "";
    private String relationType = "";

    private Fragment currentFragment; //当前显示的fragment
    private FragmentManager fm;
    /**
     * Starts at 1 to match the first tab shown from onCreate. showFragment updates it, so a tap on
     * the tab already showing does nothing.
     */
    private int currentSelect = 1; //当前Fragment

    private String resourceId;
    private String resourceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read ahead of super.onCreate, so they are already set for any setup
        // triggered from there. findView, for instance, puts title into the header.
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        title = getIntent().getStringExtra("title");
        parentIndex = getIntent().getIntExtra("parentIndex", -1);
        searchType = getIntent().getStringExtra("searchType");
        openType = getIntent().getStringExtra("openType");
        relationType = getIntent().getStringExtra("relationType");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_video);
        // After recreation the fragment manager brings back the fragments this activity added, but
        // the fields above start null again. Without clearing those fragments, showFragment would
        // add a second MyActiveFragment on top of the restored one.
        if (savedInstanceState != null) {
            removeRestoredFragments();
        }
        showFragment(SHOW_FRAGMENT_ACTIVE_RESOURCE);
    }

    /**
     * Removes every restored fragment whose tag is one of the three class names used by
     * showFragment. It loops per tag because two instances can share one tag: the branch and
     * upload BranchResourceFragment both use the class name. executePendingTransactions applies
     * each removal at once; otherwise findFragmentByTag would keep returning the same fragment and
     * the loop would never end.
     */
    private void removeRestoredFragments() {
        FragmentManager manager = getSupportFragmentManager();
        String[] tags = {MyActiveFragment.class.getName(), BranchResourceFragment.class.getName(), BranchRelationResourceFragment.class.getName()};
        for (String tag : tags) {
            Fragment restored;
            while ((restored = manager.findFragmentByTag(tag)) != null) {
                manager.beginTransaction().remove(restored).commit();
                manager.executePendingTransactions();
            }
        }
    }

    @Override
    protected void findView() {
        titleName = (TextView) findViewById(R.id.tvTitle);
        titleName.setText(title);
        titleBack = (TextView) findViewById(R.id.tvBack);

        tvActiveResource = (TextView) findViewById(R.id.tv_active_resource);
        lineActiveResources = (View) findViewById(R.id.line_active_resources);

        tvBranchResource = (TextView) findViewById(R.id.tv_branch_resource);
        lineBranchResources = (View) findViewById(R.id.line_branch_resource);

        tvUploadResource = (TextView) findViewById(R.id.tv_mine_upload_resource);
        lineUploadResources = (View) findViewById(R.id.line_mine_upload_resource);

        rlActiveResource = (RelativeLayout) findViewById(R.id.ll_active_resource);
        rlBranchResource = (RelativeLayout) findViewById(R.id.ll_branch_resource);
        rlMineUploadResource = (RelativeLayout) findViewById(R.id.ll_mine_upload_resource);
    }

    @Override
    protected void setListener() {
        // The right-hand header area is hidden; this screen puts no action there.
        findViewById(R.id.llRight).setVisibility(View.GONE);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelationVideoActivity.this.finish();
            }
        });

        // Each tab switches only when it is not already current, which avoids hiding and
        // re-showing the same fragment.
        rlActiveResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelect != 1)
                    showFragment(SHOW_FRAGMENT_ACTIVE_RESOURCE);
            }
        });
        rlBranchResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelect != 2)
                    showFragment(SHOW_FRAGMENT_BRANCH_RESOURCE);
            }
        });
        rlMineUploadResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentSelect != 3)
                    showFragment(SHOW_FRAGMENT_UPLOAD_RESOURCE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the fragment for the requested tab on first use and caches it in its field, so later
     * switches reuse the same instance and keep its state. It then recolours the three tab labels
     * and underlines and hides the current fragment. The target is added to fl_content under its
     * class name the first time, or shown again later. Example: tapping upload with openType
     * "relation" creates uploadRelationResourceFragment with "Y", hides myActiveFragment, adds the
     * new one and sets currentSelect to 3.
     */
    private void showFragment(int focus) {
        Fragment fg = null;

        //初始化指定的fragment
        switch (focus) {
            case SHOW_FRAGMENT_ACTIVE_RESOURCE:
                if (null == myActiveFragment) {
                    myActiveFragment = MyActiveFragment.newInstance(courseId, courseItemId, parentIndex, searchType, openType);
                }
                fg = myActiveFragment;
                break;
            case SHOW_FRAGMENT_BRANCH_RESOURCE:
                // openType "relation" picks the relation fragment class; any other value, null
                // included, picks BranchResourceFragment. The fourth argument "N" marks the branch
                // tab, while "Y" below marks the upload tab.
                if ("relation".equals(openType)) {
                    if (null == branchRelationResourceFragment) {
                        branchRelationResourceFragment = BranchRelationResourceFragment.newInstance(courseId, courseItemId, parentIndex, "N", relationType, openType);
                    }
                    fg = branchRelationResourceFragment;
                } else {
                    if (null == branchResourceFragment) {
                        branchResourceFragment = BranchResourceFragment.newInstance(courseId, courseItemId, parentIndex, "N", relationType, openType);
                    }
                    fg = branchResourceFragment;
                }
                break;
            case SHOW_FRAGMENT_UPLOAD_RESOURCE:
                if ("relation".equals(openType)) {
                    if (null == uploadRelationResourceFragment) {
                        uploadRelationResourceFragment = BranchRelationResourceFragment.newInstance(courseId, courseItemId, parentIndex, "Y", relationType, openType);
                    }
                    fg = uploadRelationResourceFragment;
                } else {
                    if (null == uploadResourceFragment) {
                        uploadResourceFragment = BranchResourceFragment.newInstance(courseId, courseItemId, parentIndex, "Y", relationType, openType);
                    }
                    fg = uploadResourceFragment;
                }
                break;
            default:
                break;
        }

        // The selected tab gets the highlight colour and a visible underline; the others turn grey
        // with the underline GONE.
        tvActiveResource.setTextColor(focus == SHOW_FRAGMENT_ACTIVE_RESOURCE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        lineActiveResources.setVisibility(focus == SHOW_FRAGMENT_ACTIVE_RESOURCE ? View.VISIBLE : View.GONE);

        tvBranchResource.setTextColor(focus == SHOW_FRAGMENT_BRANCH_RESOURCE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        lineBranchResources.setVisibility(focus == SHOW_FRAGMENT_BRANCH_RESOURCE ? View.VISIBLE : View.GONE);

        tvUploadResource.setTextColor(focus == SHOW_FRAGMENT_UPLOAD_RESOURCE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        lineUploadResources.setVisibility(focus == SHOW_FRAGMENT_UPLOAD_RESOURCE ? View.VISIBLE : View.GONE);

        //切换fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != currentFragment) {
            transaction.hide(currentFragment);
        }
        // isAdded tells whether this cached instance is already in the manager. Adding it a second
        // time would fail, so it is shown instead.
        if (!fg.isAdded()) {
            transaction.add(R.id.fl_content, fg, fg.getClass().getName());
        } else {
            transaction.show(fg);
        }
        // Both fields are set before commit, which runs asynchronously. The next call therefore
        // hides this fragment even if the transaction has not executed yet.
        currentFragment = fg;
        currentSelect = focus;
        transaction.commit();
    }
}
