/*
 * Empties the NIR edit panel: items and form are cleared, saving is disabled, totals are reset and
 * the table is redrawn. Last of all, the panel's refresh callback is activated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class ResetPanelListener implements ActionListener
{
	private EditNirPanel	panel;

	public ResetPanelListener(EditNirPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		EditNirPanel.clearItems(this.panel);
		EditNirPanel.clearForm(this.panel);
		EditNirPanel.getSaveButton(this.panel).setEnabled(false);
		EditNirPanel.resetTotals(this.panel);
		EditNirPanel.refreshTable(this.panel);
		EditNirPanel.getRefreshCallback(this.panel).activate();
	}
}
