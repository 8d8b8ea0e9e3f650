package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lock button of the tariff section: locks the tariff fields when they are editable and unlocks
 * them when they are locked.
 */
final class BlockTariffListener implements ActionListener {
    private ReservationPanel form;

    BlockTariffListener(ReservationPanel form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        form.tarifFieldsEnabled = !form.tarifFieldsEnabled;
        form.setTariffControlsEnabled(form.tarifFieldsEnabled);
    }
}
