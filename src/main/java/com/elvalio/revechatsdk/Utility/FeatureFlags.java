/*
 * Process-wide static permission flags; each one starts false until some code sets it.
 */
package com.elvalio.revechatsdk.Utility;

public class FeatureFlags {
    public static boolean audioPermissionGranted;
    public static boolean storagePermissionGranted;
    public static boolean cameraPermissionGranted;
}
