/*
 * Wraps Fresco to load one uri into a SimpleDraweeView at a reduced decode size.
 */
package com.lanralia.gsplayer.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtil {

    /**
     * Loads the image resized to width x height, reusing the view's old controller.
     */
    public static void displayImage(String uri, SimpleDraweeView view, int width, int height) {
        // ResizeOptions asks the pipeline to decode near width x height, so a large image is not
        // held in memory at full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it when a recycled row is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
