/*
 * Group id and name for list display: toString shows the name, and equals compares ids only.
 */
package unnamed;

final public class GroupItem {
	public int id;
	public String name;

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof GroupItem) {
			if (((GroupItem) o).id == id)
				return true;
			else
				return false;
		} else
			return false;
	}
}
