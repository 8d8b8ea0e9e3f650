package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

/**
 * Fills the number field with the next fisa number and clears the dependent fields.
 */
public final class NewFisaNumberAction implements ActionListener {

    private EditFisaPanel panel;

    public NewFisaNumberAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        int number;
        number = AnvelopeService.getInstance().nextFisaNumber();
        EditFisaPanel.getNumberField(this.panel).setText(String.valueOf(number));
        // These fields are cleared so they cannot show amounts left over from the previous number.
        EditFisaPanel.getTaxField(this.panel).setText("");
        EditFisaPanel.getAmountField(this.panel).setText("");
        EditFisaPanel.getTotalField(this.panel).setText("");
        EditFisaPanel.getLabelField(this.panel).setText("");
    }
}
