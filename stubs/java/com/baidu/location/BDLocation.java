// Stand-in for the Baidu location SDK, which no registry serves: the members this app calls.
package com.baidu.location;

/**
 * One fix, with the street address the Geocoder gave for it (null when it gave none).
 */
public class BDLocation {
	private final String addrStr;

	BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
