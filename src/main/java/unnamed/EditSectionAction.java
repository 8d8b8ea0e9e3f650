/*
 * Handles the section popup's edit item. It loads the section captured when the menu was built
 * into the SectiiPanel form through populate, reaching the panel via the owning listener, then
 * hides the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.gui.SectiiPanel;

final class EditSectionAction implements ActionListener {

    private SectionTableMouseListener owner;
    private CategoryItem section;
    private JPopupMenu menu;

    EditSectionAction(SectionTableMouseListener owner, CategoryItem section, JPopupMenu menu) {
        this.owner = owner;
        this.section = section;
        this.menu = menu;
    }

    public final void actionPerformed(ActionEvent e) {
        SectiiPanel.populate(this.owner.panel, section);
        menu.setVisible(false);
    }
}
