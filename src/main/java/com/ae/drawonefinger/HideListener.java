/*
 * Callback telling a sticker that its image was touched.
 */
package com.ae.drawonefinger;

public interface HideListener {
	void hideButton();
}
