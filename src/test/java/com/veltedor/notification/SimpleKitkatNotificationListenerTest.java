/*
 * Posts notifications to SimpleKitkatNotificationListener and checks which characters of their
 * text reach a linked StandInBand as glyph bytes, keyed by their position in the text. Post waits
 * after posting so the glyph writes can finish; Notify alone lets the test cut the link in the
 * middle of a message. Glyph builds the expected bytes from the app's character files in the same
 * steps: read char_ plus the character's unicode, Base64-decode it to hex text, upper-case it,
 * then convert it with hexStringToByte.
 */
package com.veltedor.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.BandLinkTest;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.standin.StandInBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SimpleKitkatNotificationListenerTest {
	static void Post(SimpleKitkatNotificationListener listener, String sPackage, String sText) {
		Notify(listener, sPackage, sText);
		BandLinkTest.Wait(1000);
	}

	static void Notify(SimpleKitkatNotificationListener listener, String sPackage, String sText) {
		Application app = RuntimeEnvironment.getApplication();
		// A channel id is required by this Notification.Builder constructor.
		Notification notification = new Notification.Builder(app, "chat").setSmallIcon(R.drawable.icon_circle)
				.setContentTitle("Lam").setContentText(sText).build();
		// The package goes in as both package and op package, with id 1 and no tag.
		listener.onNotificationPosted(new StatusBarNotification(sPackage, sPackage, 1, null, 0, 0, notification,
				Process.myUserHandle(), null, 0));
	}

	static byte[] Glyph(char c) {
		return SimpleKitkatNotificationListener.hexStringToByte(ExternalDBHelper.getFromBase64(ExternalDBHelper
				.getFileData(RuntimeEnvironment.getApplication(), "char_" + ExternalDBHelper.toUnicode(c + "")))
				.toUpperCase());
	}

	@Test
	public void qqMessageReachesTheBandGlyphByGlyph() {
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		BandLinkTest.Connected(band);
		SimpleKitkatNotificationListener listener = Robolectric.buildService(SimpleKitkatNotificationListener.class)
				.create().get();
		// A mail notification sends nothing; the QQ package below is forwarded.
		Post(listener, "com.example.mail", "Hi");
		assertTrue(band.glyphs.isEmpty());
		// the library has no glyph for 中: it is skipped
		Post(listener, "com.tencent.mobileqq", "Hi\u4e2d!");
		// Position 2 (中) is missing while ! keeps position 3, so skipping a character does not
		// shift the others.
		assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 3)), band.glyphs.keySet());
		assertArrayEquals(Glyph('H'), band.glyphs.get(0));
		assertArrayEquals(Glyph('!'), band.glyphs.get(3));
		// after a message cut off by a lost link, the next one starts from its first letter
		Notify(listener, "com.tencent.mobileqq", "Yes sir");
		// 250 ms lets the message start but not finish before the link is dropped.
		BandLinkTest.Wait(250);
		BTLinkerUtils.diconnect();
		BandLinkTest.Wait(1000);
		BandLinkTest.Connected(band);
		// Cleared so that only glyphs from the next message are checked.
		band.glyphs.clear();
		Post(listener, "com.tencent.mobileqq", "Hi");
		assertArrayEquals(Glyph('H'), band.glyphs.get(0));
		assertArrayEquals(Glyph('i'), band.glyphs.get(1));
		band.glyphs.clear();
		BTLinkerUtils.diconnect();
		// With the link down, a new message sends no glyphs.
		Post(listener, "com.tencent.mobileqq", "Hi");
		assertTrue(band.glyphs.isEmpty());
	}

	@Test
	public void hexConversionsKeepWhatFits() {
		// A trailing odd digit is dropped: A1F gives the single byte A1.
		assertArrayEquals(new byte[] { (byte) 0xA1 }, SimpleKitkatNotificationListener.hexStringToByte("A1F"));
		// Only the low byte is kept: 300 is 0x12C, so 2C.
		assertEquals("2C", SimpleKitkatNotificationListener.byteToHex(300));
		// Values below 16 are padded to two digits.
		assertEquals("0F", SimpleKitkatNotificationListener.byteToHex(15));
	}
}
