package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

/**
 * Color button of the categories form: lets the user pick the category color, which the button
 * then shows as its background (the save action reads it from there).
 */
public final class ColorChooserListener implements ActionListener {

    private final CategoriesPanel panel;
    private final Component parent;

    public ColorChooserListener(CategoriesPanel panel, Component parent) {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        JButton colorButton = CategoriesPanel.getColorButton(panel);
        Color chosen = JColorChooser.showDialog(parent, UiStrings.culoare, colorButton.getBackground());
        // Cancel leaves the current color.
        if (chosen != null) {
            colorButton.setBackground(chosen);
            colorButton.setForeground(UiUtils.invertColor(chosen));
        }
    }
}
