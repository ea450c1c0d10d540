package ir.lormeto.Flowersframe.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two: a drag moves it by the finger's
 * travel, a pinch scales it by the ratio of the finger spans.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Points are read as the parent sees them, so the view's own move and scale don't feed
        // back into the next step.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // The copy is transformed and recycled at the end, leaving the dispatched event as it was.
        parentEvent.transform(view.getMatrix());
        switch (parentEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = parentEvent.getX(0);
                lastY = parentEvent.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers count towards the span; a third finger is ignored.
                lastSpan = span(parentEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is.
                int stays = parentEvent.getActionIndex() == 0 ? 1 : 0;
                lastX = parentEvent.getX(stays);
                lastY = parentEvent.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentEvent.getPointerCount() == 1) {
                    // Drag step: down at (10, 10), then a move to (60, 30) adds 50 and 20 to the
                    // translation.
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX(0) - lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY(0) - lastY);
                    lastX = parentEvent.getX(0);
                    lastY = parentEvent.getY(0);
                } else {
                    float span = span(parentEvent);
                    // Skipped while the last span is zero, as when both fingers touched one point.
                    // Spans of 50 then 100 double the scale.
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    lastSpan = span;
                }
                break;
        }
        parentEvent.recycle();
        // Always consumed, so the view gets the rest of the gesture.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
