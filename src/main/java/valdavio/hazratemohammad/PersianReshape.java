package valdavio.hazratemohammad;

/**
 * Replaces each Arabic-script letter by its contextual presentation form (isolated, final,
 * initial, medial), so that Persian text shows joined where the font is not shaped for it. Every
 * other character stays as it is, so shaping twice gives what shaping once gives.
 */
public class PersianReshape {
	/** Each letter beside the isolated form it starts from; final, initial and medial follow it. */
	private static final String LETTERS = "\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064A\u067E\u0686\u0698\u06A9\u06AF\u06CC";
	private static final String ISOLATED = "\uFE80\uFE81\uFE83\uFE85\uFE87\uFE89\uFE8D\uFE8F\uFE93\uFE95\uFE99\uFE9D\uFEA1\uFEA5\uFEA9\uFEAB\uFEAD\uFEAF\uFEB1\uFEB5\uFEB9\uFEBD\uFEC1\uFEC5\uFEC9\uFECD\uFED1\uFED5\uFED9\uFEDD\uFEE1\uFEE5\uFEE9\uFEED\uFEEF\uFEF1\uFB56\uFB7A\uFB8A\uFB8E\uFB92\uFBFC";
	/** Letters that join only to the letter before them, so they end a chain. */
	private static final String RIGHT_JOINING = "\u0622\u0623\u0624\u0625\u0627\u0629\u062F\u0630\u0631\u0632\u0648\u0649\u0698";
	private static final char HAMZA = '\u0621';
	private static final char LAM = '\u0644';
	/** Alef forms and the isolated lam-alef ligature each makes; the final form follows it. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";
	private static final String LAM_ALEFS = "\uFEF5\uFEF7\uFEF9\uFEFB";

	public static String reshape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int letter = LETTERS.indexOf(c);
			if (letter < 0) {
				out.append(c);
				continue;
			}
			int before = neighbour(text, i, -1);
			boolean joinsBefore = c != HAMZA && before >= 0 && joinsForward(text.charAt(before));
			int after = neighbour(text, i, 1);
			if (c == LAM && after >= 0 && ALEFS.indexOf(text.charAt(after)) >= 0) {
				out.append((char) (LAM_ALEFS.charAt(ALEFS.indexOf(text.charAt(after))) + (joinsBefore ? 1 : 0)));
				// Harakat between the lam and the alef stay, after the ligature.
				out.append(text, i + 1, after);
				i = after;
				continue;
			}
			boolean joinsAfter = joinsForward(c) && after >= 0 && text.charAt(after) != HAMZA
					&& LETTERS.indexOf(text.charAt(after)) >= 0;
			int form = joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
			out.append((char) (ISOLATED.charAt(letter) + form));
		}
		return out.toString();
	}

	/** The name that the list and content screens call; it shapes as reshape does. */
	public static String reshape_valdavio(String text) {
		return reshape(text);
	}

	/** A letter that can join the letter after it. */
	private static boolean joinsForward(char c) {
		return c != HAMZA && LETTERS.indexOf(c) >= 0 && RIGHT_JOINING.indexOf(c) < 0;
	}

	/** Index of the nearest character in direction step that is no haraka, or -1. */
	private static int neighbour(String text, int i, int step) {
		for (int j = i + step; j >= 0 && j < text.length(); j += step) {
			char c = text.charAt(j);
			if (c < '\u064B' || c > '\u0652') {
				return j;
			}
		}
		return -1;
	}
}
