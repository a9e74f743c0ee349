/*
 * Static helpers shared by the activities: a network check, reading the font-size preference,
 * building and caching a device identifier, hashing a file, choosing a storage folder and opening
 * a store page. The only state they share is static: sunDir, set by makeSunDir, and uuid, cached
 * by UniqueID. sunDir stays null until makeSunDir runs, and HazrateMohammad calls it in onCreate.
 */
package valdavio.hazratemohammad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Function {
	static File sunDir;

	// EVENT WHERE IT RETURNS IF INTERNET APPLICATION OR NOT
	public static boolean isInternetAvailable(Context context) {
		// Any failure, such as a missing service, counts as no connection, and so does a null
		// active network.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception ex) {
			return false;
		}
	}

	// GET SETTING FONTSIZE FROM PREFERENCE
	public static Integer GetFontSize(Context context) {
		// The preference is stored as a string, so it is parsed here; a missing key gives 16, and
		// a value that is not a number throws NumberFormatException to the caller.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return Integer.valueOf(prefs.getString("fontsize", "16"));
	}

	protected static final String PREFS_DEVICE_ID = "uniqueid";
	protected static final String PREFS_FILE = "hazratemohammadiqueid";
	/**
	 * Volatile, so the unlocked null check in UniqueID sees an id that another thread has fully
	 * written.
	 */
	protected static volatile String uuid = null;

	/**
	 * Returns the device id, building it at most once. It looks first at the field, then at the
	 * private prefs file, and only when both are empty does it join the device fields it can read.
	 * Each field is read in its own try, so a missing permission or service drops only that field.
	 * For example, a device with no telephony or wifi data gives text shaped like
	 * |AID:a|F:b|M:c|OS:d|.
	 */
	public static String UniqueID(Context context) {
		if (uuid == null) {
			synchronized (Function.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context
							.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = id;

					} else {

						// The leading bar means every field is delimited on both sides. Built in a
						// local that hides the field, which gets it whole below, so the unlocked
						// check above never returns a partial id.
						String uuid = "|";

						// getAndroidId
						try {
							final String AID = Secure.getString(context
									.getContentResolver(), Secure.ANDROID_ID);
							if (AID != null) {
								uuid += "AID:" + AID + "|";
							}
						} catch (Exception e) {
						}

						// getDeviceId
						try {
							final TelephonyManager tm = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							final String tmDevice = tm.getDeviceId();
							if (tmDevice != null) {
								uuid += "IMEI:" + tmDevice + "|";
							}
						} catch (Exception e) {
						}

						// getSimSerialNumber
						try {
							final TelephonyManager tm = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							final String simSerial = tm.getSimSerialNumber();
							if (simSerial != null) {
								uuid += "SSID:" + simSerial + "|";
							}
						} catch (Exception e) {
						}

						// getMacAddress wifiId
						try {
							final WifiManager wm = (WifiManager) context
									.getSystemService(Context.WIFI_SERVICE);
							final String wifiID = wm.getConnectionInfo()
									.getMacAddress();
							if (wifiID != null) {
								uuid += "WID:" + wifiID + "|";
							}
						} catch (Exception e) {
						}

						// Get Producer
						try {
							final String manufacturer = Build.MANUFACTURER;
							if (manufacturer != null) {
								uuid += "F:" + manufacturer + "|";
							}
						} catch (Exception e) {
						}

						// Get MODEL
						try {
							final String model = Build.MODEL;
							if (model != null) {
								uuid += "M:" + model + "|";
							}
						} catch (Exception e) {
						}

						// Get VERSION.RELEASE
						try {
							final String release = String
									.valueOf(Build.VERSION.RELEASE);
							if (release != null) {
								uuid += "OS:" + release + "|";
							}
						} catch (Exception e) {
						}

						// Saved to prefs, so later runs reuse this id even if the device fields
						// change; commit writes before returning.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
						Function.uuid = uuid;
					}
				}
			}
		}
		return uuid;
	}

	/**
	 * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex digits; any error,
	 * such as a missing file, returns the fixed text md5bad instead.
	 */
	public static String MD5Hex(final String filename) {
		byte[] b = new byte[8192];
		// The file is closed however the hashing ends.
		try (InputStream fis = new FileInputStream(filename)) {
			BufferedInputStream bis = new BufferedInputStream(fis);

			MessageDigest md = MessageDigest.getInstance("MD5");

			int n;
			while ((n = bis.read(b)) != -1) {
				md.update(b, 0, n);
			}

			byte[] array = md.digest();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < array.length; i++) {
				// OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps the leading
				// zero: byte 0x0A becomes 0x10A, text 10a, kept as 0a.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (Exception e) {
			return "md5bad";
		}
	}
	
	/**
	 * Uses the app folder on external storage when it is mounted, otherwise the app's cache dir,
	 * and creates it if it is absent; the result of mkdirs is not checked.
	 */
	public static void makeSunDir(Context c) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sunDir = new File(Environment.getExternalStorageDirectory(),
					"ValdaVio/HazrateMohammad");
		} else
			sunDir = c.getCacheDir();

		if (!sunDir.exists())
			sunDir.mkdirs();
	}
	
	/**
	 * Opens the package's page through a store URI scheme, started from
	 * MyActivity.CurrentActivity. If that start throws, for instance when no app handles the
	 * scheme, it tries again with a web URL; a second failure goes to the caller.
	 */
	public static void openPackageUrl(String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id="+ packageName));
			MyActivity.CurrentActivity.startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/?id="+ packageName));
			MyActivity.CurrentActivity.startActivity(intent);
		}
	}
}
