/*
 * Starts a camera capture or a gallery pick, hands the picture to uCrop or to the system crop
 * intent, and passes the cropped file's path to a listener. One lazily created instance keeps the
 * capture path, the crop path and a timestamp between calls. The host activity's results must
 * therefore be forwarded to onActivityResult on this same instance. The calls run in this order:
 * showCamera or selectPicture, then a pick or capture result, then a crop, then a crop result,
 * then cropSuccess. The class also shows the chooser dialogs and a dialog that broadcasts a new
 * real name.
 */
package com.rw.learning.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.wlx.common.util.CommonUtils;
import com.wlx.common.util.DirectoryUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调用系统相机，拍照后截图 和 调用本地相册选择图片 并截图的类
 */

public class TakePictureUtil {

    /**
     * 打开系统相机
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 11111;
    /**
     * 调用系统图册
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 11112;
    /**
     * 截图
     */
    public static final int REQUEST_CODE_CROP_PICTURE = 11113;

    /**
     * Authority used with FileProvider.getUriForFile on Android N and later. It has to match the
     * provider authority the app declares, or getUriForFile throws.
     */
    public static final String FILE_CONTENT_FILEPROVIDER = "com.rw.learning.fileprovider";
    public static final String APP_NAME = "learning";

    private static final String TAG = "TakePictureUtil";

    /**
     * Shared by every caller, so a second flow started before the first finishes overwrites the
     * paths the first one depends on.
     */
    private static TakePictureUtil instance;
    /**
     * Set when a camera or gallery flow starts, and reused by both crop methods to name the crop
     * output.
     */
    public String DATE = "";
    /**
     * File the camera is told to write into. It is read again when REQUEST_CODE_TAKE_PHOTO comes
     * back.
     */
    private String photo_image;
    /**
     * Crop output path, set just before a crop starts. It is the value handed to
     * CropSuccessListener.
     */
    private String crop_image;
    private String pictureName = "";
    //图片目录
    private String PICTURE_DIR;

