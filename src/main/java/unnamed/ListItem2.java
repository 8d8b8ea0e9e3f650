/*
 * Selectable list entry that extends Location; the constructor also copies title into name and
 * note into code. Equality compares only id, and toString shows the title.
 */
package unnamed;

public final class ListItem2 extends Location implements Identifiable2 {
	public String title;
	public String note;
	public String tag;
	public int id;
	public int sortOrder;
	public boolean visible;
	public boolean enabled;
	public boolean selected;
	public java.util.Date createdDate;
	
	@Override
	public final java.lang.String getUniqueKey() {
		// Joins the canonical class name and id, e.g. "unnamed.ListItem2_7" for id 7.
		return this.getClass().getCanonicalName() + "_" + this.id;
	}
	
	public ListItem2(int id, java.lang.String title, int sortOrder, boolean visible, java.lang.String note, boolean enabled, boolean selected, java.lang.String tag) {
		this.id = id;
		this.title = title;
		this.sortOrder = sortOrder;
		this.visible = visible;
		this.note = note;
		this.enabled = enabled;
		this.selected = selected;
		this.tag = tag;
		this.name = title;
		this.code = note;
	}
	
	public final int getId() {
		return this.id;
	}
	
	@Override
	public final boolean equals(java.lang.Object obj) {
		// Subclasses cannot reach this, since the class is final; any non-ListItem2 object, null
		// included, is unequal.
		if(!(obj instanceof ListItem2)) {
			return false;
		} else {
			if(((ListItem2)obj).getId() == this.getId()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	@Override
	public final java.lang.String toString() {
		return this.title;
	}
	
	@Override
	public final int hashCode() {
		// For title "A" (hash 65) and id 7 this gives 65*31+7 = 2022; title must be non-null here.
		return this.title.hashCode() * 31 + this.id;
	}
	
}
