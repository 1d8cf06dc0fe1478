/*
 * Static helpers used across the app: reading files as text or bytes, re-decoding strings,
 * formatting dates, byte sizes and millisecond play times, building a bordered drawable, setting
 * screen brightness with a matching SeekBar, showing an OK dialog, building a token and listing
 * files by suffix. The methods keep no state and do not call each other except the time formatters
 * and the recursive file search. isPad and getShape reach the app through
 * BaseApplication.getInstance(), so that instance must exist before they are called.
 */
package com.elnelio.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

import com.elnelio.BaseApplication;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通用工具类
 * 
 */
public class Utils2_1 {

	/**
	 * 获取文件内容
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static String getFileContent(File f) throws Exception {
		// FileReader decodes with the platform default charset; the reader is closed in the
		// finally block whether reading succeeds or throws, and any exception reaches the caller.
		FileReader fr = new FileReader(f);
		try {
			// The file is read in chunks until end of stream.
			char[] buf = new char[4096];
			StringBuilder sb = new StringBuilder();
			int n;
			while ((n = fr.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			fr.close();
		}
	}

	/**
	 * 获取文件字节，读取失败时返回null
	 *
	 * @param f
	 * @return
	 */
	public static byte[] getFileBytes(File f) {
		// A FileNotFoundException or IOException is printed and turned into a null result, so
		// callers must check for null.
		try {
			FileInputStream inStream = new FileInputStream(f);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1000];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}

			inStream.close();
			outStream.close();
			// toByteArray still works after close, because closing a ByteArrayOutputStream has no
			// effect on its buffer.
			return outStream.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Encodes str with the platform default charset and decodes those bytes as newCharset; a null
	 * str gives null, and an unknown charset name throws UnsupportedEncodingException.
	 */
	public static String changeCharset(String str, String newCharset)
			throws UnsupportedEncodingException {
		if (str != null) {
			// 用默认字符编码解码字符串。
			byte[] bs = str.getBytes();
			// 用新的字符编码生成字符串
			return new String(bs, newCharset);
		}
		return null;
	}

	public static boolean isPad() {
		return BaseApplication.getInstance().isPad();
	}

	public static String getSystemDate() {
		// A new formatter is built per call because SimpleDateFormat instances are not thread-safe
		// to share.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	public static Drawable getShape(int color) {
		// The fill comes from R.color.transparent and the border is a 3-pixel stroke in the given
		// color.
		int defaultColor = BaseApplication.getInstance().getResources().getColor(R.color.transparent);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(defaultColor);
		shape.setStroke(3, color); // 边框
		return shape;
	}

	public static void setScreenBrightness(float num, Activity ac, SeekBar skBar) {
		if (ac != null && !ac.isFinishing()) {
			if (ac.getWindow() != null) {
				// Scales num by 255, subtracts 10 and truncates: num 1.0 gives 245, and 0.5 gives
				// 127.5 - 10 = 117.5, which becomes 117.
				int brightness = (int) ((num * 255.0F) - 10.0F);

				BrightnessUtils.setSystemBrightness(ac, brightness);

				// The seek bar receives the same converted value that was passed to
				// BrightnessUtils.
				if (skBar != null)
					skBar.setProgress(brightness);
			}
		}
	}

