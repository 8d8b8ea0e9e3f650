/*
 * Panel that stacks a waiter's pending item list above a clear button in a grid bag layout. It
 * also holds the state its helpers read: the production manager, the update listener, the font
 * size and the current user.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

public class WaiterTablePanel extends JPanel {

	public AbstractListPanel alp;

	UpdateListener waiterInterface;
	String username;
	KitchenProductionManager logic;
	int idUser;

	int fontSize;

	public WaiterTablePanel(int fontSize, KitchenProductionManager waiterLogic, UpdateListener waiterInterface) {
		this.fontSize = fontSize;
		logic = waiterLogic;
		this.waiterInterface = waiterInterface;
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = 0;
		c.gridy = 0;

		this.alp = new WaiterListPanel(this);

		// The list spans both grid columns and takes the vertical space. The button row below gets
		// weighty 0, so it keeps its natural height.
		c.gridwidth = 2;
		this.alp.doStuff();
		this.add(this.alp, c);
		JButton clearOrders = new JButton("Goleste");
		c.weighty = 0;
		c.gridwidth = 2;
		c.gridy++;
		c.gridx = 0;
		clearOrders.addActionListener(new ClearOrdersAction(this));
		this.add(clearOrders, c);
		// The row renderer is built from alp's table model and set on alp's table, both after
		// doStuff has run on alp.
		ItemRowRenderer r = new ItemRowRenderer(alp.tm);
		UiUtils.setColumnRenderer(alp.table, r);

	}

	/**
	 * Until setUser is called, idUser is 0 and username is null, so getRows passes id 0 and served
	 * items carry a null username.
	 */
	public final void setUser(int idUser, String username) {
		this.idUser = idUser;
		this.username = username;

	}
}
