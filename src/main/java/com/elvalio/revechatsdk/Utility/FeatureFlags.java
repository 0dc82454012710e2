package com.elvalio.revechatsdk.Utility;

/**
 * Global switches that are false until set elsewhere.
 */
public class FeatureFlags {
    public static boolean debugEnabled;
    public static boolean verboseEnabled;
    public static boolean traceEnabled;
}
