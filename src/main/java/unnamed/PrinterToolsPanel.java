/*
 * Builds a single column of three tool buttons, for the printer test, the cash-register test and
 * the cash-register settings, each wired to its own listener. All three listeners open the same
 * message dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class PrinterToolsPanel extends JPanel {
    public PrinterToolsPanel() {
        GridBagConstraints mainConstraints;
        setLayout(new GridBagLayout());

        mainConstraints = new GridBagConstraints();

        /* linia 0: test imprimanta */
        JButton testPrinter = new JButton("Test Imprimanta");

        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.anchor = GridBagConstraints.PAGE_START;
        // Every weightx is 0, so the column keeps the widest button's width and is centred
        // horizontally, and HORIZONTAL fill makes the three buttons equally wide.
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        mainConstraints.insets = new Insets(0, 2, 0, 2);

        this.add(testPrinter, mainConstraints);
        testPrinter.addActionListener(new TestPrinterListener());

        /* linia 1: test casa marcat */
        JButton cashRegisterTest = new JButton("Test casa marcat");

        mainConstraints.gridx = 0;
        mainConstraints.gridy = 1;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.anchor = GridBagConstraints.PAGE_START;
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        mainConstraints.insets = new Insets(5, 2, 3, 2);

        this.add(cashRegisterTest, mainConstraints);
        cashRegisterTest.addActionListener(new TestCashRegisterListener());
        /* linia 2: setari casa marcat */
        JButton cashRegisterSettings = new JButton("Setari casa marcat");

        mainConstraints.gridx = 0;
        mainConstraints.gridy = 2;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.anchor = GridBagConstraints.PAGE_START;
        mainConstraints.weightx = 0;
        // Only this last row has weighty, so it takes all the extra height. With PAGE_START its
        // button stays at the top of that space, which keeps the three buttons together at the top
        // of the panel.
        mainConstraints.weighty = 0.5;
        mainConstraints.insets = new Insets(5, 2, 3, 2);

        this.add(cashRegisterSettings, mainConstraints);
        cashRegisterSettings.addActionListener(new CashRegisterSettingsListener());
    }
}
