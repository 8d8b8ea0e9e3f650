package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Modal-style chooser showing one button per template name; the chosen name ends up in selected.
 */
public final class TemplateChooserDialog extends AdministrationDialog {
    public String selected;

    public TemplateChooserDialog(Vector templateNames) {
        super("Alegeti template-ul");
        // Stays empty when the dialog closes without a button being pressed.
        selected = "";

        this.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Weights are cleared for the label cell only, then restored to 1 for the buttons.
        constraints.weightx = 0;
        constraints.weighty = 0;

        // empty label receives the initial focus
        JLabel label = new JLabel("");
        this.add(label, constraints);

        constraints.weightx = 1;
        constraints.weighty = 1;

        Iterator i = templateNames.iterator();
        while (i.hasNext()) {
            String name = (String) i.next();

            // The HTML blank lines above and below the name make each button taller.
            JButton button = new JButton(new StringBuilder().append("<html><center>&nbsp;<br>").append(name).append("<br>&nbsp;</center></html>").toString());
            button.addActionListener(new TemplateButtonListener(this, name));
            this.add(button, constraints);

            // five buttons per row
            constraints.gridx++;
            // After 5 buttons gridx wraps to 0 and gridy advances, so 7 names fill 5 cells in row
            // 1 and 2 cells in row 2.
            if (constraints.gridx == 5) {
                constraints.gridx = 0;
                constraints.gridy++;
            }
        }

        this.pack();
        label.requestFocusInWindow();
        this.positionOnOwner(2, 2);
        // Called last, after packing and positioning.
        this.setVisible(true);
    }
}
