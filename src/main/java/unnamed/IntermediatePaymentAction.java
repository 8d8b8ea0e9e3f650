package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Plata cu bon fiscal" (intermediate payment) button of a tire storage sheet: it is given no
 * sheet to pay, so like the contract buttons beside it it only reports that the function is not
 * implemented.
 */
public final class IntermediatePaymentAction implements ActionListener {

    public IntermediatePaymentAction() {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
