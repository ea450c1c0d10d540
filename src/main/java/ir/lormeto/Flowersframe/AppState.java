package ir.lormeto.Flowersframe;

import android.graphics.Bitmap;

/**
 * What the screens share: the chosen frame, whether the frame list was opened from the start
 * screen, and the photo last loaded into the editor.
 */
public class AppState {
    /**
     * Static fields, so every screen reads and writes one shared value per process.
     */
    public static int frameIndex;
    public static boolean openedFromMain;
    public static Bitmap selectedBitmap;
}
