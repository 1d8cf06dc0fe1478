/*
 * Shows a full-width dialog with a class's QR code, course and class names, and invite code, plus
 * buttons to go full screen, share to QQ or WeChat, or close. The QR bitmap comes from
 * ClassQrcodeUtil, which writes it to a cache file named after the class code, and the full-screen
 * activity receives that file's path. One static field holds the dialog so the close button can
 * dismiss it, and the dismiss listener clears that field. Each share click builds a fresh share
 * bitmap.
 */
package com.obnerio.course.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.index.FullScreenQRCodeActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 课堂的时候显示的二维码dialog
 */
public class ClassQrcodeDialogUtil {

    /**
     * Assigned when a dialog is built below and set back to null by that dialog's dismiss
     * listener.
     */
    private static Dialog qrcodeDialog;
    /**
     * mContext must be an Activity for the share buttons, which cast it. className and message may
     * be empty, and isTeacher selects the teacher QR variant here, in the full-screen extras and
     * in the share image.
     */
    public static void showQrcodeDialog(String courseName,String className,String classCode,String creator,boolean isTeacher,String message, Context mContext) {
        try {
            View qrcodeView = LayoutInflater.from(mContext).inflate(R.layout.dialog_look_class_qrcode,null);
            TextView tvFullScreen = qrcodeView.findViewById(R.id.tvFullScreen);
            TextView tvCourseName = qrcodeView.findViewById(R.id.tvCourseName);
            TextView tv_title = qrcodeView.findViewById(R.id.tv_title);
            TextView tvExplain = qrcodeView.findViewById(R.id.tvExplain);
            TextView tv_qrcode = qrcodeView.findViewById(R.id.tv_qrcode);
            final ImageView ivQrcode = qrcodeView.findViewById(R.id.im_qrcode);
            ImageView iv_close = qrcodeView.findViewById(R.id.iv_close);

            tvCourseName.setText("课程：" +courseName);
            // An empty class name hides the title with INVISIBLE, which keeps its space in the
            // layout.
            if(StringUtils.isEmpty(className)) {
                tv_title.setVisibility(View.INVISIBLE);
            } else {
                tv_title.setText("班级：" +className);
                tv_title.setVisibility(View.VISIBLE);
            }

            // Without a message, the explanation text from the layout is left unchanged.
            if(!StringUtils.isEmpty(message)) {
                tvExplain.setText(message);
            }

            // Builds the same cache-directory path, named classCode plus .jpg, that
            // ClassQrcodeUtil writes the QR image to, so the full-screen activity can reuse the
            // file.
            final String filePath = new File(mContext.getCacheDir(), classCode + ".jpg").getAbsolutePath();
            Bitmap qrcode = null;
            if(isTeacher) {
                qrcode = ClassQrcodeUtil.createTeacherQrcode(classCode,mContext);
            } else {
                qrcode = ClassQrcodeUtil.createQrcode(classCode,mContext);
            }

            // When QR generation returns null, a default image is shown in its place.
            if (qrcode != null) {
                ivQrcode.setImageBitmap(qrcode);
            } else {
                ivQrcode.setImageResource(R.mipmap.home_bg_default);
            }

            tv_qrcode.setText("邀请码:"+classCode);

            tvFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the file path, the code and the teacher flag as extras named
                    // FilePath, Code and isTeacher.
                    mContext.startActivity(new Intent(mContext,FullScreenQRCodeActivity.class).putExtra("FilePath", filePath).putExtra("Code" ,classCode).putExtra("isTeacher", isTeacher));
                }
            });

            qrcodeView.findViewById(R.id.v_click_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing goes ahead only if the QQ client is reported installed; otherwise a
                    // toast is shown through the application context.
                    if (UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.QQ)) {
                        //QQ好友分享
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ).withMedia(new UMImage(mContext,ClassQrcodeUtil.createShareBitmap(courseName,creator,className,classCode,isTeacher,mContext))).share();

                    } else {
                        Toast.makeText(BaseApplication.getApplication(), "未安装QQ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            qrcodeView.findViewById(R.id.v_click_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                    // Same check-then-share flow as the QQ button, aimed at the WeChat platform.
                    if (mShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {//SHARE_MEDIA是一个枚举集合
                        new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMImage(mContext,ClassQrcodeUtil.createShareBitmap(courseName,creator,className,classCode,isTeacher,mContext))).share();
                    } else {
                        Toast.makeText(BaseApplication.getApplication(), "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check is needed because the dismiss listener may already have
                    // cleared the field.
                    if(qrcodeDialog != null) {
                        qrcodeDialog.dismiss();
                    }

                }
            });

            qrcodeDialog = new Dialog(mContext, R.style.myDialogTheme);
            // Touching outside or pressing back cancels the dialog, which also runs the dismiss
            // listener below and clears the static field.
            qrcodeDialog.setCanceledOnTouchOutside(true);
            qrcodeDialog.setCancelable(true);
            qrcodeDialog.setContentView(qrcodeView);
            qrcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    qrcodeDialog = null;
                }
            });

            Window dialogWindow = qrcodeDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // lp is the window's own attributes object, given the screen width from DeviceUtil and
            // a content-sized height.
            lp.width = DeviceUtil.SCREEN_WIDTH; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            qrcodeDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged, and the method returns
            // without a dialog.
            e.printStackTrace();
        }

    }
}
