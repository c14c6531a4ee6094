package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.platform.pay.mm.config.PayConfig;
import com.renlelio.mmwlan.reflect.ReflectHelper;
import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.MainActivity;

import mm.purchasesdk.cert.CertChecker;
import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.copyright.Copyright;
import mm.purchasesdk.copyright.CopyrightManager;
import mm.purchasesdk.stats.StatsReporter;
import mm.purchasesdk.storage.CopyrightSourceThree;
import mm.purchasesdk.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The billing SDK's own parts, started as MainActivity starts the pay manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BillingSdkTest {
	/**
	 * Every block and field is present, so parsing succeeds, yet the test below expects verify to
	 * refuse it.
	 */
	private static final String COPYRIGHT = "<copyright><APPID>300001234567</APPID><contentSignature>"
			+ "<time>2012</time><programID>42</programID><digestAlg>x</digestAlg><digest>ZGln</digest>"
			+ "<certificate>Y2VydA==</certificate><signature>c2ln</signature></contentSignature>"
			+ "<copyrightSignature><copyrightID>7</copyrightID><copyRightType>1</copyRightType>"
			+ "<signature>c2ln</signature><timestamp>2013</timestamp></copyrightSignature></copyright>";

	@Test
	public void initRunsStatsCertCopyrightAndChannelAndReportsTheRefusal() throws Exception {
		TestHost.install();
		// Set false first, so the last assert proves that the init handler turned it on.
		PayConfig.directPayEnabled = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		// The condition never holds, so this is only a 20 ms pause for the background init.
		TestHost.waitFor(() -> false, 20);
		assertEquals(1, StatsReporter.stage);
		assertTrue(StatsReporter.getEndTime() >= StatsReporter.getStartTime() && StatsReporter.getStartTime() > 0);
		assertTrue(StatsReporter.buildReportData().startsWith("YOUR_MM_APP_ID@@com.solnefen.happylordzz@@"));
		// The phone check is given null here.
		assertEquals(221, CertChecker.checkPhoneCert(null));
		assertEquals(6, CertChecker.checkPadCert());
		assertNull(CopyrightManager.getCopyright());
		assertEquals(CopyrightSourceThree.REFUSED, CopyrightManager.loadCopyright());
		assertEquals("0000000000", ChannelReader.getChannelId(AppInfo.getContext()));
		// onInitFinish answered, and its handler enabled direct pay
		assertTrue(PayConfig.directPayEnabled);
	}

	@Test
	public void copyrightParsesItsBlocksAndAnUnsignedOneFailsVerification() throws Exception {
		Copyright copyright = Copyright.parse(COPYRIGHT);
		assertEquals("300001234567", copyright.appId);
		assertEquals("42", copyright.contentSignature.programId);
		assertEquals("Y2VydA==", copyright.contentSignature.certificate);
		assertEquals("7", copyright.copyrightSignature.copyrightId);
		assertEquals("2013", copyright.copyrightSignature.timestamp);
		assertFalse(Copyright.verify(COPYRIGHT, copyright));
		assertFalse(Copyright.verify("<copyright></copyright>", copyright));
	}

	@Test
	public void reflectHelperInvokesByNameAndGivesNullForWhatIsMissing() {
		assertEquals("7", ReflectHelper.invokeStaticByName("java.lang.String", "valueOf",
				new Class[] {int.class}, new Object[] {7}));
		// The int 3 is boxed, so it equals the Integer that length gives back.
		assertEquals(3, ReflectHelper.invokeInstance("abc", "length", new Class[0], new Object[0]));
		// A missing class or method gives null rather than an exception.
		assertNull(ReflectHelper.invokeStaticByName("no.such.Type", "valueOf", new Class[0], new Object[0]));
		assertNull(ReflectHelper.invokeInstance("abc", "noSuchMethod", new Class[0], new Object[0]));
	}
}
