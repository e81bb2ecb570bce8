package com.gartetor.document;

/**
 * A resource the user marks as a favourite.
 */
public class RssFavoriteInfo {
}
