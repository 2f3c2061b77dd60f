/*
 * Robolectric tests of the editor's background and sticker panels, driven through helpers
 * inherited from EditorTestBase. They prepare image files or a local server, open the editor and
 * tap through the panels. They then check grid counts, the pixel shown as background, files
 * written to the app's folders, toasts and the canvas's image list. Many checks poll with waitFor
 * because loading and downloads finish asynchronously.
 */
package com.ae.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ae.itemserver.ItemBgOnline;
import com.ae.itemserver.ItemStickerOnline;
import com.ae.server.ServerURL;
import com.customview.PhotoSortrView;
import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackgroundStickerTest extends EditorTestBase {
	/**
	 * Grid entries expected in addition to the saved files; the local count check adds this to
	 * them.
	 */
	private static final int BUILT_IN_BACKGROUNDS = 67;

	/**
	 * Draws the drawable into a 20x20 bitmap and returns its middle pixel. The checks below
	 * compare it with pixel (5,5) of a decoded file, which matches only for images of uniform
	 * colour.
	 */
	private static int centre(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 20, 20);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(10, 10);
	}

	private int background() {
		return centre(((ImageView) view(R.id.main_multi_iv_background)).getDrawable());
	}

	private GridView grid() {
		return view(R.id.mainMulti_gv_background);
	}

	@Test
	public void localBackgroundsListDownloadedOnesFirstAndSetTheTappedOne() throws Exception {
		// Two saved backgrounds, each with a thumbnail of the same name; a blue component of 0 or
		// 100 makes them differ.
		for (int i = 0; i < 2; i++) {
			image(new File(MainActivity.FolderBackground, "saved" + i + ".png"), 20, 30, Color.rgb(250, 10, 100 * i));
			image(new File(MainActivity.FolderThumbsBg, "saved" + i + ".png"), 20, 30, Color.rgb(250, 10, 100 * i));
		}
		startEditor();
		tap("Background");
		assertEquals(View.VISIBLE, view(R.id.main_multi_viewF_ChooseBackground).getVisibility());
		// Two saved files plus the built-in entries.
		waitFor("backgrounds", () -> grid().getAdapter().getCount() == 2 + BUILT_IN_BACKGROUNDS);

		// Reads the activity's private list by name; saved entries are expected first in the grid,
		// so cell 1 should show the file named by list entry 1.
		List<ItemBgOnline> local = field("mListBgSdcard");
		File saved = new File(MainActivity.FolderBackground, local.get(1).getId());
		tapItem(grid(), 1);
		waitFor("background", () -> ((ImageView) view(R.id.main_multi_iv_background)).getDrawable() != null);
		assertEquals(BitmapFactory.decodeFile(saved.getPath()).getPixel(5, 5), background());
		// Choosing a background is expected to close the chooser.
		assertEquals(View.GONE, view(R.id.main_multi_viewF_ChooseBackground).getVisibility());

		tap("Background");
		// Cell 2 is the first entry after the two saved files and should show the bg11 raw
		// resource.
		tapItem(grid(), 2);
		Bitmap builtIn = BitmapFactory.decodeResource(activity.getResources(), R.raw.bg11);
		assertEquals(builtIn.getPixel(5, 5), background());
	}

	@Test
	public void onlineBackgroundsPageAndDownloadTheTappedOne() throws Exception {
		// Twelve online backgrounds; the test expects a first page of 9, then the remaining 3
		// after a scroll to the end.
		startServer(12, 0, 0);
		startEditor();
		tap("Background");
		tap("Online");
		waitFor("first page", () -> grid().getAdapter().getCount() == 9);
		scrollToEnd(grid());
		waitFor("second page", () -> grid().getAdapter().getCount() == 12);
		// A scroll past the last page must neither add entries nor duplicate any.
		scrollToEnd(grid());
		assertEquals(12, grid().getAdapter().getCount());

		List<ItemBgOnline> online = field("mListBackgroundOnline");
		// Expected download path: the item's id inside the background folder.
		final File saved = new File(MainActivity.FolderBackground, online.get(10).getId());
		tapItem(grid(), 10);
		waitFor("download", () -> saved.exists() && ((ImageView) view(R.id.main_multi_iv_background)).getDrawable() != null);
		// A thumbnail with the same name must be written as well.
		assertTrue(new File(MainActivity.FolderThumbsBg, saved.getName()).exists());
		assertEquals(BitmapFactory.decodeFile(saved.getPath()).getPixel(5, 5), background());
	}

	@Test
	public void onlineBackgroundsReportAServerErrorAndAMissingNetwork() throws Exception {
		startServer(3, 0, 0);
		// Points requests at a path the server does not serve, which should produce the
		// server-error toast and leave the grid empty.
		ServerURL.URL += "nosuch/";
		startEditor();
		tap("Background");
		tap("Online");
		waitFor("error", () -> activity.getString(R.string.mess_error_server).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid().getAdapter().getCount());

		tap("Close");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check fails before any request is made, so the network-error
		// toast is asserted at once without waitFor.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap("Background");
		tap("Online");
		assertEquals(activity.getString(R.string.mess_error_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backgroundFromTheGallery() throws Exception {
		List<File> images = galleryImages();
		startEditor();
		tap("Background");
		view(R.id.mainTvBackgroundFromSdcard).performClick();
		final GridView folders = view(R.id.chooseImage_LvFolder);
		// Two folders are expected; cell 1 of the first folder should be images.get(1).
		waitFor("folders", () -> folders.getAdapter().getCount() == 2);
		tapItem(folders, 0);
		tapItem((GridView) view(R.id.chooseImageGrid), 1);
		waitFor("background", () -> ((ImageView) view(R.id.main_multi_iv_background)).getDrawable() != null);
		int expected = BitmapFactory.decodeFile(images.get(1).getPath()).getPixel(5, 5);
		int shown = background();
		// Red and green are compared with a tolerance of 8 instead of exactly; alpha and blue are
		// not checked.
		assertEquals(Color.red(expected), Color.red(shown), 8);
		assertEquals(Color.green(expected), Color.green(shown), 8);
		assertEquals(View.GONE, view(R.id.main_vf_choose_image).getVisibility());
	}

	@Test
	public void localStickersGoOnTheCanvas() throws Exception {
		startEditor();
		tap("Sticker");
		assertEquals(View.VISIBLE, view(R.id.main_multi_viewF_Sticker).getVisibility());
		GridView stickers = view(R.id.mainMulti_gv_Sticker);
		// 23 built-in stickers, so cell 22 is the last one.
		assertEquals(23, stickers.getAdapter().getCount());
		tapItem(stickers, 22);
		// testmImagesNull reads PhotoSortrView's static list, which every new PhotoSortrView
		// resets, so the result reflects the editor started in this test.
		assertFalse(PhotoSortrView.testmImagesNull());
	}

	@Test
	public void onlineStickersPageDownloadAndShowTheirThumbnail() throws Exception {
		// Twenty-five online stickers, expected as a page of 20 followed by a page of 5.
		startServer(0, 0, 25);
		startEditor();
		tap("Sticker");
		tap("Online");
		final GridView stickers = view(R.id.mainMulti_gv_Sticker);
		waitFor("first page", () -> stickers.getAdapter().getCount() == 20);
		scrollToEnd(stickers);
		waitFor("second page", () -> stickers.getAdapter().getCount() == 25);

		List<ItemStickerOnline> online = field("mListStickerOnline");
		final String name = online.get(21).getId();
		tapItem(stickers, 21);
		waitFor("download", () -> !PhotoSortrView.testmImagesNull());
		assertTrue(new File(MainActivity.FolderSticker, name).exists());
		waitFor("thumbnail", () -> new File(MainActivity.FolderThumbsSticker, name).exists());
		// A fresh cell for position 21 should pick up the saved thumbnail once its load finishes.
		final ImageView cell = stickers.getAdapter().getView(21, null, stickers).findViewById(R.id.item_sticker_image);
		waitFor("cell", () -> cell.getDrawable() instanceof BitmapDrawable);
		int expected = BitmapFactory.decodeFile(new File(MainActivity.FolderThumbsSticker, name).getPath()).getPixel(5, 5);
		assertEquals(expected, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(5, 5));

		// Closing and reopening loads again from the first page; the set of ids checks that the
		// second load did not append duplicates to the 25.
		tap("Close");
		tap("Sticker");
		waitFor("first page again", () -> stickers.getAdapter().getCount() == 20);
		scrollToEnd(stickers);
		waitFor("second page again", () -> stickers.getAdapter().getCount() >= 25);
		assertEquals(25, stickers.getAdapter().getCount());
		List<ItemStickerOnline> reloaded = field("mListStickerOnline");
		Set<String> ids = new HashSet<String>();
		for (ItemStickerOnline sticker : reloaded) ids.add(sticker.getId());
		assertEquals(25, ids.size());
	}

	@Test
	public void aReusedStickerCellKeepsItsNewThumbnailWhenTheOldOneArrivesLate() throws Exception {
		// The returned directory's sticker subfolder holds the served files, used below to read
		// the original image.
		File items = startServer(0, 0, 20);
		startEditor();
		tap("Sticker");
		final GridView stickers = view(R.id.mainMulti_gv_Sticker);
		// A grid 100 px high shows only some of the 20 cells, as the next assertion checks.
		stickers.getLayoutParams().height = 100;
		tap("Online");
		waitFor("first page", () -> stickers.getAdapter().getCount() == 20);
		assertTrue(stickers.getLastVisiblePosition() < 19);
		final ImageView top = stickers.getChildAt(0).findViewById(R.id.item_sticker_image);
		waitFor("first thumbnail", () -> top.getDrawable() instanceof BitmapDrawable);
		// The cell is bound to position 19 and then immediately rebound to position 0; position
		// 19's thumbnail may arrive later but must not replace position 0's.
		View cell = stickers.getAdapter().getView(19, null, stickers);
		stickers.getAdapter().getView(0, cell, stickers);
		// A separate cell for position 19 gives something to wait on, so the late load has had
		// time to finish before the check.
		final ImageView late = stickers.getAdapter().getView(19, null, stickers).findViewById(R.id.item_sticker_image);
		waitFor("late thumbnail", () -> late.getDrawable() instanceof BitmapDrawable);
		List<ItemStickerOnline> online = field("mListStickerOnline");
		File first = new File(items, "sticker/" + online.get(0).getId());
		ImageView shown = cell.findViewById(R.id.item_sticker_image);
		assertEquals(BitmapFactory.decodeFile(first.getPath()).getPixel(5, 5), ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void backgroundAndStickerPagingGoOnAfterAFailedPage() throws Exception {
		startServer(12, 0, 25);
		startEditor();
		tap("Background");
		tap("Online");
		waitFor("first page", () -> grid().getAdapter().getCount() == 9);
		// Stopping the server makes the next page request fail; a fresh server then lets the same
		// scroll fetch that page, so paging must not stop after an error.
		server.stop(0);
		scrollToEnd(grid());
		waitFor("error", () -> activity.getString(R.string.mess_error_server).equals(ShadowToast.getTextOfLatestToast()));
		startServer(12, 0, 25);
		scrollToEnd(grid());
		waitFor("second page", () -> grid().getAdapter().getCount() == 12);

		tap("Close");
		tap("Sticker");
		tap("Online");
		final GridView stickers = view(R.id.mainMulti_gv_Sticker);
		waitFor("first sticker page", () -> stickers.getAdapter().getCount() == 20);
		server.stop(0);
		scrollToEnd(stickers);
		// The sticker panel's error toast is compared with literal text, not with the string
		// resource used for backgrounds.
		waitFor("sticker error", () -> "Cannot connect to server!".equals(ShadowToast.getTextOfLatestToast()));
		startServer(12, 0, 25);
		scrollToEnd(stickers);
		waitFor("second sticker page", () -> stickers.getAdapter().getCount() == 25);
	}

	@Test
	public void downloadedStickersAreListedAndGoOnTheCanvas() throws Exception {
		// Two saved stickers, which the Download tab is expected to list on their own.
		image(new File(MainActivity.FolderSticker, "a.png"), 30, 30, Color.RED);
		image(new File(MainActivity.FolderSticker, "b.png"), 30, 30, Color.GREEN);
		startEditor();
		tap("Sticker");
		tap("Download");
		GridView stickers = view(R.id.mainMulti_gv_Sticker);
		// No waitFor here: the list is expected to be filled synchronously.
		assertEquals(2, stickers.getAdapter().getCount());
		tapItem(stickers, 1);
		assertFalse(PhotoSortrView.testmImagesNull());
	}

	@Test
	public void closeClosesThePanels() throws Exception {
		startEditor();
		tap("Background");
		tap("Close");
		// Close is expected to hide each panel it was tapped in.
		assertEquals(View.GONE, view(R.id.main_multi_viewF_ChooseBackground).getVisibility());
		tap("Sticker");
		tap("Close");
		assertEquals(View.GONE, view(R.id.main_multi_viewF_Sticker).getVisibility());
	}
}
