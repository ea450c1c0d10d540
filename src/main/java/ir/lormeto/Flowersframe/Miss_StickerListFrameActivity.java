package ir.lormeto.Flowersframe;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the stickers in the same grid as the frames; a tapped sticker's drawable id goes back to
 * the editor as "stickerID".
 */
public class Miss_StickerListFrameActivity extends Miss_FrameLIstActivity {
    /**
     * Fixed size; positions match the grid, as in the frame list.
     */
    private static final List<Integer> stickerList = Arrays.asList(
            R.drawable.sticker_1, R.drawable.sticker_2);

    @Override
    protected List<Integer> items() {
        return stickerList;
    }

    @Override
    protected void onPicked(int position) {
        // The extra holds the drawable id, not the position; AppState.frameIndex is left
        // untouched.
        setResult(RESULT_OK, new Intent().putExtra("stickerID", stickerList.get(position)));
        finish();
    }
}
