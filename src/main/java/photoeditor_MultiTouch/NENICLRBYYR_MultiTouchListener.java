/*
 * Turns touch events on a view into changes to its translation, scale and rotation. Each event is
 * reduced to one point, or for two fingers to their midpoint, distance and angle, all in fixed
 * coordinates. Only a move with the same finger count as the previous event applies the
 * difference. The fields carry the last values from one event to the next.
 */
package photoeditor_MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a view: one finger moves it, two fingers zoom and rotate it.
 */
public class NENICLRBYYR_MultiTouchListener implements View.OnTouchListener {

    private int lastCount;
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Fingers beyond the second are ignored.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // The event is in the view's own coordinates, which move, zoom and turn with it; the
        // view's matrix maps them back to fixed ones.
        view.getMatrix().mapPoints(points);
        float x = points[0], y = points[1], span = 0, angle = 0;
        if (count == 2) {
            x = (points[0] + points[2]) / 2;
            y = (points[1] + points[3]) / 2;
            span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
            angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // Example: fingers 100 apart pulled to 200 apart double the scale. Fingers lying along
            // x turned to lie along y add 90 degrees. A zero previous span would divide by zero.
            if (count == 2 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // A finger going up changes the pointers: the next move starts afresh.
        lastCount = action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
