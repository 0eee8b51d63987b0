/*
 * Chooses camera preview settings from Camera.Parameters: a fixed frame-rate range, and a preview
 * size picked by aspect ratio and a small, medium or large level. choosePreviewSize removes sizes
 * more than 0.05 off the target ratio or on the incompatible list, sorts the rest by ascending
 * area, then indexes the sorted list. Both selectors write their choice back into the parameters
 * when they find one.
 */
package com.pili.pldroid.streaming.cam;

import android.hardware.Camera;
import android.util.Log;

import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.common.Resolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtils2 {
    /**
     * Sizes removed during filtering regardless of how well their ratio matches.
     */
    private static final List<Resolution> incompatibleSizes;

    static {
        incompatibleSizes = new ArrayList();

        incompatibleSizes.add(new Resolution(1184, 666));
    }

    /**
     * Accepts only a fixed range whose min and max both equal expectedFps, in the camera's
     * fps-times-1000 units (e.g. 30000). Otherwise nothing is set and it returns the current min
     * if the range is fixed, else half the max: 15000–30000 gives 15000.
     */
    public static int selectPreviewFpsRange(Camera.Parameters parameters, int expectedFps) {
        for (int[] entry : parameters.getSupportedPreviewFpsRange()) {
            Log.d("CameraUtils", "entry: " + entry[0] + " - " + entry[1]);
            if (entry[0] != entry[1] || entry[0] != expectedFps) continue;
            parameters.setPreviewFpsRange(entry[0], entry[1]);
            return entry[0];
        }
        int[] range = new int[2];
        int bestRange;
        parameters.getPreviewFpsRange(range);
        if (range[0] == range[1]) {
            bestRange = range[0];
        } else {
            bestRange = range[1] / 2;
        }
        Log.d("CameraUtils", "Couldn't find match for " + expectedFps + ", using " + bestRange);
        return bestRange;
    }

    public static Camera.Size choosePreviewSize(Camera.Parameters parameters, CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio, CameraStreamingSetting.PREVIEW_SIZE_LEVEL previewSizeLevel) {
        // Filtering removes entries in place from the list returned by getSupportedPreviewSizes.
        List<Camera.Size> sizes = CameraUtils2.sortBySize(CameraUtils2.filterSizesByRatio(parameters.getSupportedPreviewSizes(), ratio));
        for (Camera.Size size : sizes) {
            Log.i("CameraUtils", "after filter size.w:" + size.width + ", size.h:" + size.height);
        }
        // Returns null and leaves the parameters untouched when no size matches the ratio.
        if (sizes.isEmpty()) {
            return null;
        }
        int idx;
        switch (previewSizeLevel) {
            case SMALL:
                idx = 0;
                break;
            case MEDIUM:
                // Picks the lower middle: 4 sizes give index 3/2 = 1, 5 sizes give 2.
                idx = sizes.size() - 1 >= 0 ? (sizes.size() - 1) / 2 : 0;
                break;
            case LARGE:
                idx = sizes.size() - 1;
                break;
            default:
                throw new IllegalArgumentException("cannot support level:" + previewSizeLevel);
        }
        Camera.Size size2 = sizes.get(idx);
        Log.i("CameraUtils", "preview size width:" + size2.width + ",height:" + size2.height);
        parameters.setPreviewSize(size2.width, size2.height);
        return size2;
    }

    public static CameraStreamingSetting.PREVIEW_SIZE_RATIO getRatioBySize(int width, int height) {
        Log.i("CameraUtils", "getRatioBySize width:" + width + ",height:" + height);
        double ratio = (double) width / (double) height;
        // Tolerance 0.05: 640x480 gives 1.333 (4:3), 1280x720 gives 1.778 (16:9), and 1200x720
        // gives 1.667, which throws.
        if (Math.abs(ratio - 1.3333333333333333) <= 0.05) {
            return CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3;
        }
        if (Math.abs(ratio - 1.7777777777777777) <= 0.05) {
            return CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9;
        }
        throw new IllegalArgumentException("unsupported ratio");
    }

    public static List<Camera.Size> sortBySize(List<Camera.Size> sizes) {
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // Area difference, so the list ends up ordered from smallest to largest area.
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });
        return sizes;
    }

    public static List<Camera.Size> filterSizesByRatio(List<Camera.Size> sizes, CameraStreamingSetting.PREVIEW_SIZE_RATIO previewSizeRatio) {
        double expectedRatio;
        switch (previewSizeRatio) {
            case RATIO_4_3:
                expectedRatio = 1.3333333333333333;
                break;
            case RATIO_16_9:
                expectedRatio = 1.7777777777777777;
                break;
            default:
                throw new IllegalArgumentException("cannot support ratio:" + previewSizeRatio);
        }
        for (Iterator it = sizes.iterator(); it.hasNext(); ) {
            Camera.Size size = (Camera.Size) it.next();
            Log.i("CameraUtils", "size.width:" + size.width + ",size.height:" + size.height);
            // Keeps a size only if it is within 0.05 of the target and not listed as incompatible;
            // for 16:9, 1184x666 passes the ratio check but is removed, and 1280x960 (1.333) is
            // removed by the ratio check.
            if (!(Math.abs((double) size.width / (double) size.height - expectedRatio) > 0.05) && !CameraUtils2.isIncompatibleSize(size)) continue;
            it.remove();
        }
        return sizes;
    }

    /**
     * Matches only on exact width and height.
     */
    private static boolean isIncompatibleSize(Camera.Size size) {
        for (Resolution res : incompatibleSizes) {
            if (size.width != res.getWidth() || size.height != res.getHeight()) continue;
            Log.i("CameraUtils", "Incompatible size just remove it.");
            return true;
        }
        return false;
    }
}
