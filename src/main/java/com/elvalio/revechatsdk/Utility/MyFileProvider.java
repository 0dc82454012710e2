/*
 * Subclasses androidx FileProvider with only an empty public constructor; all behavior is
 * inherited.
 */
package com.elvalio.revechatsdk.Utility;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

    public MyFileProvider() {
    }

}
