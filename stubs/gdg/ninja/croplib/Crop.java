/*
 * Replacement for croplib's Crop builder (not the vendor's code): written here from its callers,
 * with only the members they use. new Crop(source).output(dest, n).start(activity) starts
 * CropImageActivity for request code 6932; that activity cuts the centre square out of the source
 * image, writes it to dest and returns RESULT_OK with dest as the result Intent's data.
 * The int given to output(Uri, int) is passed on as an extra and not otherwise used: the callers
 * give 1 or 2 and nothing in them says what it selects.
 */
package gdg.ninja.croplib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Crop {

    private static final int REQUEST_CROP = 6932;

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output, int mode) {
        cropIntent.putExtra(CropImageActivity.EXTRA_OUTPUT, output);
        cropIntent.putExtra(CropImageActivity.EXTRA_MODE, mode);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
