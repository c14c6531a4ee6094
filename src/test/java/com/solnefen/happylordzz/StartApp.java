package com.solnefen.happylordzz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): runs the manifest's launcher activity under Robolectric, lets the
 * app's own threads run past the logo and writes the screen to target/screen.png. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		TestHost.install();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		// Takes the first launcher activity the manifest declares. Without one, get(0) throws.
		Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		// Run length comes from the start.seconds system property, 8 seconds by default.
		long seconds = Long.getLong("start.seconds", 8);
		// The condition never holds, so this simply idles the main looper for the whole time.
		TestHost.waitFor(() -> false, seconds * 1000);
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			TestHost.draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("started " + main.getName() + "; screen written to target/screen.png");
	}
}
