/*
 * Plain holder for a track's display name, real name and link.
 */
package valdavio.hazratemohammad;

public class MusicItem {
	public String name;
	public String realName;
	public String link;
}
