/*
 * Shows one image full screen from the local path or URL passed in the intent, and closes on any
 * tap. Both extras go to PhotoUtils.displayImage unchanged, and either is null if it was not
 * supplied.
 */
package tv.taldalin.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.taldalin.sport.R;
import tv.taldalin.sport.utils.PhotoUtils;

public class ImageBrowserActivity extends Activity{

    private ImageView imageView;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_browse);

        imageView = (ImageView) findViewById(R.id.img_browser);
        container = (LinearLayout) findViewById(R.id.container);

        Intent intent = getIntent();

        String localPath = intent.getStringExtra("image_local_path");

        String imageUrl = intent.getStringExtra("image_url");

        PhotoUtils.displayImage(imageView, localPath, imageUrl);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Taps outside the image reach the container, so they close the screen too.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
