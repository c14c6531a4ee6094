package com.solnefen.happylordzz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.LevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RankListTest {
	@Test
	public void listsTheTwentyFiveRanksAndBackReturns() throws Exception {
		TestHost.install();
		LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
		// Screen 1 is the rank grid and screen 0 is the LevelView that holds the back button.
		GridView list = (GridView) TestHost.screen(activity, 1);
		assertEquals(25, list.getAdapter().getCount());
		// Back sits at (45, 458) here, as on the other menus.
		TestHost.tap((LevelView) TestHost.screen(activity, 0), 45, 458);
		assertTrue(activity.isFinishing());
	}
}
