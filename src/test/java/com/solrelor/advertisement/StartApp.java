/*
 * Runs the app for a look rather than a check. It starts the stub backend and builds MainActivity,
 * then polls until the home tab's category bar is filled and the progress bar is gone. It then
 * lays the window out at 480×800, prints every visible text and saves a PNG of the screen under
 * target.
 */
package com.solrelor.advertisement;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): opens MainActivity against the stub backend, waits for
 * the home tab's categories, prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Starts the backend once per JVM and prints the address given to the system property.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.startServer();
		System.out.println("Stub backend: " + System.getProperty("advertisement.server"));
	}

	@Test
	public void start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The result of the wait is ignored: after about eight seconds the screen is captured as
		// it stands.
		TestSupport.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.tools)).getChildCount() > 0
				&& activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		View root = activity.getWindow().getDecorView();
		// Exact measure specs give the same layout on every run, matching the 480×800 bitmap
		// below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screen texts:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first in child order. A view that is not VISIBLE is skipped with its
	 * whole subtree. Newlines inside a text are flattened so the printout stays on one line.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
