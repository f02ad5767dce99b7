package com.wellebex.bridge.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image-loading options of the app.
 */
public class ImageUtils {

    /**
     * Options that show the given drawables while loading, for an empty address and on failure,
     * and cache the images in memory and on disk.
     */
    public static DisplayImageOptions createDisplayImageOptions(int loadingRes, int emptyRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
