/*
 * Contract for activatable objects; execute simply runs activate unless overridden.
 */
package unnamed;

public interface Activatable 
{
	void activate();

	default void execute() {
		activate();
	}
}
