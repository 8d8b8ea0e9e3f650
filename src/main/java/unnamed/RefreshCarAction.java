/*
 * On notification, replaces the items of the panel's models combo with every fisa the service
 * lists.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class RefreshCarAction implements Refreshable {

    private EditFisaPanel panel;

    public RefreshCarAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onNotify() {		
        EditFisaPanel.getModelsComboModel(this.panel).setItems(AnvelopeService.getInstance().listAllFise());
    }

}
