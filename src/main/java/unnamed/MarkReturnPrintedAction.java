/*
 * Button handler that moves the panel's current fisa to the RESTITUIRE_PRINTED state through
 * updateFisaState. It adds no prompts of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class MarkReturnPrintedAction implements ActionListener {

    private EditFisaPanel panel;

    public MarkReturnPrintedAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        EditFisaPanel.updateFisaState(this.panel, ContractState.RESTITUIRE_PRINTED);
    }    
}
