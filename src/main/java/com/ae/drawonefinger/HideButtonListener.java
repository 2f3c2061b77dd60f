/*
 * Receives the sticker view that was just created or touched.
 */
package com.ae.drawonefinger;

public interface HideButtonListener {
	void getView(FingerResizeView instaview);
}
