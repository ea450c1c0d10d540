/*
 * Places one ImageView as the sticker's main view, so the base class's border and controls wrap
 * it; setImageResource changes only that view's drawable.
 */
package sticker;

import android.content.Context;
import android.widget.ImageView;

/** A sticker that shows a drawable. */
public class StickerImageView extends StickerView {
    private final ImageView imageView;

    public StickerImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
