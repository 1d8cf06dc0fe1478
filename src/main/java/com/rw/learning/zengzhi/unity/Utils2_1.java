/*
 * Static helpers for an Android client: device identification, network-type detection, request
 * metadata built as JSON, file reading and searching, storage discovery, and small UI and
 * formatting tasks. The id from getImei and the label from getNetType feed every getDeviceInfo
 * builder. Each builder call can therefore touch the telephony service, the connectivity service
 * and a small file in the app's TEMP directory. The class keeps no fields. The only shared state
 * is that id file, which getImei creates once and reads back on later calls. Several methods catch
 * their own exceptions, print them and return an empty, null or fallback value instead of
 * throwing.
 */
package com.rw.learning.zengzhi.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.elnelio.unity.BrightnessUtils;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.DirectoryUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils2_1 {

	/**
	 * 获取编号
	 * @param context
	 * @return
	 */
	public static String getImei(Context context){
		// Resolves an id in three tiers. First it tries the telephony device id. Failing that, it
		// uses an id stored in a file under the TEMP custom directory. Failing that, it generates
		// a random UUID and writes it to that file, so later calls return the same value.
		String imei = "";
		try{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
			imei = telephonyManager.getDeviceId();
			// A blank or whitespace-only device id counts as missing, so the file tiers take over.
			// An exception from the telephony call leaves imei empty and has the same effect.
			if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(imei.trim())) {
				imei = null;
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}

		if ( TextUtils.isEmpty( imei ) ) {
			try{
				File file = new File( DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() +"/a1b2c3" );
				if ( file != null && file.exists() ) {
					imei = getFileContent( file );    
					
					// A stored id is returned exactly as read, without trimming. An empty or blank
					// file falls through, and a new UUID overwrites it.
					if ( TextUtils.isEmpty( imei ) || TextUtils.isEmpty( imei.trim() ) ) {
						imei = null;
					}else {
						return imei;
					}
				}

				// The new id is saved before it is returned. If the write fails, the catch
				// replaces even the freshly generated UUID with the fixed fallback string, so
				// callers never receive an id that was not saved.
				imei = UUID.randomUUID().toString();
				FileWriter fw = new FileWriter( DirectoryUtil.getInstance().getCustomDirectory("TEMP") +"/a1b2c3" );
				fw.write(imei, 0, imei.length());  
				fw.flush();
				fw.close();
			} catch ( Exception e ) {
				e.printStackTrace();
				imei = "default_00000000";
			}
		}	
			
		return imei;

	}
	
	/**
	 * Reads the whole file as characters in the platform default charset. I/O errors propagate to
	 * the caller, and the finally block closes the reader in both cases.
	 */
	public static String getFileContent( File file ) throws Exception{
		FileReader fr=new FileReader(file);
		try {
			// The file is read in chunks until end of stream.
			char[] char_arr=new char[4096];
			StringBuilder sb=new StringBuilder();
			int n;
			while ((n=fr.read(char_arr)) != -1) {
				sb.append(char_arr, 0, n);
			}
			return sb.toString();
		} finally {
			fr.close();
		}
	}

	
	/**
	 * Returns the file's raw bytes, or null when the file is missing or a read fails, so callers
	 * must check for null.
	 */
	public static byte[] getFileBytes( File file ) {
		byte[] buffer = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 获取设备信息
	 */
	public static JSONArray getDeviceInfo(){
		// Builds a one-element JSON array holding a single object of request metadata with
		// PascalCase keys. AppId depends on isPad and SiteID comes from the configured site. The
		// Mac key carries the value from getImei. The id and network type are recomputed on every
		// call.
		JSONObject contentJo = new JSONObject();
		JSONArray ja = new JSONArray();
		try {
			if (isPad()){
				contentJo.put("AppId",BasicConfig.APPID_PAD);
			}else {
				contentJo.put("AppId",BasicConfig.APPID_PHONE);
			}
			contentJo.put("AppVersion", BaseApplication.VERSION_NAME);
			contentJo.put("TerminalType", "Android");//终端类型
			contentJo.put("SysVersion", android.os.Build.VERSION.SDK);//系统版本
			contentJo.put("Mac", Utils2_1.getImei(BaseApplication.getInstance()));
			contentJo.put("NetType", Utils2_1.getNetType(BaseApplication.getInstance()));
			contentJo.put("TerminalModel", Build.PRODUCT);//设备型号
			contentJo.put("SiteID", BasicConfig.SITE_ID);
			// The resolution is written as width*height, so a 1080 by 1920 screen gives 1080*1920.
			contentJo.put("Resolution", DeviceUtil.SCREEN_WIDTH + "*" + DeviceUtil.SCREEN_HEIGHT);//分辨率
			ja.put(contentJo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}

	/**
	 * 获取设备信息(指定站点)
	 */
	public static JSONArray getDeviceInfo(String siteID){
		// Same fields as the no-argument version, except that SiteID is the caller's value instead
		// of the configured one.
		JSONObject contentJo = new JSONObject();
		JSONArray ja = new JSONArray();
		try {
			if (isPad()){
				contentJo.put("AppId",BasicConfig.APPID_PAD);
			}else {
				contentJo.put("AppId",BasicConfig.APPID_PHONE);
			}
			contentJo.put("AppVersion", BaseApplication.VERSION_NAME);
			contentJo.put("TerminalType", "Android");//终端类型
			contentJo.put("SysVersion", android.os.Build.VERSION.SDK);//系统版本
			contentJo.put("Mac", Utils2_1.getImei(BaseApplication.getInstance()));
			contentJo.put("NetType", Utils2_1.getNetType(BaseApplication.getInstance()));
			contentJo.put("TerminalModel", android.os.Build.PRODUCT);//设备型号
			contentJo.put("SiteID", siteID);
			contentJo.put("Resolution", DeviceUtil.SCREEN_WIDTH + "*" + DeviceUtil.SCREEN_HEIGHT);//分辨率
			ja.put(contentJo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}

	/**
	 * 获取设备信息(指定站点)
	 */
	public static JSONArray getDeviceInfoWithoutAppType(String siteID){
		// The body is identical to getDeviceInfo(String), so both produce the same array for the
		// same siteID.
		JSONObject contentJo = new JSONObject();
		JSONArray ja = new JSONArray();
		try {
			if (isPad()){
				contentJo.put("AppId",BasicConfig.APPID_PAD);
			}else {
				contentJo.put("AppId",BasicConfig.APPID_PHONE);
			}
			contentJo.put("AppVersion", BaseApplication.VERSION_NAME);
			contentJo.put("TerminalType", "Android");//终端类型
			contentJo.put("SysVersion", android.os.Build.VERSION.SDK);//系统版本
			contentJo.put("Mac", Utils2_1.getImei(BaseApplication.getInstance()));
			contentJo.put("NetType", Utils2_1.getNetType(BaseApplication.getInstance()));
			contentJo.put("TerminalModel", android.os.Build.PRODUCT);//设备型号
			contentJo.put("SiteID", siteID);
			contentJo.put("Resolution", DeviceUtil.SCREEN_WIDTH + "*" + DeviceUtil.SCREEN_HEIGHT);//分辨率
			ja.put(contentJo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}

	/**
	 * 获取公共请求数据信息(Object方式返回)
	 */
	public static JSONObject getDeviceInfoObj(){
		// Returns a bare object rather than an array. It uses camelCase keys, a fixed appType, an
		// empty token and no site id. appId is always the phone id, whatever isPad reports.
		JSONObject contentJo = new JSONObject();
		try {
			contentJo.put("appId",BasicConfig.APPID_PHONE);
			contentJo.put("appType","JXPT");
			contentJo.put("appVersion", BaseApplication.VERSION_NAME);
			contentJo.put("terminalType", "Android");//终端类型
			contentJo.put("token","");
			contentJo.put("sysVersion", android.os.Build.VERSION.SDK);//系统版本
			contentJo.put("mac", Utils2_1.getImei(BaseApplication.getInstance()));
			contentJo.put("netType", Utils2_1.getNetType(BaseApplication.getInstance()));
			contentJo.put("terminalModel", android.os.Build.PRODUCT);//设备型号
			contentJo.put("resolution", DeviceUtil.SCREEN_WIDTH + "*" + DeviceUtil.SCREEN_HEIGHT);//分辨率
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentJo;
	}

	
	/**
	 * 获取网络类型
	 * @param mContext 
	 * @return outofnetwork,wifi,exception 或移动网络制式名称
	 */
	public static String getNetType(Context mContext) {
		// Maps the active network to a label. No connectivity manager or no active network gives
		// outofnetwork, Wi-Fi gives wifi, and a mobile network gives the name of its radio
		// technology.
		String mNetworkType = null;
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == conMan){
			mNetworkType = "outofnetwork";
			return mNetworkType;
		}else{
			NetworkInfo info = conMan.getActiveNetworkInfo();
			if(info != null){
				// Connection types other than mobile and Wi-Fi match no case and leave the label
				// null, which later becomes exception.
				switch (info.getType()) {
				case ConnectivityManager.TYPE_MOBILE:{
					// Only the listed subtypes get a name. Any other mobile subtype, such as LTE,
					// leaves the label null and ends up as exception. UMTS, HSPA and HSPAP all
					// report WCDMA.
					switch (info.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_CDMA:
							mNetworkType = "CDMA";
							break;
							/* 网络制式为2G的情况下*/
						case TelephonyManager.NETWORK_TYPE_GPRS:
							mNetworkType = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							mNetworkType = "EDGE";
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							mNetworkType = "1xRTT";
							break;
							/* 网络制式为3G的情况下*/
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							mNetworkType = "EVDO_A";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							mNetworkType = "WCDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							mNetworkType = "EVDO_0";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							mNetworkType = "WCDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							mNetworkType = "WCDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							mNetworkType = "UNKOWN";
							break;
					}
				}
				break;
				case ConnectivityManager.TYPE_WIFI:
					mNetworkType = "wifi";
					break;
			}
		}else{
			mNetworkType = "outofnetwork";
		}
	}
	if(mNetworkType == null)
		mNetworkType = "exception";
        
        return mNetworkType;
    }
	/**
	 * @param Path		检索目录
	 * @param Extension	查找的扩展名
	 * @param IsIterative 是否迭代查找
	 * @param resultList 保存结果
	 * */
	public static ArrayList<String> searchFiles(String Path, String Extension,
			boolean IsIterative, ArrayList<String> resultList)  //搜索目录，扩展名，是否进入子文件夹
	{
		// Returns null only when the starting directory cannot be listed. An unlistable
		// subdirectory is simply skipped, because the recursive call's return value is ignored.
		// All matches accumulate in the caller's resultList.
		File[] files = new File(Path).listFiles();
		if(files == null)
			return null;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				// Compares the last Extension.length() characters of the path, ignoring case, so
				// no dot is required. With .mp4, /a/B.MP4 matches, and with mp4, /a/clipmp4
				// matches as well.
				String ext = Extension.toLowerCase();
				String currExt = f.getPath()
						.substring(
								f.getPath().length()
										- Extension.length()).toLowerCase();
				if (ext.equals(currExt)) {
					resultList.add(f.getPath());
				}
			} else if (IsIterative) {
				// Reached only when IsIterative is true. Entries that are neither files nor
				// directories are ignored.
				if(f.isDirectory()){
					searchFiles(f.getPath(), Extension, IsIterative,
						resultList);
				}
			}
		}
		return resultList;
	}

	/**
	 * 获取手机目录
	 * @return
	 */
	public static List<String> getExtSDCardPaths() {
	    // Collects writable storage roots. It first adds the primary external directory when the
	    // state check passes, then adds mount points parsed from the output of the mount command.
	    List<String> paths = new ArrayList<String>();
	    String extFileStatus = Environment.getExternalStorageState();
	    File extFile = Environment.getExternalStorageDirectory();
	    if (extFileStatus.endsWith(Environment.MEDIA_UNMOUNTED) && extFile.exists()
	            && extFile.isDirectory() && extFile.canWrite()) {
	        paths.add(extFile.getAbsolutePath());
	    }
	    try {
	        // obtain executed result of command line code of 'mount', to confirm
	        // external storage used by apps
	        Process process = Runtime.getRuntime().exec("mount");
	        InputStream is = process.getInputStream();
	        InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(isr);
	        String line = null;
	        // parse output
	        while ((line = br.readLine()) != null) {
	            // A line is kept only if it mentions fat, fuse or storage. It is then dropped if
	            // it contains any of the excluded words that follow.
	            if (!line.contains("fat") && !line.contains("fuse") && !line.contains("storage")) {
	                continue;
	            }
	            if (line.contains("secure")) continue;
	            if (line.contains("asec")) continue;
	            if (line.contains("firmware")) continue;
	            if (line.contains("shell")) continue;
	            if (line.contains("obb")) continue;
	            if (line.contains("legacy")) continue;
	            if (line.contains("data")) continue;

	            String[] parts = line.split(" ");
	            int length = parts.length;

	            // The mount point is the second space-separated field. For a line such as
	            // /dev/fuse /storage/sdcard1 fuse rw, that is /storage/sdcard1.
	            int mountPathIndex = 1;

	            if (mountPathIndex >= length) {
	                continue;
	            }
	            // may parse failed if mount point path contains space
	            String mountPath = parts[mountPathIndex];
	            if (!mountPath.contains("/") || mountPath.contains("data") || mountPath.contains("Data")){
	                continue;
	            }
	            File mountRoot = new File(mountPath);
	            // Only mount points that exist, are directories and are writable are reported.
	            if (!mountRoot.exists() || !mountRoot.isDirectory() || !mountRoot.canWrite()) {
	                continue;
	            }

	            // Excluding the primary external path keeps it from appearing twice. The same path
	            // repeated across several mount lines is not deduplicated.
	            boolean equalsToPrimarySD = mountPath.equals(extFile.getAbsolutePath());
	            if (!equalsToPrimarySD) {
	                paths.add(mountPath);
	            }
	        }
	        br.close();
	        process.destroy();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return paths;
	}
	
	/**
	 * 手机还是平板判断
	 */
	public static boolean isPad(){
		boolean isPad = false;
		if (!BaseApplication.getInstance().isPad){
			isPad = false;
		}
		return isPad;
	}

	/**
	 * 获取当前时间
	 */
	public static String getSystemDate(){
		// A new formatter is created per call because SimpleDateFormat is not thread-safe and so
		// cannot be shared. The time is formatted in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new java.util.Date());
		return date;
	}

	/**
	 * Returns a GradientDrawable with a transparent fill and a 3-pixel border. colorStroke is a
	 * resolved ARGB color value, not a resource id.
	 */
	public static Drawable getShape(int colorStroke) {
        int strokeWidth = 3; // 3px 边框宽度
        int color = BaseApplication.getInstance().getResources().getColor(R.color.transparent);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(color);
        gd.setStroke(strokeWidth, colorStroke);
        return gd;
    }


	/**
	 * 设置屏幕亮度
	 * @param num
	 */
	public static void setScreenBrightness(float num, Activity activity, SeekBar seekBar){
		// Returns early when the activity is missing or finishing, or has no window, so brightness
		// is only changed for a live window.
		if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
			return;
		}

		//改变真正的屏幕亮度
		BrightnessUtils.setSystemBrightness(activity,(int)(num*255-10));

		// num is a 0 to 1 fraction, scaled to 0 to 255 and lowered by 10. So 0.5 becomes 117 and
		// 1.0 becomes 245. The seek bar receives the same value, which keeps it in step with the
		// brightness.
		if (seekBar != null) {
			//影响seekBar的进度
			seekBar.setProgress((int)(num*255-10));
		}
	}

	//版本信息
	public static String getVersionInfo(Context context) {
		// Fills the version_info string resource with the package's versionName. If the package
		// lookup fails, the result is an empty string.
		PackageManager pm = context.getPackageManager();
		String build_str = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			build_str = String.format(context.getString(R.string.version_info),pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return build_str;
	}

	//提示弹窗
	public static void messageDialog(final Context mContext, String message, final boolean isClose){
		// When isClose is true, mContext must be an Activity, because tapping OK casts it and
		// finishes it before dismissing the dialog.
		new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isClose){
							if (!((Activity)mContext).isFinishing()){
								((Activity)mContext).finish();
							}
						}
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
     * 请求数据时，在主线程中做土司提示
     * @param message
     */
    public static void showToastInMainThread(final Activity activity, final String message){
		// A null activity means no toast is shown. Otherwise the toast is posted to the UI thread,
		// or shown at once if the caller is already on it.
		if (activity != null){		
			activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
		}
	}

	/**
	 * 创建token
	 */
	public static String getToken(){
		StringBuffer tokenBuffer = new StringBuffer("YOUR_TOKEN_PREFIX");

		// 2、第二部分，四位随机数：
		int a = (int) (Math.random() * 9000) + 1000;
		// Math.random()*9000 lies in the range 0 up to but not including 9000. After truncation
		// and adding 1000 the number falls between 1000 and 9999, so it always has exactly four
		// digits.
		tokenBuffer.append(a);

		// 3、第三部分，时间戳，13位：
		tokenBuffer.append(System.currentTimeMillis());
		return tokenBuffer.toString();
	}

	/**
	 * Formats a position and a duration, both in milliseconds, as mm:ss/mm:ss.
	 */
	public static String getFormatTime(int currentTime,int allTime){
		return Utils2_1.getFormatTime(currentTime)+"/"+Utils2_1.getFormatTime(allTime);
	}

	public static String getFormatTime(int time){
		// Input is in milliseconds, so 125000 gives 2 minutes and 5 seconds, shown as 02:05.
		// Minutes are not rolled into hours, so 6000000 shows as 100:00.
		int minut=time/1000/60;
		int second=time/1000%60;
		return filterOneNumber(minut)+":"+filterOneNumber(second);
	}
	
	/**
	 * Pads single digits with a leading zero, so 5 becomes 05. Numbers of 10 or more are returned
	 * unchanged.
	 */
	public static String filterOneNumber(int number){
		if(number<10){
			return "0"+String.valueOf(number);
		}
		return String.valueOf(number);
	}

	
}
