package elearning.player.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed HLS (m3u8) media playlist: its segments in order, the target duration and whether the
 * list is complete (#EXT-X-ENDLIST, as in a VOD playlist).
 */
public class Playlist {

	private static final String EXTM3U = "#EXTM3U";
	private static final String EXTINF = "#EXTINF:";
	private static final String TARGET_DURATION = "#EXT-X-TARGETDURATION:";
	private static final String KEY = "#EXT-X-KEY:";
	private static final String ENDLIST = "#EXT-X-ENDLIST";

	/** One attribute of a tag's list: NAME=value or NAME="quoted value". */
	private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

	private List<Element> elements = new ArrayList<Element>();
	private int targetDuration = -1;
	private boolean endSet;

	private Playlist() {
	}

	/**
	 * Reads a playlist (UTF-8) from in and closes it. Relative segment and key URIs are resolved
	 * against playlistUrl, the address the playlist came from. Throws IOException when the text
	 * does not start with #EXTM3U.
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
			double duration = -1;
			String keyMethod = null;
			URI keyURI = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				if (line.startsWith(EXTINF)) {
					// #EXTINF:<duration>,[<title>]
					String value = line.substring(EXTINF.length());
					int comma = value.indexOf(',');
					duration = Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
				} else if (line.startsWith(TARGET_DURATION)) {
					playlist.targetDuration = Integer.parseInt(line.substring(TARGET_DURATION.length()).trim());
				} else if (line.startsWith(KEY)) {
					// The key holds for every following segment until the next #EXT-X-KEY.
					keyMethod = null;
					keyURI = null;
					Matcher matcher = ATTRIBUTE.matcher(line.substring(KEY.length()));
					while (matcher.find()) {
						String value = matcher.group(2);
						if (value.startsWith("\"")) {
							value = value.substring(1, value.length() - 1);
						}
						if ("METHOD".equals(matcher.group(1))) {
							keyMethod = value;
						} else if ("URI".equals(matcher.group(1))) {
							keyURI = base.resolve(value);
						}
					}
					if ("NONE".equals(keyMethod)) {
						keyMethod = null;
						keyURI = null;
					}
				} else if (line.startsWith(ENDLIST)) {
					playlist.endSet = true;
				} else if (!line.startsWith("#")) {
					playlist.elements.add(new Element(base.resolve(line), duration, keyMethod, keyURI));
					duration = -1;
				}
				// Other tags (#EXT-X-VERSION, #EXT-X-MEDIA-SEQUENCE, comments) are skipped.
			}
		} finally {
			reader.close();
		}
		return playlist;
	}

	public List<Element> getElements() {
		return elements;
	}

	/** Seconds, from #EXT-X-TARGETDURATION; -1 when absent. */
	public int getTargetDuration() {
		return targetDuration;
	}

	/** True when the playlist ends with #EXT-X-ENDLIST. */
	public boolean isEndSet() {
		return endSet;
	}
}
