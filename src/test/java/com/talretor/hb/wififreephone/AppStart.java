/*
 * Walks the app's startup under Robolectric with native graphics. It starts ApiServer and
 * ImServer, builds the activity named by the launcher intent, then keeps asking nextScreen for the
 * next activity that one started, until none comes within about three seconds. The last activity
 * built is the one kept: its decor view is laid out at 480 by 800, drawn to a bitmap, written as a
 * PNG and walked by printTexts. The loop must therefore build at least one screen before the
 * drawing steps run.
 */
package com.talretor.hb.wififreephone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.ApiServer;
import stubserver.ImServer;

/**
 * The start (not a test): under Robolectric, with the server stand-ins running on this machine, it
 * launches the app from its launcher intent, follows the screens it opens to the one it stays on,
 * saves a PNG of that screen as start.png in the build directory (${project.build.directory}, beside
 * test-classes) and prints its visible texts.
 *
 *     mvn -o -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// An IOException or IllegalStateException is only logged, so the walk goes on with
		// whatever servers answer; if ApiServer.start throws, ImServer.start is skipped.
		try {
			ApiServer.start();
			ImServer.start();
		} catch (IOException | IllegalStateException e) {
			System.out.println("stand-ins already running: " + e);
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// Each pass builds one screen and asks for the next, so screen always ends as the last one
		// built; it stays null if the package has no launcher intent.
		while (intent != null) {
			System.out.println("screen: " + intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup drives create, start, resume and visible, and the focus change is delivered
			// before nextScreen looks for what this screen starts.
			screen = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
			intent = nextScreen(app);
		}
		// EXACTLY specs force a 480 by 800 frame matching the bitmap, so the PNG has that size
		// whatever display Robolectric emulates.
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// robolectric.properties is found as a class-path resource, and two parents up from it is
		// the directory holding test-classes; toURI feeding new File requires the resource to be a
		// plain file, not a jar entry.
		File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile(), "start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
		printTexts(root);
	}

	/** The next screen the app opens within 3 s (the splash waits 1 s), or null. */
	private static Intent nextScreen(Application app) throws InterruptedException {
		// Thirty rounds with a 100 ms sleep bound the wait to about 3 s; each round first runs
		// what the main looper has ready, then takes the next intent the application's shadow
		// recorded.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// An intent without a component is passed over, because the caller loads the activity
			// class by component name.
			if (next != null && next.getComponent() != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Depth-first in child order, printing each non-empty TextView; returning at a view that is
	 * not shown drops its whole subtree.
	 */
	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
