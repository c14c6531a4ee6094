package com.solnefen.happylordzz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.platform.pay.mm.SolneFenShopActivity;
import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.GameActivity;
import com.solnefen.happylordzz.activity.MenuActivity;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.LordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoomChoiceTest {
	private MenuActivity activity;

	@Before
	public void start() throws Exception {
		TestHost.install();
		activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private RoomMenuView menu() {
		return (RoomMenuView) TestHost.screen(activity, 0);
	}

	private void touch(int x, int y) {
		TestHost.tap(menu(), x, y);
	}

	private Intent nextStarted() {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void thePackageCheckKeepsRoomsClosed() {
		// While GameConfig.musicEnabled is false, a room touch with plenty of coins opens no
		// dialog and does not dim the menu.
		assertFalse(GameConfig.musicEnabled);
		LordDatabase.getInstance().recordResult(100000, 0, 3);
		touch(105, 238);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(menu().dimmed);
	}

	@Test
	public void tooFewCoinsOfferTheShopAndEnoughStartTheRoom() throws Exception {
		// Rooms answer touches only after this flag is set.
		GameConfig.musicEnabled = true;
		LordDatabase.getInstance().recordResult(1000, 0, 3);
		// After recordResult(1000, 0, 3), the room at (302, 238) asks first; the negative answer
		// closes the prompt and starts nothing.
		touch(302, 238);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		TestHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		assertNull(nextStarted());
		touch(302, 238);
		// The positive answer opens the shop instead of the room.
		TestHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SolneFenShopActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The room at (105, 238) is affordable. It dims the menu first and starts GameActivity
		// only later, hence the 3 second poll.
		touch(105, 238);
		assertTrue(menu().dimmed);
		// The one-slot array lets the lambda hand back the intent it took.
		Intent[] game = new Intent[1];
		assertTrue(TestHost.waitFor(() -> (game[0] = nextStarted()) != null, 3000));
		assertEquals(GameActivity.class.getName(), game[0].getComponent().getClassName());
		// The default -1 shows that the intent really carries mode 0.
		assertEquals(0, game[0].getIntExtra(GameConfig.intentModeKey, -1));
	}

	@Test
	public void backReturnsOkToTheMainMenu() {
		// Back finishes with RESULT_OK, the result MainMenuJobsTest feeds to the main menu.
		touch(45, 458);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}
}
