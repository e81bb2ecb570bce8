package com.elnoren.reader.document;

/**
 * A book's certificate as it comes with the book: the certificate XML and its parameter string
 * ("ver=..&un=..&type=..&unit=..").
 */
public class BookCertInfo {
	public String certXml;
	public String certParam;
}
