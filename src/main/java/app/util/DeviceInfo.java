package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.unity3d.sdk.core.SdkState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ad.text.XorCodec;

public class DeviceInfo {

    /**
     * Returns the cached suffix, or derives it from the last hex character
     * of the digested secure id and stores it.
     */
    public static String getUniqueSuffix() {
        String suffix = AppUtils.getString(
        		SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""),"");
        if (TextUtils.isEmpty(suffix)) {
        	String digest = digestStringHex(getSecureAndroidId());
        	if (TextUtils.isEmpty(digest)) {
        		return "";
        	}
            suffix = digest.substring(digest.length() -1).toLowerCase();
            AppUtils.putString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), suffix);
        }
        return suffix;
    }
    
    public static boolean isAdbEnabled() {
        try {
            return Settings.Global.getInt(SdkState.getApplication().getContentResolver(),
            		XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static int getSimState() {
        TelephonyManager telephonyManager = (TelephonyManager) 
        		SdkState.getApplication().getSystemService(XorCodec.decode(new byte[]{}, ""));
        return telephonyManager.getSimState();
    }
    
    public static boolean isInstallNonMarketEnabled() {
        try {
            return Settings.Global.getInt(SdkState.getApplication().getContentResolver(),
            		XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static String getSecureAndroidId() {
        try {
            String androidId = Settings.Secure.getString(SdkState.getApplication()
                    .getContentResolver(), XorCodec.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return XorCodec.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
        }
        return XorCodec.decode(new byte[]{}, "");
    }
    
    public static String getDeviceModel() {
        return AppUtils.normalizeSpaces(Build.MODEL);
    }
    
    public static boolean isAirplaneModeOn() {
        try {
            return Settings.Global.getInt(SdkState.getApplication().getContentResolver(),
            		XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static boolean isStayAwakeEnabled() {
        try {
            return Settings.Global.getInt(SdkState.getApplication().getContentResolver(),
            		XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static String getSystemProperty() {
        return invokeStaticStringMethod(XorCodec.decode(new byte[]{}, ""));
    }

    public static boolean isAutoTimeEnabled() {
        try {
            return Settings.Global.getInt(SdkState.getApplication()
                    .getContentResolver(), XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Base64 digest of the app's signing certificate; empty for debuggable builds.
     */
    public static String getSignatureHash() {
    	if (AppInfo.isDebuggable(SdkState.getApplication())) {
    		return "";
    	}
    	try {
    		ContextWrapper cxt = SdkState.getApplication();
    		if (cxt == null) {
    			return "";
    		}
    	    PackageManager pm = cxt.getPackageManager();
    	    String packageName = cxt.getPackageName();
    	    int flags = PackageManager.GET_SIGNATURES;
    	    PackageInfo packageInfo = null;
    	    try {
				packageInfo = pm.getPackageInfo(packageName, flags);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	    Signature[] signatures = packageInfo.signatures;
    	    byte[] certificateBytes = signatures[0].toByteArray();
    	    InputStream input = new ByteArrayInputStream(certificateBytes);
    	    CertificateFactory certificateFactory = null;
			try {
				certificateFactory = CertificateFactory.getInstance(XorCodec.decode(new byte[]{}, ""));
			} catch (CertificateException e) {
				e.printStackTrace();
			}
    	    X509Certificate x509cert = null;
			try {
				x509cert = (X509Certificate) certificateFactory
				        .generateCertificate(input);
			} catch (CertificateException e) {
				e.printStackTrace();
			}
    	    
    	    String sendCertificate = null;
    	    try {
				MessageDigest sha = MessageDigest.getInstance(XorCodec.decode(new byte[]{}, ""));
				sendCertificate = android.util.Base64.encodeToString(sha.digest(x509cert.getEncoded()),
				        android.util.Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateEncodingException e) {
				e.printStackTrace();
			}
    	    return sendCertificate;
		} catch (Exception e) {
		}
    	
    	return "";
    }
    
    public static String getStoredString() {
        return AppUtils.getString(SdkState.getApplication(),
        		XorCodec.decode(new byte[]{}, ""), "");
    }

    public static boolean isAccessibilityEnabled() {
        try {
            return Settings.Global.getInt(SdkState.getApplication().getContentResolver(),
            		XorCodec.decode(new byte[]{}, "")) == 1;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static Map<String, String> getAdjustIdentifiers() {
    	Map<String, String> identifiers = null;
    	try {
			String gpsAdid = Adjust.getAdid();
			String androidId = getSecureAndroidId();
			identifiers = new HashMap<String, String>();
			identifiers.put(XorCodec.decode(new byte[]{}, ""), gpsAdid);
			identifiers.put(XorCodec.decode(new byte[]{}, ""), androidId);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return identifiers;
    }
    
    /**
     * Checks the build tags, a list of file paths and the output of a command.
     */
    public static boolean isRooted() {
        String tag = Build.TAGS;
        if (tag != null && tag.contains(XorCodec.decode(new byte[]{}, ""))) {
            return true;
        }
    	String[] checkPaths = new String[] {
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, "")
        };
    	try {
    		for (String path : checkPaths) {
    			if(new File(path).exists()) { 
    				return true; 
    			} 
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	String[] cmd = new String[]{
    			XorCodec.decode(new byte[]{}, ""),
    			XorCodec.decode(new byte[]{}, "")
    	};
    	ArrayList<String> buffer = execCommandLines(cmd);
		if (buffer != null && buffer.size() > 0) {
			return true;
		}
    	return false;
    }
    
    
    private static ArrayList<String> execCommandLines(String[] cmdStrArr) {
    	ArrayList<String> buffer = new ArrayList<String>();
    	Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmdStrArr);
		} catch (Exception e) {
			return null;
		}
		BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = null;
		try {
			while((line = stdout.readLine()) != null) { 
			    buffer.add(line); 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
    }
    
    /**
     * Calls a static String method, looked up by reflection, with the given key.
     */
    private static String invokeStaticStringMethod(String key) {
    	try {
    		Class<?> classType = Class.forName(XorCodec.decode(new byte[]{}, ""));
        	Method method = classType.getMethod(XorCodec.decode(new byte[]{}, ""), new Class[]{String.class});
        	return (String) method.invoke(classType, new Object[]{key});
		} catch (Exception e) {
		}
    	return XorCodec.decode(new byte[]{}, "");
    }
    
    public static String getManufacturer() {
        return AppUtils.normalizeSpaces(Build.MANUFACTURER);
    }
    
    public static int getNetworkType(Context cxt) {
    	ConnectivityManager mConnectivityManager = 
    			(ConnectivityManager) cxt.getSystemService(XorCodec.decode(new byte[]{}, ""));
    	if (null == mConnectivityManager) {
    		return -1;
    	}
    	NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    	if (null == mNetworkInfo) {
    		return -1;
    	}
    	return mNetworkInfo.getType();
    }
    
    public static boolean isNetworkConnected(Context cxt) {
    	try {
    		ConnectivityManager cm = (ConnectivityManager) 
    				cxt.getSystemService(XorCodec.decode(new byte[]{}, ""));
    		if (null == cm) {
    			return false;
    		}
    		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
    		if (null == mNetworkInfo) {
    			return false;
    		}
    		if (!mNetworkInfo.isAvailable()) {
    			return false;
    		}
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    			Network[] networks = cm.getAllNetworks();
    	        NetworkInfo networkInfo;
    	        for (Network network : networks) {
    	            networkInfo = cm.getNetworkInfo(network);
    	            if(networkInfo!=null && networkInfo.getType() != ConnectivityManager.TYPE_VPN
    	                    && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
    	                return true;
    	            }
    	        }
    		} else {
    			NetworkInfo[] networks = cm.getAllNetworkInfo();
    	        if (networks == null) {
    	            return false;
    	        }
    	        for (NetworkInfo tempNetworkInfo : networks) { 
    	            if (tempNetworkInfo.isConnected()) { 
    	                return true; 
    	            } 
    	        } 
    		}
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
    	return false;
    }
    
    public static String getScreenResolution(Context context) {
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager wm = (WindowManager)context.getSystemService(XorCodec.decode(new byte[]{}, ""));
    	Display display = wm.getDefaultDisplay();
    	display.getRealMetrics(dm);
    	int width = dm.widthPixels;
    	int height = dm.heightPixels;
    	return width + XorCodec.decode(new byte[]{}, "") + height;
    }

    /**
     * Digest the string to hexadecimal format.
     */
    public static String digestStringHex(String deviceInfoStr) {
        return digestStringHex(deviceInfoStr.getBytes());
    }

    /**
     * Digest the byte array to hexadecimal format.
     */
    public static String digestStringHex(byte[] deviceInfo) {
        byte[] sha1DigestBytes = sha1Digest(deviceInfo);
        return bytesToHex(sha1DigestBytes);
    }

    /**
     * Returns an empty default value.
     */
    public static String getDefaultStoredValue() {
        return "";
    }

    public static String getPlaceholder() {
        return AppUtils.getString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), "");
    }

    public static boolean isHexPair(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return true;
        }

        if (guid.length() > 2) {
            return false;
        }

        String hexs = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < guid.length(); i++) {
            if (!hexs.contains(String.valueOf(guid.charAt(i)))) {
                return false;
            }
        }

        return true;
    }

    public static String getNetworkTypeText(Context context) {
        return 
        		String.valueOf(getNetworkType(context));
    }


    private static byte[] sha1Digest(byte[] plainBytes)  {
        byte[] sha1DigestBytes = plainBytes;
        MessageDigest mDigest;

        try {
            mDigest = MessageDigest.getInstance(XorCodec.decode(new byte[]{}, ""));
            mDigest.update(plainBytes);
            sha1DigestBytes = mDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sha1DigestBytes;
    }

    private static byte[] sha1BytesOf(String plainStr) {
        return sha1Digest(plainStr.getBytes());
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hex = HEX_DIGITS;
        char[] bytesHex = new char[2 * bytes.length];
        int i = 0;
        for (byte aByte : bytes) {
            int b = aByte & 0xFF;
            bytesHex[i++] = hex[b >>> 4 & 0x0F];
            bytesHex[i++] = hex[b & 0x0F];
        }
        return new String(bytesHex);
    }

    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Reads a secure setting from the given context, with a fallback when it is empty.
     */
    public static String getSecureSettingOrEmpty(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), XorCodec.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return XorCodec.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
        }
        return XorCodec.decode(new byte[]{}, "");
    }

}