    /**
     * The pictures directory is resolved once, when the single instance is created.
     */
    private TakePictureUtil() {
        //图片目录
        PICTURE_DIR = DirectoryUtil.getInstance().getCustomDirectory("pictures")
                .getAbsolutePath();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static synchronized TakePictureUtil getInstance() {
        if (instance == null) {
            instance = new TakePictureUtil();
        }
        return instance;
    }

    /**
     * 照片选择对话框
     */
    public void showChooseDialog(Activity activity) {
        // The builder shows the dialog first, and the inflated layout then replaces its content.
        // This is why getWindow is non-null below.
        final Dialog photoPop = new AlertDialog.Builder(activity).show();
        photoPop.setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the attributes on the layout's root element are not applied
        // as layout params.
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.photo_action, null);

        TextView tvCamera = (TextView) view.findViewById(R.id.pic_photograph);
        TextView tvSelectPic = (TextView) view.findViewById(R.id.pic_gallery);
        ImageView tvCancel = (ImageView) view.findViewById(R.id.iv_sign_out);

        photoPop.setContentView(view);
        // A ColorDrawable created with no color is transparent, so only the inflated layout is
        // visible.
        photoPop.getWindow().setBackgroundDrawable(new ColorDrawable());

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passed activity starts the camera, so that activity receives the result and
                // must forward it.
                showCamera(activity);
                photoPop.dismiss();
            }
        });
        tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture(activity);
                photoPop.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });
    }

    /**
     * 照片选择对话框
     */
    public void showChooseImageAndRealNameDialog(Activity activity) {
        // Same chooser as showChooseDialog with one more option that opens the real-name dialog.
        final Dialog photoPop = new AlertDialog.Builder(activity).show();
        photoPop.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.dialog_choose_image_and_real_name, null);

        TextView tvCamera = (TextView) view.findViewById(R.id.pic_photograph);
        TextView tvSelectPic = (TextView) view.findViewById(R.id.pic_gallery);
        ImageView tvCancel = (ImageView) view.findViewById(R.id.iv_sign_out);
        TextView tvRealName = (TextView) view.findViewById(R.id.tv_set_real_name);

        photoPop.setContentView(view);
        photoPop.getWindow().setBackgroundDrawable(new ColorDrawable());

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamera(activity);
                photoPop.dismiss();
            }
        });
        tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture(activity);
                photoPop.dismiss();
            }
        });
        tvRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetRealNameDialog(activity);
                photoPop.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });
    }

    public void showSetRealNameDialog(final Activity activity) {
        final Dialog photoPop = new AlertDialog.Builder(activity).show();
        photoPop.setCanceledOnTouchOutside(false);
        // AlertDialog can set this flag, which keeps the soft keyboard from showing. Clearing it
        // lets the EditText below bring up the keyboard.
        photoPop.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.dialog_set_real_name, null);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        final EditText etRealName = (EditText) view.findViewById(R.id.et_set_real_name);
        // Prefilled with the logged-in user's current real name.
        etRealName.setText(BaseApplication.getInstance().getLoginUserData().getRealName());

        photoPop.setContentView(view);
        photoPop.getWindow().setBackgroundDrawable(new ColorDrawable());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = etRealName.getText().toString().trim();
                // Input that is empty or only whitespace shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(activity, R.string.input_real_name, Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) etRealName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etRealName.getWindowToken(), 0);
                    // The name only leaves this class as a broadcast with action "SET_REAL_NAME"
                    // and extra "RealName". The dialog closes right after it is sent.
                    activity.sendBroadcast(new Intent().setAction("SET_REAL_NAME").putExtra("RealName", realName));
                    photoPop.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(activity, etRealName);
                photoPop.dismiss();
            }
        });
    }

    /**
     * 调用系统相机
     *
     * @param mContext 上下文
     */
    public void showCamera(Activity mContext) {

        // HH is the 24-hour clock, so 02:05:07 and 14:05:07 give the suffixes 020507 and 140507.
        DATE = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date());

        // Without external storage no file or intent is made, and only a toast is shown.
        if (Utils.isSdCardExist()) {
            // The name is "learning" plus the timestamp plus ".jpeg" in the pictures directory.
            // Two captures in the same second reuse the same file.
            photo_image = createImagePath("learning" + DATE);
            File file = new File(photo_image);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(BaseApplication.getAppContext(), FILE_CONTENT_FILEPROVIDER,
                        file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                uri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            try {
                // If no camera app is installed, a toast is shown and photo_image keeps the new
                // path.
                mContext.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.camera_not_prepared),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.sdcard_no_exist),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void selectPicture(Activity mContext) {
        // The timestamp is refreshed here too, so a crop after a gallery pick gets a new output
        // name.
        DATE = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date());

        if (Utils.isSdCardExist()) {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // 上传所有格式
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 上传所有格式
            }
            mContext.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        } else {
            Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.sdcard_no_exist),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建图片并返回相片路径
     */
    private String createImagePath(String fileName) {
        // Creates the directory and an empty file if they are missing, then returns the file's
        // absolute path. The file is built only for a non-empty name, and every caller here passes
        // a non-empty prefix.
        String path = PICTURE_DIR;
        File pictureFile = new File(path);
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        File file = null;

        if (!TextUtils.isEmpty(fileName)) {
            pictureName = fileName + ".jpeg";
            file = new File(path, pictureName);

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 图片截取
     */
    public void cropPicture(String path, boolean isRoundImage, Activity activity) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The output is "learning_crop_" plus the timestamp from the last showCamera or
        // selectPicture call, so it depends on one of those having run first.
        crop_image = createImagePath("learning_crop_" + DATE);

        Uri uri;
        Uri outputUri;
        // Only the source is wrapped by FileProvider on N and later. The output is a plain file
        // URI in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(BaseApplication.getAppContext(), FILE_CONTENT_FILEPROVIDER, file);
            outputUri = Uri.fromFile(new File(crop_image));
        } else {
            uri = Uri.fromFile(file);
            outputUri = Uri.fromFile(new File(crop_image));
        }

        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(activity.getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(activity.getResources().getColor(R.color.color_999999));
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCircleDimmedLayer(isRoundImage);
        options.setCropFrameColor(activity.getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(activity.getResources().getColor(R.color.txt_26afff));
        // 100 is the highest JPEG quality.
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 0, 1);

        // uCrop returns to this activity with UCrop.REQUEST_CROP, which onActivityResult handles.
        UCrop.of(uri, outputUri)
                .withOptions(options)
                .start(activity);
    }

    /**
     * 图片截取
     */
    private void cropPictureWithSystem(String path, Activity activity) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        crop_image = createImagePath("learning_crop_" + DATE);

        // Uses the system crop action instead of uCrop and returns with REQUEST_CODE_CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(BaseApplication.getAppContext(), FILE_CONTENT_FILEPROVIDER, file);
            outputUri = Uri.fromFile(new File(crop_image));
        } else {
            uri = Uri.fromFile(file);
            outputUri = Uri.fromFile(new File(crop_image));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");

        // The 16:9 aspect matches the 480 by 270 output size below.
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);

        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 270);

        intent.putExtra("scale", true);

        // The system crop writes to the crop_image file set above, which is the path later given
        // to the listener.
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * 分析照相或者选择图片结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 @NonNull Activity activity, @NonNull CropSuccessListener cropSuccessListener,
                                 boolean isUserSystemCrop, boolean isCircle) {
        switch (requestCode) {
            // 如果是调用相机拍照时
            case REQUEST_CODE_TAKE_PHOTO:
                // With no capture path recorded on this instance, there is nothing to crop.
                if (TextUtils.isEmpty(photo_image)) {
                    return;
                }

                // The capture file already exists empty, created by createImagePath, so isFile
                // alone would be true. The RESULT_OK check is what skips a cancelled capture.
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(photo_image);
                    if (file.isFile()) {
                        if (isUserSystemCrop) {
                            cropPictureWithSystem(photo_image, activity);
                        } else {
                            cropPicture(photo_image, isCircle, activity);
                        }
                    }
                }
                break;

            case REQUEST_CODE_SELECT_PICTURE:
                // This branch does not check resultCode. It only goes on when the result carries a
                // URI, which GetPathFromUri then turns into a file path.
                if (null != data) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = GetPathFromUri.getInstance().getPath(BaseApplication.getAppContext(), uri);
                        File file = new File(path);
                        if (file.isFile()) {
                            if (isUserSystemCrop) {
                                cropPictureWithSystem(path, activity);
                            } else {
                                cropPicture(path, isCircle, activity);
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                if (TextUtils.isEmpty(crop_image)) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    cropSuccessListener.cropSuccess(crop_image);
                }
                break;

            // Same handling as the system crop: on RESULT_OK the listener gets the path set when
            // the crop started.
            case UCrop.REQUEST_CROP:
                if (TextUtils.isEmpty(crop_image)) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    cropSuccessListener.cropSuccess(crop_image);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the absolute path of the cropped JPEG, called once for each successful crop result.
     */
    public interface CropSuccessListener {
        void cropSuccess(String picPath);
    }
}
