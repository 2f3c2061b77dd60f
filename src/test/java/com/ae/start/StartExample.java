package com.ae.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ae.server.ServerURL;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ItemServer;

/**
 * The start: Android's part and no more. Starts the server stand-in, launches the LAUNCHER
 * activity, taps the menu's button, starts the activity that tap asked for, and writes a PNG of
 * each screen. Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		File out = new File(System.getProperty("java.io.tmpdir"), "fotos-start");
		File items = new File(out, "items");
		for (String list : new String[] { "background", "shape", "sticker" }) {
			// The red value steps 0, 60, 120 across i, so the three items in each list differ. For
			// example, sticker/sticker2.png is rgb(120, 120, 200).
			for (int i = 0; i < 3; i++) png(new File(items, list + "/" + list + i + ".png"), bitmap(Color.rgb(60 * i, 120, 200)));
		}
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		HttpServer server = ItemServer.start(items, 0);
		ServerURL.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.out.println("server stand-in at " + ServerURL.URL);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers the app's launcher intent is loaded by its class name.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity menu = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
		screen(menu, new File(out, "1-menu.png"));

		View button = menu.findViewById(com.melriza.fotosxor.R.id.menu_fotosPro);
		button.performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The activity class comes from the started intent's component, and that intent is passed
		// on so its extras arrive.
		Activity editor = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		screen(editor, new File(out, "2-" + editor.getClass().getSimpleName() + ".png"));
		// stop(0) closes the server without waiting for exchanges in progress.
		server.stop(0);
		System.out.println("screens written to " + out);
	}

	private static void screen(Activity activity, File file) throws Exception {
		// Twenty rounds advance the main looper by 50 ms each, one second in all. The real 20 ms
		// sleeps give other threads time to post their results before drawing.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which must be nonzero for createBitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png(file, bitmap);
	}

	private static Bitmap bitmap(int color) {
		// A flat 64 by 64 square of one colour.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void png(File file, Bitmap bitmap) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
	}
}
