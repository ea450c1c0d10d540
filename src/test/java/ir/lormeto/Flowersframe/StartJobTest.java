/*
 * Walks the start path: the editor opened for frame 1 shows that frame, the gallery button opens
 * the frame list, and tapping item 2 makes frame 2 current and redraws the frame view. Finally,
 * the up button closes the editor.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

public class StartJobTest extends AppFlow {

    @Test
    public void startPicksAFrameChangesItAndUpCloses() {
        Miss_EditFrameActivity editor = openEditor(1);
        assertTrue(AppState.openedFromMain);
        ImageView frame = editor.findViewById(R.id.miss_iv_frm);
        assertEquals(0xFF2E7D32, shown(frame).getPixel(0, 0));

        editor.findViewById(R.id.miss_iv_gallery).performClick();
        // Leaving for the list clears the flag that opening the editor set.
        assertFalse(AppState.openedFromMain);
        Miss_FrameLIstActivity list = nextForResult(editor, Miss_FrameLIstActivity.class, 2);
        tapItem(list, 2);
        assertTrue(list.isFinishing());
        returnResult(editor, list);
        assertEquals(2, AppState.frameIndex);
        assertEquals(0xFF1565C0, shown(frame).getPixel(0, 0));

        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
    }
}
