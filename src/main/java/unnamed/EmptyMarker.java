/*
 * Class with no state or behavior beyond its public no-argument constructor.
 */
package unnamed;

public final class EmptyMarker {

	public EmptyMarker() {

	}
}
