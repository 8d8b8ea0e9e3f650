/*
 * Shows one button per location in a grid five columns wide, followed by a TOATE button. The
 * pressed button's action records the choice in idLocatie and closes the dialog. Layout, packing,
 * positioning and showing all happen in the constructor.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;

public final class LocationPickerDialog extends AdministrationDialog {

    /**
     * Holds -1 both before any choice and after TOATE; a location button stores that location's id
     * here instead.
     */
    public int idLocatie = -1;

    public LocationPickerDialog(Vector locations) {
        super(UiStrings.locatie);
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

        for (Iterator it = locations.iterator(); it.hasNext();) {
            ListItem2 loc = (ListItem2) it.next();
            JButton b = new JButton("<html><center>&nbsp;<br>" + loc.title + "<br>&nbsp;</center></html>");
            b.addActionListener(new LocationChoiceAction(this, loc));
            add(b, c);

            // When gridx reaches 5 after the fifth button in a row, it wraps to 0 and moves down
            // one row. For example, seven locations fill row 0 and cells 0 and 1 of row 1, and
            // TOATE then lands in cell 2 of row 1.
            c.gridx++;
            if (c.gridx == 5) {
                c.gridx = 0;
                c.gridy++;
            }
        }
        JButton b = new JButton("<html><center>&nbsp;<br>TOATE<br>&nbsp;</center></html>");
        b.addActionListener(new AllLocationsAction(this));
        add(b, c);
        pack();
        positionOnOwner(2, 2);
        setVisible(true);
    }

}
