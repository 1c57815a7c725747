/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.syrovio.library.adapter;

import androidx.core.content.FileProvider;

public class OaFileProvider extends FileProvider {

}
