package com.solnefen.happylordzz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics draw real pixels, so the logo and the main menu can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		TestHost.install();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private MenuView menu() {
		return (MenuView) TestHost.screen(activity, 0);
	}

	@Test
	public void launcherShowsLogoThenMainMenuWithMusicBound() throws Exception {
		assertNotNull("begin music is bound", activity.musicPlayer.service);
		// The logo is captured before the wait, while the launcher still shows it.
		Bitmap logo = TestHost.draw(activity);
		// A frame past 5 means the main menu is up; this can take up to 9 seconds.
		assertTrue(TestHost.waitFor(() -> menu().frame > 5, 9000));
		Bitmap main = TestHost.draw(activity);
		// The play button (495,316) shows only on the main menu, not on the logo.
		assertTrue(logo.getPixel(560, 340) != main.getPixel(560, 340));
		// the button's rgb(40, 120, 200) as the RGB_565 decode keeps it
		assertEquals(Color.rgb(41, 121, 206), main.getPixel(500, 320) | 0xff000000);
	}
}
