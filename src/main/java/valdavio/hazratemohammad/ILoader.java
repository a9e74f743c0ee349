/*
 * Declares a single callback, OnStart, for implementing classes to run.
 */
package valdavio.hazratemohammad;

public interface ILoader  {

	public  abstract void  OnStart();
}
