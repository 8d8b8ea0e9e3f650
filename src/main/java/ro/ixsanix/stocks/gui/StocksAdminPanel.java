/*
 * Hosts one MagaziiPanel that fills this tab. The child is built and wired only in doStuff, and
 * execute is empty.
 */
package ro.ixsanix.stocks.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.NoOpListener;
import unnamed.Action;
import unnamed.TabColorPanel;

public class StocksAdminPanel extends TabColorPanel implements Action {
	
	    private MagaziiPanel magaziiPanel = null;
  

	@Override
	public final void execute() {
		// do nothing
	}
	
	
	@Override
	public void doStuff() {
		magaziiPanel = new MagaziiPanel();
		// The child's action is set before its doStuff runs, so it is already in place during that
		// call.
		magaziiPanel.action = new NoOpListener();
		magaziiPanel.doStuff();
		// A single cell with weights 1 and fill BOTH lets the child take all the space, apart from
		// a 2-pixel margin.
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(2,2,2,2);
	
		this.add(magaziiPanel, c);
	}
	
}
