/*
 * Callback that receives the sticker view that should be deleted.
 */
package com.ae.drawonefinger;

public interface DeleteListener {
	public void actionDeleteItem(FingerResizeView view);
}
