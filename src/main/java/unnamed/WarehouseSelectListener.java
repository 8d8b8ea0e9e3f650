package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A listener which checks the modification rights of the user
 * and applies the destination warehouse selected in its combo box
 */
public final class WarehouseSelectListener implements ActionListener {
	private AddTransferPanel transferPanel;
	private JPanel panel;
	
	/**
	 * Both references are kept for the listener's lifetime; the second one is only the owner of
	 * the insufficient-rights message.
	 */
	public WarehouseSelectListener(AddTransferPanel panel, JPanel parent) {
		this.transferPanel = panel;
		this.panel = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Modify or manage rights are each enough; a user with neither gets a message and the
		// selection is not applied.
		if (!AddTransferPanel.isCanModifyMenu(transferPanel) && !AddTransferPanel.isCanManageMenu(transferPanel)) {
			Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteModificare, new String[0]), Messages.nuPotContinua);
			return;
		}
		
		// The selected item is cast to ArticleInfo, so the destination combo must hold only
		// ArticleInfo entries.
		AddTransferPanel.applyRulajCheck(transferPanel, (ArticleInfo) AddTransferPanel.getMagazieDestinatieCombo(transferPanel).getSelectedItem());
	}
}
