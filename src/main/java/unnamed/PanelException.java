/*
 * Checked exception with no members, thrown from PanelFactory.createPanel.
 */
package unnamed;

public final class PanelException extends Exception {
	
}