	/**
	 * 获得当前软件版本信息
	 * 
	 * @param context
	 * @return String
	 */
	public static String getVersionInfo(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The version_info string resource is used as a format pattern filled with
			// versionName; if the package lookup fails, an empty string is returned.
			return String.format(
					context.getString(R.string.version_info),
					pi.versionName
			);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 自定义AlertDialog
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param message
	 *            显示的信息
	 */
	public static void messageDialog(final Context mContext, String message,
			final boolean isClose) {
		// The dialog has a single OK button. When isClose is true, mContext is cast to Activity,
		// so it must be one, and the activity is finished unless it is already finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage(message).setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (isClose) {
									if (!((Activity) mContext).isFinishing()) {
										((Activity) mContext).finish();
									}
								}
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						});
		builder.show();
	}

	/**
	 * 将long单位的byte按照不同的单位进行整理和显示
	 * 
	 * @param value
	 *            long单位的byte
	 * @param isDisplayUnit
	 *            是否显示单位 boolean
	 * @return String带小数点，精度为0.0
	 */
	public static String changSizeDisplay(long value, boolean isDisplayUnit) {
		// Picks the unit by powers of 1024: 512 gives "512.0B", 1536 gives 1536/1024 = 1.5 and so
		// "1.5KB", and 3221225472 gives "3.0GB". Zero is handled separately because the "#.0"
		// pattern would print ".0".
		String affix = "B";
		String format = "#.0";
		String result = "";
		DecimalFormat df = new DecimalFormat(format);
		if (value == 0)
			return isDisplayUnit ? "0" + affix : "0";
		else if (value < 1024) {
			result = df.format(value * 1.0);
			return isDisplayUnit ? result + affix : result;
		} else if (value < 1024 * 1024) {
			result = df.format(value * 1.0 / 1024);
			return isDisplayUnit ? result + "KB" : result;
		} else if (value < 1024 * 1024 * 1024) {
			result = df.format(value * 1.0 / 1024 / 1024);
			return isDisplayUnit ? result + "MB" : result;
		} else {
			result = df.format(value * 1.0 / 1024 / 1024 / 1024);
			return isDisplayUnit ? result + "GB" : result;
		}
	}

	/**
	 * 将毫秒为单位的时间 转换成00:00/00:00的格式
	 * 
	 * @param time
	 *            已播放时间
	 * @param maxTime
	 *            总时间
	 * @return
	 */
	public static String getFormatTime(int time, int maxTime) {
		return getFormatTime(time) + "/" + getFormatTime(maxTime);

	}

	/**
	 * 将毫秒为单位的时间 转换成00:00的格式
	 * 
	 * @param time
	 *            已播放时间
	 */
	public static String getFormatTime(int time) {
		// The first field is whole minutes and the second is the remaining seconds: 125500 ms is
		// 125 s, which gives "02:05". Minutes are not folded into hours, so 3700000 ms gives
		// "61:40".
		int second = time / 1000;
		int hh = second / 60;
		int mm = second % 60;
		String str = filterOneNumber(hh) + ":" + filterOneNumber(mm);
		return str;
	}

	public static String filterOneNumber(int time) {
		// Pads values below 10 with one leading zero: 7 becomes "07" and 42 stays "42".
		return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
	}

    public static String getToken() {
        StringBuffer token = new StringBuffer();
        String enc = "ed3d863332";
        // The token is the fixed prefix, then a random number from 1000 to 9999 (Math.random() *
        // 9000 lies in [0, 9000), is truncated and has 1000 added), then the current epoch
        // milliseconds.
        token.append(enc).append((int) (Math.random() * 9000) + 1000).append(System.currentTimeMillis());
        return token.toString();
    }

    /**
     * 递归查找指定路径下所有相应的文件
     *
     * @param filePath
     *            查找的路径
     * @param ext
     *            以什么为结尾的文件
     * @param recurse
     *            是否进行递归查找
     * @param result
     *            ArrayList 保存结果
     */
    public static ArrayList<String> searchFiles(String filePath, String ext, boolean recurse, ArrayList<String> result) {

        File dir = new File(filePath);
        File[] files = dir.listFiles();

        // Null is returned when filePath cannot be listed. In recursive calls the return value is
        // ignored, so subdirectories that cannot be listed are skipped.
        if (files == null) {
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // A file matches when the last ext.length() characters of its path equal ext,
                // ignoring case. For example, ".pdf" matches "/a/B.PDF", while "pdf" with no dot
                // would also match "/a/bpdf".
                String s1 = ext.toLowerCase();
                String s2 = files[i].getPath().substring(
                        files[i].getPath().length() - ext.length()).toLowerCase();
                if (s1.equals(s2)) {
                    result.add(files[i].getPath());
                }
            } else {
                if (recurse && files[i].isDirectory()) {
                    // Subdirectories append their matches to the same result list that the caller
                    // passed in, which is also the list returned.
                    searchFiles(files[i].getPath(), ext, recurse,
                            result);
                }
            }
        }
        return result;
    }

}
