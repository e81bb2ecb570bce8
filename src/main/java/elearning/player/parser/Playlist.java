package elearning.player.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** A parsed HLS (m3u8) media playlist: its segments in order. */
public class Playlist {

	private static final String EXTM3U = "#EXTM3U";

	private List<Element> elements = new ArrayList<Element>();

	private Playlist() {
	}

	/**
	 * Reads a playlist (UTF-8) from in and closes it. Relative segment URIs are resolved against
	 * playlistUrl, the address the playlist came from. Throws IOException when the text does not
	 * start with #EXTM3U.
	 */
	public static Playlist parse(InputStream in, String playlistUrl) throws IOException {
		URI base = URI.create(playlistUrl);
		Playlist playlist = new Playlist();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line = reader.readLine();
			// A byte order mark may come before the header.
			if (line == null || !line.replace("\uFEFF", "").trim().startsWith(EXTM3U)) {
				throw new IOException("Not an m3u8 playlist: " + playlistUrl);
			}
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Tags (#EXTINF, #EXT-X-KEY, ...) and comments start with '#'; the other lines are segments.
				if (line.length() > 0 && !line.startsWith("#")) {
					playlist.elements.add(new Element(base.resolve(line)));
				}
			}
		} finally {
			reader.close();
		}
		return playlist;
	}

	public List<Element> getElements() {
		return elements;
	}
}
