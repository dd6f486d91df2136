/*
 * Shows the charge screen for the order string in the order system property, or for a default with
 * pay point 16, in a Robolectric activity. It prints the return code and the log output, draws the
 * window into a PNG under target, and then clicks close and confirm, whose listeners only print.
 */
package com.norsalio.ppml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mellario.appui.ppml.v1001.sdk.SkyPayPluginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the host game and its billing SDK, which are not part of this project:
 * it shows the charge screen for the order info in -Dorder, saves that screen to a PNG
 * and clicks its two buttons. It bills nothing.
 * mvn -q test -Dtest=HostExample -Dorder='a=1&payPointNum=21&b=2'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, such as MyLogger's, to the console.
		ShadowLog.stream = System.out;
		String order = System.getProperty("order", "a=1&payPointNum=16&b=2");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		int ret = new SkyPayPluginServer().startAppUI(activity, new Handler(), order, new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("host: confirm clicked (this stand-in bills nothing: unpaid)");
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("host: close clicked");
			}
		});
		System.out.println("host: startAppUI(" + order + ") returned " + ret);
		// A non-zero result means no screen was shown, so there is nothing to draw or click.
		if (ret != 0) {
			return;
		}

		// Runs pending main-looper work so that layout happens first; without it the decor width
		// and height can be 0, and createBitmap throws on a zero size.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode, set on the class, makes this draw real pixels into the bitmap.
		decor.draw(new Canvas(screen));
		File png = new File("target/charge-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("host: screen written to " + png);

		// The buttons are found by tag rather than by id, so this only works if they carry these
		// names as tags.
		decor.findViewWithTag("image_view_pay_dialog_close").performClick();
		decor.findViewWithTag("image_view_pay_dialog_confirm").performClick();
	}
}
