/*
 * List panel for medic percentages. It builds the three-column table model and stores it on the
 * parent panel so other handlers can replace its data, and it loads rows from the service's
 * getProcente.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class MediciProcentListPanel extends AbstractListPanel {
	final MediciProcentePanel panel;

	public MediciProcentListPanel(final MediciProcentePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void doStuff() {
		init();
	}

	@Override
	public final ListTableModel createTableModel() {
		// The model is saved on the panel before being returned, so getModelProcent and this table
		// share one instance.
		MediciProcentePanel.setModelProcent(panel, new ListTableModel(new String[] { "Medic", UiStrings.categorie,
				"Procent" }, AppUtils.stringClasses(7), new MediciProcentTableModel()));
		return MediciProcentePanel.getModelProcent(panel);
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final Vector getRows() {
		return MediciProcentePanel.getService(panel).getProcente();
	}
}
