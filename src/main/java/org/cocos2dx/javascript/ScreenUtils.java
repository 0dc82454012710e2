package org.cocos2dx.javascript;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    /**
     * Width of the usable display area.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the usable display area, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the virtual navigation bar: the full display height minus the usable height.
     */
    public static int getVirtualBarHeigh(Context context) {
        // The window service's display is used because getRealMetrics there includes the system
        // bars that the resource metrics leave out.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Example: a real height of 2340 and a usable height of 2210 give a 130-pixel bar; 0 when
        // there is none.
        return metrics.heightPixels - usable.heightPixels;
    }
}
