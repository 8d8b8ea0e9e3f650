package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import ro.ixsanix.jocuri.gui.JocuriEditTables;

/**
 * Adds a game table with the typed name, then reloads the list and runs the panel's action.
 */
public final class CreateTableListener implements ActionListener {
    private JocuriEditTables panel;
    private JTextField nameText;
    private Action action;

    public CreateTableListener(JocuriEditTables panel, JTextField nameText, Action action) {
        this.panel = panel;
        this.nameText = nameText;
        this.action = action;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String name = nameText.getText().trim();
        if (!ro.prinezo.utils.noarch.Validators.correctString(name)) {
            DialogUtils.showError(panel, "Introduceti numele mesei", UiStrings.eroare);
            return;
        }
        TableManager.getInstance().createTable(name);
        nameText.setText("");
        panel.refresh();
        action.execute();
    }
}
