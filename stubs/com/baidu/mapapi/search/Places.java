/* Part of the Baidu SDK stand-in (no counterpart in the real SDK): loads the small place list that POI search, reverse geocoding and LocationClient answer from. The list is places.txt beside this file; Maven does not copy it to the classpath, so it is read by path: the system property mss.places if set, else stubs/com/baidu/mapapi/search/places.txt relative to the working directory (the project root). */
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Places {

	/** One line of places.txt: name, address, province, city, district, latitude, longitude, tab-separated. */
	public static final class Place {

		public final String name;
		public final String address;
		public final String province;
		public final String city;
		public final String district;
		public final LatLng location;

		private Place(String[] f) {
			name = f[0];
			address = f[1];
			province = f[2];
			city = f[3];
			district = f[4];
			location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
		}
	}

	private Places() {
	}

	/** Reads the list anew on each call (it is small), skipping blank lines and lines starting with #. */
	public static List<Place> all() {
		String path = System.getProperty("mss.places", "stubs/com/baidu/mapapi/search/places.txt");
		List<Place> places = new ArrayList<Place>();
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					places.add(new Place(line.split("\t")));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the place list " + new File(path).getAbsolutePath()
					+ " (run from the project root, or set -Dmss.places)", e);
		}
		return places;
	}
}
