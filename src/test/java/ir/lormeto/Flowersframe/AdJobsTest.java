/*
 * Drives the editor's ad paths with connectivity switched through AppFlow.setOnline. Offline, a
 * watermark tap only shows a toast; online it opens a dialog whose cancel leaves the watermark,
 * while its video button removes the watermark with a toast. The banner holds an AdView when
 * online, and is hidden and emptied when offline.
 */
package ir.lormeto.Flowersframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdJobsTest extends AppFlow {

    @Test
    public void watermarkOffersTheVideoOnlineAndTheRewardRemovesIt() {
        setOnline(false);
        Miss_EditFrameActivity editor = openEditor(0);
        View watermark = editor.findViewById(R.id.relWater);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        watermark.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the tap shows only a toast and opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        setOnline(true);
        watermark.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the watermark as it was.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, watermark.getVisibility());

        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVideo).performClick();
        // Runs pending main-looper work, so whatever the video tap posted has happened before the
        // checks.
        idle();
        // Gone for good: a new ad, once loaded, would show it again.
        assertEquals(View.GONE, watermark.getVisibility());
        assertEquals("Congrats ! Watermark Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerFillsOnlineAndIsHiddenOffline() {
        setOnline(true);
        ViewGroup banner = openEditor(0).findViewById(R.id.gBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        setOnline(false);
        // A fresh editor is opened after going offline, so its banner is set up under the new
        // connectivity.
        banner = openEditor(0).findViewById(R.id.gBanner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
