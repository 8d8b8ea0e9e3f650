/*
 * Lays out one button per preparation mode, starting a new row after every buttonsPerRow buttons,
 * and shows itself from the constructor. A pressed button writes its id and label into
 * selectedMode and modPreparare.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;

public final class ModePickerDialog extends AdministrationDialog {

    /**
     * These stay -1 and null when the dialog closes without a button press.
     */
    int selectedMode = -1;
    public String modPreparare = null;

    public ModePickerDialog(int buttonsPerRow, Vector items, String productName) {
        super("Mod preparare " + productName);
        setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 10, 10, 10);
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 0;

        for (Iterator it = items.iterator(); it.hasNext();) {
            KeyValue2 loc = (KeyValue2) it.next();
            JButton b = new JButton("<html><center>&nbsp;<br>" + loc.label + "<br>&nbsp;</center></html>");
            b.addActionListener(new ModChoiceAction(this, loc));
            add(b, c);

            c.gridx++;
            // The wrap test uses equality on a gridx already incremented to 1, so buttonsPerRow
            // must be at least 1, or every button stays on one row. With 3 per row and 4 modes,
            // row 0 holds cells 0 to 2 and row 1 holds cell 0.
            if (c.gridx == buttonsPerRow) {
                c.gridx = 0;
                c.gridy++;
            }
        }
        pack();
        positionOnOwner(2, 2);
        // Blocks until a choice is made only if AdministrationDialog is modal; the results are read after
        // this returns.
        setVisible(true);
    }
}
