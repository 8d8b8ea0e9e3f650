package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
    private String expectedClassName;
    private ClientSelectPanel owner;

    OkActionListener(ClientSelectPanel owner, String expectedClassName) {
        this.owner = owner;
        this.expectedClassName = expectedClassName;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object selectedItem = owner.clienti.getSelectedItem();
        if (selectedItem.getClass().getName().equals(expectedClassName)) {
            owner.selected = selectedItem;
        } else {
            if (owner.dialog != null) {
                owner.dialog.dispose();
            }
        }
        if (owner.dialog != null) {
            owner.dialog.dispose();
        }
    }
}
