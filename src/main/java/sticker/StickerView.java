/*
 * Extends FrameLayout so the content and two fixed-size control squares can stack at different
 * gravities; the constructor adds the controls first and setMainView inserts the content at index
 * 0, so the controls draw on top. A drag on the body shifts the view's X and Y by raw screen
 * deltas, and the scale handle sets one uniform scale from the ratio of the finger's distances to
 * the sticker's centre. Subclasses call setMainView from their own constructor.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker on the frame: its main view inside a border, a delete control at the top left corner
 * and a scale handle at the bottom right one. The body drags the sticker, the handle scales it
 * about its centre, and the delete control takes it off the frame. Touching the sticker shows the
 * border and controls; setControlItemsHidden(true) hides them.
 */
public abstract class StickerView extends FrameLayout {
    public interface StickerTouchListener {
    }

    private final int handleSize;
    private final GradientDrawable border = new GradientDrawable();
    private final TextView deleteControl;
    private final TextView scaleControl;
    private StickerTouchListener stickerTouchListener;
    private float lastX;
    private float lastY;
    private boolean moved;
    private float startScale;
    private float startDistance;

    public StickerView(Context context) {
        super(context);
        // 24 density-independent pixels in device pixels, for example 72 px at density 3; the cast
        // drops any fraction.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        // WRAP_CONTENT makes the sticker as big as its content plus the margins left for the
        // controls.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The stroke width of 2 is in pixels, not dp.
        border.setStroke(2, Color.WHITE);
        deleteControl = control(context, "X", Color.rgb(211, 47, 47), Gravity.TOP | Gravity.START);
        // Removes this whole sticker, not just the control, from the ViewGroup that holds it.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        scaleControl = control(context, "S", Color.rgb(21, 101, 192), Gravity.BOTTOM | Gravity.END);
        scaleControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On press, the current scale and the finger's distance from the centre become the
                // reference; each move scales against them rather than against the previous move,
                // so rounding errors don't pile up.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startScale = getScaleX();
                    startDistance = distanceFromCentre(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
                    // Example: start scale 1, a press 100 px from the centre and a drag out to 150
                    // px give scale 1.5 on both axes.
                    float scale = startScale * distanceFromCentre(event) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // Consuming every event keeps the handle's gesture from also reaching the body's
                // drag code.
                return true;
            }
        });
    }

    /** Puts the sticker's content inside the border, under the controls. */
    protected void setMainView(View mainView) {
        // The border is the content's background, so hiding it by alpha leaves the layout
        // unchanged.
        mainView.setBackground(border);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A half-handle margin on each side puts each control square's centre on a corner of the
        // border.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        // Index 0 places the content below the controls added in the constructor.
        addView(mainView, 0, params);
    }

    public void setStickerTouchListener(StickerTouchListener stickerTouchListener) {
        this.stickerTouchListener = stickerTouchListener;
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the controls' space, so the sticker's size stays the
        // same when they are hidden.
        int visibility = hidden ? INVISIBLE : VISIBLE;
        // Alpha 0 hides the border drawable without touching the content drawn over it.
        border.setAlpha(hidden ? 0 : 255);
        deleteControl.setVisibility(visibility);
        scaleControl.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen positions, so they are unaffected by this view moving
                // under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // Any touch on the body shows the border and controls again.
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Once true it stays true for the rest of the gesture, so a drag that returns to
                // its start still isn't a click.
                moved |= dx != 0 || dy != 0;
                // setX and setY change the translation, so the layout position stays where the
                // parent put it.
                setX(getX() + dx);
                setY(getY() + dy);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A press without movement counts as a click, so click listeners on the
                    // sticker still fire even though this method consumes every event.
                    performClick();
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    private float distanceFromCentre(MotionEvent event) {
        // The centre stays put while the sticker scales about it.
        int[] parentLocation = new int[2];
        ((View) getParent()).getLocationOnScreen(parentLocation);
        // getX includes the drag translation, so the centre measured here follows the sticker as
        // it moves.
        float centreX = parentLocation[0] + getX() + getWidth() / 2f;
        float centreY = parentLocation[1] + getY() + getHeight() / 2f;
        return (float) Math.hypot(event.getRawX() - centreX, event.getRawY() - centreY);
    }

    private TextView control(Context context, String word, int color, int gravity) {
        TextView control = new TextView(context);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        // Each control is a handleSize square pinned by its gravity to one corner of this layout.
        addView(control, new LayoutParams(handleSize, handleSize, gravity));
        return control;
    }
}
