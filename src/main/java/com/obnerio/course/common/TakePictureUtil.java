/*
 * Runs a capture-or-pick-then-crop flow for images. A dialog lets the user choose camera or
 * gallery. showCamera creates an empty timestamped JPEG in the app's files directory and posts its
 * content Uri as an "openCamera" event, while selectPicture launches a gallery picker. The host
 * activity must forward its results to onActivityResult, which starts either uCrop or the system
 * crop intent on the captured or picked file. After a successful crop it hands the crop file's
 * path to a CropSuccessListener. The singleton keeps photo_image, crop_image and DATE between
 * these calls, so a start step must come before its matching result.
 */
package com.obnerio.course.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePictureUtil {
    /**
     * The one shared instance holds photo_image, crop_image and DATE, so the call that starts a
     * capture or pick and the later onActivityResult call must go through this same object.
     */
    private static TakePictureUtil instance = null;
    /**
     * These are the request codes for startActivityForResult. They must differ from each other and
     * from UCrop.REQUEST_CROP, because onActivityResult switches on them to decide what to do
     * next.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 11111;
    public static final int REQUEST_CODE_SELECT_PICTURE = 11112;
    public static final int REQUEST_CODE_CROP_PICTURE = 11113;
    /**
     * This is resolved once, when the singleton is built, to the app's internal files directory.
     * Both captured and cropped images are written there.
     */
    private String PICTURE_DIR = BaseApplication.getApplication().getFilesDir().getAbsolutePath();
    private String pictureName = "";
    /**
     * showCamera and selectPicture set this stamp, and the crop methods reuse it. A crop file
     * therefore carries the same stamp as the capture or pick that led to it.
     */
    public String DATE = "";
    private String photo_image; //拍照后的图片
    private String crop_image; // 裁剪后的图片
    public static final String APP_NAME = "learning";
    private static final String TAG = "TakePictureUtil";

    private TakePictureUtil() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; every later
     * call returns the same object.
     */
    public static synchronized TakePictureUtil getInstance() {
        if (instance == null) {
            instance = new TakePictureUtil();
        }
        return instance;
    }

    /**
     * 用户选择照相 或 图库
     */
    public void showChooseDialog(Activity activity) {
        try {
            // The dialog is shown first, and its content is replaced afterwards with the inflated
            // layout. The layout is inflated with the application context, not the activity.
            Dialog photoPop = new AlertDialog.Builder(activity).show();
            photoPop.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.dialog_photo, null);
            //拍照
            TextView mPhotograph = (TextView) view.findViewById(R.id.pic_photograph);
            //图库
            TextView mGallery = (TextView) view.findViewById(R.id.pic_gallery);
            //关闭
            ImageView mClose = (ImageView) view.findViewById(R.id.iv_close);
            photoPop.setContentView(view);
            //去掉对话框窗口的默认背景
            Window window = photoPop.getWindow();
            // An empty ColorDrawable draws nothing, so only the layout's own background is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable());

            //拍照
            mPhotograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getInstance returns this same object, so the state set by showCamera or
                    // selectPicture is the state onActivityResult reads later.
                    TakePictureUtil.getInstance().showCamera(activity);
                    photoPop.dismiss();
                }
            });
            //图库
            mGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TakePictureUtil.getInstance().selectPicture(activity);
                    photoPop.dismiss();
                }
            });
            //关闭
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPop.dismiss();
                }
            });
        } catch (Exception e) {
            // A failure while building the dialog is only printed and is not passed on to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * 显示更改头像和实名认证对话框
     *
     * @param activity
     */
    public void showChooseImageAndRealNameDialog(Activity activity) {
        // The flow is the same as showChooseDialog but uses a different layout and has no
        // try/catch, so any exception reaches the caller.
        Dialog photoPop = new android.app.AlertDialog.Builder(activity).show();
        photoPop.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.dialog_choose_head, null);
        //拍照
        TextView mPhotograph = (TextView) view.findViewById(R.id.pic_photograph);
        //图库
        TextView mGallery = (TextView) view.findViewById(R.id.pic_gallery);
        //关闭
        ImageView mClose = (ImageView) view.findViewById(R.id.iv_close);
        photoPop.setContentView(view);
        //去掉对话框窗口的默认背景
        Window window = photoPop.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());

        //拍照
        mPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePictureUtil.getInstance().showCamera(activity);
                photoPop.dismiss();
            }
        });
        //图库
        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePictureUtil.getInstance().selectPicture(activity);
                photoPop.dismiss();
            }
        });
        //关闭
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });
    }

    public void showCamera(Activity activity) {
        // DATE is reused for the later crop file name; the pattern uses the 24-hour HH field, and
        // the photo is named "learning" + DATE + ".jpeg".
        DATE = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date());
        // Work goes ahead only when external storage reports MEDIA_MOUNTED. Otherwise a toast is
        // shown and no file is made.
        if (isSdCardExist()) {
            // createImagePath creates the file empty right away, so the path already exists before
            // anything writes image data into it.
            photo_image = createImagePath(APP_NAME + DATE);
            File file = new File(photo_image);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The file is wrapped in a FileProvider content Uri. This method starts no
                // activity itself; it posts an "openCamera" event carrying that Uri to the event
                // bus.
                uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
                EventBusUtils.sendEvent(new Event<>("openCamera", uri));
            } else {
                uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
                EventBusUtils.sendEvent(new Event<>("openCamera", uri));
            }
        } else {
            Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().getString(R.string.sdcard_no_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册中选择一张
     */
    public void selectPicture(Activity activity) {
        // Refreshing DATE here gives the later crop file a new name for each pick.
        DATE = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date());
        if (isSdCardExist()) {
            Intent intent;
            // Below API 19 a GET_CONTENT request filtered to image types is used; from 19 on, a
            // PICK on the MediaStore image collection. Either way the result returns under
            // REQUEST_CODE_SELECT_PICTURE.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        } else {
            Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().getString(R.string.sdcard_no_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建图片路径
     *
     * @return 文件路径
     */
    private String createImagePath(String fileTitle) {
        // The picture directory is created if needed before a file is made inside it.
        String picturePath = PICTURE_DIR;
        File imgFile = new File(picturePath);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }

        File child = null;
        // Each caller in this class passes a title that starts with APP_NAME, so the title is
        // never empty and child gets set. For example, APP_NAME plus DATE becomes that text plus
        // ".jpeg".
        if (!TextUtils.isEmpty(fileTitle)) {
            pictureName = fileTitle + ".jpeg";
            child = new File(picturePath, pictureName);
            // An existing file of the same name is kept rather than recreated. If creation throws,
            // the error is only printed and the path is still returned.
            if (!child.exists()) {
                try {
                    child.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return child.getAbsolutePath();
    }


    //选择或拍照后截图-com.yalantis.ucrop
    public void cropPicture(String filePath, boolean isCircle, Activity context) {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The crop name is APP_NAME + "_crop_" + DATE, using the stamp from the last showCamera or
        // selectPicture call. Two crops under one stamp therefore target the same file.
        crop_image = createImagePath(APP_NAME + "_crop_" + DATE);
        File outFile = new File(crop_image);
        Uri origin_image_uri;
        Uri crop_image_uri;
        // From API 24 (N) the source Uri goes through FileProvider. The output is a plain file Uri
        // in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            origin_image_uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
            crop_image_uri = Uri.fromFile(outFile);
        } else {
            origin_image_uri = Uri.fromFile(file);
            crop_image_uri = Uri.fromFile(outFile);
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(context.getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(context.getResources().getColor(R.color.color_999999));
        // Cropping starts from the source image's aspect ratio. isCircle only changes the dimmed
        // overlay to a circle.
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCircleDimmedLayer(isCircle);
        options.setCropFrameColor(context.getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(context.getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(UCropActivity.DEFAULT_COMPRESS_QUALITY);
        // The three arguments apply per tab: the scale tab and the aspect-ratio tab allow only
        // scaling, and the rotate tab allows no gesture.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
        // The result comes back under UCrop.REQUEST_CROP, and onActivityResult then reports
        // crop_image.
        UCrop.of(origin_image_uri, crop_image_uri)
                .withOptions(options)
                .start(context);
    }

    /**
     * 使用系统对照片剪切
     *
     * @param path     图片的路径
     * @param activity 上下文
     */
    private void cropPictureWithSystem(String path, Activity activity) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // crop_image is set the same way as in cropPicture, so the REQUEST_CODE_CROP_PICTURE
        // branch reports this path.
        crop_image = createImagePath(APP_NAME + "_crop_" + DATE);
        Uri source_image_uri = null;
        Uri crop_image_uri = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the crop app read the source image and write the output through content Uris.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            source_image_uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
            crop_image_uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", new File(crop_image));
            // Putting the output Uri in ClipData lets the grant flags added above cover it as well
            // as the data Uri.
            intent.setClipData(ClipData.newRawUri("", crop_image_uri));
        } else {
            source_image_uri = Uri.fromFile(file);
            crop_image_uri = Uri.fromFile(new File(crop_image));
        }
        intent.setDataAndType(source_image_uri, "image/*");
        intent.putExtra("crop", "false");
        // The ratio is 16:9 with a 480 x 270 output. Since 480 / 16 = 30 and 30 * 9 = 270, the
        // size and the ratio agree.
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 270);
        intent.putExtra("scale", true);
        // The crop app writes its result to crop_image through this Uri, and the activity result
        // comes back under REQUEST_CODE_CROP_PICTURE.
        intent.putExtra("output", crop_image_uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * 在 Activity  的onActivityResult 调用该方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, CropSuccessListener listener, boolean isSystemCrop, boolean isCircle) {
        // Results are routed by request code. Capture and pick results start a crop, and crop
        // results report crop_image through the listener. isSystemCrop picks the system crop
        // intent over uCrop, and isCircle matters only for uCrop. Unknown codes fall to default
        // and do nothing, so this method can be called for every result.
        switch (requestCode) {
            // 拍照后的图片跳到裁剪，照相后需要裁剪
            case REQUEST_CODE_TAKE_PHOTO:
                // photo_image comes from the last showCamera call. A non-OK result, such as a
                // cancelled capture, starts no crop.
                if (!TextUtils.isEmpty(photo_image) && resultCode == Activity.RESULT_OK) {
                    File file = new File(photo_image);
                    // A crop starts only when the path names an existing regular file.
                    if (file.isFile()) {
                        if (isSystemCrop) {
                            //系统剪切功能对图片进行剪切
                            cropPictureWithSystem(photo_image, activity);
                        } else {
                            cropPicture(photo_image, isCircle, activity);
                        }

                    }
                }
                break;
            // 直接选择系统图片进行剪切
            case REQUEST_CODE_SELECT_PICTURE:
                if (data != null) {
                    // A pick result must carry an Intent with a data Uri. That Uri is turned into
                    // a file path, and the same crop choice is made as in the capture branch.
                    Uri uri = data.getData();
                    if (uri != null) {
                        //解析图片路径，并进行裁剪
                        String path = GetPathFromUri.getInstance().getPath(BaseApplication.getApplication(), uri);
                        File file = new File(path);
                        if (file.isFile()) {
                            if (isSystemCrop) {
                                //系统剪切功能对图片进行剪切
                                cropPictureWithSystem(path, activity);
                            } else {
                                cropPicture(path, isCircle, activity);
                            }
                        }
                    }
                }
                break;
            //选择或拍照后截图-com.yalantis.ucrop 剪切完成后的回调
            case UCrop.REQUEST_CROP:
                // The listener is called only on RESULT_OK, so a cancelled crop triggers no
                // callback.
                if (!TextUtils.isEmpty(crop_image) && resultCode == Activity.RESULT_OK) {
                    listener.cropSuccess(crop_image);
                }
                break;
            //使用系统对照片剪切完成后的回调
            case REQUEST_CODE_CROP_PICTURE:
                if (!TextUtils.isEmpty(crop_image) && resultCode == Activity.RESULT_OK) {
                    listener.cropSuccess(crop_image);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called synchronously from onActivityResult with the absolute path of the crop file.
     */
    public interface CropSuccessListener {
        void cropSuccess(String outputImagePath);
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts as present. A read-only mount or missing media returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
