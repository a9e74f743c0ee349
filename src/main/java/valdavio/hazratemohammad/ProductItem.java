/*
 * Plain holder for a product's image, name, title and package name.
 */
package valdavio.hazratemohammad;

public class ProductItem {
	public String Image;
	public String Name;
	public String Title;
	public String PackageName;
}
