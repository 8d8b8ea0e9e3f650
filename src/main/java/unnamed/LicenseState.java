package unnamed;

import java.util.Vector;

public final class LicenseState {
	Vector items;

	boolean completed = false;

	boolean ready = true;

	public LicenseState(Vector items2) {
		this.items = items2;
	}
}
