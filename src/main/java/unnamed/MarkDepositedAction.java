/*
 * Button handler that moves the panel's current fisa to the DEPOZITATA state through
 * updateFisaState. It adds no checks or prompts of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class MarkDepositedAction implements ActionListener {

    private EditFisaPanel panel;

    public MarkDepositedAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        EditFisaPanel.updateFisaState(this.panel, ContractState.DEPOZITATA);
    }    
}
