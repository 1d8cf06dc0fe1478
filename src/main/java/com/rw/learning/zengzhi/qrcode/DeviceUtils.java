/*
 * Static helpers that report device facts. A class initializer sets one flag for a recognized
 * handset model from Build.MODEL. The SDK level and the MIUI check are computed lazily and cached.
 * dp/px conversion uses the system display density read at class load. CPU, storage and root
 * probes read system files or spawn shell commands, and an image-proxy URL prefix is built or
 * stripped according to screen scale. The methods do not call each other in any required order;
 * their only shared state is the static flags and caches.
 */
package com.rw.learning.zengzhi.qrcode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.wlx.common.util.Logg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class DeviceUtils {
	private static final String TAG = "DeviceUtils";
	public static final int HIGH_LOW_END_BOUNDS = 460;
	/**
	 * -1 marks that the SDK level has not yet been read.
	 */
	private static int mSdkVersion = -1;

	/**
	 * Density buckets in dpi, returned by getScreenDpi.
	 */
	public final static int SCREEN_DENSITY_LDPI = 120;
	public final static int SCREEN_DENSITY_MDPI = 160;
	public final static int SCREEN_DENSITY_HDPI = 240;
	public final static int SCREEN_DENSITY_XHDPI = 320;

	/**
	 * Captured once when the class loads from the system resources, so every later conversion uses
	 * this value.
	 */
	private static float ScreenScale = Resources.getSystem().getDisplayMetrics().density;

	public static boolean isWildFire = false;
	public static boolean isChaCha = false;
	private static boolean isMIUI = false;
	// M9
	public static boolean isMeizuM9 = false;
	public static boolean isN882E = false;
	public static boolean isI9000 = false;
	public static boolean isXT800 = false;
	public static boolean isS5360 = false;
	public static boolean isS5830 = false;
	public static boolean isMX2 = false;
	public static boolean isU2 = false;
	public static boolean isW719 = false;
	public static boolean isW619 = false;
	public static boolean isU8500 = false;
	public static boolean isVivo = false;
	public static boolean isE15i = false;
	public static boolean isU20I = false;
	public static boolean isHtcHero = false;
	public static boolean isV880 = false;
	public static boolean isW9913 = false;
	public static boolean isZteV889D = false;
	public static boolean isS5830i = false;
	public static boolean isC8500 = false;

	/**
	 * Set only when checkMIUI reaches a definite answer; until then each isMIUI call with a
	 * context checks again.
	 */
	private static boolean mMIUISCheckFinished = false;

	static {
		// The model is trimmed and lowercased, and the first matching branch wins. At most one
		// flag is set, except for the nested S5830i case, which sets isS5830 too. Some branches
		// use equals rather than contains so that short names such as "m9" or "u2" do not match
		// longer model strings.
		String model = Build.MODEL.trim().toLowerCase();
		if (model.contains("wildfire")) {
			// HTC 野火
			isWildFire = true;
		} else if (model.contains("chacha")) {
			// 百事可乐
			isChaCha = true;
		} else if (model.contains("e15i")) {
			// 索爱爱克斯
			isE15i = true;
		} else if (model.contains("u20i")) {
			// 索爱优派2
			isU20I = true;
		} else if (model.equals("m9")) {
			// 魅族
			isMeizuM9 = true;
		} else if (model.equals("htc hero")) {
			// hero
			isHtcHero = true;
		} else if (model.equals("zte-u v880")) {
			// 中兴 智能手机 v880
			isV880 = true;
		} else if (model.contains("zte n882e")) {
			// 中兴n882e
			isN882E = true;
		} else if (model.contains("gt-i9000")) {
			// 三星i9000
			isI9000 = true;
		} else if (model.contains("xt800")) {
			// 摩托xt800
			isXT800 = true;
		} else if (model.contains("s5360")) {
			// 三星的手机型号
			isS5360 = true;
		} else if (model.contains("s5830")) {
			// 三星的手机型号
			isS5830 = true;
			// "s5830i" also contains "s5830", so it is detected inside that branch and both flags
			// end up true.
			if (model.contains("s5830i")) {
				isS5830i = true;
			}
		} else if (model.contains("m040")) {
			isMX2 = true;
		} else if (model.contains("w9913")) {
			// 功能机 w9913
			isW9913 = true;
		} else if (model.equals("u2")) {
			isU2 = true;
		} else if (model.contains("w719")) {
			isW719 = true;
		} else if (model.equalsIgnoreCase("zte v889d")) {
			isZteV889D = true;
		} else if (model.contains("w619")) {
			isW619 = true;
		} else if (model.contains("c8500")) {
			// C8500
			isC8500 = true;
		} else if (model.contains("u8500")) {
			// U8500
			isU8500 = true;
		} else if (model.contains("vivo")) {
			// vivo 手机
			isVivo = true;
		}
	}

	public static int getSdkVersion() {
		if (-1 == mSdkVersion) {
			// Build.VERSION.SDK is a string; it is parsed once and cached.
			mSdkVersion = (Integer.parseInt(android.os.Build.VERSION.SDK));
		}

		return mSdkVersion;
	}

	public DeviceUtils() {

	}

	public static float getScreenScale() {
		return ScreenScale;
	}

	/**
	 * Looks up the internal "status_bar_height" resource id by reflection and converts it to
	 * pixels for the given context. Any failure, including a missing class or field, yields 0.
	 */
	public static int getStatusBarHeight(Context mContext) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = mContext.getResources().getDimensionPixelSize(x);
			return sbar;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dipValue
	 *            dip值
	 * @return px值
	 */
	public static int dip2px(float dipValue) {
		// Throws if ScreenScale is 0. Adding 0.5 rounds half up, e.g. 11dp at scale 1.5
		// gives 16.5 + 0.5 = 17.
		if (ScreenScale == 0) {
			throw new RuntimeException("scale is not init");
		}
		return (int) (ScreenScale * dipValue + 0.5f);
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * 
	 * @param pxValue
	 *            px值
	 * @return dip值
	 */
	public static int px2dip(float pxValue) {
		if (ScreenScale == 0) {
			throw new RuntimeException("scale is not init");
		}
		// Inverse of dip2px with the same rounding: 17px at scale 1.5 gives 11.33 + 0.5, which
		// truncates to 11.
		return (int) (pxValue / ScreenScale + 0.5f);
	}

	/**
	 * If the check is unfinished and ctx is null, the cached value is returned, which starts as
	 * false.
	 */
	public static boolean isMIUI(Context ctx) {
		if (!mMIUISCheckFinished && ctx != null) {
			isMIUI = checkMIUI(ctx);
		}
		return isMIUI;
	}

	/**
	 * First looks for "miui" in Build.ID. Otherwise it looks for the "com.miui.backup" package.
	 * When that package is absent, getPackageInfo throws before the finished flag is set, so the
	 * package lookup is repeated on every later call.
	 */
	private static boolean checkMIUI(Context ctx) {
		boolean isMIUI = false;
		isMIUI = Build.ID.trim().toLowerCase().contains("miui");

		if (!isMIUI) {
			try {
				if (ctx != null) {
					PackageInfo packageInfo = ctx.getPackageManager()
							.getPackageInfo("com.miui.backup", 0);

					if (packageInfo != null) {
						isMIUI = true;
					}

					mMIUISCheckFinished = true;
				}
			} catch (Exception e) {
			}
		} else {
			mMIUISCheckFinished = true;
		}

		return isMIUI;
	}

	/**
	 * 获取CPU频率
	 */
	public static int getCPUMhz() {
		// The file holds the maximum frequency in kHz, and integer division by 1000 gives MHz:
		// "1512000" becomes 1512. Any failure, or no output, returns 0.
		int rtValue = 0;
		String line = null;
		BufferedReader br = null;
		Process process = null;
		try {
			process = Runtime.getRuntime()
					.exec("/system/bin/cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

			InputStream is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			line = br.readLine();
			if (line != null) {
				rtValue = Integer.parseInt(line.trim()) / 1000;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return rtValue;
	}

	/**
	 * 判断是否是ARM-v7
	 */
	public static boolean isArmV7() {
		// Scans /proc/cpuinfo case-insensitively and stops at the first line containing "armv7". A
		// failed read returns false.
		boolean hasArmV7 = false;
		String line = null;
		BufferedReader br = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					"/system/bin/cat /proc/cpuinfo");

			InputStream is = process.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				if (-1 != line.toLowerCase().indexOf("armv7")) {
					hasArmV7 = true;
					break;
				}
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return hasArmV7;
	}

	/**
	 * Only exact densities map to a bucket: 1.0 gives 160, 0.75 or below gives 120, 1.5 gives 240
	 * and 2.0 gives 320. Any other density, such as 3.0 or 1.33, a null context or an error falls
	 * back to 160.
	 */
	public static int getScreenDpi(Context ctx) {
		int screenDpi = SCREEN_DENSITY_MDPI;
		try {
			if (ctx != null) {
				DisplayMetrics dm = new DisplayMetrics();

				WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();

				display.getMetrics(dm);

				if (dm.density == 1.0f) {
					screenDpi = SCREEN_DENSITY_MDPI;
				} else if (dm.density <= 0.75) {
					screenDpi = SCREEN_DENSITY_LDPI;
				} else if (dm.density == 1.5) {
					screenDpi = SCREEN_DENSITY_HDPI;
				} else if (dm.density == 2.0f) {
					screenDpi = SCREEN_DENSITY_XHDPI;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return screenDpi;
	}

	public static String getDeviceName() {
		// The character class removes spaces, '|', '/', '_' and '&', and the result is padded with
		// one space on each side. "HTC Hero" becomes " HTCHero ".
		return " " + Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "") + " ";
	}

	/**
	 * 判断设备是否已经Root
	 */
	public static boolean getIsRootByFile() {
		// Reports true as soon as an "su" file exists in any of the five listed directories.
		boolean isRoot = false;
		String[] path = { "/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < path.length; i++) {
				File f = new File(path[i] + "su");
				if (null != f && f.exists()) {
					isRoot = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRoot;
	}

	/**
	 * 获取单个ROM容量
	 */
	public static float getROMMemery() {
		// Returns the total size of the data partition in MB; the available size is only logged.
		float totalROMsize = 0;
		long availableBlockCount;
		long blockSize;
		// available phone memery.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		availableBlockCount = stat.getAvailableBlocks();
		blockSize = stat.getBlockSize();
		// The division runs on longs before conversion to float, so fractions of a MB are
		// truncated.
		float avROMsize = (availableBlockCount * blockSize) / 1024 / 1024;

		long blockCount = stat.getBlockCount();
		long rootDirSize = blockCount * blockSize;
		totalROMsize = rootDirSize / 1024 / 1024;

		Logg.v("pobyRom", "av: " + avROMsize + ", total: " + totalROMsize);
		return totalROMsize;
	}

	/**
	 * 获取CpuCores
	 */
	public static int getNumCores() {

		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit
				// number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		// Stays 1 if the directory cannot be listed. An empty listing sets it to 0.
		int cores = 1;

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			if (files != null) {

				cores = files.length;
			}
			// Return the number of cores (virtual CPU devices)
		} catch (Exception e) {
			// Print exception details
			e.printStackTrace();
		}
		return cores;
	}

	/**
	 * 获取sid
	 */
	public static String getSid(Context context) {
		// Returns the SIM serial from the telephony service, with "" substituted when it is null
		// or empty.
		TelephonyManager telphone = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = telphone.getSimSerialNumber();
		if (TextUtils.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	/**
	 * 云图代理根据分辨率区分
	 * 
	 * @param orgiUrl
	 */
	public static String getCloudPicURL(String orgiUrl) {
		// The original URL is appended exactly as given, with no encoding here.
		return getCloudPicURLPrefix() + orgiUrl;
	}

	/**
	 * 云图代理根据分辨率区分
	 */
	public static String getCloudPicURLPrefix() {
		// A scale of 2.1 or more gives XHDPI, 1.6 or more gives HDPI, and anything else gives MDPI.
		// The id appears twice in the prefix.
		String appid = "APP_ID_MDPI";
		if (DeviceUtils.getScreenScale() >= 2.1f) {
			// xhdpi
			appid = "APP_ID_XHDPI";
		} else if (DeviceUtils.getScreenScale() >= 1.6f) {
			// hdpi
			appid = "APP_ID_HDPI";
		} else {
			appid = "APP_ID_MDPI";
		}
		return "http://imgstore.cdn.sogou.com/net/a/" + appid + "/link?appid="
				+ appid + "&url=";
	}

	/**
	 * 去掉云图代理地址，获取原始图片的URL
	 */
	public static String removeCloudPicURLPrefix(String url) {
		// Strips the prefix for the current screen scale only, so a prefix built for another scale
		// stays in place. The remainder is then URL-decoded whether or not a prefix was removed.
		// That decode uses the default charset and is not wrapped in a try, so malformed escapes
		// throw. Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(url)) {
			String imgUrl = url;
			String cloudPicURLPrefix = DeviceUtils.getCloudPicURLPrefix();
			if (imgUrl.startsWith(cloudPicURLPrefix)) {
				imgUrl = imgUrl.replace(cloudPicURLPrefix, "");
			}
			if (!TextUtils.isEmpty(imgUrl)) {
				imgUrl = URLDecoder.decode(imgUrl);
			}
			url = imgUrl;
		}
		return url;
	}
}
