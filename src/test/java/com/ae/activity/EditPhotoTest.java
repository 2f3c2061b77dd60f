/*
 * Tests the editor screen's filters, effects, borders, frame shapes and Done. The horizontal
 * strips are driven by a simulated drag and tap, and the result bitmaps (mBmFilter, mBmEffect,
 * mBmLast) are read from the activity. Because openEditor's photo is one plain colour, the centre
 * pixel stands for the whole image. Expected effect colours come from multiplying it by the
 * overlay drawable's centre pixel. Colours are compared per channel with a tolerance.
 */
package com.ae.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.ae.utils.ProcessBitmap;
import com.customview.PhotoSortrView;
import com.listviewhorizon.HorizontalListView;
import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class EditPhotoTest extends EditorTestBase {

	/**
	 * Each channel may differ by up to 8, so an expected 0xff1ea05a passes against 0xff1ca35a;
	 * failures show both in hex.
	 */
	private static void assertColor(int expected, int actual) {
		String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
		assertEquals(message, Color.alpha(expected), Color.alpha(actual), 8);
		assertEquals(message, Color.red(expected), Color.red(actual), 8);
		assertEquals(message, Color.green(expected), Color.green(actual), 8);
		assertEquals(message, Color.blue(expected), Color.blue(actual), 8);
	}

	private static int centre(Bitmap bitmap) {
		// For an 80 by 60 bitmap this reads (40, 30).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** A finger drags the strip until the cell at that position shows, then taps it. */
	private void tapStrip(int id, int position) {
		HorizontalListView strip = view(id);
		int size = strip.getHeight();
		// Each cell is taken as a square as wide as the strip is high; scrolled is how far the
		// strip already sits, from the first visible position less its child's left offset.
		float scrolled = strip.getFirstVisiblePosition() * size - strip.getChildAt(0).getLeft();
		// Dragging left by the target cell's offset brings its left edge to x = 0; with size 100,
		// nothing scrolled and position 3, the finger moves 300 px left from the middle.
		float y = size / 2f, from = strip.getWidth() / 2f, to = from - (position * size - scrolled);
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		// Ten moves spread over a second, then the lift, make a slow drag.
		for (int step = 1; step <= 10; step++) {
			strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * step, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
		}
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, to, y, 0));
		settle();
		// The cell is then found among the shown children and tapped at its centre.
		View cell = strip.getChildAt(position - strip.getFirstVisiblePosition());
		float x = (cell.getLeft() + cell.getRight()) / 2f;
		now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	private int multiply(int photo, int overlay) {
		// Integer multiply per channel; PHOTO (30, 160, 90) under an overlay channel of 128 gives
		// (15, 80, 45).
		return Color.rgb(Color.red(photo) * Color.red(overlay) / 255, Color.green(photo) * Color.green(overlay) / 255,
				Color.blue(photo) * Color.blue(overlay) / 255);
	}

	private int overlay(int id) {
		return centre(BitmapFactory.decodeResource(activity.getResources(), id));
	}

	@Test
	public void filtersChangeThePhotoAndKeepAChosenEffect() throws Exception {
		startEditor();
		// Thumbnails are built in the background; there are 15 filters.
		waitFor("filter thumbnails", () -> ((HorizontalListView) view(R.id.viewCrop_hrz_listview_filter)).getAdapter() != null);
		assertEquals(15, ((HorizontalListView) view(R.id.viewCrop_hrz_listview_filter)).getAdapter().getCount());
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");

		tapStrip(R.id.viewCrop_hrz_listview_filter, 13);
		Bitmap grey = field("mBmFilter");
		assertNotSame(crop, grey);
		// Filter 13 gives grey, all channels equal; filter 14 gives sepia, red over green over
		// blue.
		int g = centre(grey);
		assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
		tapStrip(R.id.viewCrop_hrz_listview_filter, 14);
		int sepia = centre((Bitmap) field("mBmFilter"));
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));

		tap("Effect");
		// Effect 2 is chosen, then filter 0; the effect is expected to stay on, with ef3 over the
		// unfiltered photo, in both mBmEffect and the shown mBmLast.
		tapStrip(R.id.viewCrop_hrz_listview_Effect, 2);
		tap("Filter");
		tapStrip(R.id.viewCrop_hrz_listview_filter, 0);
		Bitmap original = field("mBmFilter");
		assertColor(centre(crop), centre(original));
		assertColor(multiply(centre(original), overlay(R.drawable.ef3)), centre((Bitmap) field("mBmEffect")));
		Bitmap shown = field("mBmLast");
		assertColor(multiply(centre(original), overlay(R.drawable.ef3)), centre(shown));
	}

	@Test
	public void effectMultipliesItsOverlayOverThePhoto() throws Exception {
		startEditor();
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");
		tap("Effect");
		// Of 34 effects, the first multiplies ef1 over the crop at its size.
		assertEquals(34, ((HorizontalListView) view(R.id.viewCrop_hrz_listview_Effect)).getAdapter().getCount());
		tapStrip(R.id.viewCrop_hrz_listview_Effect, 0);
		Bitmap effect = field("mBmEffect");
		assertEquals(crop.getWidth(), effect.getWidth());
		assertColor(multiply(centre(crop), overlay(R.drawable.ef1)), centre(effect));
	}

	@Test
	public void borderIsOnForANewCropTurnsOffAndOnAndTakesTheChosenColour() throws Exception {
		startEditor();
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");
		tap("Border");
		assertEquals(View.VISIBLE, view(R.id.view_toolPolygon).getVisibility());

		// A new crop starts bordered, so the first click removes the border and the second brings
		// back a wider bitmap with a white edge around the unchanged photo.
		view(R.id.view_crop_bt_checkboder).performClick();
		Bitmap plain = field("mBmLast");
		assertEquals(crop.getWidth(), plain.getWidth());
		view(R.id.view_crop_bt_checkboder).performClick();
		Bitmap bordered = field("mBmLast");
		assertTrue(bordered.getWidth() > crop.getWidth());
		assertColor(Color.WHITE, bordered.getPixel(0, 0));
		assertColor(centre(crop), centre(bordered));

		tap("Color");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertColor(Color.BLUE, ((Bitmap) field("mBmLast")).getPixel(0, 0));
	}

	@Test
	public void circleSquareAndRoundCutThePhoto() throws Exception {
		startEditor();
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");
		tap("Border");
		tap("Circle");
		Bitmap circle = field("mBmLast");
		// Circle yields a square bitmap with transparent corners, white along the top middle and
		// the photo at the centre.
		assertEquals(circle.getWidth(), circle.getHeight());
		assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
		assertColor(Color.WHITE, circle.getPixel(circle.getWidth() / 2, 1));
		assertColor(centre(crop), centre(circle));

		tap("Square");
		Bitmap square = field("mBmLast");
		assertColor(Color.WHITE, square.getPixel(0, 0));

		tap("Round");
		// Round opens the radius panel; the corner stays white until a radius of 20, out of 300,
		// cuts it away.
		assertEquals(View.VISIBLE, view(R.id.view_crop_ll_radius).getVisibility());
		assertColor(Color.WHITE, ((Bitmap) field("mBmLast")).getPixel(0, 0));
		SeekBar bar = view(R.id.seekBar_radius_bitmap);
		assertEquals(300, bar.getMax());
		bar.setProgress(20);
		Bitmap round = field("mBmLast");
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertColor(centre(crop), centre(round));
	}

	@Test
	public void shapesMaskThePhotoAndComeFromTheServerPageByPage() throws Exception {
		// A shape already on the device, with its thumbnail, beside three shapes on the server.
		image(new File(MainActivity.FolderShape, "mine.png"), 30, 30, Color.BLACK);
		image(new File(MainActivity.FolderThumbsShape, "mine.png"), 30, 30, Color.BLACK);
		startServer(0, 3, 0);
		startEditor();
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");
		tap("Shape");
		final GridView grid = view(R.id.viewCrop_hrz_listview_shape);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(106, grid.getAdapter().getCount());

		// The first shape keeps the crop's size, clears the corner and keeps the photo centre; the
		// last item, 105, also keeps the centre.
		tapItem(grid, 0);
		Bitmap masked = field("mBmLast");
		assertEquals(crop.getWidth(), masked.getWidth());
		assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
		assertColor(centre(crop), centre(masked));
		tapItem(grid, 105);
		assertColor(centre(crop), centre((Bitmap) field("mBmLast")));

		java.lang.reflect.Field limit = MainActivity.class.getDeclaredField("mLimitgetShape");
		limit.setAccessible(true);
		// With mLimitgetShape at 2, the three server shapes are expected as pages of 2 then 1,
		// giving 108 and 109, and a third scroll adds none.
		limit.set(activity, 2);
		scrollToEnd(grid);
		waitFor("first page", () -> grid.getAdapter().getCount() == 108);
		scrollToEnd(grid);
		waitFor("second page", () -> grid.getAdapter().getCount() == 109);
		scrollToEnd(grid);
		assertEquals(109, grid.getAdapter().getCount());

		// Item 108 is the last server shape, shape2.png, which must reach FolderShape.
		tapItem(grid, 108);
		waitFor("downloaded shape", () -> new File(MainActivity.FolderShape, "shape2.png").exists() && field("mBmLast") != masked);
		assertColor(centre(crop), centre((Bitmap) field("mBmLast")));
	}

	@Test
	public void donePutsTheEditedPhotoWithItsShadowOnTheCanvas() throws Exception {
		startEditor();
		openEditor(80, 60);
		Bitmap crop = field("mBmCrop");
		assertTrue(crop.getWidth() < 80);
		assertTrue(PhotoSortrView.testmImagesNull());
		// Done closes the editor, puts mBmLast on the canvas sized as ShadowBitmap makes the crop,
		// and shows the delete button.
		tap("Done");
		assertEquals(View.GONE, view(R.id.main_ViewEditPhoto).getVisibility());
		assertFalse(PhotoSortrView.testmImagesNull());
		Bitmap placed = field("mBmLast"), shadowed = ProcessBitmap.ShadowBitmap(crop);
		assertEquals(shadowed.getWidth(), placed.getWidth());
		assertEquals(shadowed.getHeight(), placed.getHeight());
		assertEquals(View.VISIBLE, view(R.id.bt_del_sticker).getVisibility());
	}
}
