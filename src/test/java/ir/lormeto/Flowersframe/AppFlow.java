/*
 * Base for Robolectric tests that walk real screens the way taps would: each helper reads the
 * intent the previous screen started from its shadow and builds the next activity from that very
 * intent, checking the target class and any request code on the way. Results go back by hand
 * through returnResult, and main-looper work runs only when idle or waitFor asks for it. AppState
 * is static and outlives each screen, so a helper that waits on it clears it first, as pickPhoto
 * does with selectedBitmap.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.lormeto.Flowersframe.start.MainActivity;
import sticker.StickerImageView;

/** Walks the app as a user does: from MainActivity, through the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {

    /** MainActivity, Start, then the frame at the given place in the list. */
    static Miss_EditFrameActivity openEditor(int frame) {
        // setupActivity takes the activity through create, start and resume, so its views exist
        // before the click.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_btn_start).performClick();
        // The start button's click set openedFromMain, so the tap on the list below launches a new
        // editor.
        Miss_FrameLIstActivity list = next(main, Miss_FrameLIstActivity.class);
        tapItem(list, frame);
        return next(list, Miss_EditFrameActivity.class);
    }

    static void tapItem(Activity list, int position) {
        GridView grid = list.findViewById(R.id.miss_grid);
        // getChildAt counts only laid-out cells, so this finds the tapped cell only while every
        // cell up to position is on screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also takes the intent off Robolectric's queue, so each call sees
        // the next screen that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent itself lets its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T nextForResult(Activity from, Class<T> type, int requestCode) {
        // Like next, but for startActivityForResult, also checking the request code the caller
        // used.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands what the called screen set as its result back to the screen that called it. */
    static void returnResult(Activity to, Activity from) {
        // receiveResult looks up the pending request by the called screen's own intent and calls
        // the caller's onActivityResult with the code and intent that screen set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Lets any work that onActivityResult posted run before the test goes on.
        idle();
    }

    static void idle() {
        // Long enough for the next frame's layout to run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as work on other threads finishes. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assert gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view's drawable isn't a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A 40x20 photo, its left half one colour and its right half another. */
    static File photo(String name, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The whole bitmap takes the left colour, then the clip to x 20 to 40 repaints only the
        // right half, so pixel (0, y) is left and pixel (39, y) is right.
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(20, 0, 40, 20);
        canvas.drawColor(right);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the tests can compare pixels with exact equality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Grants the read permission, taps the photo button and hands the picker's Uri back. */
    static void pickPhoto(Miss_EditFrameActivity editor, Uri picked) throws Exception {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Cleared first so the waitFor below passes only once the new pick has loaded, not on a
        // bitmap left from an earlier pick or test.
        AppState.selectedBitmap = null;
        editor.findViewById(R.id.miss_iv_camera).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The pick must be started for result with request code 6 and ACTION_PICK, or the test
        // fails here.
        assertEquals(6, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The picked Uri goes back as the result intent's data, as a gallery app returns it.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The pumping loop keeps the main looper running while loading finishes elsewhere, until
        // the editor has set the bitmap.
        waitFor(() -> AppState.selectedBitmap != null);
    }

    static View lastOnFrame(Miss_EditFrameActivity editor) {
        FrameLayout frame = editor.findViewById(R.id.miss_main_frm);
        // Relies on a newly added sticker being the frame's last child.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    static StickerImageView addSticker(Miss_EditFrameActivity editor, int position) {
        editor.findViewById(R.id.miss_iv_sticker).performClick();
        // The sticker list must be started for result with request code 3.
        Miss_StickerListFrameActivity list = nextForResult(editor, Miss_StickerListFrameActivity.class, 3);
        tapItem(list, position);
        returnResult(editor, list);
        // The cast fails if the last child on the frame isn't an image sticker.
        return (StickerImageView) lastOnFrame(editor);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, or null for none, which MainActivity.isConnected reads as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
