/*
 * Checks that saving renders the editor frame to a JPEG in the save folder and registers it with
 * the media scanner, that a save with no usable folder shows a failure toast and leaves no dialog
 * open, and that sharing writes fotos.jpg and starts a chooser. Each test calls startEditor first
 * and then compose, so every check runs on the same picture: one background and two stickers. The
 * save and share outputs are both looked for under folder().
 */
package com.ae.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;

import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveShareTest extends EditorTestBase {

	/**
	 * Both save and share write here: the external storage root plus the folder name from
	 * R.string.nameFolderSaveSdcard.
	 */
	private File folder() {
		return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.nameFolderSaveSdcard));
	}

	private void compose() {
		tap("Background");
		// The background grid fills later, so wait for the grid to fill before tapping position 3.
		waitFor("backgrounds", () -> ((GridView) view(R.id.mainMulti_gv_background)).getAdapter().getCount() > 2);
		tapItem((GridView) view(R.id.mainMulti_gv_background), 3);
		tap("Sticker");
		tapItem((GridView) view(R.id.mainMulti_gv_Sticker), 0);
		tapItem((GridView) view(R.id.mainMulti_gv_Sticker), 9);
		tap("Sticker");
	}

	@Test
	public void saveWritesTheFrameAsAJpegAndScansIt() throws Exception {
		startEditor();
		compose();
		tap("Save");
		waitFor("saved", () -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = folder().listFiles();
		assertEquals(1, saved.length);
		// The name is fotos_ followed by exactly 14 digits and then .jpg.
		assertTrue(saved[0].getName().matches("fotos_\\d{14}\\.jpg"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		View frame = view(R.id.mainFrame);
		// The picture has exactly the frame's width and height, so it is the frame drawn at
		// one-to-one scale.
		assertEquals(frame.getWidth(), picture.getWidth());
		assertEquals(frame.getHeight(), picture.getHeight());
		int corner = picture.getPixel(1, 1), centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		// A corner that is not opaque white, and that differs from the centre, shows that the
		// picture is neither blank nor one flat colour.
		assertNotEquals(0xffffffff, corner);
		assertNotEquals(corner, centre);
	}

	@Test
	public void aSaveThatNoFolderTakesSaysSo() throws Exception {
		startEditor();
		// This relative path resolves against the working directory. The assert makes sure the
		// finally block only removes what this test made.
		File fallback = new File("mnt/sdcard2", activity.getString(R.string.nameFolderSaveSdcard));
		assertFalse(fallback.getParentFile().exists());
		try {
			// A plain file put where each folder would go stops both folders from being created,
			// so the save has nowhere to write.
			for (File blocked : new File[] { folder(), fallback }) {
				blocked.getParentFile().mkdirs();
				blocked.createNewFile();
			}
			compose();
			tap("Save");
			waitFor("failure", () -> "Image can not saved, please check your memory".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// The file is deleted before its parent, because a directory is only deleted once it
			// is empty.
			fallback.delete();
			fallback.getParentFile().delete();
		}
	}

	@Test
	public void shareWritesFotosJpgAndOffersItToEveryImageApp() throws Exception {
		// Two apps are registered for ACTION_SEND with image/jpeg, mail first. The package manager
		// returns them in this order, and the asserts below rely on that order.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		for (String app : new String[] { "com.example.mail", "com.example.chat" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Share";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
		}
		startEditor();
		compose();
		tap("Share");
		File shared = new File(folder(), "fotos.jpg");
		// The chooser is started later, so wait for it before checking the file.
		waitFor("chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(shared.exists());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The first app becomes EXTRA_INTENT and the rest go to EXTRA_INITIAL_INTENTS. With two
		// apps, that leaves one.
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		Intent second = (Intent) others[0];
		assertEquals("com.example.mail", first.getPackage());
		assertEquals("com.example.chat", second.getPackage());
		for (Intent target : new Intent[] { first, second }) {
			assertEquals(Intent.ACTION_SEND, target.getAction());
			assertEquals("image/jpeg", target.getType());
			// Every target streams the same fotos.jpg as a file URI.
			assertEquals(Uri.fromFile(shared), target.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}
}
