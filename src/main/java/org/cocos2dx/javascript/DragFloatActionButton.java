/*
 * An ImageButton the user can drag around the screen, while a short tap still works as a click.
 * Each constructor calls init to cache the screen size, then sets up a borderless icon limited to
 * 200 px. onTouchEvent moves the view by the raw-coordinate change between touch events. It keeps
 * the view inside either the rectangle given to setDragRect or the screen minus any display-cutout
 * insets. On release, a total movement under 5 pixels from the press point counts as a tap.
 * resetPosition puts the view at the rectangle's top-left corner, or at 0,0 when no rectangle is
 * set.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageButton;

import com.jili.game.R;

/**
 * 可拖动的FloatActionButton
 */
public class DragFloatActionButton extends ImageButton {

    /**
     * Used with the view width and cutout insets for the horizontal limit when no drag rectangle
     * is set.
     */
    private int screenWidth;//屏幕宽度
    private int screenWidthHalf;//屏幕宽度一半

    //记录上一次触摸的横坐标。
    private int lastX;
    //记录上一次触摸的纵坐标。
    private int lastY;
    //记录手指按下时的横坐标。
    private int startX;
    //记录手指按下时的纵坐标。
    private int startY;
    //屏幕高度
    private int screenHeight;
    //系统状态栏的高度
    private int statusHeight = 0;
    //虚拟按键的高度
    private int virtualHeight = 0;

    /**
     * Cleared on DOWN, set by any MOVE, and cleared again on UP when the finger ended under 5 px
     * from where it went down.
     */
    private boolean isDrag;

    /**
     * True only after a non-null rectangle is passed to setDragRect; dragRect holds the last
     * non-null one.
     */
    private boolean rectMode = false;
    private Rect dragRect;

    public DragFloatActionButton(Context context) {
        super(context);
        init();
        setBtnViewProperty();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setBtnViewProperty();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setBtnViewProperty();
    }

    private void setBtnViewProperty() {
        this.setBackground(null);
        this.setAdjustViewBounds(true);
        this.setScaleType(ScaleType.FIT_CENTER);
        this.setMaxWidth(200);
        this.setMaxHeight(200);
        this.setPadding(0, 0, 0, 0);
        this.setImageResource(R.drawable.back_icon_en);
    }

    /**
     * Screen sizes are read only when this runs; calling it again refreshes them.
     */
    public void init() {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenWidthHalf = screenWidth / 2;
        // Adding the virtual bar height makes the vertical limit cover the full display height.
        screenHeight = ScreenUtils.getScreenHeight(getContext()) + ScreenUtils.getVirtualBarHeigh(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // ACTION_MASK removes the pointer-index bits, so multi-touch actions compare as their base
        // action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // Keeps the parent from intercepting the MOVE events that follow, such as for
                // scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                startX = rawX;
                lastY = rawY;
                startY = rawY;
                Log.e("down---->", "getX=" + getX() + "；screenWidthHalf=" + screenWidthHalf);
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                //计算手指移动了多少
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // The new position is the view's current position plus the finger's change.
                // Example: the view is at x=100 and rawX goes from 300 to 320, so dx=20 and the
                // target x is 120.
                float distanceX = getX() + dx;
                float distanceY = getY() + dy;
                //设置不能出界
                if (rectMode) {
                    // In rectangle mode, the left edge stays within left..right-width. Example:
                    // with left 0, right 1000 and a width of 200, x is clamped to 0..800.
                    if (distanceX < dragRect.left) {
                        distanceX = dragRect.left;
                    } else if (distanceX > dragRect.right - getWidth()) {
                        distanceX = dragRect.right - getWidth();
                    }

                    if (distanceY < dragRect.top) {
                        distanceY = dragRect.top;
                    } else if (distanceY > dragRect.bottom - getHeight()) {
                        distanceY = dragRect.bottom - getHeight();
                    }
                } else {
                    // 保证刘海屏不遮挡
                    int dis_left = 0;
                    int dis_top = 0;
                    int dis_right = 0;
                    int dis_bottom = 0;
                    // Cutout insets exist only from API 28; on older versions all four stay 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        WindowInsets insets = ((View) this.getParent()).getRootWindowInsets();
                        if (insets != null && insets.getDisplayCutout() != null) {
                            dis_top = insets.getDisplayCutout().getSafeInsetTop();
                            dis_bottom = insets.getDisplayCutout().getSafeInsetBottom();
                            dis_left = insets.getDisplayCutout().getSafeInsetLeft();
                            dis_right = insets.getDisplayCutout().getSafeInsetRight();
                        }
                    }
                    if (distanceX < dis_left) {
                        distanceX = dis_left;
                    } else if (distanceX > screenWidth - getWidth() + dis_left - dis_right) {
                        distanceX = screenWidth - getWidth() + dis_left - dis_right;
                    }
                    if (distanceY < dis_top) {
                        distanceY = dis_top;
                    } else if (distanceY > screenHeight - statusHeight - getHeight() + dis_top - dis_bottom) {
                        distanceY = screenHeight - statusHeight - getHeight() + dis_top - dis_bottom;
                    }

                }

                setX(distanceX);
                setY(distanceY);

                // Storing the last point makes each dx and dy an increment since the previous
                // MOVE, not since DOWN.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                //手指抬起时，移动距离很小则视为点击
                int disX = rawX - startX;
                int disY = rawY - startY;
                // The straight-line distance from the DOWN point, truncated to an int. Example:
                // disX 3 and disY 4 give 5, which is not below 5, so a move that far stays a drag.
                int dis = (int) Math.sqrt(disX * disX + disY * disY);
                Log.e("distance---->", dis + "");
                if (dis < 5) {
                    isDrag = false;
                }
                break;
        }
        //如果是拖动了，就不响应onTouch的点击效果，返回true代表事件被消耗，不向下传递
        result = !isDrag && !super.onTouchEvent(event);
        return !result;
    }

    /**
     * Without a drag rectangle, the view goes to the parent's origin.
     */
    public void resetPosition() {
        float x = 0;
        float y = 0;
        if (this.rectMode) {
            x = this.dragRect.left;
            y = this.dragRect.top;
        }
        setX(x);
        setY(y);
    }

    /**
     * Null switches back to screen clamping but keeps the old dragRect. The Rect reference is
     * stored, so later changes to that object change the limits.
     */
    public void setDragRect(Rect rect) {
        if (rect == null) {
            this.rectMode = false;
        } else {
            this.rectMode = true;
            this.dragRect = rect;
        }
    }
}
