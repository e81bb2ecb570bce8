package elearning.base.util;

/**
 * Turns option numbers into letters.
 */
public class LetterNumeralUtil {

	/** 0 gives "A" (or "a" when lowercase), 1 gives "B", and so on. */
	public static String numeralToLetter(int numeral, boolean lowercase) {
		return String.valueOf((char) ((lowercase ? 'a' : 'A') + numeral));
	}
}
