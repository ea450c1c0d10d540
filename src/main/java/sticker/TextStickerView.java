package sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** A sticker that shows a line of text in a chosen colour and font family. */
public class TextStickerView extends StickerView {
    private final TextView textView;

    public TextStickerView(Context context) {
        super(context);
        textView = new TextView(context);
        // 28 sp, so the size follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // The text goes at index 0 inside the border, below the controls.
        setMainView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    /** Takes a family name such as "sans-serif", "serif" or "monospace". */
    public void setFont(String font) {
        // The style is always normal.
        textView.setTypeface(Typeface.create(font, Typeface.NORMAL));
    }
}
