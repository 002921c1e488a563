package com.zalrerix.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @Description : Host stand-in for the device's geocoder. Robolectric's own answers per Geocoder
 *              instance, so nothing reaches the one the app makes on its own thread; this one
 *              answers every Geocoder with the place a run or test sets, or no address at all.
 *              Registered in robolectric.properties.
 * 
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

	private static String[] addressLines;
	private static String locality;

	/**
	 * Sets the place that every geocoder answers with.
	 * 
	 * @param lines : the address lines, or null for no address
	 * @param city : the locality
	 */
	public static void setPlace(String[] lines, String city) {
		addressLines = lines;
		locality = city;
	}

	/**
	 * Clears the place again: no address.
	 */
	public static void reset() {
		addressLines = null;
		locality = null;
	}

	/**
	 * Unlike Android's Geocoder, which throws IllegalArgumentException for latitude outside -90 to
	 * 90 or longitude outside -180 to 180, this stub checks neither and ignores maxResults,
	 * returning at most one address.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> addresses = new ArrayList<Address>();
		if (addressLines != null) {
			Address address = new Address(Locale.getDefault());
			for (int i = 0; i < addressLines.length; i++) {
				address.setAddressLine(i, addressLines[i]);
			}
			address.setLocality(locality);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			addresses.add(address);
		}
		return addresses;
	}
}
