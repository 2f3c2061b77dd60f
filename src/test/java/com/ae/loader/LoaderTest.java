/*
 * Checks the two image loaders. ImageLoader is given file paths: when one view is given two paths
 * in a row, it must end up showing the later one, scaled down for a grid cell. ImageLoader_code is
 * given server links: it must keep a downloaded picture and go on showing it after the file
 * changes on the server, until clearCache makes it download again.
 */
package com.ae.loader;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ae.activity.EditorTestBase;
import com.ae.server.ServerURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LoaderTest extends EditorTestBase {

	/**
	 * Reads the centre pixel of the bitmap the view shows. This needs the view's drawable to be a
	 * BitmapDrawable.
	 */
	private static int shown(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void aViewShowsTheLastPathGivenAtGridCellSize() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The nanoTime suffix gives each run its own folder, so runs don't see each other's files.
		File folder = new File(System.getProperty("java.io.tmpdir"), "loader" + System.nanoTime());
		File red = image(new File(folder, "red.png"), 400, 400, Color.RED);
		File blue = image(new File(folder, "blue.png"), 400, 400, Color.BLUE);
		ImageLoader loader = new ImageLoader(context);
		final ImageView view = new ImageView(context);
		// Both paths go to the same view. Blue must win even though red was asked for first.
		loader.DisplayImage(red.getPath(), view);
		loader.DisplayImage(blue.getPath(), view);
		waitFor("image", () -> view.getDrawable() != null);
		assertEquals(Color.BLUE, shown(view));
		// a third of the 320 px wide screen is 106 px: 400 px is halved once, to 200
		assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void linksAreDownloadedAndKeptUntilTheCacheIsCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Files written under the returned folder are served at ServerURL.URL plus files/.
		File items = startServer(0, 0, 1);
		File sticker = new File(items, "sticker/sticker0.png");
		image(sticker, 40, 40, Color.RED);
		String link = ServerURL.URL + "files/sticker/sticker0.png";
		ImageLoader_code loader = new ImageLoader_code(context);
		final ImageView first = new ImageView(context), second = new ImageView(context), third = new ImageView(context);
		loader.DisplayImage(link, first);
		waitFor("download", () -> first.getDrawable() != null);
		assertEquals(Color.RED, shown(first));

		// The file on the server is now green, but the second view must still show red, taken from
		// the loader's cache.
		image(sticker, 40, 40, Color.GREEN);
		loader.DisplayImage(link, second);
		waitFor("cached", () -> second.getDrawable() != null);
		assertEquals(Color.RED, shown(second));

		// After clearing the cache, the link is fetched again and the green file is seen.
		loader.clearCache();
		loader.DisplayImage(link, third);
		waitFor("download again", () -> third.getDrawable() != null);
		assertEquals(Color.GREEN, shown(third));
	}
}
