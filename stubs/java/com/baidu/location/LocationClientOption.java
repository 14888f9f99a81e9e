// Stand-in for the Baidu location SDK, which no registry serves: the members this app calls.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan = 1000;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setProdName(String prodName) {
	}

	/**
	 * Ignored: this stub always looks the address up, whereas Baidu returns one only for "all".
	 */
	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
