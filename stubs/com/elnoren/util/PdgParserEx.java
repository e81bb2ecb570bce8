// A stand-in for the native PDG/PDZX parser, which can't be had; it refuses DRM: it finds no book certificate in a file and decrypts nothing.
package com.elnoren.util;

/**
 * Stand-in for the parser's entry points that the SDK calls: the certificate XML of a protected
 * book and the decryption of a PDZX book into an EPUB with the certificate's key.
 */
public class PdgParserEx {

	/** The certificate XML held in the book; the stand-in reads none and returns null. */
	public String getCert(String bookPath, String type, String ssid) {
		return null;
	}

	/** Decrypts bookPath into outPath with the book key; the stand-in refuses. */
	public void getOutputFile(String bookPath, String outPath, String key) {
		throw new UnsupportedOperationException("PDZX decryption needs the native parser");
	}
}
