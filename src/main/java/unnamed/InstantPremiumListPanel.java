/*
 * List panel for instant prizes, with columns prize, value and number of days, shown read-only
 * through InstantPremiumTableModel. Its model is stored on the prize panel, rows come from the
 * logic's listPrizes, and it has no bottom panel.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.promo.gui.PremiiInstantPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class InstantPremiumListPanel extends AbstractListPanel {
	final PremiiInstantPanel panel;
	String columns[] = { "Premiu", UiStrings.valoare, "Numar zile" };

	public InstantPremiumListPanel(PremiiInstantPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void doStuff() {
		init();

	}

	@Override
	public final ListTableModel createTableModel() {
		PremiiInstantPanel.setModel(panel, new ListTableModel(columns, AppUtils.stringClasses(columns.length),
				new InstantPremiumTableModel()));
		return PremiiInstantPanel.getModel(panel);
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final Vector getRows() {
		return PremiiInstantPanel.getLogic(panel).listPrizes();

	}
}
