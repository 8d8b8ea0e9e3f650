/*
 * Button handler that moves the panel's current fisa to PLATITA_INTEGRAL through updateFisaState.
 * Its behaviour is identical to MarkPaidInFullAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class MarkPaidInFullAltAction implements ActionListener {

    private EditFisaPanel panel;

    public MarkPaidInFullAltAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        EditFisaPanel.updateFisaState(this.panel, ContractState.PLATITA_INTEGRAL);
    } 
}
