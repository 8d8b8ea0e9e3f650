/*
 * Checked exception that collects missing field names in the order they were added, duplicates
 * kept.
 */
package unnamed;

public final class MissingFieldsException extends Exception {
	public java.util.Vector missing = new java.util.Vector();
	
	public final void addMissing(java.lang.String field) {
		this.missing.add(field);
	}
	
}
