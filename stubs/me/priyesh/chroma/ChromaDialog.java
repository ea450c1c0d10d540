// Stand-in for the Chroma colour picker (me.priyesh:chroma), which no registry here serves: a small
// HSV picker dialog.
// It starts at the colour its builder was given, shows the colour as the hue, saturation and value
// sliders move, and OK hands the shown colour to the listener.
package me.priyesh.chroma;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class ChromaDialog extends DialogFragment {
    private int color;
    private ColorSelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        final View preview = new View(getActivity());
        preview.setMinimumHeight(96);
        preview.setBackgroundColor(color);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview);
        // Hue runs over 0 to 360 degrees, saturation and value over 0 to 100 percent.
        final int[] max = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar seekBar = new SeekBar(getActivity());
            seekBar.setMax(max[i]);
            seekBar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[channel] = channel == 0 ? progress : progress / 100f;
                    color = Color.HSVToColor(hsv);
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorSelected(color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public static class Builder {
        private final ChromaDialog dialog = new ChromaDialog();

        public Builder initialColor(int color) {
            dialog.color = color;
            return this;
        }

        // The picker works in HSV, the one mode there is.
        public Builder colorMode(ColorMode mode) {
            return this;
        }

        public Builder onColorSelected(ColorSelectListener listener) {
            dialog.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            return dialog;
        }
    }
}
