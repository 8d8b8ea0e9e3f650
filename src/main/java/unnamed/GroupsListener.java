package unnamed;

import java.util.Map;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

/**
 * Fills the groups of the company form after a company directory lookup: a company that is in no
 * group yet gets the default group.
 */
public final class GroupsListener implements GroupsFieldsListener {
	private PersJuridicaAddEditPanel panel;

	public GroupsListener(PersJuridicaAddEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void fillFields(Map details) {
		if (PersJuridicaAddEditPanel.getMultiBoxGroup(panel).getSelectedItems().size() <= 0) {
			panel.refreshGroups();
		}
	}
}
