/*
 * Builds a Swing panel and reports failure with a checked PanelException.
 */
package unnamed;

public interface PanelFactory {
	abstract javax.swing.JPanel createPanel() throws PanelException;
}
