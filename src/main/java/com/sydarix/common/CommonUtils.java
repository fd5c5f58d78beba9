/*
 * Static helpers for an Android app: decoding a content image downscaled to the screen and turned
 * by its Exif orientation, number and date formatting, network and storage queries, device
 * identifiers cached in preferences, package queries and starting a runnable on a new thread.
 * loadBitmap leads through decodeBitmap, which calls getScreenWidth and readExifRotation. The
 * storage text methods format the byte counts returned by their sibling methods.
 */
package com.sydarix.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public final class CommonUtils {
	private static int cachedOrientation = 0;
	private static long cachedTime = 0;
    /**
     * Maps the Exif orientation tag to clockwise degrees: 90, 180 or 270 for the three rotate
     * values. A missing tag, any other orientation value, or a file that cannot be opened gives 0,
     * because the IOException leaves exifInterface null.
     */
    private static int readExifRotation(String filePath){  
        // 读取图片的Exif信息  
        ExifInterface exifInterface = null;  
        try {  
            exifInterface = new ExifInterface(filePath);  
        } catch (IOException e) {  
        }
        int rotate = 0;  
        if (exifInterface != null) {  
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {  
                switch (ori) {  
                case ExifInterface.ORIENTATION_ROTATE_90:  
                    rotate = 90;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_180:  
                    rotate = 180;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_270:  
                	rotate = 270;  
                    break;  
                }  
            }  
        }  
         return rotate; 
    }
    /**
     * Passes no extra rotation, so only the image's own Exif rotation is applied.
     */
    public static Bitmap loadBitmap(Uri uri, Context context) {
        return CommonUtils.decodeBitmap(uri, context, 0);
    }
	/**
	 * Decodes in two passes: a bounds-only pass reads the width, then a second stream decodes with
	 * a sample size scaled to the screen. Any exception, such as a stream that cannot be opened or
	 * a zero screen width in the division, returns null. An OutOfMemoryError returns whatever
	 * bitmap was decoded before the error, which may be null.
	 */
	private static Bitmap decodeBitmap(Uri uri, Context context, int orientation) {
		// 开始解析
		BitmapFactory.Options options = null;
		InputStream inputStream = null;

		Bitmap bmp = null;
		try {
			options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth without allocating pixels; it consumes the
			// stream, so the stream is closed and reopened for the real decode.
			options.inJustDecodeBounds = true;
			inputStream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, options);

			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			final int w = options.outWidth;
			// 计算适当的放大比例
			final int screenWidth = getScreenWidth(context);

			// A fresh Options object leaves inJustDecodeBounds false for the real decode.
			options = new BitmapFactory.Options();
			// Example: a 3000 px wide image on a 1080 px screen gives 6000 / 1080 = 5. An image
			// narrower than half the screen gives 0, which BitmapFactory treats as 1, so there is
			// no downsampling.
			options.inSampleSize = w * 2 / screenWidth;
			inputStream = context.getContentResolver().openInputStream(uri);
			bmp = BitmapFactory.decodeStream(inputStream, null, options);

			int exOrientation = readExifRotation(uri.getPath());

			// The caller's extra rotation is added to the Exif rotation; for example, Exif 90 plus
			// 0 from loadBitmap gives 90.
			orientation = (exOrientation + orientation);
		
			// When there is a rotation, at most the top-left 4000 by 4000 pixels are kept, halved
			// and rotated. With no rotation, the sampled bitmap is returned as decoded.
			if (orientation != 0) {
				Matrix boxMatrix = new Matrix();
				boxMatrix.postScale(0.5F, 0.5F); // 长和宽放大缩小的比例
				boxMatrix.postRotate(orientation);
				int resizeWidth = 4000;
				int resizeHeight = 4000;

				int width = bmp.getWidth();
				int height = bmp.getHeight();

				if (width > resizeWidth) {
					width = resizeWidth;
				}
				if (height > resizeHeight) {
					height = resizeHeight;
				}

				bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, boxMatrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError error) {
			return bmp;
		} finally {
			// Closes whichever stream the variable last held, which is the second one once it has
			// been opened.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * The pattern #.## keeps at most two fraction digits and drops trailing zeros, so 3.14159
	 * gives 3.14 and 2.50 gives 2.5; the default locale supplies the decimal separator.
	 */
	public static String formatTwoDecimals(double val) {
		DecimalFormat format = new DecimalFormat("#.##");
		return format.format(val);
	}

	/**
	 * Keeps at most one fraction digit: 3.14159 gives 3.1 and 2.0 gives 2.
	 */
	public static String formatOneDecimal(double val) {
		DecimalFormat format = new DecimalFormat("#.#");
		return format.format(val);
	}

	/**
	 * The date helpers format the current time in the default time zone, with a new
	 * SimpleDateFormat on each call so no formatter instance is shared between callers.
	 */
	public static String currentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(System.currentTimeMillis());
	}

	public static String currentDateChinese() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(System.currentTimeMillis());
	}

	public static String currentDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(System.currentTimeMillis());
	}

	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED; a missing service or any exception gives false.
	 */
	public static boolean isNetworkConnected(Context activity) {
		try {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
				if (netWorkInfo != null && netWorkInfo.isConnected() 
                                        && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	public static String yesterdayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -2);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(calendar.getTime());
	}

	/**
	 * Synchronized so that one caller's read, generate and store steps finish before another
	 * caller reads the preference, which keeps concurrent first calls from storing different
	 * values.
	 */
	public static synchronized String getImei(Context context) {
		String imei = PreferenceHelper.getString(context, "property_name", "imei", "");
		if (TextUtils.isEmpty(imei)) {
			// If getDeviceId throws SecurityException, nothing is stored and the value first read
			// from the preferences is returned.
			try {
				imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				// An empty id, or one shorter than 10 characters, is replaced by a random UUID;
				// once stored, later calls return that stored value instead of querying the
				// device.
				if (TextUtils.isEmpty(imei) || imei.length() < 10) {
					imei = UUID.randomUUID().toString();
				}
				PreferenceHelper.putString(context, "property_name", "imei", imei);
			} catch (SecurityException e) {
			}
		}
		return imei;
	}

	/**
	 * Returns the value stored under imsi_store_key if it is non-empty. Otherwise it returns the
	 * subscriber id from the telephony service, or the value read from preferences if that call
	 * throws SecurityException.
	 */
	public static String getImsi(Context context) {
		String imsi = PreferenceHelper.getString(context, "property_name", "imsi_store_key", "");
		if (TextUtils.isEmpty(imsi)) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				imsi = telephonyManager.getSubscriberId();
			} catch (SecurityException e) {
			}
		}
		return imsi;
	}

	/**
	 * Returns this package's versionName, or an empty string if the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * Gives the pixel width from the resources' display metrics; decodeBitmap and CheckDialog size
	 * their output from it.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getSdkVersion() {
		int version = 0;
		try {
			version = android.os.Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * Starts a new, unpooled thread on each call; the caller gets no handle to join or stop it.
	 */
	public static <T extends Runnable> void runInThread(T runnable) {
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public static String getTotalStorageText(Context context) {
		return Formatter.formatFileSize(context, getTotalStorageBytes());
	}

	/**
	 * getBlockSize returns an int, but it is held in a long, so the product is computed in long.
	 * For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000, which would overflow
	 * an int.
	 */
	public static long getTotalStorageBytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}

	public static String getAvailableStorageText(Context context) {
		return Formatter.formatFileSize(context, getAvailableStorageBytes());
	}

	/**
	 * Counts only the blocks available to the app, so the result can be lower than the free block
	 * count.
	 */
	public static long getAvailableStorageBytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}

	/**
	 * Requests permissions and signatures for each package, then keeps only packages that are
	 * neither system apps nor updated system apps, and that are not this app itself.
	 */
	public static List<PackageInfo> getInstalledUserApps(Context context) {
		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
		List<PackageInfo> appInfos = new ArrayList<PackageInfo>();
		for (PackageInfo packageInfo : packageInfos) {
			// Must be user installed , not a system app
			final int flagFilter = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM;
			// Either flag excludes a package; a preinstalled app the user has updated still
			// carries FLAG_UPDATED_SYSTEM_APP.
			boolean isSystemApp = 0 != (packageInfo.applicationInfo.flags & flagFilter);
			if (!isSystemApp && !context.getPackageName().equals(packageInfo.packageName)) {
				appInfos.add(packageInfo);
			}
		}

		return appInfos;
	}
}
