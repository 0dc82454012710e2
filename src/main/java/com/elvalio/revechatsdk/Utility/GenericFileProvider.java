/*
 * Adds nothing to androidx FileProvider; all behavior is inherited.
 */
package com.elvalio.revechatsdk.Utility;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
