/*
 * Reads values from the app's own package: the version name cut at its first underscore, and
 * manifest meta-data. The channel code under APPLICATION_CHANNEL comes from the meta-data and is
 * cached once in a static field by initMarketCode.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Manifest.xml 信息取得
 *
 */
public class ManifestUtil {

    /**
     * Stays null until initMarketCode runs; the no-argument getMarketCode returns this cached
     * value.
     */
    private static String marketCode = null;

    private static String getApkVersionName(Context ctx) {
        String version = null;
        PackageInfo pi = null;
        try {
            // Lookup failures are swallowed, leaving version null.
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    public static String getMarketCode() {
        return marketCode;
    }

    public static String getMarketCode(Context ctx) {
        String code = null;
        code = getMetaData(ctx, "APPLICATION_CHANNEL");
        if (code == null) {
            // Falls back to the fixed code "A000" when the meta-data key is absent.
            code = "A000";
        }
        return code;
    }

    public static String getMetaData(Context ctx, String key) {
        String value = null;
        try {
            // Any failure, including a missing metaData bundle, is swallowed and yields null.
            Object metaData = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            if (metaData != null) {
                // Non-string meta-data is returned in string form, so a numeric value 5 gives "5".
                value = metaData.toString();
            }
        } catch (Exception e) {
        }
        return value;
    }
    
    /** 供外部访问的版本号接口 */
    public static String getVersion(Context ctx) {
        String version = getApkVersionName(ctx);
        int index = -1;
        if (version == null) {
            version = null;
        } else if ((index = version.indexOf("_")) > -1) {
            version = version.substring(0, version.indexOf("_"));
        }
        return version;
    }

    public static void initMarketCode(Context ctx) {
        // Only the first call reads the manifest; later calls keep the cached value.
        if (marketCode == null) {
            marketCode = getMarketCode(ctx);
        }
    }
}
