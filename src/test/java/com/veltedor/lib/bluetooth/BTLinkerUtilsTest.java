/*
 * Checks how BTLinkerUtils.DataToInfo splits a 20-byte reply, given as space-separated hex, into
 * named fields chosen by its third byte, and how it returns null on bad input. It also checks one
 * worked value of ConvertRSSI2Distance.
 */
package com.veltedor.lib.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BTLinkerUtilsTest {
	@Test
	public void repliesAreReadByTheirHead() {
		// Head BE: bytes 4 and 5 give fwversion 0102, byte 6 gives batlevel 4B, and 0C 05 give
		// time 12:5, in decimal and unpadded.
		Map<String, String> version = BTLinkerUtils.DataToInfo("81 11 BE 01 02 4B 0C 05 00 00 00 00 00 00 00 00 00 00 00 00");
		assertEquals("0102", version.get("fwversion"));
		assertEquals("4B", version.get("batlevel"));
		assertEquals("12:5", version.get("time"));
		// Head B5 keeps its fields as hex text; steps spans three bytes, 00 03 E8.
		Map<String, String> sport = BTLinkerUtils.DataToInfo("81 11 B5 01 F4 00 03 E8 02 BC 00 0A 01 E0 00 05 00 02 00 1E");
		assertEquals("01F4", sport.get("calories"));
		assertEquals("0003E8", sport.get("steps"));
		assertEquals("02BC", sport.get("distance"));
		assertEquals("001E", sport.get("walk"));
		// The head field joins the reply's first three bytes.
		assertEquals("8111B7", BTLinkerUtils.DataToInfo("81 11 B7 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00").get("head"));
	}

	@Test
	public void malformedRepliesGiveNothing() {
		assertNull(BTLinkerUtils.DataToInfo(null));
		// A reply shorter than 20 bytes, or one whose third byte is 00, gives null.
		assertNull(BTLinkerUtils.DataToInfo("81 11 BE 01"));
		assertNull(BTLinkerUtils.DataToInfo("81 11 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));
	}

	@Test
	public void rssiBecomesDistance() {
		assertEquals(300, BTLinkerUtils.ConvertRSSI2Distance(40, 10, 70));
	}
}
