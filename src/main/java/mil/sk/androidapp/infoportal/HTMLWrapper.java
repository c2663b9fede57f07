/*
 * Gives the WebViews a complete page around a piece of HTML.
 */
package mil.sk.androidapp.infoportal;

public class HTMLWrapper {

	/**
	 * Wraps the text into a UTF-8 HTML page with light text for the WebViews' black background.
	 */
	public static String wrap(String text) {
		// text goes in unescaped, so its markup, such as <b>, is rendered.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>"
				+ "<body style=\"background-color:#000000; color:#FFFFFF\">" + text + "</body></html>";
	}
}
