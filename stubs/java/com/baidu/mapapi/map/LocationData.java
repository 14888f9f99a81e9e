// Stand-in for the Baidu map SDK, which no registry serves: the app only creates one.
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's LocationData holds position fields such as latitude and longitude.
 */
public class LocationData {
}
