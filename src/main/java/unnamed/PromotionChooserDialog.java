/*
 * Builds, lays out and shows a chooser with one button per Promotion in the vector, placed after
 * an empty label in a grid four columns wide. Each button's ChooserButtonListener stores that
 * promotion's id in selected and disposes the dialog. selected stays -1 unless a button is
 * pressed. Every element must be a Promotion, or the cast in the loop throws.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class PromotionChooserDialog extends AdministrationDialog {
    public int selected = -1;

    public PromotionChooserDialog(Vector promotions) {
        super("Alegeti promotia");
        setLayout(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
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
        // The empty label gets zero weight; it is the component asked for focus once the dialog is
        // packed.
        JLabel label = new JLabel("");
        this.add(label, constraints);
        Iterator iterator = promotions.iterator();
        // Weights go back to 1 so the buttons share any extra space.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        while (iterator.hasNext()) {
            Promotion promotion;
            JButton button;
            (button = new JButton("<html><center>&nbsp;<br>" + (promotion = (Promotion) iterator.next()).getName() + "<br>&nbsp;</center></html>")).addActionListener(new ChooserButtonListener(this, promotion));
            this.add(button, constraints);
            constraints.gridx++;
            // Wrapping at 4 keeps buttons in columns 0 to 3, so the fifth promotion starts row 1
            // at column 0.
            if (constraints.gridx == 4) {
                constraints.gridx = 0;
                constraints.gridy++;
            }
        }
        this.pack();
        label.requestFocusInWindow();
        this.positionOnOwner(2.0D, 2.0D);
        // Shown last so all buttons exist and are packed first.
        this.setVisible(true);
    }

}
