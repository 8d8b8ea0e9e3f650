/*
 * On release of Enter, looks up the number typed in the barcode field twice through the service.
 * The first lookup selects the matching fisa record in the panel's model, or clears the selection
 * when nothing matches. The second lookup fills the four dimension fields from the returned
 * Amounts, or blanks them when none are found. The two lookups run independently, so one can
 * succeed while the other fails.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class ClientCodeKeyListener implements KeyListener {

    private EditFisaPanel panel;

    public ClientCodeKeyListener(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void keyPressed(KeyEvent e) {
    }

    @Override
	public final void keyReleased(KeyEvent e) {
        // Only the release of Enter is handled; pressed and typed events are ignored, so the
        // lookup runs once per key stroke.
        if (e.getKeyCode() ==KeyEvent.VK_ENTER) {
            String number = EditFisaPanel.getCodBare(this.panel).getText();
            FisaRecord fisaRecord;
            if ((fisaRecord = AnvelopeService.getInstance().getFisaByNumber(number)) != null) {
                EditFisaPanel.getModel(this.panel).setSelectedItem(fisaRecord);
            } else {
                EditFisaPanel.getModel(this.panel).setSelectedItem((Object) null);
            }

            Amounts amounts;
            if ((amounts = AnvelopeService.getInstance().getDimensions(number)) != null) {
                // The Amounts fields map as follows: tax goes to inaltime, amount to latime, total
                // to diametru and label to dot.
                EditFisaPanel.getInaltime(this.panel).setText(AppUtils.formatMoney2(amounts.tax));
                EditFisaPanel.getLatime(this.panel).setText(AppUtils.formatMoney2(amounts.amount));
                EditFisaPanel.getDiametru(this.panel).setText(AppUtils.formatMoney2(amounts.total));
                EditFisaPanel.getDot(this.panel).setText(amounts.label);
                // Focus moves to the uzura field only after a successful lookup.
                EditFisaPanel.getUzura(this.panel).requestFocus();
            } else {
                EditFisaPanel.getInaltime(this.panel).setText("");
                EditFisaPanel.getLatime(this.panel).setText("");
                EditFisaPanel.getDiametru(this.panel).setText("");
                EditFisaPanel.getDot(this.panel).setText("");
            }
        }
    }

    @Override
	public final void keyTyped(KeyEvent e) {
    }    
}
