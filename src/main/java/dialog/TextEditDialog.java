package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import ir.lormeto.Flowersframe.Miss_EditFrameActivity.TextEditListener;
import ir.lormeto.Flowersframe.R;

/**
 * Asks for a text sticker's text and font, in the colour it was opened with (black unless a colour
 * was picked). OK hands a non-empty text to the listener; the colour button hands the text typed
 * so far to the listener, which opens the colour picker.
 */
public class TextEditDialog extends Dialog {
    private final TextEditListener listener;
    private final int color;
    private final String text;

    /**
     * Opens in black, the colour used until one is picked.
     */
    public TextEditDialog(Context context, String text, TextEditListener listener) {
        this(context, listener, Color.BLACK, text);
    }

    public TextEditDialog(Context context, TextEditListener listener, int color, String text) {
        super(context);
        this.listener = listener;
        this.color = color;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_edit_dialog);
        final EditText input = findViewById(R.id.text_et_input);
        final Spinner font = findViewById(R.id.text_sp_font);
        input.setText(text);
        // The typed text shows in the dialog's colour, and OK passes that same colour on.
        input.setTextColor(color);
        findViewById(R.id.text_btn_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed first, so the colour picker the listener opens is not stacked over this
                // dialog.
                dismiss();
                listener.onColorPickRequested(input.getText().toString());
            }
        });
        findViewById(R.id.text_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Empty text just closes the dialog; the listener hears nothing.
                if (input.getText().length() > 0) {
                    listener.onTextAdded(input.getText().toString(), color, font.getSelectedItem().toString(), "");
                }
            }
        });
    }
}
