/*
 * Lets the user drag one view with a finger while keeping it inside another view's rectangle.
 * onTouch feeds every event to a gesture detector. On DOWN it records the grab point and the
 * view's start position; on MOVE it shifts the stored position by the finger's offset and clamps
 * it; on UP it resets the stored state so the next DOWN reloads the view's real position. Every
 * event is consumed, so the dragged view's own click handling never sees them.
 */
package com.elvalio.revechatsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

@SuppressLint("NewApi")
public class DraggableTouchListener implements View.OnTouchListener
{

    /**
     * Zero means not loaded yet, which is why resetDragState zeroes these and ACTION_DOWN reloads
     * only zero values.
     */
    private float viewX, viewY;
    private float touchX, touchY;
    private int activePointerId = -1;
    private View draggedView = null;
    /**
     * Set true in the constructor and never changed in the shown code, so the switch in onTouch
     * always runs.
     */
    private boolean enabled;
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private final Context context;
    private View boundsView;
    GestureDetectorCompat gestureDetector;
    Activity activity;

    public DraggableTouchListener(Context context, Activity activity, View view, View boundsView) {
        this.draggedView = view;
        this.enabled = true;
        this.context = context;
        this.boundsView = boundsView;
        gestureDetector = new GestureDetectorCompat(this.context, new GestureListener());
        this.activity = activity;
    }

    private void resetDragState() {
        viewX = 0;
        viewY = 0;
        touchX = 0;
        touchY = 0;
    }

    /**
     * The limits are recomputed on each call, so a resized or moved bounds view takes effect on
     * the next move. Example: bounds at x 0 and 1080 wide, with a dragged view 200 wide, give maxX
     * 880, so a viewX of 950 becomes 880. Any exception, such as from a null boundsView, is
     * printed and the position is left as clamped so far.
     */
    private void clampToBounds() {
        try {
            minX = boundsView.getX();
            minY = boundsView.getY();
            maxX = (minX + boundsView.getWidth()) - draggedView.getWidth();
            maxY = (minY + boundsView.getHeight()) - draggedView.getHeight();
            if (viewX < minX) {
                viewX = minX;
            }

            if (viewX > maxX) {
                viewX = maxX;
            }

            if (viewY < minY) {
                viewY = minY;
            }

            if (viewY > maxY) {
                viewY = maxY;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, even when dragging is off, and its result is ignored.
        gestureDetector.onTouchEvent(event);
        if (enabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP: {
                    // The masked bits carry the lifted pointer's index; for example, an action of
                    // 0x0106 gives index 1.
                    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // Pick a new pointer to better mimic natural scrolling
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    float x = event.getX(activePointerId);
                    float y = event.getY(activePointerId);

                    // Remember where we started
                    touchX = x;
                    touchY = y;

                    if (viewX == 0) viewX = draggedView.getX();
                    if (viewY == 0) viewY = draggedView.getY();

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    // touchX and touchY are not updated: the event is in the dragged view's own
                    // coordinates, which move with the view, so dx is the finger's offset from the
                    // point it took hold of, and the view follows the finger.
                    float dx = x - touchX;
                    float dy = y - touchY;

                    viewX += dx;
                    viewY += dy;
                    clampToBounds();

                    draggedView.setX(viewX);
                    draggedView.setY(viewY);
                    break;
                }

                // Cancel only drops the active pointer; the stored position is kept, so the next
                // DOWN uses it instead of reloading from the view.
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_UP: {
                    resetDragState();
                    break;
                }

            }
        }

        return true;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }


}
