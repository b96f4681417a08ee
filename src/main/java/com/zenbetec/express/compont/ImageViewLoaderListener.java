/*
 * Callback for LoadingImgTask that puts a loaded bitmap into the ImageView it was built with.
 */
package com.zenbetec.express.compont;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenbetec.express.utils.LoadingImgTask;

import java.util.HashMap;

public class ImageViewLoaderListener implements LoadingImgTask.RefreshDelegate {

    private ImageView mImageView;

    public ImageViewLoaderListener(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Reads the "bitmap" entry of the result map; when that entry is absent, the view keeps its
     * current image and visibility. The method always returns 0.
     */
    @Override
    public int refresh(HashMap<String, Object> result) {
        if (result.get("bitmap") != null) {
            mImageView.setImageBitmap((Bitmap) result.get("bitmap"));

            mImageView.setVisibility(View.VISIBLE);
        }
        return 0;
    }

}
