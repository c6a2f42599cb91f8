// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// installer of effect, sticker and capture-scene packages, written from the app's calls.
// A package is installed when its file exists, and, when a licence file is named, that file exists
// too; the package id is the package file's name without its extension. Paths starting with
// "assets:/" are read from the app's assets. Packages are not parsed.
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_TYPE_CAPTURESCENE = 5;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    /** The package file or its named licence file cannot be found. */
    private static final int ERROR_FILE_NOT_FOUND = 1;

    private static final String ASSETS_PREFIX = "assets:/";

    private final Context m_context;
    /** Installed package id -> package type. */
    private final Map<String, Integer> m_installed = new HashMap<>();

    NvsAssetPackageManager(Context context) {
        m_context = context;
    }

    /**
     * Installs the package at packagePath and writes its id into packageId. Installing the same id
     * again answers ALREADY_INSTALLED and still writes the id.
     */
    public int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous,
                                   StringBuilder packageId) {
        if (!fileExists(packagePath) || (licensePath != null && !fileExists(licensePath))) {
            return ERROR_FILE_NOT_FOUND;
        }
        String name = packagePath.substring(packagePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        Integer installedType = m_installed.get(id);
        if (installedType != null && installedType == type) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        m_installed.put(id, type);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    boolean isInstalled(String packageId, int type) {
        Integer installedType = m_installed.get(packageId);
        return installedType != null && installedType == type;
    }

    private boolean fileExists(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith(ASSETS_PREFIX)) {
            if (m_context == null) {
                return false;
            }
            try {
                InputStream in = m_context.getAssets().open(path.substring(ASSETS_PREFIX.length()));
                in.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
