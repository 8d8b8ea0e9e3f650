/*
 * Callback contract: one no-argument execute() method that returns nothing.
 */
package unnamed;

public abstract interface Executable
{
	public abstract void execute();
}
