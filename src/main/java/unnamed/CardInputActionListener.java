/*
 * Asks the user for a card code in an input dialog, pads any code shorter than ten characters with
 * '0' up to length ten, and hands the result to MainFrame.processCode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class CardInputActionListener implements ActionListener {
    private MainFrame mainFrame;

    public CardInputActionListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MainFrame.refreshActivity();
        String code = JOptionPane.showInputDialog(MainFrame.localize(MessageKey.codCard, new String[0]));
        // A cancelled or closed dialog returns null, so nothing is processed.
        if (code == null) {
            return;
        }
        if (code.length() < 10) {
            code = StringHelper.padString(10, code, '0', true);
        }
        MainFrame.processCode(mainFrame, code);
    }
}
