/*
 * Tests the ways a photo reaches the editor: from the gallery, backed by the media store that
 * galleryImages fills, or from the camera through takePhoto, and then the crop screen's rotate,
 * crop, next and back. Background loading is awaited with waitFor, and the resulting bitmaps are
 * read from activity fields such as mBmCrop.
 */
package com.ae.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class ChoosePhotoTest extends EditorTestBase {

	@Test
	public void galleryShowsFoldersThenImagesThenOpensTheCropScreen() throws Exception {
		// The image files and media store are set up before the editor starts.
		galleryImages();
		startEditor();
		tap("Gallery");
		final GridView folders = view(R.id.chooseImage_LvFolder);
		// Folders load in the background; galleryImages made two.
		waitFor("folders", () -> folders.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, view(R.id.main_vf_choose_image).getVisibility());
		View cell = folders.getAdapter().getView(1, null, folders);
		assertEquals("Family", ((TextView) cell.findViewById(R.id.itemlist_Folder_tv_name)).getText().toString());
		final ImageView folderImage = cell.findViewById(R.id.itemlist_Folder_image);
		waitFor("folder image", () -> folderImage.getDrawable() != null);

		tapItem(folders, 1);
		GridView grid = view(R.id.chooseImageGrid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Family holds three images, listed as paths containing its folder name.
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(((String) grid.getAdapter().getItem(0)).contains("Family"));

		// Family's images are 120 + 40 = 160 by 80, so the picked one reaches the crop screen at
		// full size.
		tapItem(grid, 2);
		waitFor("crop screen", () -> view(R.id.main_ViewCropImage).getVisibility() == View.VISIBLE);
		Bitmap crop = field("mBmCrop");
		assertEquals(160, crop.getWidth());
		assertEquals(80, crop.getHeight());
		assertEquals(View.GONE, view(R.id.main_vf_choose_image).getVisibility());
	}

	@Test
	public void cameraPhotoOpensTheCropScreenAndACancelChangesNothing() throws Exception {
		startEditor();
		ShadowActivity.IntentForResult sent = takePhoto(90, 60);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
		Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write to temp/image.jpg under external storage, where takePhoto
		// put the file.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temp/image.jpg").getPath(), output.getPath());

		// A cancelled result leaves the crop screen closed.
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(View.GONE, view(R.id.main_ViewCropImage).getVisibility());

		// The OK result carries an empty intent, so the photo comes from the output file, hence
		// the 90 by 60 crop.
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
		waitFor("crop screen", () -> view(R.id.main_ViewCropImage).getVisibility() == View.VISIBLE);
		Bitmap crop = field("mBmCrop");
		assertEquals(90, crop.getWidth());
		assertEquals(60, crop.getHeight());
	}

	@Test
	public void cropScreenRotatesCropsAndGoesOnToTheEditor() throws Exception {
		startEditor();
		openCropScreen(90, 60);
		ImageView preview = view(R.id.main_ViewCropImage).findViewById(R.id.viewediter_cropedImageview);
		int height = preview.getHeight();
		assertTrue(height > 0);
		tap("Rotate");
		Bitmap turned = field("mBmRotation");
		// Each Rotate turns the bitmap a quarter, 90 by 60 becoming 60 by 90, while the preview
		// keeps its height.
		assertEquals(60, turned.getWidth());
		assertEquals(90, turned.getHeight());
		assertEquals(height, preview.getHeight());
		tap("Rotate");
		turned = field("mBmRotation");
		assertEquals(90, turned.getWidth());

		tap("Crop");
		Bitmap cropped = field("mBmCrop");
		// Crop shows its result in the preview, no wider than the photo.
		assertSame(cropped, ((BitmapDrawable) preview.getDrawable()).getBitmap());
		assertEquals(height, preview.getHeight());
		assertTrue(cropped.getWidth() <= 90 && cropped.getWidth() > 0);

		// Next shows the editor and filter strip with the same crop bitmap; one Back returns to
		// cropping, a second closes it.
		tap("Next");
		assertEquals(View.VISIBLE, view(R.id.main_ViewEditPhoto).getVisibility());
		assertEquals(View.GONE, view(R.id.main_ViewCropImage).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.viewCrop_hrz_listview_filter).getVisibility());
		ImageView edited = view(R.id.main_ViewEditPhoto).findViewById(R.id.viewediter_cropedImageview);
		assertSame(field("mBmCrop"), ((BitmapDrawable) edited.getDrawable()).getBitmap());

		tap("Back");
		assertEquals(View.VISIBLE, view(R.id.main_ViewCropImage).getVisibility());
		tap("Back");
		assertEquals(View.GONE, view(R.id.main_ViewCropImage).getVisibility());
	}
}
