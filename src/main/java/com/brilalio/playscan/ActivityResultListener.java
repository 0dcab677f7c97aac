/*
 * Callback for an activity result's request code, result code and returned Intent.
 */
package com.brilalio.playscan;

import android.content.Intent;

public interface ActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
