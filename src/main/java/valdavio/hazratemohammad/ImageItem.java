/*
 * Plain holder of four public strings describing one image entry.
 */
package valdavio.hazratemohammad;

public class ImageItem {
	public String name;
	public String realName;
	public String thumbNail;
	public String link;
}
