/*
 * Two mutable static int values, 3 and 4, shared across the process.
 */
package com.elvalio.revechatsdk.Utility;

public class IntConstants {
    public static int firstCode = 3;
    public static int secondCode = 4;
}
