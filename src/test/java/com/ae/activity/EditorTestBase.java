package com.ae.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ae.server.ServerURL;
import com.melriza.fotosxor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ItemServer;

/**
 * Starts the editor as the app does and drives it: waits for its background work, reads its
 * state, and gives it a media store, files and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
	protected static final int PHOTO = Color.rgb(30, 160, 90);
	protected MainActivity activity;
	protected HttpServer server;

	/**
	 * The device's external storage is mounted and holds no files of the app's yet. A first decode
	 * on the main thread sets up the host's native graphics, which aborts when a background thread
	 * does that first.
	 */
	@Before
	public void mountStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		delete(new File(MainActivity.pathRoot, "Fotos"));
		BitmapFactory.decodeFile(image(File.createTempFile("first", ".png"), 2, 2, Color.BLACK).getPath());
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	@After
	public void stopServerAndLoader() {
		if (server != null) server.stop(0);
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (loader.isInited()) loader.destroy();
	}

	protected MainActivity startEditor() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	protected void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			sleep();
		}
	}

	/** Runs the main looper, letting the background threads work, until the condition holds. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			sleep();
		}
		settle();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	protected void click(int id) {
		view(id).performClick();
		settle();
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(String name) {
		try {
			Field f = MainActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the shown view whose text this is, as a finger would. */
	protected void tap(String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		assertTrue("no shown view says " + text, v != null);
		v.performClick();
		settle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle();
	}

	/** Shows the grid's last row and reports that scrolling stopped there. */
	protected void scrollToEnd(AbsListView grid) throws Exception {
		grid.setSelection(grid.getAdapter().getCount() - 1);
		settle();
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) f.get(grid);
		listener.onScroll(grid, grid.getFirstVisiblePosition(), grid.getChildCount(), grid.getAdapter().getCount());
		listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Writes a PNG of one colour; with a transparent ground it holds a centred square. */
	protected static File image(File file, int width, int height, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps Camera and lets the camera write its photo, a plain colour, of that size. */
	protected ShadowActivity.IntentForResult takePhoto(int width, int height) throws Exception {
		tap("Camera");
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		image(new File(output.getPath()), width, height, PHOTO);
		return sent;
	}

	protected void openCropScreen(int width, int height) throws Exception {
		ShadowActivity.IntentForResult sent = takePhoto(width, height);
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
		waitFor("crop screen", () -> view(R.id.main_ViewCropImage).getVisibility() == View.VISIBLE);
	}

	/** A camera photo, cropped whole, in the editor. */
	protected void openEditor(int width, int height) throws Exception {
		openCropScreen(width, height);
		tap("Next");
	}

	/** Starts the server stand-in on loopback over a folder of images and points the app at it. */
	protected File startServer(int backgrounds, int shapes, int stickers) throws Exception {
		File folder = new File(System.getProperty("java.io.tmpdir"), "items" + System.nanoTime());
		int[] counts = { backgrounds, shapes, stickers };
		String[] lists = { "background", "shape", "sticker" };
		for (int l = 0; l < 3; l++) {
			for (int i = 0; i < counts[l]; i++) {
				image(new File(folder, lists[l] + "/" + lists[l] + i + ".png"), 40, 40, Color.rgb(40 * l, 20 * i, 200));
			}
		}
		server = ItemServer.start(folder, 0);
		ServerURL.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return folder;
	}

	/** The media store: images that exist as files, in folders named after their parent. */
	public static class MediaStoreProvider extends ContentProvider {
		static final List<File> IMAGES = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < IMAGES.size(); i++) {
				File file = IMAGES.get(i);
				if (args != null && !String.valueOf(file.getParent().hashCode()).equals(args[0])) continue;
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					if (column.equals(MediaStore.Images.Media.DATA)) row[c] = file.getPath();
					else if (column.equals(MediaStore.Images.Media.BUCKET_ID)) row[c] = String.valueOf(file.getParent().hashCode());
					else if (column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) row[c] = file.getParentFile().getName();
					else row[c] = i;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Two gallery folders of images on external storage, registered in the media store. */
	protected List<File> galleryImages() throws Exception {
		MediaStoreProvider.IMAGES.clear();
		File root = new File(MainActivity.pathRoot, "DCIM");
		String[] folders = { "Holidays", "Family" };
		for (int f = 0; f < 2; f++) {
			for (int i = 0; i < 3; i++) {
				MediaStoreProvider.IMAGES.add(image(new File(root, folders[f] + "/p" + i + ".png"), 120 + 40 * f, 80, Color.rgb(200, 60 * i, 40 * f)));
			}
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		return MediaStoreProvider.IMAGES;
	}
}
