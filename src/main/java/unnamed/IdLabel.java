/*
 * Pairs an integer id with a text label, both set by the constructor.
 */
package unnamed;

public final class IdLabel {
	public int id;
	public String label;
	
	public IdLabel(int id, java.lang.String label) {
		this.id = id;
		this.label = label;
	}
	
}
