/*
 * Deletes the function selected in a FunctiePanel by its id, commits on the service's transaction
 * and notifies listeners with code 74. It then clears the panel and reloads the table from
 * getClinicList().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;
import ro.prinezo.utils.noarch.Logger;

public final class FunctieDeleteAction implements ActionListener {

	private FunctiePanel functiePanel;

	public FunctieDeleteAction(final FunctiePanel functiePanel) {
		this.functiePanel = functiePanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		// Without a selection, only the clearing and the reload below happen.
		if (FunctiePanel.getFunctie(functiePanel) != null) {
			final ClinicaService logic = FunctiePanel.getLogic(functiePanel);
			final IdNameItem item = FunctiePanel.getFunctie(functiePanel);
			try {
				final ClinicaDao dao = logic.getDao();
				dao.deleteFunctionStatement.setInt(1, item.id);
				dao.deleteFunctionStatement.execute();
				logic.transaction.commit();
				logic.notifyListeners(74);
			} catch (final SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.transaction.rollback();
				} catch (final SQLException e1) {
					Logger.logException(logic, e1);
				}
			} finally {
				// Release runs after both commit and rollback; a failed rollback is only logged.
				logic.transaction.release();
			}
		}
		FunctiePanel.clearFields(functiePanel);
		FunctiePanel.clearFunctie(functiePanel);
		FunctiePanel.getModel(functiePanel).setData(FunctiePanel.getLogic(functiePanel).getClinicList());
	}
}
