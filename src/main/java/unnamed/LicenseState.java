/*
 * License check result: the names it covers, whether it is valid and whether it is present.
 */
package unnamed;

import java.util.Vector;

public final class LicenseState {
	Vector names;

	boolean valid = false;

	boolean present = true;

	public LicenseState(Vector items2) {
		this.names = items2;
	}
}
