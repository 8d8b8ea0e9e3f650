package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;


/**
 * The actions panel's import of a Ciel transfers file. Nothing in the project describes that file's layout,
 * so, like the project's other unfinished actions, it tells the user the function is not available.
 */
public final class TransfersImportAction implements ActionListener {
    private JPanel parent;

    public TransfersImportAction(JPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(parent, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
