/*
 * Loads the IdNameItem of a handled row into the FunctiePanel form.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;

public final class FunctieRowListener implements RowActions {

    private FunctiePanel functiePanel;

	public FunctieRowListener(final FunctiePanel functiePanel) {
		this.functiePanel = functiePanel;
	}

	@Override
	public final void handleRow(final Object data) {
		final IdNameItem user = (IdNameItem) data;
		FunctiePanel.loadFunctie(functiePanel, user);
	}

	@Override
	public final void handleRowChange(final Object oldData, final Object newData, final int changeType) {
		// For a row change it loads oldData and ignores newData and changeType.
		final IdNameItem user = (IdNameItem) oldData;
		FunctiePanel.loadFunctie(functiePanel, user);
	}
}
