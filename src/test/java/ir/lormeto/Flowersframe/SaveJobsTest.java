/*
 * Drives the editor's save flow under Robolectric: grant storage, tap done, wait out the progress
 * dialog, reach the final screen. save returns that screen, saved reads back the file named in its
 * "_url" extra, and assertNear compares pixels loosely. The tests cover the permission request,
 * the written JPEG's size and content, trimming to the watermark, and the final screen's share and
 * home buttons.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import sticker.StickerImageView;
import utils.ImageUtils;

public class SaveJobsTest extends AppFlow {

    @Before
    public void saveInOneStep() {
        // The save task runs its background work at once, so the render matches the layout seen here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Saves with the write permission granted, through the interstitial, up to the final screen. */
    private static ImageSaveFinalFrameActivity save(Miss_EditFrameActivity editor) {
        // Granting first lets the done tap go straight to saving; without it the editor asks for
        // the permission instead.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.miss_iv_done).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be up right after the tap and gone once idle() has run, so the
        // write finishes between the two.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        return nextForResult(editor, ImageSaveFinalFrameActivity.class, 20);
    }

    private static Bitmap saved(ImageSaveFinalFrameActivity screen) {
        String url = screen.getIntent().getStringExtra("_url");
        // The file must sit directly in the app folder on external storage, named by eight digits,
        // an underscore and six digits, e.g. 12345678_123456.jpeg.
        String folder = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ImageUtils.folderName + "/";
        assertTrue(url, url.startsWith(folder) && url.substring(folder.length()).matches("\\d{8}_\\d{6}\\.jpeg"));
        return BitmapFactory.decodeFile(Uri.parse(url).getPath());
    }

    /**
     * JPEG is lossy, so colours are compared per channel with a gap of at most 23 and alpha
     * ignored: expected red 0x15 (21) against 40 passes, against 45 fails. The failure message is
     * the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void saveAsksForTheWritePermissionFirst() {
        // No grant here: done and the save menu item each request the permission with code 15, and
        // nothing is written while it stays ungranted.
        Miss_EditFrameActivity editor = openEditor(0);
        editor.findViewById(R.id.miss_iv_done).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(15, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        assertEquals(15, shadowOf(editor).getLastRequestedPermission().requestCode);
        idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), ImageUtils.folderName).exists());
    }

    @Test
    public void saveWritesTheFrameWithPhotoAndStickerAndTheFinalScreenShowsIt() throws Exception {
        Miss_EditFrameActivity editor = openEditor(2);
        pickPhoto(editor, Uri.fromFile(photo("save.png", Color.GREEN, Color.YELLOW)));
        StickerImageView sticker = addSticker(editor, 0);
        ImageSaveFinalFrameActivity screen = save(editor);
        // After saving, the sticker's delete control must be hidden.
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_error).getVisibility());

        View frame = editor.findViewById(R.id.miss_main_frm);
        Bitmap jpeg = saved(screen);
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // Three probes: the frame colour near the top-left corner, the photo a quarter of the way
        // across, and the sticker at the centre.
        assertNear(0xFF1565C0, jpeg.getPixel(2, 2));
        assertNear(Color.GREEN, jpeg.getPixel(jpeg.getWidth() / 4, jpeg.getHeight() / 2));
        assertNear(0xFFFBC02D, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        // The final screen shows a bitmap as wide as the written file.
        assertEquals(jpeg.getWidth(), shown((ImageView) screen.findViewById(R.id.final_iv_image)).getWidth());
    }

    @Test
    public void saveTrimsTransparentMarginsAndDrawsTheWatermark() {
        Miss_EditFrameActivity editor = openEditor(0);
        SeekBar opacity = editor.findViewById(R.id.miss_seekBarOpacity);
        opacity.setProgress(0);
        // The frame comes back while the file is written: the save keeps the frame as it was tapped.
        ShadowPausedAsyncTask.overrideExecutor(write -> {
            opacity.setProgress(1);
            write.run();
        });
        View watermark = editor.findViewById(R.id.relWater);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // Read before saving: the JPEG must match the watermark view's size, not the whole
        // frame's.
        int width = watermark.getWidth();
        int height = watermark.getHeight();
        Bitmap jpeg = saved(save(editor));
        assertEquals(width, jpeg.getWidth());
        assertEquals(height, jpeg.getHeight());
        assertNear(0xFF000000, jpeg.getPixel(0, 0));
    }

    @Test
    public void finalScreenSharesAndHomeClosesTheEditor() {
        Miss_EditFrameActivity editor = openEditor(1);
        ImageSaveFinalFrameActivity screen = save(editor);
        screen.findViewById(R.id.final_btn_share).performClick();
        // Share sends the saved file: a JPEG send intent whose stream is the "_url" URI.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.parse(screen.getIntent().getStringExtra("_url")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back returns to the editor without finishing it, so a second save can follow.
        screen.onBackPressed();
        returnResult(editor, screen);
        assertFalse(editor.isFinishing());

        screen = save(editor);
        screen.findViewById(R.id.final_btn_home).performClick();
        // Home answers RESULT_OK, and once that result reaches the editor, the editor finishes
        // too.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        returnResult(editor, screen);
        assertTrue(editor.isFinishing());
    }
}
