package com.lanrobex;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example of the README (not one of the tests): starts the launcher MainActivity against the
 * stand-in server given by -Dserver=URL, writes target/start-screen.png and prints the screen's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		// This runs before the activity is built, so whatever Device sets up is already in place
		// when MainActivity is created.
		Device.prepare(System.getProperty("server", "http://127.0.0.1:8090"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks queued on the main looper during setup, so work they post is done before
		// the screen is measured and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The size is forced to exactly the bitmap's 1080x1920, so the drawn layout fills the
		// image and nothing falls outside it.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			// The quality of 100 has no effect, since PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen text (target/start-screen.png):");
		printText(screen);
	}

	/**
	 * isShown is false when the view or any ancestor is not VISIBLE, so a hidden subtree is
	 * skipped whole. Children are visited in child order.
	 */
	private static void printText(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field falls back to its hint, so an empty box with a hint prints the hint.
			// A view with neither text nor hint prints nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) System.out.println("  " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
		}
	}
}
