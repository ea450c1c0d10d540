/*
 * Covers photo editing in the editor: the permission request before a pick, loading from file and
 * content Uris, one-finger drag and two-finger pinch on the photo, flip and rotate, each tool
 * opening only its own panel, and the values the sliders put into colour filters and labels.
 * Content Uris are answered by a small provider registered under the "media" authority, whose
 * single row holds a file path in the "_data" column that a MediaStore path lookup reads. Pixel
 * checks rely on AppFlow.photo's two coloured halves to tell whether an image was mirrored.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class PhotoJobsTest extends AppFlow {

    /** The MediaStore row of one picked photo. */
    public static class MediaProvider extends android.content.ContentProvider {
        /**
         * Static, so the test can set it before Robolectric builds the provider instance.
         */
        static String data;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this one row, whatever its Uri, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{data});
            return cursor;
        }

        /**
         * These remaining ContentProvider methods must exist, but the tests only call query.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickAsksForPermissionThenLoadsFileAndContentUris() throws Exception {
        Miss_EditFrameActivity editor = openEditor(0);
        editor.findViewById(R.id.miss_iv_camera).performClick();
        // With the permission not yet granted, the tap asks for it with code 15 instead of opening
        // the picker.
        assertEquals(15, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        // A file Uri to a photo with a red left half and a blue right half.
        pickPhoto(editor, Uri.fromFile(photo("file.png", Color.RED, Color.BLUE)));
        ImageView image = editor.findViewById(R.id.miss_iv_img);
        assertSame(AppState.selectedBitmap, shown(image));
        // Red at x 0 on the middle row shows the photo was loaded unmirrored.
        assertEquals(Color.RED, AppState.selectedBitmap.getPixel(0, AppState.selectedBitmap.getHeight() / 2));

        MediaProvider.data = photo("content.png", Color.GREEN, Color.YELLOW).getPath();
        // Registering under authority "media" makes the content Uri below resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The provider answers any Uri, so the row's path, not the id at the end, decides which
        // file loads.
        pickPhoto(editor, Uri.parse("content://media/external/images/media/7"));
        assertEquals(Color.GREEN, AppState.selectedBitmap.getPixel(0, AppState.selectedBitmap.getHeight() / 2));
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, and pointer ids run 0, 1 and so
        // on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Sending the event through dispatchTouchEvent lets it reach the view's touch listener the
        // way a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerDragsAndTwoFingersPinchScale() {
        View image = openEditor(0).findViewById(R.id.miss_iv_img);
        // Drag from (10, 10) to (60, 30): translation becomes 60 − 10 = 50 and 30 − 10 = 20.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 60, 30);
        touch(image, MotionEvent.ACTION_UP, 60, 30);
        assertEquals(50, image.getTranslationX(), 0.01);
        assertEquals(20, image.getTranslationY(), 0.01);

        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index shifted into the action marks pointer 1 as the finger going down; the
        // starting span is 150 − 100 = 50.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        // The second finger moves to x 200, a span of 100, so the scale becomes 1 × 100 / 50 = 2;
        // the earlier drag shifts both points equally and leaves the span unchanged.
        touch(image, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(2, image.getScaleY(), 0.01);
    }

    @Test
    public void flipMirrorsTheNewPhotoOnOddTapsAndRotateAddsNinety() throws Exception {
        Miss_EditFrameActivity editor = openEditor(0);
        // An older photo is loaded first, so the flip has to act on the newest one.
        pickPhoto(editor, Uri.fromFile(photo("old.png", Color.GREEN, Color.YELLOW)));
        pickPhoto(editor, Uri.fromFile(photo("flip.png", Color.RED, Color.BLUE)));
        ImageView image = editor.findViewById(R.id.miss_iv_img);
        View flip = editor.findViewById(R.id.miss_iv_flip);
        flip.performClick();
        Bitmap mirrored = shown(image);
        int y = mirrored.getHeight() / 2;
        // After one flip the left edge shows the blue from the right half, and the right edge the
        // red.
        assertEquals(Color.BLUE, mirrored.getPixel(0, y));
        assertEquals(Color.RED, mirrored.getPixel(mirrored.getWidth() - 1, y));
        flip.performClick();
        // A second flip shows the very bitmap held in AppState again, not another mirrored copy.
        assertSame(AppState.selectedBitmap, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(0, y));

        editor.findViewById(R.id.miss_iv_rotate).performClick();
        editor.findViewById(R.id.miss_iv_rotate).performClick();
        // Two taps give 180, so each tap adds 90 degrees to the view's rotation.
        assertEquals(180, image.getRotation(), 0.01);
    }

    @Test
    public void eachToolOpensOnlyItsPanel() {
        Miss_EditFrameActivity editor = openEditor(0);
        int[] tools = {R.id.miss_iv_contrast, R.id.miss_iv_brightness, R.id.miss_iv_colorfilter, R.id.miss_iv_colorfilter1, R.id.miss_iv_opacity};
        int[] panels = {R.id.miss_llSeek, R.id.miss_llSeekBright, R.id.miss_llSeekColor, R.id.miss_llSeekColorfilter, R.id.miss_llSeekOpacity};
        // After each tool's tap its own panel is visible and the other four are gone, whatever was
        // open before.
        for (int tool = 0; tool < tools.length; tool++) {
            editor.findViewById(tools[tool]).performClick();
            for (int panel = 0; panel < panels.length; panel++) {
                assertEquals(panel == tool ? View.VISIBLE : View.GONE, editor.findViewById(panels[panel]).getVisibility());
            }
        }
    }

    private static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        // Twenty values in row-major order, four rows of five: index 0 scales red and index 4 is
        // red's offset.
        return matrix.getArray();
    }

    @Test
    public void slidersSetFiltersAndLabels() {
        Miss_EditFrameActivity editor = openEditor(0);
        ImageView image = editor.findViewById(R.id.miss_iv_img);
        ImageView frame = editor.findViewById(R.id.miss_iv_frm);
        SeekBar bright = editor.findViewById(R.id.miss_seekBarBright);
        // The brightness bar runs from 0 to 500 and starts in the middle at 250.
        assertEquals(500, bright.getMax());
        assertEquals(250, bright.getProgress());

        ((SeekBar) editor.findViewById(R.id.miss_seekBarContrast)).setProgress(90);
        // Contrast progress 90 gives a red scale of 1.5, and the label shows the raw progress.
        assertEquals(1.5f, matrix(image)[0], 0.001);
        assertEquals("90", ((TextView) editor.findViewById(R.id.miss_txtContrastP)).getText().toString());
        bright.setProgress(400);
        // The filter and the label use different mappings: progress 400 gives an offset of 145 but
        // a label of 30, and 250 gives a label of 0.
        assertEquals(145f, matrix(image)[4], 0.001);
        assertEquals("30", ((TextView) editor.findViewById(R.id.miss_txtBrightP)).getText().toString());
        bright.setProgress(250);
        assertEquals("0", ((TextView) editor.findViewById(R.id.miss_txtBrightP)).getText().toString());

        SeekBar tint = editor.findViewById(R.id.miss_seekBarColor);
        tint.setProgress(40);
        // Any nonzero tint puts a filter on the frame, not the photo; zero removes it.
        assertEquals(true, frame.getColorFilter() != null);
        tint.setProgress(0);
        assertNull(frame.getColorFilter());
        SeekBar overlay = editor.findViewById(R.id.miss_seekBarColorfilter);
        overlay.setProgress(40);
        // The overlay bar acts on the photo with a Porter-Duff filter, and zero removes it again.
        assertEquals(true, image.getColorFilter() instanceof android.graphics.PorterDuffColorFilter);
        overlay.setProgress(0);
        assertNull(image.getColorFilter());

        SeekBar opacity = editor.findViewById(R.id.miss_seekBarOpacity);
        opacity.setProgress(0);
        // Opacity sets the frame's image alpha straight from the progress, from 0 up to 255.
        assertEquals(0, frame.getImageAlpha());
        opacity.setProgress(255);
        assertEquals(255, frame.getImageAlpha());
    }
}
