package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import ad.text.XorCodec;
import app.config.RemoteConfig;
import com.unity3d.sdk.core.FeatureFlags;

public class AppInfo {
	
	public static String getEffectivePackageName(Context context) {
		if (FeatureFlags.isPackageOverridden(context)) {
			return RemoteConfig.getInstance().getEndpoint();
		}
		return context.getPackageName();
	}

    public static int getVersionCode(Context cxt) {
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        	return Integer.parseInt(String.valueOf(getPackageInfo(cxt).getLongVersionCode()));
        } else {
        	return Integer.parseInt(String.valueOf(getPackageInfo(cxt).versionCode));
        }
    }

    public static PackageInfo getPackageInfo(Context cxt) {
    	PackageManager pm = cxt.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(cxt.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getVersionName(Context cxt) {
    	PackageInfo packageInfo = getPackageInfo(cxt);
        return packageInfo.versionName;
    }

    public static boolean isDebuggable(Context cxt){
        return (0 != (cxt.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    
    public static String getLocale(Context cxt) {
    	String lang = cxt.getResources().getConfiguration().locale.toString();
    	if (!TextUtils.isEmpty(lang)) {
    		lang = lang.replace(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
    		String[] langs = lang.split(XorCodec.decode(new byte[]{}, ""));
    		if (langs.length > 2) {
    			lang = langs[0] + XorCodec.decode(new byte[]{}, "") + langs[1];
    		}
    	}
        return lang;
    }
    
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }
    
    public static String getApkComment(Context context) {
    	String comment = XorCodec.decode(new byte[]{}, "");
        File resultFile = new File(context.getPackageCodePath());
        try {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        		ZipFile zipFile = new ZipFile(resultFile);
        		comment =  zipFile.getComment();
        	}
		} catch (IOException e) {
			e.printStackTrace();
		}
        return comment;
    }
    
}
