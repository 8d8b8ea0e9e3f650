package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;

/**
 * The actions panel's import of an Excel products file. Nothing in the project describes that file's layout,
 * so, like the project's other unfinished actions, it tells the user the function is not available.
 */
public final class PriceListImportAction implements ActionListener {
    private JPanel parent;

    public PriceListImportAction(ActiuniPanel restaurantPanel, JPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(parent, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
