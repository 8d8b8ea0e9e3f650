/*
 * Shows one button per Integer in the given Vector and records the pressed one in selected, which
 * stays -1 until a button sets it.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class NumberPickerDialog extends AdministrationDialog {
    int selected = -1;

    public NumberPickerDialog(Vector values, String title) {
        super(title);
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // The empty label takes the first cell with zero weight and receives the initial focus
        // request.
        JLabel label = new JLabel("");
        this.add(label, constraints);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // Buttons fill rows of four, left to right: seven values land in columns 0 to 3 of row 0,
        // then columns 0 to 2 of row 1.
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            Integer value = (Integer) iterator.next();
            // The HTML adds a blank line above and below the number, so value 12 shows as a
            // centred three-line label.
            JButton button = new JButton(new StringBuilder("<html><center>&nbsp;<br>").append(value.toString()).append("<br>&nbsp;</center></html>").toString());
            button.addActionListener(new NumberPickerButtonListener(this, value));
            this.add(button, constraints);
            constraints.gridx = 1 + constraints.gridx;
            if (constraints.gridx == 4) {
                constraints.gridx = 0;
                constraints.gridy = 1 + constraints.gridy;
            }
        }
        this.pack();
        label.requestFocusInWindow();
        this.positionOnOwner(2.0, 2.0);
        // The dialog is packed and positioned before it is made visible.
        this.setVisible(true);
    }
}
