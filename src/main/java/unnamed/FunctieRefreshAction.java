/*
 * Clears the form and the selected function of a FunctiePanel. It writes nothing to the database
 * and leaves the table rows as they were.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;

public final class FunctieRefreshAction implements ActionListener {

	private FunctiePanel functiePanel;

	public FunctieRefreshAction(final FunctiePanel functiePanel) {
		this.functiePanel = functiePanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		FunctiePanel.clearFields(functiePanel);
		FunctiePanel.clearFunctie(functiePanel);
	}
}
