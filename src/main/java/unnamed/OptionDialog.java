/*
 * Dialog that shows a message above a grid of buttons, one per option, and records the option
 * object behind the pressed button in selected. Optional "all" and "new" labels are appended to
 * the option list before the layout is built. The dialog is built, positioned and shown inside the
 * constructor, and the helper methods let the caller test for those two special choices
 * afterwards.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class OptionDialog extends AdministrationDialog {
    /**
     * Stays null when the dialog closes without a button press.
     */
    public Object selected = null;
    /**
     * Shared by all instances and public, so callers can compare a selection against it.
     */
    public static String allOptionLabel = new String(UiStrings.toate);
    private String newObject = new String(UiStrings.nou);


    public OptionDialog(int columns, Vector options) {
        this(columns, options, false, false);
    }

    public OptionDialog(String message, int columns, Vector options, boolean addAllOption,
                        boolean addNewOption) {
        super(message);
        // The labels are added to the caller's own Vector, so that list grows by one or two
        // entries after construction.
        if (addAllOption) {
            options.add(allOptionLabel);
        }
        if (addNewOption) {
            options.add(newObject);
        }
        buildLayout(message, options, columns);
    }

    public OptionDialog(int columns, Vector options, boolean addAllOption, boolean addNewOption) {
        this("Alegeti unul din urmatoarele", columns, options, addAllOption, addNewOption);
    }

    private void buildLayout(String message, Vector options, int columns) {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 10, 10, 10);
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.CENTER;

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        JLabel label = new JLabel(message);
        // The message spans all columns on row 0, and buttons start on row 1.
        c.gridwidth = columns;
        add(label, c);
        c.gridwidth = 1;
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.weighty = 1;
        // Each button keeps the original option object, while its face shows toString wrapped in
        // HTML with blank lines above and below for a taller button.
        for (Object o : options) {
            String option = o.toString();
            JButton button = new JButton("<html><center>&nbsp;<br>" + option + "<br>&nbsp;</center></html>");
            button.addActionListener(new OptionButtonListener(this, o));
            add(button, c);
            ++c.gridx;
            // Wraps after the given number of columns, so with columns 3 and five options buttons
            // fill cells 0-2 on row 1 and cells 0-1 on row 2.
            if (c.gridx == columns) {
                c.gridx = 0;
                ++c.gridy;
            }
        }
        pack();
        label.requestFocusInWindow();
        positionOnOwner(2.0, 2.0);
        setVisible(true);
    }

    public final boolean isAllSelected() {
        // A dialog closed without a choice counts as "all selected".
        if (selected == null) {
            return true;
        }
        return (selected.equals(allOptionLabel));
    }

    public final boolean isNewSelected() {
        if (selected == null) {
            return false;
        }
        // Compared with equals, so any option whose equals matches the "new" label also counts as
        // new.
        return (selected.equals(newObject));
    }

}
