package elearning.player.parser;

import java.net.URI;

/**
 * One media segment of an m3u8 playlist: its absolute URI, its #EXTINF duration and the
 * #EXT-X-KEY in force for it.
 */
public class Element {

	private URI uri;
	private double duration;
	/** METHOD of the key in force, e.g. "AES-128"; null when the segment is not encrypted. */
	private String keyMethod;
	/** Absolute URI of the key file; null when the segment is not encrypted. */
	private URI keyURI;

	Element(URI uri, double duration, String keyMethod, URI keyURI) {
		this.uri = uri;
		this.duration = duration;
		this.keyMethod = keyMethod;
		this.keyURI = keyURI;
	}

	public URI getURI() {
		return uri;
	}

	/** Seconds, from #EXTINF; -1 when the segment had none. */
	public double getDuration() {
		return duration;
	}

	public String getKeyMethod() {
		return keyMethod;
	}

	public URI getKeyURI() {
		return keyURI;
	}
}
