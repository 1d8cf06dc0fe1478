/*
 * Screen for naming a study unit and choosing its group and a catalog, either adding a new unit
 * from a resource or editing an existing one. Its inputs come from intent extras on first launch
 * and from the saved bundle after recreation, are held in fields, and are written back in
 * onSaveInstanceState under the same keys. The group row and the two catalog rows each open a
 * picker for a result, and onActivityResult folds each pick into the fields and labels. Confirming
 * hands the fields to the presenter's add or edit call, and the presenter answers through showData
 * for a loaded catalog and through success to close.
 */
package com.obnerio.course.courseware.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.mvp.edit.CoursewareEditContract;
import com.obnerio.course.courseware.study.mvp.edit.CoursewareEditPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoursewareEditActivity extends BaseMvpActivity<CoursewareEditPresenter> implements CoursewareEditContract.View {
       public NBSTraceUnit _nbs_trace;
       @BindView(R.id.tvTitle)
       TextView tvTitle;
       @BindView(R.id.ivRight)
       ImageView ivRight;
       @BindView(R.id.tvRight)
       TextView tvRight;
       @BindView(R.id.et_name)
       EditText etName;
       @BindView(R.id.view_click_group)
       View viewClickGroup;
       @BindView(R.id.tv_group_name)
       TextView tvGroupName;
       @BindView(R.id.view_click_catalog)
       View viewClickCatalog;
       @BindView(R.id.tv_catalog_name)
       TextView tvCatalogName;
       @BindView(R.id.view_click_create_catalog)
       View viewClickCreateCatalog;
       @BindView(R.id.tv_create_catalog_name)
       TextView tvCreateCatalogName;
       @BindView(R.id.tvDesc)
       TextView tvDesc;
       @BindView(R.id.tv_certain)
       TextView tvCertain;
       @BindView(R.id.group_catalog)
       Group groupCatalog;

       /**
        * Chooses between the edit path (title, catalog lookup, editStudyItem) and the add path
        * (addStudyItem) throughout the screen.
        */
       private boolean isEdit;

       /**
        * Only the name passed in or restored; text typed into etName is read from the view on
        * confirm, not stored here.
        */
       private String studyUnitName;
       private String groupName;

       private String courseId;


       /**
        * Identifies the existing item: used for the catalog lookup when editing, for
        * editStudyItem, and passed to the jxpt catalog picker.
        */
       private String courseItemId;

       /**
        * Request codes let onActivityResult tell the group picker and the two catalog pickers
        * apart; each picker is started with its own code.
        */
       private static final int REQUEST_SELECT_GROUP = 1001;
       private static final int REQUEST_SELECT_CATEGORY = 1002;
       private static final int REQUEST_SELECT_CREATE_CATEGORY = 1003;
       private String groupId;
       private String resourceId;
       private String examCount;
       private String examScore;

       /**
        * Value 1 hides the catalog rows and restricts the name's characters; -1 when the launching
        * intent carries no value.
        */
       private int resourceType;
       private boolean isCreator;
       private String subject;
       private boolean isPublish;
       private String eisbn;
       private String sourceId;
       /**
        * The chosen catalog; source records which picker it came from ("tiku" or "jxpt"), and at
        * most one catalog label shows it at a time.
        */
       private String categoryId;
       private String coverImg;
       private String resourceUrl;
       private String categoryName;
       private String source; // tiku 题库目录 jxpt 教学平台目录


       @Override
       protected void onCreate(final Bundle savedInstanceState) {
              // Tracing starts before any state is read, so the whole creation is timed.
              NBSTraceEngine.startTracing(getClass().getName());
              // After recreation, every value comes from the bundle written by
              // onSaveInstanceState, including the catalog fields that the intent never supplies.
              if (savedInstanceState != null) {
                     studyUnitName = savedInstanceState.getString("studyUnitName");
                     groupName = savedInstanceState.getString("groupName");
                     groupId = savedInstanceState.getString("groupId");
                     courseId = savedInstanceState.getString("courseId");
                     courseItemId = savedInstanceState.getString("courseItemId");
                     isEdit = savedInstanceState.getBoolean("isEdit", false);
                     isPublish = savedInstanceState.getBoolean("isPublish", false);
                     resourceId = savedInstanceState.getString("resourceId");
                     examCount = savedInstanceState.getString("examCount");
                     resourceType = savedInstanceState.getInt("resourceType");
                     examScore = savedInstanceState.getString("examScore");
                     subject = savedInstanceState.getString("subject");
                     eisbn = savedInstanceState.getString("eisbn");
                     sourceId = savedInstanceState.getString("sourceId");
                     resourceUrl = savedInstanceState.getString("resourceUrl");
                     coverImg = savedInstanceState.getString("coverImage");
                     // Defaults to false here, unlike the intent default of true, but
                     // onSaveInstanceState always writes this key, so the default only matters for
                     // a foreign bundle.
                     isCreator = savedInstanceState.getBoolean("isCreator");
                     categoryId = savedInstanceState.getString("categoryId");
                     categoryName = savedInstanceState.getString("categoryName");
                     source = savedInstanceState.getString("source");
              } else {
                     // On first launch categoryId, categoryName and source are not read from the
                     // intent, so they start as null until the presenter or a picker fills them.
                     studyUnitName = getIntent().getStringExtra("studyUnitName");
                     groupName = getIntent().getStringExtra("groupName");
                     groupId = getIntent().getStringExtra("groupId");
                     courseId = getIntent().getStringExtra("courseId");

                     isEdit = getIntent().getBooleanExtra("isEdit", false);
                     courseItemId = getIntent().getStringExtra("courseItemId");
                     resourceId = getIntent().getStringExtra("resourceId");
                     examCount = getIntent().getStringExtra("examCount");
                     resourceType = getIntent().getIntExtra("resourceType", -1);
                     examScore = getIntent().getStringExtra("examScore");
                     subject = getIntent().getStringExtra("subject");
                     isPublish = getIntent().getBooleanExtra("isPublish", false);
                     eisbn = getIntent().getStringExtra("eisbn");
                     sourceId = getIntent().getStringExtra("sourceId");
                     resourceUrl = getIntent().getStringExtra("resourceUrl");
                     coverImg = getIntent().getStringExtra("coverImage");
                     // Missing extra means the caller is treated as the creator, so catalog rows
                     // stay visible.
                     isCreator = getIntent().getBooleanExtra("isCreator", true);
              }
              // Fields are filled before super.onCreate, so any setup the base class runs from it
              // already sees them.
              super.onCreate(savedInstanceState);
              NBSAppInstrumentation.activityCreateEndIns();
       }

       @Override
       protected CoursewareEditPresenter createPresenter() {
              return new CoursewareEditPresenter();
       }

       @Override
       protected int getLayoutId() {
              return R.layout.activity_edit_study_unit_layout;
       }

       @Override
       protected void initView() {
              ivRight.setVisibility(View.GONE);
              tvRight.setVisibility(View.GONE);
              if (!StringUtils.isEmpty(groupName)) {
                     tvGroupName.setText(groupName);
              }
              if (!StringUtils.isEmpty(studyUnitName)) {
                     etName.setText(studyUnitName);
              }
              // A catalog restored after recreation shows under its source's label again.
              showData(categoryId, categoryName, source);
              /**
               *   作业类型或非创建者 不暴露 目录选择 等操作
               *
               */
              if (resourceType == 1 || !isCreator) {
                     // The Group hides every catalog row together, so neither catalog picker can
                     // be opened.
                     groupCatalog.setVisibility(View.GONE);
              }
              // Focus and keyboard go to the name field at once, since naming is the main task of
              // the screen.
              etName.requestFocus();
              KeyboardUtils.showKeyboard(this, etName);

              if (resourceType == 1) {
                     /**
                      * 作业内容名称只允许- _（） 《》 顿号 空格 字母数字
                      */
                     etName.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                            // Inside this filter, source is the lambda's inserted text, not the
                            // field. Any insertion holding a disallowed character is dropped
                            // whole: pasting "ab@c" inserts nothing because '@' matches. The
                            // LengthFilter after it caps the name at 20 characters.
                            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_（）《》\\-()、\\s]");
                            Matcher matcher = pattern.matcher(source);
                            if (matcher.find()) {
                                   ToastUtil.getInstance().showToast("作业名称只允许-、 _、（）、《》、空格字符、顿号");
                                   // Returning an empty string replaces the whole inserted chunk,
                                   // not only the bad characters.
                                   return "";
                            }
                            // Null tells the framework to keep the insertion unchanged.
                            return null;
                     }, new InputFilter.LengthFilter(20)});

              }
              // The description line is never shown on this screen.
              tvDesc.setVisibility(View.GONE);

              if (isEdit) {
                     tvTitle.setText(R.string.edit);
                     //只有创建者才查询并展示目录信息
                     if (isCreator) {
                            // The lookup result comes back through showData, which fills the
                            // catalog fields and the matching label.
                            presenter.getItemRelaCatalogList(courseItemId);
                     }
              } else {
                     tvTitle.setText(R.string.put_in);
              }
       }

       @Override
       public void showData(String categoryId, String categoryName, String source) {
              this.categoryId = categoryId;
              this.source = source;
              this.categoryName = categoryName;
              if (StringUtils.equals(source, "tiku")) {
                     tvCatalogName.setText(categoryName);
                     tvCreateCatalogName.setText("");
              } else if (TextUtils.equals(source, "jxpt")) {
                     tvCreateCatalogName.setText(categoryName);
                     tvCatalogName.setText("");
              }
       }


       @Override
       public void success() {
              setResult(RESULT_OK);
              finish();
       }

    @OnClick({R.id.tvBack, R.id.view_click_group, R.id.view_click_catalog, R.id.view_click_create_catalog, R.id.tv_certain})
       public void onClick(View view) {
              // Every path must reach the exit hooks at the end; the early return below calls them
              // itself.
              NBSActionInstrumentation.onClickEventEnter(view, this);
              switch (view.getId()) {
                     case R.id.tvBack:
                            KeyboardUtils.hideKeyboard(this, etName);
                            Intent back = new Intent();
                            // The "command" extra marks a plain back press, so the caller can tell
                            // it from a successful save, which also returns RESULT_OK.
                            back.putExtra("command", "back");
                            setResult(RESULT_OK, back);
                            finish();
                            break;
                     case R.id.view_click_group:
                            // The current groupId is passed only when set, so the group picker can
                            // preselect it.
                            Intent intent = new Intent(this, AddGroupActivity.class);
                            intent.putExtra("courseId", courseId);
                            if (!TextUtils.isEmpty(groupId)) {
                                   intent.putExtra("groupId", groupId);
                            }
                            intent.putExtra("isAddStudyUnit", true);
                            startActivityForResult(intent, REQUEST_SELECT_GROUP);
                            break;
                     case R.id.view_click_catalog:
                            // A teaching-platform catalog is already chosen; the user must confirm
                            // replacing it with a question-bank one.
                            if (TextUtils.equals(source, "jxpt")) {
                                   AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                   builder.setMessage(R.string.already_select_jxpt);
                                   builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                                 // No current categoryIds are sent, since the
                                                 // existing choice belongs to the other source.
                                                 Intent intent = new Intent(CoursewareEditActivity.this, SelectCategoryActivity.class);
                                                 intent.putExtra("source", "tiku");
                                                 startActivityForResult(intent, REQUEST_SELECT_CATEGORY);
                                                 SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                          }
                                   });
                                   builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                                 dialog.dismiss();
                                                 SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                          }
                                   });
                                   AlertDialog dialog = builder.create();
                                   dialog.show();
                            } else {
                                   // No catalog or a question-bank catalog: reopen the picker with
                                   // the current choice, if any, preselected.
                                   Intent tikuIntent = new Intent(this, SelectCategoryActivity.class);
                                   if (categoryId != null) {
                                          tikuIntent.putExtra("categoryIds", categoryId);
                                          tikuIntent.putExtra("categoryNames", categoryName);
                                   }
                                   tikuIntent.putExtra("source", "tiku");
                                   startActivityForResult(tikuIntent, REQUEST_SELECT_CATEGORY);
                            }
                            break;
                     case R.id.view_click_create_catalog:
                            // Mirror of the catalog row: a question-bank choice must be confirmed
                            // away before picking a teaching-platform catalog.
                            if (TextUtils.equals(source, "tiku")) {
                                   AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                   builder.setMessage(R.string.already_select_tiku);
                                   builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                                          Intent selectIntent = new Intent(this, SelectCategoryActivity.class);
                                          selectIntent.putExtra("source", "jxpt");
                                          // The teaching-platform picker also receives
                                          // courseItemId, which the question-bank picker never
                                          // gets.
                                          selectIntent.putExtra("courseItemId", courseItemId);
                                          startActivityForResult(selectIntent, REQUEST_SELECT_CREATE_CATEGORY);
                                          dialog.dismiss();
                                          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                   });
                                   builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                          dialog.dismiss();
                                          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                   });
                                   AlertDialog dialog = builder.create();
                                   dialog.show();
                            } else {
                                   // The current selection is passed back only when categoryId is
                                   // set; the source is always "jxpt".
                                   Intent jxIntent = new Intent(this, SelectCategoryActivity.class);
                                   if (categoryId != null) {
                                          jxIntent.putExtra("categoryIds", categoryId);
                                          jxIntent.putExtra("categoryNames", categoryName);
                                   }
                                   jxIntent.putExtra("courseItemId", courseItemId);
                                   jxIntent.putExtra("source", "jxpt");
                                   startActivityForResult(jxIntent, REQUEST_SELECT_CREATE_CATEGORY);
                            }
                            break;
                     case R.id.tv_certain:
                            KeyboardUtils.hideKeyboard(this, etName);
                            String name = etName.getText().toString();
                            // The filter only sees new insertions, and the initial name was set
                            // before the filter was added, so the whole name is checked again
                            // here.
                            if (resourceType == 1) {
                                   Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_（）《》\\-()、\\s]");
                                   Matcher matcher = pattern.matcher(name);
                                   if (matcher.find()) {
                                          ToastUtil.getInstance().showToast("作业名称只允许以下特殊字符- _（）《》、顿号");
                                          // This early return skips the hooks at the end of the
                                          // method, so it calls them here.
                                          NBSActionInstrumentation.onClickEventExit();
                                          SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                          return;
                                   }
                            }

                            if (isEdit) {
                                   // Edit sends only the item id, name, group and catalog;
                                   // resource details are fixed once the item exists.
                                   presenter.editStudyItem(courseItemId, etName.getText().toString(), groupId, source, categoryId,
                                           categoryName);
                            } else {
                                   // Add sends the resource details received at launch, with
                                   // resourceType converted to text, plus the name, group and
                                   // catalog.
                                   presenter.addStudyItem(courseId, resourceId, String.valueOf(resourceType), examCount, examScore, etName.getText().toString(), subject,
                                           coverImg, resourceUrl, eisbn, sourceId, groupId, source, categoryId, categoryName);
                            }
                            break;
              }
              NBSActionInstrumentation.onClickEventExit();
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
       }

       @Override
       protected void onActivityResult(int requestCode, int resultCode, Intent data) {
              super.onActivityResult(requestCode, resultCode, data);
              // Any result other than RESULT_OK leaves the fields and labels as they were.
              if (requestCode == REQUEST_SELECT_GROUP && resultCode == RESULT_OK) {
                     groupId = data.getStringExtra("groupId");
                     groupName = data.getStringExtra("groupName");
                     tvGroupName.setText(groupName);
              } else if (requestCode == REQUEST_SELECT_CATEGORY && resultCode == RESULT_OK) {
                     categoryId = data.getStringExtra("categoryIds");
                     categoryName = data.getStringExtra("categoryNames");
                     // The source comes from the picker's result rather than being assumed from
                     // the request code.
                     source = data.getStringExtra("source");
                     tvCatalogName.setText(categoryName);
                     // Clearing the other label keeps only one catalog name on screen, matching
                     // the single categoryId field.
                     tvCreateCatalogName.setText("");
              } else if (requestCode == REQUEST_SELECT_CREATE_CATEGORY && resultCode == RESULT_OK) {
                     categoryId = data.getStringExtra("categoryIds");
                     categoryName = data.getStringExtra("categoryNames");
                     source = data.getStringExtra("source");
                     tvCreateCatalogName.setText(categoryName);
                     tvCatalogName.setText("");
              }
       }


       @Override
       public void onSaveInstanceState(Bundle outState) {
              // Keys must match those read in onCreate; the cover image is stored under
              // "coverImage", not the field name.
              outState.putString("studyUnitName", studyUnitName);
              outState.putString("groupName", groupName);
              outState.putString("groupId", groupId);
              outState.putString("courseId", courseId);
              outState.putString("courseItemId", courseItemId);
              outState.putBoolean("isEdit", isEdit);
              outState.putString("resourceId", resourceId);
              outState.putString("examCount", examCount);
              outState.putInt("resourceType", resourceType);
              outState.putString("examScore", examScore);
              outState.putString("subject", subject);
              outState.putBoolean("isPublish", isPublish);
              outState.putString("eisbn", eisbn);
              outState.putString("sourceId", sourceId);
              outState.putString("resourceUrl", resourceUrl);
              outState.putString("coverImage", coverImg);
              outState.putBoolean("isCreator", isCreator);
              outState.putString("categoryId", categoryId);
              outState.putString("categoryName", categoryName);
              outState.putString("source", source);
              // Fields are written before the superclass saves its own state.
              super.onSaveInstanceState(outState);
       }

       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
              return super.onKeyDown(keyCode, event);
       }

       @Override
       public void onRestart() {
              // Each lifecycle override wraps the superclass call in timing hooks, so the super
              // call must stay between them.
              NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
              super.onRestart();
              NBSAppInstrumentation.activityRestartEndIns();
       }

       @Override
       public void onResume() {
              NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
              super.onResume();
              NBSAppInstrumentation.activityResumeEndIns();
       }

       @Override
       public void onStart() {
              NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
              super.onStart();
              NBSAppInstrumentation.activityStartEndIns();
       }

       @Override
       public void onStop() {
              NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
              super.onStop();
       }


}
