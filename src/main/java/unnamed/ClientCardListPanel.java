/*
 * List panel for client loyalty cards, with columns client, promotion, start code and stop code.
 * Its table model wraps a ClientCardTableModel and is also stored on the owning promotions list.
 * Rows come sorted from that list's logic.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import ro.ixsanix.promo.gui.PromotiiClientiList;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class ClientCardListPanel extends AbstractListPanel {
	final PromotiiClientiList list;
	/**
	 * Column order must match the indices used by ClientCardTableModel, where 2 and 3 are the
	 * editable codes.
	 */
	String columns[] = { UiStrings.client, UiStrings.promotie, "Cod start", "Cod stop" };

	public ClientCardListPanel(PromotiiClientiList list) {
		super();
		this.list = list;
	}

	@Override
	public final void doStuff() {
		init();
	}

	@Override
	public final ListTableModel createTableModel() {
		// The model is stored on the list first and then read back, so the list and this panel
		// share one instance.
		PromotiiClientiList.setModel(list, new ListTableModel(columns, AppUtils.stringClasses(columns.length),
				new ClientCardTableModel(this)));
		return PromotiiClientiList.getModel(list);
	}

	@Override
	public final JPanel createBottomPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = 1;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = 0;
		c.gridy = 0;
		// The button opens the card generation dialog through GenerateCardsAction, with this
		// bottom panel as its parent.
		JButton btnGenerate = new JButton("Generare carduri fidelitate");
		btnGenerate.addActionListener(new GenerateCardsAction(panel));
		panel.add(btnGenerate, c);
		return null;
	}

	@Override
	public final Vector getRows() {
		return PromotiiClientiList.getLogic(list).listCouponsSorted();

	}
}
