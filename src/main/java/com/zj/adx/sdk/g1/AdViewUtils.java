/*
 * One static helper with no state; it changes only the two given views' layout parameters and
 * leaves the container's own size untouched.
 */
package com.zj.adx.sdk.g1;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdViewUtils {

    /**
     * Sizes the player and the cover to the cover image's aspect ratio, as large as fits in the
     * container, centred in it. Does nothing before the container is laid out or the cover set.
     */
    public static void fitVideoSize(View player, ImageView cover, RelativeLayout container) {
        Drawable image = cover.getDrawable();
        int width = container.getWidth();
        int height = container.getHeight();
        if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0
                || width <= 0 || height <= 0) {
            return;
        }
        // Scale is the smaller of the two ratios, so the image fits both ways and can also grow;
        // e.g. a 1280×720 cover in 1080×600 gives min(0.84, 0.83) = 0.83, so 1067×600.
        float scale = Math.min((float) width / image.getIntrinsicWidth(),
                (float) height / image.getIntrinsicHeight());
        int fitWidth = Math.round(image.getIntrinsicWidth() * scale);
        int fitHeight = Math.round(image.getIntrinsicHeight() * scale);
        for (View view : new View[]{player, cover}) {
            // A fresh params object for each view, so the two views never share one.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fitWidth, fitHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
        }
    }
}
