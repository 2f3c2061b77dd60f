// Stand-in for the ad service's banner sizes (see AdView).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
