/*
 * Shows a dialog titled "Meniuri" with one button per menu, laid out gridColumns to a row.
 * Pressing a button stores that menu in meniu and closes the dialog through MenuSelectListener.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Alege un meniu
 */
public final class MenuChooserDialog extends AdministrationDialog {
    /**
     * Null by default; MenuSelectListener sets it to the chosen menu before disposing the dialog.
     */
    public ProductRecord2 meniu;

    public MenuChooserDialog(int gridColumns, Vector menuList) {
        super("Meniuri");
        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        // An empty label with zero weight is added first, and it later receives the focus instead
        // of a button.
        JLabel label = new JLabel("");
        this.add(label, constraints);
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;

        for (ProductRecord2 menuDef : (Vector<ProductRecord2>) menuList) {
            JButton button;
            (button = new JButton(menuDef.name)).setFont(new Font(null, Font.PLAIN, AppSettings2.getInstance().fontSize));
            button.addActionListener(new MenuSelectListener(this, menuDef));
            this.add(button, constraints);
            ++constraints.gridx;
            // Wraps to a new row after gridColumns buttons. With 3 columns and 5 menus, buttons
            // sit at x 0, 1, 2 on the first row and x 0, 1 on the next. A gridColumns of 0 or less
            // is never matched, so all buttons stay on one row.
            if (constraints.gridx == gridColumns) {
                constraints.gridx = 0;
                ++constraints.gridy;
            }
        }

        this.pack();
        label.requestFocusInWindow();
        // Positioned relative to the owner after pack, so the final size is already known.
        this.positionOnOwner(2.0D, 2.0D);
        this.setVisible(true);
    }
}
