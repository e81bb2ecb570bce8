/*
 * Wraps an int bit field of item metadata; isNoCover tests bit 0x01, so a value of 3 reports no
 * cover and 2 does not.
 */
package unnamed;

public final class BookMeta {
	private static final int FLAG_NO_COVER = 0x01;

	private int meta;

	BookMeta(int meta) {
		this.meta = meta;
	}

	public static BookMeta create(int meta) {
		return new BookMeta(meta);
	}

	public boolean isNoCover() {
		return (meta & FLAG_NO_COVER) == FLAG_NO_COVER ? true : false;
	}

}
