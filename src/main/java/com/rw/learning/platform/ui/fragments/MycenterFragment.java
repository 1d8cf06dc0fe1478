/*
 * Runs the "my center" screen: it shows the signed-in user's name, account label and avatar, and
 * wires the settings rows to other screens, preferences, download managers and server calls. On
 * creation it registers a receiver for "SET_REAL_NAME" and removes it in onDestroy. A real name
 * from that broadcast is kept in realName, sent with TASK_ID2, and read again in onRequestSuc. An
 * avatar goes from TakePictureUtil through onActivityResult and its crop callback to a base64
 * JPEG, which uploadUsetlogo sends with TASK_ID1. For cache sizes, a GetCaching thread runs on
 * every resume and a ClearCaching thread runs on the clean click. Both fill or empty the shared
 * clearItems list and post to mHandler, which totals and formats the sizes on the main thread.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.ChangeDownloadPathEvent;
import com.rw.learning.platform.model.LogoInfo;
import com.rw.learning.platform.ui.activities.DeviceManagerActivity;
import com.rw.learning.platform.ui.activities.MyOrderActivity;
import com.rw.learning.platform.ui.activities.SettingActivity;
import com.rw.learning.platform.ui.activities.TeacherAuthenticationActivity;
import com.rw.learning.utils.NetConnectUtil;
import com.rw.learning.utils.TakePictureUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.switchbutton.SwitchButton;
import com.rw.learning.zengzhi.unity.FileAcessUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.imagecache.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MycenterFragment extends BaseFragment implements NetRequestListener {
    /**
     * Message codes understood by mHandler: SHOW_PROGRESS puts a busy text in tvClean,
     * REFRESH_Items sums clearItems into the size label.
     */
    private static final int SHOW_PROGRESS = 5;
    private static final int REFRESH_Items = 1;
    /**
     * Labels stored in FormatItem entries; the handler only sums lengths, so these names never
     * reach the screen.
     */
    private static final String FILES_ITEM = "files";
    private static final String CACHE_ITEM = "cache";

    private static final String TAG = "MycenterFragment";
    private View layoutView;
    private TextView tvUserName;
    private TextView tvRWName;
    private ImageView userIcon;
    private RelativeLayout teacherAuthenticationRl;
    private RelativeLayout myOrderRl;

    /**
     * Held in a field so the upload call object outlives uploadUsetlogo; its response is told
     * apart from the name edit by TASK_ID1.
     */
    private Call<LogoInfo<String>> upLoadUserLogoCall;
    private RelativeLayout cleanCache;
    private TextView tvClean;
    private RelativeLayout deviceManagerRl;
    private SwitchButton wifiSet;
    /**
     * Written by the receiver before the edit request is queued and read back in onRequestSuc, so
     * the value stored locally is the one from the most recent broadcast.
     */
    private String realName;
    private  RelativeLayout rlCastScreen;
    /**
     * A new reader thread is created on each onResume, because a Thread object can only be started
     * once.
     */
    private GetCaching readCach;
    /**
     * Filled by GetCaching on a background thread and summed then cleared by mHandler on the main
     * thread; ClearCaching also clears it.
     */
    private List<FormatItem> clearItems = new ArrayList<>();
    /**
     * Chooses which busy text SHOW_PROGRESS shows; it is set only by the clean-cache click.
     */
    private boolean isDelete = false;
    /**
     * Parent of the app's files directory, i.e. the app's private data root; the "files" and
     * "cache" folders under it are measured and cleared.
     */
    private String InerPath;
    private  RelativeLayout setting;
    private TextView modelTv;
    /**
     * Storage choices: index 0 is the built-in storage label, and later entries are SD card paths;
     * pathArray copies them for the choice dialog, and an index here equals the stored
     * "download_select" value.
     */
    List<String> path;
    String[]  pathArray;
    /**
     * Created lazily by showProgressDialog and reused for later messages.
     */
    ProgressDialog progressDialog;
    private RelativeLayout modelSetting;
    /**
     * True means teaching mode; loaded from "plamform_mode" (default true) and changed by the
     * dialog rows before confirm persists it.
     */
    private boolean teachingCheckBoxChecked = false;
    private RelativeLayout rlLogin ;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so name broadcasts are handled for the
        // whole fragment lifetime, even while its view is gone.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SET_REAL_NAME");
        // From API 33 an export flag is required for runtime receivers; RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering to it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        layoutView = inflater.inflate(R.layout.mine_fragment, null);
        // Order matters: findView fills the view fields that setListener and initData read.
        findView();
        setListener();
        initData();
        // Set before the view is returned, so it is ready when onResume starts GetCaching, which
        // builds paths from it.
        InerPath = getActivity().getApplicationContext().getFilesDir().getParentFile().getAbsolutePath();
        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the activity must still be reachable here.
        getActivity().unregisterReceiver(receiver);
    }

    private void findView() {
        tvUserName = (TextView) layoutView.findViewById(R.id.tv_user_name);
        tvRWName = (TextView) layoutView.findViewById(R.id.tv_rw_name);
        userIcon = (ImageView) layoutView.findViewById(R.id.iv_user_icon);
        teacherAuthenticationRl = (RelativeLayout) layoutView.findViewById(R.id.rl_teacher_authentication);
        myOrderRl = (RelativeLayout) layoutView.findViewById(R.id.rl_my_order);
        cleanCache = (RelativeLayout) layoutView.findViewById(R.id.rl_clean_cache);
        deviceManagerRl = (RelativeLayout) layoutView.findViewById(R.id.rl_device_manager);
        tvClean = (TextView) layoutView.findViewById(R.id.tv_clean);
        wifiSet = (SwitchButton) layoutView.findViewById(R.id.ct_wifi_setting);
        rlCastScreen = layoutView.findViewById(R.id.rl_cast_screen);
        setting = layoutView.findViewById(R.id.rl_setting);
        modelSetting = layoutView.findViewById(R.id.rl_model_setting);
        modelTv = layoutView.findViewById(R.id.tv_model);
        rlLogin = layoutView.findViewById(R.id.rl_login);

        // Flips the switch once when the stored value (default true) is true; setListener has not
        // run yet, so this toggle does not trigger the download pause and restart logic below.
        if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download",true)){
            wifiSet.toggle();
        }
        // Needs layoutView, which onCreateView has already inflated before findView runs.
        initDownLoadPath();


    }

    private  void  initData(){
        // Default true, so teaching mode is shown until the user picks otherwise.
        teachingCheckBoxChecked = PreferenceUtil.getInstance(BaseApplication.getAppContext()).getBoolean("plamform_mode", true);
        modelTv.setText(teachingCheckBoxChecked ? "(教学模式)" : "(题库模式)");
        if (BaseApplication.getInstance().getLoginUserData() != null) {
            // Hides the verification row for admins and for teachers whose VerifyType is empty;
            // any other role, or a teacher with a VerifyType, sees it.
            if (("Teacher".equals(BaseApplication.getInstance().getLoginUserData().Role) && TextUtils.isEmpty(BaseApplication.getInstance().getLoginUserData().VerifyType))
                    ||"Admin".equals(BaseApplication.getInstance().getLoginUserData().Role)){
                teacherAuthenticationRl.setVisibility(View.GONE);
            }else {
                teacherAuthenticationRl.setVisibility(View.VISIBLE);
            }
            // Replaces the name only when non-empty, leaving the layout's default text otherwise.
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getLoginUserData().getRealName())) {
                tvUserName.setText(BaseApplication.getInstance().getLoginUserData().getRealName());
            }

            String rwNamePre = getResources().getString(R.string.rw_name);
            // The account label is a string resource prefix followed directly by the user name.
            tvRWName.setText(String.format("%s%s", rwNamePre, BaseApplication.getInstance().getLoginUserData().getUserName()));

            // The avatar URL is the server base joined with the user's relative LogoFile path; the
            // default head image serves as both placeholder and error image.
            Utils.showCircleImageWidthBorder(String.format("%s%s",
                    "http://app.learning.example/",
                    BaseApplication.getInstance().getLoginUserData().LogoFile)
                    , R.mipmap.person_head_default, R.mipmap.person_head_default, userIcon);
        }

    }

    private void setListener() {
        // Opens the combined image and real-name chooser; a chosen avatar comes back through
        // onActivityResult.
        rlLogin.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyUserLogo();
            }
        });
        wifiSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new state first; the checks below reread the preference, so they see
                // isChecked.
                PreferenceUtil.getInstance(BaseApplication.getInstance()).putBoolean("is_wifi_download", isChecked);

                // Turning Wi-Fi-only on while getNetworkType reports non-zero pauses book and PPT
                // downloads and puts the current video download back into waiting.
                if (PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && NetConnectUtil.getNetworkType(BaseApplication.getAppContext()) != 0) {
                    DownloadManager.getInstance(BaseApplication.getAppContext()).allWifiPause();

                    DownloadPptManager.getInstance().allWifiPause();

                    if (DownloadVideoManager.getInstance().getDownloadingBean() != null) {
                        DownloadVideoManager.getInstance().setWaitingDownload(DownloadVideoManager.getInstance().getDownloadingBean().getKeyString());
                    }

                }
                // Turning Wi-Fi-only off while connected resumes the paused book and PPT downloads
                // and restarts video downloading.
                if (!PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true) && NetConnectUtil.isConnected(BaseApplication.getAppContext())) {
                    DownloadManager.getInstance(BaseApplication.getAppContext()).restartAllWifiPause();

                    DownloadPptManager.getInstance().restartAllWifiPause();

                    DownloadVideoManager.getInstance().restartDownloading();
                }
            }
        });

        cleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the thread starts so its first SHOW_PROGRESS message shows the
                // deleting text.
                isDelete = true;
                new ClearCaching().start();
            }
        });


        deviceManagerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),DeviceManagerActivity.class);
                startActivity(intent);
            }
        });
        teacherAuthenticationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherAuthenticationActivity.class);
                startActivity(intent);
            }
        });
        myOrderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
        });

        // Tries three ways to open developer settings: the DevelopmentSettings component, then the
        // ApplicationSettings component, then the development settings action. Only an
        // ActivityNotFoundException from the first try leads to the fallbacks; a SecurityException
        // or other failure there shows its own toast.
        rlCastScreen.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                      Intent i = new Intent();
                  i.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
                   i.setAction(Intent.ACTION_VIEW);
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    try {
                        Intent i = new Intent();
                        i.setComponent(new ComponentName("com.android.settings", "com.android.settings.ApplicationSettings"));
                        startActivity(i);
                    } catch(Exception e){
                        try {
                            Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            startActivity(intent);
                        } catch(Exception ee){
                            Toast.makeText(BaseApplication.getAppContext(), "没有找到开发者选项", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (SecurityException ex) {
                    Toast.makeText(BaseApplication.getAppContext(), "没有权限启动开发者选项", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(BaseApplication.getAppContext(), "启动开发者选项失败", Toast.LENGTH_LONG).show();
                }
            }
        });



        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });




        //模式设置
        modelSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertModelSettingDialog();
            }
        });
    }

    private void alertModelSettingDialog() {
        // The dialog is shown first and its content is then replaced by the custom layout; the
        // empty ColorDrawable makes the window background transparent so the layout's own
        // background shows.
        final Dialog dialog = new AlertDialog.Builder(getActivity()).show();

        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.layout_model_setting_pop, null);
        dialog.setContentView(view);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        LinearLayout teachingModel = view.findViewById(R.id.ll_teaching_model);
        LinearLayout questionModel = view.findViewById(R.id.ll_question_model);
        CheckBox teachingImg = view.findViewById(R.id.iv_teaching_checkbox);
        CheckBox questionImg = view.findViewById(R.id.iv_question_checkbox);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);

        // The two checkboxes mirror the field; the rows below act as a two-way radio pair.
        teachingImg.setChecked(teachingCheckBoxChecked);
        questionImg.setChecked(!teachingCheckBoxChecked);
        teachingModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachingImg.setChecked(true);
                questionImg.setChecked(false);
                teachingCheckBoxChecked = true;
            }
        });
        questionModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachingImg.setChecked(false);
                questionImg.setChecked(true);
                teachingCheckBoxChecked = false;
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm writes the label and the preference, then asks the host to refresh. The
                // host must be a MainActivity, or the cast throws ClassCastException.
                modelTv.setText(teachingCheckBoxChecked ? "(教学模式)" : "(题库模式)");
                PreferenceUtil.getInstance(BaseApplication.getAppContext()).putBoolean("plamform_mode", teachingCheckBoxChecked);

                MainActivity activity = (MainActivity) getActivity();
                activity.refreshView();

                dialog.dismiss();
            }
        });
    }

    /**
     * Handles "SET_REAL_NAME": a null or empty RealName extra is ignored. Otherwise user name,
     * real name and device info are put in JSON, added as the encrypted "json" parameter, and sent
     * as editMemberInfo under TASK_ID2.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                realName = intent.getStringExtra("RealName");
                if (realName != null && !realName.isEmpty()) {
                    try {
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        paramJson.put("RealName", realName);
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                        parameter.addEncryptParameter("json", paramJson.toString());
                        Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().editMemberInfo("http://teaching.learning.example/books/mobile.zaction?command=editMemberInfo", parameter.getParameter());
                        addToNonUiCallEnqueue(call, getActivity(), true, MycenterFragment.this, BasicConfig.TASK_ID2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        // Starts a fresh size scan on every resume, so the label reflects files added elsewhere in
        // the app.
        readCach = new GetCaching();
        readCach.start();
        super.onResume();
    }

    private void modifyUserLogo() {
        TakePictureUtil.getInstance().showChooseImageAndRealNameDialog(getActivity());
    }

    /**
     * Encodes at JPEG quality 100; Base64.DEFAULT wraps the output with line breaks, and the
     * server receives that text as is.
     */
    private String getBase64PicString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        String result = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePictureUtil checks the request code itself and calls cropSuccess with the cropped
        // file path.
        TakePictureUtil.getInstance().onActivityResult(requestCode, resultCode, data, getActivity(),
                new TakePictureUtil.CropSuccessListener() {
                    @Override
                    public void cropSuccess(String cropImagePath) {
                        // Only an existing regular file is used: it is scaled to a thumbnail
                        // bounded by 500x500, encoded and uploaded.
                        if (!TextUtils.isEmpty(cropImagePath)) {
                            File file = new File(cropImagePath);
                            if (file.isFile()) {
                                Bitmap currentSelectBitmap = Utils.getImageThumbnail(cropImagePath, 500, 500);
                                String base64Result = getBase64PicString(currentSelectBitmap);
                                uploadUsetlogo(base64Result);
                            }
                        }
                    }
                },
                false, true);
    }

    /**
     * Sends user name, device info, the base64 image and file type "jpg" as the encrypted "json"
     * parameter; the reply reaches onRequestSuc with TASK_ID1.
     */
    private void uploadUsetlogo(String base64Result) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            paramJson.put("CodeOfLogo", base64Result);
            paramJson.put("FileType", "jpg");
            parameter.addEncryptParameter("json", paramJson.toString());
            upLoadUserLogoCall = NetworkService.getInstance().getAPI().uploadUserLogo("http://app.learning.example/books/zzfw_mobile.zaction?command=editMemberLogo", parameter.getParameter());
            addToNonUiCallEnqueue(upLoadUserLogoCall, getActivity(), true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除指定文件夹下所有文件
//param path 文件夹完整绝对路径
    public static boolean delAllFile(String path) {
        // Deletes everything inside a directory but keeps the directory itself. It returns false
        // for a missing path or a non-directory; otherwise it returns true only if a subdirectory
        // was met. Example: a folder holding two plain files has them deleted and still returns
        // false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: "/a/" gives "/a/b", and "/a" gives "/a" + "/" + "b", the
            // same path.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Children must be emptied first, because File.delete only removes an empty
                // directory.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    //删除文件夹
//param folderPath 文件夹完整绝对路径
    public static void delFolder(String folderPath) {
        try {
            // Empties the folder, then removes the folder itself; any exception is printed and
            // swallowed.
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the GetCaching thread; each call appends one measured entry for the handler to
     * total.
     */
    private void getFileSizeByPath(String pathFile, String name) {
        long size = getAutoFileOrFilesSize(pathFile);
        FormatItem filesItem = new FormatItem(name, size);
        clearItems.add(filesItem);
    }

    /**
     * 获取指定文件或文件夹的大小
     */
    public long getAutoFileOrFilesSize(String filePath) {
        // Returns 0 for a missing path or when measuring throws.
        File file = new File(filePath);
        long blockSize = 0;
        if (file.exists()) {
            try {
                if (file.isDirectory()) {
                    blockSize = getFileSizes(file);
                } else {
                    blockSize = getFileSize(file);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return blockSize;
    }

    /**
     * 获取指定文件大小
     */
    private long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * 获取指定文件夹大小
     */
    private long getFileSizes(File f) throws Exception {
        // Walks the tree recursively, adding plain file lengths and subfolder totals.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private String FormetFileSize(long fileS) {
        // With the "#.00" pattern, 1536 bytes is below 1048576, so it is divided by 1024 to give
        // "1.50KB", and 900 bytes gives "900.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // An empty total short-circuits to "0B" instead of a formatted zero.
        if (fileS == 0) {
            return wrongSize;
        }
        // The limits are 1024, 1024² and 1024³; the value is divided by the unit below the first
        // limit it does not reach.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Measures the app files folder, the app cache folder, and the image_catch and networkCache
     * folders under the cache dir, then asks the handler to show the total.
     */
    class GetCaching extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            getFileSizeByPath(InerPath + "/files", FILES_ITEM);
            getFileSizeByPath(InerPath + "/cache", CACHE_ITEM);
            getFileSizeByPath(BaseApplication.getAppContext().getCacheDir() + File.separator + "image_catch", "glideCache");
            getFileSizeByPath(BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/networkCache", "networkCache");
            mHandler.sendEmptyMessage(REFRESH_Items);
        }
    }

    /**
     * Bound to the main looper so messages from both worker threads update views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (isDelete) {
                        tvClean.setText("正在删除，请稍等！");
                    } else {
                        tvClean.setText("正在读取，请稍等！");
                    }
                    break;
                case REFRESH_Items:
                    long size = 0;
                    // Sums every entry, then clears the list so the next scan starts from empty.
                    for (int i = 0; i < clearItems.size(); i++) {
                        long sizeItem = clearItems.get(i).length;
                        size += sizeItem;
                    }
                    clearItems.clear();
                    String text = FormetFileSize(size);
                    // The size text fills the placeholder in the cache string resource.
                    tvClean.setText(String.format(getString(R.string.cache), text));
                    break;
            }
        }
    };


    /**
     * Empties the same four folders the reader measures and clears the list, so the refresh right
     * after it totals nothing and shows "0B".
     */
    class ClearCaching extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            delAllFile(InerPath + "/files");
            delAllFile(InerPath + "/cache");
            delAllFile(BaseApplication.getAppContext().getCacheDir() + File.separator + "image_catch");
            delAllFile(BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/networkCache");
            clearItems.clear();
            mHandler.sendEmptyMessage(REFRESH_Items);
        }
    }

    /**
     * One measured folder; the handler reads only length, while size is a preformatted copy made
     * at construction.
     */
    class FormatItem {
        private String name;
        private long length;
        private String size;

        public FormatItem(String name, long lenght) {
            this.name = name;
            this.length = lenght;
            this.size = FormetFileSize(lenght);
        }

    }



    /**
     * Builds the storage choices and wires a confirm dialog followed by a single-choice dialog
     * preset to the stored index. Picking the current index does nothing and leaves the list open.
     * Picking another one stops all downloads, clears the video downloaders, removes the
     * downloaded-book directory and its book and PPT records, and stores the new index. It then
     * re-initialises the reader root, updates the label and posts ChangeDownloadPathEvent.
     */
    private void initDownLoadPath(){
        final RelativeLayout rlStorage = layoutView.findViewById(R.id.rl_storage);
        final TextView tvStorage = layoutView.findViewById(R.id.tv_storage);
        path = FileAcessUtil.getExtSDCardPaths();
        // Built-in storage is inserted at index 0, so a stored index of 0 always means the device
        // itself.
        path.add(0,"本机存储");

        pathArray  = new String[path.size()];
        for (int i = 0; i < path.size(); i++) {
            String item = path.get(i);
            pathArray[i] = item;
        }




        rlStorage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             AlertDialog.Builder builderCertain = new AlertDialog.Builder(getActivity());
                                             builderCertain.setTitle(R.string.certain_switch);
                                             builderCertain.setMessage(R.string.please_certain_switch_storage);
                                             builderCertain.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int i) {

                                                     AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                     builder.setTitle(R.string.please_select);

                                                     builder.setSingleChoiceItems(pathArray, PreferenceUtil.getInstance(getActivity()).getInt("download_select", 0),
                                                             new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, final int select) {
                                                                     int currentSelect = PreferenceUtil.getInstance(getActivity()).getInt("download_select", 0);
                                                                     if (currentSelect != select) {
                                                                         new AsyncTask<Void, Void, Void>() {
                                                                             @Override
                                                                             protected void onPreExecute() {
                                                                                 // Made non-cancelable so the user cannot leave while
                                                                                 // downloads are stopped and records deleted.
                                                                                 showProgressDialog("正在设置，请稍后...");
                                                                                 progressDialog.setCancelable(false);
                                                                             }

                                                                             @Override
                                                                             protected Void doInBackground(Void... params) {
                                                                                 DownloadManager.getInstance(getActivity()).stopAllDownload();
                                                                                 DownloadPptManager.getInstance().stopAllDownload();
                                                                                 DownloadVideoManager.getInstance().clearDownloaders();
                                                                                 FileAcessUtil.removeDownloadBookDir();
                                                                                 DBAdapter.getInstance(BaseApplication.getInstance()).deleteAllBooks();
                                                                                 DBAdapter.getInstance(BaseApplication.getAppContext()).deleteAllpptDownloaded();
                                                                                 // The new index is stored before
                                                                                 // ReaderUtil.initRootPath runs, so the reader's root
                                                                                 // is rebuilt for the chosen storage.
                                                                                 PreferenceUtil.getInstance(getActivity()).putInt("download_select", select);
                                                                                 ReaderUtil.initRootPath();
                                                                                 return null;
                                                                             }

                                                                             @Override
                                                                             protected void onPostExecute(Void result) {
                                                                                 super.onPostExecute(result);
                                                                                 tvStorage.setText(pathArray[select]);
                                                                                 EventBus.getDefault().post(new ChangeDownloadPathEvent());
                                                                                 dismissProgressDialog();
                                                                             }
                                                                         }.execute();

                                                                         dialog.dismiss();
                                                                     }
                                                                 }

                                                             });
                                                     builder.create().show();
                                                 }
                                             });
                                             builderCertain.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int i) {
                                                     dialog.dismiss();
                                                 }
                                             });
                                             builderCertain.create().show();
                                         }
                                     }
        );



        // At start the label shows the built-in text for index 0 and a generic card text for any
        // other index; after a switch it shows the chosen path string.
        if(PreferenceUtil.getInstance(getActivity()).getInt("download_select", 0) == 0){
            tvStorage.setText("本机存储");
        }else{
            tvStorage.setText("存储卡");
        }
    }

    public void showProgressDialog(String message) {
        // Reuses one dialog; only the message changes, and show is skipped when it is already
        // visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }



    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            LogoInfo<String> result = (LogoInfo<String>) response.body();
            if (result.getResult() == 1) {
                Utils.showCircleImageWidthBorder(String.format("%s%s", "http://app.learning.example/", result.getLogoPath())
                        , R.mipmap.person_head_default, R.mipmap.person_head_default, userIcon);
                BaseApplication.getInstance().getLoginUserData().LogoFile = result.getLogoPath();
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(BaseApplication.getInstance().getLoginUserData());
                Toast.makeText(getActivity(), "头像上传成功", Toast.LENGTH_SHORT).show();
            }
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<String> result = (BaseResult<String>) response.body();
            if (1 == result.getResult()) {
                Toast.makeText(getActivity(), "用户姓名设置成功！", Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().getLoginUserData().setRealName(realName);
                DBAdapter.getInstance(BaseApplication.getAppContext()).updateRealName(realName);
                tvUserName.setText(realName);
            } else if (result.getResult() == 0 && !TextUtils.isEmpty(result.getMessage())) {
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        Toast.makeText(getActivity(), strToShow, Toast.LENGTH_SHORT).show();
    }

}
