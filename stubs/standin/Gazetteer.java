// Helper of the map and search stand-ins (Baidu geocoder and location, AMap tips and geocoding):
// the place names of stubs/gazetteer.json with their BD-09 points.
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Gazetteer {

	/** One place: name, province, city, district and its BD-09 point. */
	public static class Entry {
		public String name, province, city, district;
		public double lat, lng;
	}

	private static List<Entry> entries;

	/** The entries of the file named by system property solrodex.gazetteer (default stubs/gazetteer.json). */
	public static synchronized List<Entry> entries() {
		if (entries == null) {
			String path = System.getProperty("solrodex.gazetteer", "stubs/gazetteer.json");
			try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
				entries = Arrays.asList(new Gson().fromJson(r, Entry[].class));
			} catch (Exception e) {
				throw new IllegalStateException("gazetteer " + path, e);
			}
		}
		return entries;
	}

	/** The entry whose name the text contains, or null. */
	public static Entry find(String text) {
		for (Entry e : entries()) {
			if (text != null && text.contains(e.name)) {
				return e;
			}
		}
		return null;
	}

	/** The entry of this very name, or null. */
	public static Entry named(String name) {
		for (Entry e : entries()) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	/** The names that contain the text. */
	public static List<String> namesContaining(String text) {
		List<String> names = new ArrayList<>();
		for (Entry e : entries()) {
			if (e.name.contains(text)) {
				names.add(e.name);
			}
		}
		return names;
	}

	/** The entry nearest to a BD-09 point. */
	public static Entry nearest(double lat, double lng) {
		Entry best = null;
		double bestD = Double.MAX_VALUE;
		for (Entry e : entries()) {
			double d = (e.lat - lat) * (e.lat - lat) + (e.lng - lng) * (e.lng - lng);
			if (d < bestD) {
				bestD = d;
				best = e;
			}
		}
		return best;
	}
}
