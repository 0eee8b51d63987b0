/*
 * Loads a picture into an ImageView with Picasso, preferring a local file that exists over a web
 * address.
 */
package tv.taldalin.sport.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 显示图片: 本地文件优先, 否则按网址加载
 */
public class PhotoUtils {

    public static void displayImage(ImageView imageView, String localPath, String url) {
        if (localPath != null && new File(localPath).exists()) {
            Picasso.with(imageView.getContext()).load(new File(localPath)).into(imageView);
        } else if (url != null && url.length() > 0) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
