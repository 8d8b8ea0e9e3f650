package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Transfer button of TablePanel: runs the two-click table transfer and then shows on the button
 * whether a transfer source is waiting for its target ("aici") or not.
 */
final class TransferButtonAction implements ActionListener {

    private TablePanel owner;
    private JPanel panel;
    private JButton button;

    TransferButtonAction(TablePanel owner, JPanel panel, JButton button) {
        this.owner = owner;
        this.panel = panel;
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e) {
        new TableTransferAction2(owner, panel).actionPerformed(e);
        button.setText(owner.transferSource == null ? owner.transferString : owner.transferStringStop);
    }

}
