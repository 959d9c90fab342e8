/*
 * Called after ImageLoader has put a bitmap into the view; loadFromCache is true when it came from
 * memory, false when it was just read.
 */
package common.Moreapp.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {

    void onImageLoaded(ImageView imageView, Bitmap loadedBitmap, String imageUrl, boolean loadFromCache);
}
