package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Vezi contract" button of a tire storage sheet: there is no attached contract to show (attaching is
 * not implemented either), so it only reports that the function is not implemented.
 */
public final class ViewContractAction implements ActionListener {

    public ViewContractAction() {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
