/*
 * Checks that EncryptionManager returns a readable path for a courseware file. A type 0 file is
 * read where it lies. Type 1 content, XOR-ed with a repeating key, comes back through the shared
 * temporary file holding the decrypted bytes. Each input file is built by the file helper, which
 * writes Base64 text into the app's cache directory.
 */
package qyff.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Courseware files: Base64 of a 4-byte little-endian type and the content. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionManagerTest {

	/**
	 * Builds the stored form: a 4-byte header whose only set byte is raw[0], the type, followed by
	 * the content, all Base64-encoded with Android's default flags. Bytes 1 to 3 stay zero, and
	 * the cast keeps only the low byte, so only types 0 to 255 come through intact. With type 1
	 * and 3 content bytes, raw is 7 bytes long and the content starts at raw[4].
	 */
	private static File file(String name, int type, byte[] content) throws Exception {
		byte[] raw = new byte[4 + content.length];
		raw[0] = (byte) type;
		System.arraycopy(content, 0, raw, 4, content.length);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), Base64.encode(raw, Base64.DEFAULT));
		return file;
	}

	@Test
	public void plainFileIsReadInPlaceAndTypeOneFromItsDecryptedCopy() throws Exception {
		byte[] text = "第一章 绪论".getBytes(StandardCharsets.UTF_8);
		File plain = file("plain", 0, text);
		assertEquals(plain.getPath(), new EncryptionManager(plain.getPath()).getFilePath());

		byte[] key = "ENCRYPTION_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
		byte[] secret = new byte[text.length];
		// Each text byte is XOR-ed with the key byte at index i modulo the key length, so the key
		// repeats: at i equal to the key length, key[0] is used again. The assertion below expects
		// the manager to undo exactly this.
		for (int i = 0; i < text.length; i++) {
			secret[i] = (byte) (text[i] ^ key[i % key.length]);
		}
		String path = new EncryptionManager(file("secret", 1, secret).getPath()).getFilePath();
		// A type 1 file is not read in place: the path returned is the one getTemporaryFilePath
		// reports.
		assertEquals(EncryptionManager.getTemporaryFilePath(), path);
		assertArrayEquals(text, Files.readAllBytes(new File(path).toPath()));
	}
}
