/*
 * Drives the shop activity after a MainActivity setup, so the shop sees the state that startup
 * leaves, and judges each purchase by its effect on seat 0's gold or on a points-card count. Which
 * billing route a purchase takes depends on whether the telephony service reports a subscriber id.
 * The static answerPaid flags on PayConnect and Purchase decide whether that route reports a
 * payment, and the After method clears both so a paid answer cannot carry into the next test.
 */
package com.platform.pay.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import com.platform.pay.mm.config.PayConfig;
import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.MainActivity;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.wanpu.pay.PayConnect;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The shop as MainActivity sets it up: nine products, two billing routes, rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {
	private SolneFenShopActivity shop;

	@Before
	public void start() throws Exception {
		TestHost.install();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Idling the main looper for about 20 ms lets work that MainActivity posted during setup
		// run before the shop is built.
		TestHost.waitFor(() -> false, 20);
		shop = Robolectric.buildActivity(SolneFenShopActivity.class).setup().get();
		// Sets seat 0's gold to 1000, the base that every gold assertion below adds to.
		LordDatabase.getInstance().recordResult(1000, 0, 3);
	}

	@After
	public void unpaid() throws Exception {
		TestHost.setStatic(PayConnect.class, "answerPaid", false);
		TestHost.setStatic(Purchase.class, "answerPaid", false);
	}

	private void buy(int item) {
		// Child 1 of the shop's content view is the product grid; the tap at (660, 50) lands
		// inside one product's row view and starts its purchase.
		GridView grid = (GridView) TestHost.screen(shop, 1);
		TestHost.tap(grid.getAdapter().getView(item, null, grid), 660, 50);
	}

	@Test
	public void anAlreadyOrderedAnswerCreditsByPaycodeAndSaysSo() throws Exception {
		java.util.HashMap<String, String> answer = new java.util.HashMap<>();
		answer.put("Paycode", PayConfig.productIds[8]);
		int points = GameSettings.getInstance().getPoints(5);
		// Result code 104 still credits the product named by its Paycode, 10 cards of kind 5, and
		// shows a dialog; code 401 for the same Paycode adds nothing, and gold stays at 1000.
		SolneFenManager.getInstance().getCallback().onBillingFinish(104, answer);
		assertEquals(points + 10, GameSettings.getInstance().getPoints(5));
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		SolneFenManager.getInstance().getCallback().onBillingFinish(401, answer);
		assertEquals(points + 10, GameSettings.getInstance().getPoints(5));
		assertEquals(1000, LordDatabase.getGold(0));
	}

	@Test
	public void listsTheNineProductsAndBackCloses() {
		GridView grid = (GridView) TestHost.screen(shop, 1);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(GameConfig.payItems[4].name, PayConfig.products[4].name);
		shop.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(shop.isFinishing());
	}

	@Test
	public void withoutASimTheWanpuRouteAnswersUnpaidUnlessATestPays() throws Exception {
		// With no subscriber id and answerPaid false, buying product 1 leaves gold at 1000; once
		// the route answers paid, the same product adds 5000.
		buy(1);
		assertEquals(1000, LordDatabase.getGold(0));
		TestHost.setStatic(PayConnect.class, "answerPaid", true);
		buy(1);
		assertEquals(1000 + 5000, LordDatabase.getGold(0));
	}

	@Test
	public void aChinaMobileSimTakesTheMmRouteOnceInitHasEnabledDirectPay() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A subscriber id moves purchases to the Purchase route; PayConnect's flag stays false, so
		// the credits below can only come from that route.
		Shadows.shadowOf(telephony).setSubscriberId("460001234567890");
		assertTrue(PayConfig.directPayEnabled);
		int points = GameSettings.getInstance().getPoints(3);
		buy(7);
		assertEquals(points, GameSettings.getInstance().getPoints(3));
		TestHost.setStatic(Purchase.class, "answerPaid", true);
		buy(7);
		assertEquals(points + 10, GameSettings.getInstance().getPoints(3));
		buy(0);
		assertEquals(1000 + 2000, LordDatabase.getGold(0));
	}
}
