package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Ataseaza contract" button of a tire storage sheet: only reports that the function is not
 * implemented.
 */
public final class AttachContractAction implements ActionListener {

    public AttachContractAction() {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
