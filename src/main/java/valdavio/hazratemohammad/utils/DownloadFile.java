package valdavio.hazratemohammad.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Fetches a text, such as the content server's JSON lists.
 */
public class DownloadFile {

	/** The body of a GET of url as UTF-8 text, or null when the GET fails. */
	public static String getUrl(String url) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			Download.fetch(url, body, null);
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
