package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Basic panel for the application
 *
 */
public final class BasePanel extends JPanel
{
	
	/**
	 * Plain JPanel with the default layout manager.
	 */
	public BasePanel() {
		super();
	}
	
	public BasePanel(LayoutManager l) {
		super(l);
	}
}
