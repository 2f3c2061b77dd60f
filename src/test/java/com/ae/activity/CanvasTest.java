/*
 * Exercises the editor's drawing surface and the resizable sticker views laid over it, inside one
 * Robolectric activity started by startEditor. Touch sequences built by touch are sent straight to
 * views. Results are checked either by rendering a view into a bitmap with drawn and reading pixel
 * alpha, or by reading layout params and visibility. Whether the canvas holds any image at all is
 * read through the static PhotoSortrView.testmImagesNull.
 */
package com.ae.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ae.drawonefinger.FingerResizeView;
import com.customview.PhotoSortrView;
import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class CanvasTest extends EditorTestBase {

	/** One touch event; xy holds each pointer's x and y. */
	private static MotionEvent touch(int action, float... xy) {
		// Each pair of values becomes one pointer, so an odd last value is dropped;
		// touch(ACTION_MOVE, 10, 20, 30, 40) yields pointers at (10, 20) and (30, 40).
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, so the second finger keeps id 1 across a pinch's
			// POINTER_DOWN and MOVE events.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the trailing arguments give no meta or button
		// state, precision 1 on both axes, and zero device, edge flags, source and flags.
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private Bitmap drawn(View v) {
		// A fresh ARGB_8888 bitmap starts fully transparent, so any pixel with alpha above zero
		// was painted by the view; the view must be laid out, since createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void addSticker(int position) {
		tap("Sticker");
		tapItem((GridView) view(R.id.mainMulti_gv_Sticker), position);
	}

	@Test
	public void canvasDrawsAddedImagesAndMovesScalesAndTurnsTheOneUnderTheFinger() throws Exception {
		startEditor();
		addSticker(0);
		PhotoSortrView canvas = view(R.id.main_photosortview);
		float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
		// The new sticker is expected to cover the canvas centre.
		assertNotEquals(0, Color.alpha(drawn(canvas).getPixel((int) cx, (int) cy)));

		// A drag starting at (5, 5), off the sticker, must leave it in place.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 65, 45));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 65, 45));
		assertNotEquals(0, Color.alpha(drawn(canvas).getPixel((int) cx, (int) cy)));

		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 60, cy + 40));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 60, cy + 40));
		Bitmap moved = drawn(canvas);
		// After a drag by (60, 40) the old centre is empty and the sticker sits at the drag's end;
		// the empty pixel 30 px further right shows it is under 60 px wide before the pinch.
		assertEquals(0, Color.alpha(moved.getPixel((int) cx, (int) cy)));
		assertNotEquals(0, Color.alpha(moved.getPixel((int) cx + 60, (int) cy + 40)));
		assertEquals(0, Color.alpha(moved.getPixel((int) cx + 60 + 30, (int) cy + 40)));

		float x = cx + 60, y = cy + 40;
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		// Index 1 shifted into the action's pointer-index bits marks the second finger, 10 px
		// right of the first, as the one going down.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 10, y));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 30, y));
		// The fingers spread from 10 px apart to 50 px level, then to 50 by 80, about 94 px and
		// tilted, so the sticker both scales and turns.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20, y - 40, x + 30, y + 40));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 20, y - 40));
		Bitmap pinched = drawn(canvas);
		// many times as large and turned: it now covers what lay 30 px beside and above its centre
		assertNotEquals(0, Color.alpha(pinched.getPixel((int) x + 30, (int) y)));
		assertNotEquals(0, Color.alpha(pinched.getPixel((int) x, (int) y - 30)));
	}

	@Test
	public void deleteRemovesTheCurrentImageAndHidesWhenNoneIsLeft() throws Exception {
		startEditor();
		addSticker(0);
		addSticker(1);
		View delete = view(R.id.bt_del_sticker);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// With two stickers, one delete leaves an image and keeps the button; the second empties
		// the canvas and hides it.
		delete.performClick();
		assertFalse(PhotoSortrView.testmImagesNull());
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertTrue(PhotoSortrView.testmImagesNull());
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void textPanelShowsFontAndColourAndAddsTheTextToTheCanvas() throws Exception {
		startEditor();
		tap("Text");
		assertEquals(View.VISIBLE, view(R.id.main_vf_edittext).getVisibility());
		// Confirming an empty text adds nothing.
		tap("OK");
		assertTrue(PhotoSortrView.testmImagesNull());

		tap("Text");
		EditText text = view(R.id.view_edittext_edittext);
		text.setText("Hello");
		TextView demo = view(R.id.view_edit_textview);
		// The preview label mirrors the edit field as it changes.
		assertEquals("Hello", demo.getText().toString());
		View font3 = view(R.id.font_text_3);
		font3.performClick();
		// The chosen font reaches the preview and, as the same Typeface object, main_tv_text.
		assertSame(demo.getTypeface(), ((TextView) view(R.id.main_tv_text)).getTypeface());
		assertNotNull(demo.getTypeface());
		// The picked font's button gets bg_trang_alpha while an unpicked one keeps bg_black_alpha.
		assertEquals(R.drawable.bg_trang_alpha, shadowOf(font3.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_black_alpha, shadowOf(view(R.id.font_text_1).getBackground()).getCreatedFromResId());

		tap("Color");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Color.BLUE, demo.getCurrentTextColor());
		tap("OK");
		assertEquals(View.GONE, view(R.id.main_vf_edittext).getVisibility());
		assertFalse(PhotoSortrView.testmImagesNull());
		Bitmap drawn = drawn(view(R.id.main_photosortview));
		// Exact equality needs a solidly painted blue pixel; both loop conditions stop at the
		// first one found.
		boolean blue = false;
		for (int x = 0; x < drawn.getWidth() && !blue; x++) {
			for (int y = 0; y < drawn.getHeight() && !blue; y++) blue = drawn.getPixel(x, y) == Color.BLUE;
		}
		assertTrue(blue);

		tap("Text");
		tap("Cancel");
		assertEquals(View.GONE, view(R.id.main_vf_edittext).getVisibility());
	}

	@Test
	public void fingerStickerDragsResizesShowsItsHandlesAndDeletes() throws Exception {
		startEditor();
		FrameLayout frame = view(R.id.mainFrame);
		// field returns the activity's own sticker list, so adding to it registers these views
		// with the activity.
		ArrayList<FingerResizeView> stickers = field("mListViewSticker");
		// The resize check below expects the image to start at this 60 by 40 size.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 3; i++) {
			FingerResizeView sticker = new FingerResizeView(activity, activity, activity, bitmap);
			frame.addView(sticker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			stickers.add(sticker);
		}
		settle();
		FingerResizeView newest = stickers.get(2);
		// The newest sticker lies on top, so touching its delete handle's centre through the frame
		// removes it.
		FrameLayout.LayoutParams corner = (FrameLayout.LayoutParams) newest.findViewById(R.id.push_view_delete).getLayoutParams();
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corner.leftMargin + corner.width / 2f, corner.topMargin + corner.height / 2f));
		assertEquals(-1, frame.indexOfChild(newest));
		FingerResizeView first = stickers.get(0), second = stickers.get(1);
		View image = first.findViewById(R.id.view), resize = first.findViewById(R.id.push_view),
				delete = first.findViewById(R.id.push_view_delete), background = first.findViewById(R.id.background);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
		int left = lp.leftMargin, top = lp.topMargin;

		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
		// Dragging the image by (30, 20) moves its margins by exactly that.
		assertEquals(left + 30, lp.leftMargin);
		assertEquals(top + 20, lp.topMargin);
		// Touching a sticker shows its resize handle and hides the others' handle and background.
		assertEquals(View.VISIBLE, resize.getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.push_view).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.background).getVisibility());

		resize.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
		resize.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220, 210));
		// Dragging the handle by (20, 10) grows the image from 60 by 40 to 80 by 50; the
		// background widens with it.
		assertEquals(80, lp.width);
		assertEquals(50, lp.height);
		assertEquals(80, background.getLayoutParams().width);
		FrameLayout.LayoutParams handle = (FrameLayout.LayoutParams) resize.getLayoutParams();
		// The handle stays centred on the image's bottom-right corner.
		assertEquals(lp.leftMargin + 80, handle.leftMargin + handle.width / 2);
		assertEquals(lp.topMargin + 50, handle.topMargin + handle.height / 2);

		View secondImage = second.findViewById(R.id.view);
		secondImage.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		assertEquals(View.VISIBLE, second.findViewById(R.id.push_view).getVisibility());
		assertEquals(View.GONE, resize.getVisibility());

		// Sent straight to the handle, (0, 0) is its own corner; only its own sticker leaves the
		// frame.
		delete.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		assertEquals(-1, frame.indexOfChild(first));
		assertTrue(frame.indexOfChild(second) >= 0);
	}
}
