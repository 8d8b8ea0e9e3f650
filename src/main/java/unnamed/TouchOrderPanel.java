/*
 * OrderPanel3 variant that hands all its construction arguments to the superclass and supplies two
 * controls. One is a client button wired to an OrderHistoryListener with a new PersonFormFactory;
 * the other is an "Observatii client" menu item wired to an OrderNoteListener for the given
 * component.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class TouchOrderPanel extends OrderPanel3 {


    public TouchOrderPanel(RestLogic logic, TouchMain2 main2, AppSettings3 config, Vector cols, boolean showclose, boolean updateBase, String cssFile) {
        super(logic, main2, config, cols, showclose, updateBase, cssFile);
    }

    public final JButton createServireButton() {
        JButton button = new JButton(UiStrings.client);
        PersonFormFactory factory = new PersonFormFactory();
        // This panel is passed as both the first and the third argument.
        button.addActionListener(new OrderHistoryListener(this, factory, this));
        return button;
    }

    public final JMenuItem createDetailsItem(Component _orderPanel) {
        JMenuItem item = new JMenuItem("Observatii client");
        item.addActionListener(new OrderNoteListener(this, _orderPanel));
        return item;
    }

}
