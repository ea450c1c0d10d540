/*
 * Exercises stickers and text on the editor frame through synthetic touches and dialog clicks.
 * Image stickers are added, dragged, scaled by their handle, shown and hidden by taps, and
 * deleted. Text goes through the text dialog, where OK adds a text sticker in the chosen font and
 * colour, and the colour button detours through the picker before the dialog reopens.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.priyesh.chroma.ChromaDialog;
import sticker.StickerImageView;
import sticker.TextStickerView;

public class StickerTextJobsTest extends AppFlow {

    /**
     * Each call builds a fresh single-pointer event at the given point and dispatches it straight
     * to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void chosenStickersAreAddedAndStay() {
        Miss_EditFrameActivity editor = openEditor(0);
        StickerImageView first = addSticker(editor, 0);
        StickerImageView second = addSticker(editor, 1);
        View frame = editor.findViewById(R.id.miss_main_frm);
        assertSame(frame, first.getParent());
        assertSame(frame, second.getParent());
        // The main view is the sticker's first child: the second sticker shows the purple diamond.
        ImageView shown = (ImageView) second.getChildAt(0);
        assertEquals(0xFF8E24AA, shown(shown).getPixel(32, 32));
    }

    @Test
    public void stickerDragsScalesShowsAndHidesControlsAndDeletes() {
        Miss_EditFrameActivity editor = openEditor(0);
        StickerImageView sticker = addSticker(editor, 0);
        // Children: main view, delete control, scale handle.
        View delete = sticker.getChildAt(1);
        float x = sticker.getX();
        float y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 120);
        touch(sticker, MotionEvent.ACTION_UP, 130, 120);
        // The drag moves the sticker by the finger's offset: 100,100 to 130,120 adds 30 to x and
        // 20 to y.
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertEquals(y + 20, sticker.getY(), 0.01);

        // Tapping the frame hides the controls; a tap on the sticker with no movement brings back
        // both the delete control and the scale handle.
        editor.findViewById(R.id.miss_main_frm).performClick();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());

        int[] frame = new int[2];
        editor.findViewById(R.id.miss_main_frm).getLocationOnScreen(frame);
        // The sticker's centre in screen terms: the frame's on-screen position, plus the sticker's
        // offset in it, plus half its size.
        float centreX = frame[0] + sticker.getX() + sticker.getWidth() / 2f;
        float centreY = frame[1] + sticker.getY() + sticker.getHeight() / 2f;
        // Dragging the handle from 40 to 80 px right of that centre doubles the distance, so both
        // scales become 2.
        touch(sticker.getChildAt(2), MotionEvent.ACTION_DOWN, centreX + 40, centreY);
        touch(sticker.getChildAt(2), MotionEvent.ACTION_MOVE, centreX + 80, centreY);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(2, sticker.getScaleY(), 0.01);

        // Clicking the delete control takes the sticker off the frame.
        sticker.getChildAt(1).performClick();
        assertEquals(null, sticker.getParent());
    }

    private static Dialog typeText(Miss_EditFrameActivity editor, String text) {
        editor.findViewById(R.id.miss_iv_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_et_input)).setText(text);
        return dialog;
    }

    @Test
    public void okAddsTextInItsFontAndNothingWhenEmpty() {
        Miss_EditFrameActivity editor = openEditor(0);
        Dialog dialog = typeText(editor, "Hello");
        ((Spinner) dialog.findViewById(R.id.text_sp_font)).setSelection(1);
        dialog.findViewById(R.id.text_btn_ok).performClick();
        TextView text = (TextView) ((TextStickerView) lastOnFrame(editor)).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), text.getTypeface());

        View before = lastOnFrame(editor);
        // With empty text, OK still closes the dialog but adds nothing, so the last view on the
        // frame is unchanged.
        dialog = typeText(editor, "");
        dialog.findViewById(R.id.text_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertSame(before, lastOnFrame(editor));
    }

    @Test
    public void pickedColourReopensTheDialogWithItsText() {
        Miss_EditFrameActivity editor = openEditor(0);
        typeText(editor, "Hi").findViewById(R.id.text_btn_color).performClick();
        idle();
        ChromaDialog picker = (ChromaDialog) editor.getFragmentManager().findFragmentByTag("Choose Color");
        ((AlertDialog) picker.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Picking a colour opens the text dialog again with the text typed before.
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) reopened.findViewById(R.id.text_et_input)).getText().toString());
        reopened.findViewById(R.id.text_btn_ok).performClick();
        TextView text = (TextView) ((TextStickerView) lastOnFrame(editor)).getChildAt(0);
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.GREEN, text.getCurrentTextColor());
    }
}
