// Stand-in for the Vitamio media library (io.vov.vitamio), which can't be had: playback goes through Android's own MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

import java.io.InputStream;

/**
 * Vitamio's start-up: the real library unpacks its native decoders from the given raw resource.
 * Android's decoders need none, so this only checks that the resource can be read.
 */
public class Vitamio {

	public static boolean initialize(Context context, int rawId) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
