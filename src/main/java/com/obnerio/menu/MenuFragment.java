/*
 * Drives the side menu panel: it shows the login user's name, real name and round avatar, sends
 * taps on menu items to other screens, and lets the user replace the avatar from the gallery or
 * the camera. Camera access goes through MenuFragmentPermissionsDispatcher, which calls back into
 * showCamera, showRationaleForInitRootPath or showDeniedForCamera. The picked or captured image
 * returns through onActivityResult and is shrunk, base64 encoded and uploaded by the presenter.
 * updateHead receives a logo path through the view contract and shows and stores it. The text
 * labels are filled from the login user in initView and again on each refreshUserInfo event.
 */
package com.obnerio.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.AboutActivity;
import com.obnerio.contract.ContractCustomerActivity;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.menu.mvp.MenuContract;
import com.obnerio.menu.mvp.MenuPresenter;
import com.obnerio.modelmanage.ModelManageActivity;
import com.obnerio.persioncenter.PersionCenterActivity;
import com.obnerio.setting.SettingActivity;
import com.obnerio.utils.OnMultiClickListener;
import com.obnerio.course.common.TakePictureUtil;
import com.obnerio.videomanage.VideoManageActivity;
import com.obnerio.widget.dialog.BaseBottomDialog;
import com.obnerio.widget.dialog.UserHeadDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class MenuFragment extends BaseMvpFragment<MenuPresenter> implements MenuContract.View {
    /**
     * These three fields are set by MenuFragment_ViewBinding and nulled again by its unbind, so
     * they may only be touched between bind and unbind.
     */
    @BindView(R.id.im_header)
    ImageView imHeader;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left_menu;
    }

    @Override
    protected void initView() {
        // With no login user the labels and avatar keep whatever the layout gives them; nothing
        // here clears them.
        if (UserService.getInstance().getLoginUser() != null) {
            tvUsername.setText(UserService.getInstance().getLoginUser().getUserName());
            if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getRealName())) {
                // The real name is shown after a fixed label prefix; an empty real name clears the
                // line so no stale value from an earlier user stays visible.
                tvRealName.setText(String.format("真实姓名:%s", UserService.getInstance().getLoginUser().getRealName()));
            } else {
                tvRealName.setText("");
            }
            // The avatar URL is the stored logo file path appended to a fixed base; updateHead
            // builds it the same way, so the two must be kept in step.
            String logoUrl = "http://app.example/" + UserService.getInstance().getLoginUser().getLogoFile();
            // Placeholder and error image are both the default head, so a missing or broken logo
            // path still shows a round default avatar.
            ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
                    .imageView(imHeader)
                    .url(logoUrl)
                    .isCircle(true)
                    .placeholder(R.mipmap.ic_head_default)
                    .errorPic(R.mipmap.ic_head_default)
                    .build());
        }
    }

    @Override
    protected MenuPresenter createPresenter() {
        return new MenuPresenter();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Each listed id is handled by exactly one branch. The instrumentation enter call at the top
     * and the exit and tracking calls at the end must stay paired on every path, which is why the
     * early return repeats them.
     */
    @OnClick({R.id.im_header, R.id.tv_video_manage, R.id.tv_model_manage, R.id.tv_help, R.id.tv_about_us, R.id.iv_back, R.id.iv_setting, R.id.tv_username, R.id.tv_real_name})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.im_header) {
            // Bottom sheet with cancel, gallery and camera options; each option starts its action
            // and then dismisses the sheet.
            UserHeadDialog.create(getChildFragmentManager())
                    .setCancelOutside(true)
                    .setDimAmount(0.4f)
                    .setViewListener(new BaseBottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v, BaseBottomDialog dialog) {
                            TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                            TextView select_pic = v.findViewById(R.id.select_pic);
                            TextView select_cemara = v.findViewById(R.id.select_cemara);
                            tv_cancel.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            select_pic.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // The gallery path has no permission check here; the chosen
                                    // image comes back through onActivityResult.
                                    TakePictureUtil.getInstance().selectPicture(MenuFragment.this.getActivity());
                                    dialog.dismiss();
                                }
                            });
                            select_cemara.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // The camera path goes through the permission check. The sheet
                                    // closes at once, even while a system prompt or the rationale
                                    // dialog is still open.
                                    MenuFragmentPermissionsDispatcher.showCameraWithCheck(MenuFragment.this);
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .show();
        } else if (id == R.id.tv_video_manage) {
            Intent intent = new Intent(getContext(), VideoManageActivity.class);
            // Both management screens get the same position extra naming this menu as the entry
            // point.
            intent.putExtra("position", "个人中心");
            startActivity(intent);

        } else if (id == R.id.tv_model_manage) {
            Intent intent = new Intent(getContext(), ModelManageActivity.class);
            intent.putExtra("position", "个人中心");
            startActivity(intent);
        } else if (id == R.id.tv_help) {
            Intent intent = new Intent(getContext(), ContractCustomerActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_about_us) {
            Intent intent = new Intent(getContext(), AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            // Back closes the menu by broadcasting notify_open_catalog with false, not by acting
            // on the activity itself.
            EventBusUtils.sendEvent(new Event<Boolean>("notify_open_catalog", false));
        } else if (id == R.id.iv_setting) {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_real_name || id == R.id.tv_username) {
            // Without a login user there is no profile to open, so the tap only closes out the
            // instrumentation and tracking calls and returns.
            if (UserService.getInstance().getLoginUser() == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent(getContext(), PersionCenterActivity.class);
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reached from the dispatcher only once camera permission is held or has just been granted.
     */
    protected void showCamera() {
        TakePictureUtil.getInstance().showCamera(MenuFragment.this.getActivity());
    }

    /**
     * Shown when the system asks for a rationale. The dialog cannot be cancelled, so the user must
     * agree, which re-requests the permission, or refuse, which ends in showDeniedForCamera
     * through request.cancel.
     */
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Package-private so the dispatcher in this package can call it after a refusal.
     */
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required: without it a grant for the camera request would never open the
        // camera, and a denial would never show the toast.
        MenuFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the picture helper. The listener below only acts on
        // the path it receives; the two trailing true flags pass through unchanged.
        TakePictureUtil.getInstance().onActivityResult(requestCode, resultCode, data,
                getActivity(), new TakePictureUtil.CropSuccessListener() {
                    @Override
                    public void cropSuccess(String path) {
                        // An empty path, or one that is not a regular file, is dropped with no
                        // upload and no message.
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.isFile()) {
                                // The image is reduced to a 400 by 400 thumbnail before encoding,
                                // so the upload carries the thumbnail, not the full photo.
                                Bitmap bitmap = ImageUtils.getImageThumbnail(path, 400, 400);
                                String base64 = presenter.getBase64PicString(bitmap);
                                presenter.uploadHead(base64);
                            }
                        }
                    }
                }, true, true);
    }

    @Override
    public void updateHead(String logo) {
        // Reloads the avatar from the new path, then writes that path onto the login user and
        // saves it, so the next initView shows the same image.
        String logoUrl = "http://app.example/" + logo;
        ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl.builder()
                .imageView(imHeader)
                .url(logoUrl)
                .isCircle(true)
                .placeholder(R.mipmap.ic_head_default)
                .errorPic(R.mipmap.ic_head_default)
                .build());
        UserBean userBean = UserService.getInstance().getLoginUser();
        userBean.setLogoFile(logo);
        DatabaseHelper.getInstance().userDao().update(userBean);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Only refreshUserInfo is handled. The two text labels are redrawn by the same rules as
        // initView, but the avatar is not reloaded.
        if ("refreshUserInfo".equals(event.getAction())) {
            if (UserService.getInstance().getLoginUser() != null) {
                tvUsername.setText(UserService.getInstance().getLoginUser().getUserName());
                if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getRealName())) {
                    tvRealName.setText(String.format("真实姓名:%s", UserService.getInstance().getLoginUser().getRealName()));
                } else {
                    tvRealName.setText("");
                }
            }
        }
    }
}
