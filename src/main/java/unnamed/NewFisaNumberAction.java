/*
 * Takes the next fisa number from the service and writes it into the barcode field. It then blanks
 * the latime, inaltime, diametru and dot fields so that no values from an earlier lookup remain.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class NewFisaNumberAction implements ActionListener {

    private EditFisaPanel panel;

    public NewFisaNumberAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        int number;
        number = AnvelopeService.getInstance().nextFisaNumber();
        // The number is shown as plain decimal text, for example 1042 becomes "1042".
        EditFisaPanel.getCodBare(this.panel).setText(String.valueOf(number));
        EditFisaPanel.getLatime(this.panel).setText("");
        EditFisaPanel.getInaltime(this.panel).setText("");
        EditFisaPanel.getDiametru(this.panel).setText("");
        EditFisaPanel.getDot(this.panel).setText("");
    }
}
