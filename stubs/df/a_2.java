// Stand-in for a colour picker library that no registry here serves: a small HSV picker dialog.
// It starts at the colour its builder was given, shows the colour as the hue, saturation and value
// sliders move, and OK hands the shown colour to the listener.
package df;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class a_2 extends DialogFragment {
    private int color;
    private d_2 listener;

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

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
                        listener.a(color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public static class a_3 {
        private final a_2 dialog = new a_2();

        public a_3 a(int color) {
            dialog.color = color;
            return this;
        }

        // The picker works in HSV, the one mode there is.
        public a_3 a(c_2 mode) {
            return this;
        }

        public a_3 a(d_2 listener) {
            dialog.listener = listener;
            return this;
        }

        public a_2 a() {
            return dialog;
        }
    }
}
