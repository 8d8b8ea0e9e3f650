/*
 * On any action, tells the controller's validator to return the bill, disables the main frame's
 * actions, and then calls MainFrame.refreshActivity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class FrameActionListener implements ActionListener {
    private MainFrame mainFrame;

    public FrameActionListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        CashkioskController ctrl = CashkioskController.getInstance();
        ctrl.validator.returnBill();
        MainFrame.disableActions(mainFrame);
        MainFrame.refreshActivity();
    }
}
