package elearning.player.parser;

import java.net.URI;

/** One media segment of an m3u8 playlist: its absolute URI. */
public class Element {

	private URI uri;

	Element(URI uri) {
		this.uri = uri;
	}

	public URI getURI() {
		return uri;
	}
}
