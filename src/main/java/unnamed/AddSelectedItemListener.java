/*
 * Adds the group chosen in a combo box to the panel's group list when an action fires, then
 * reloads the groups table from that list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class AddSelectedItemListener implements ActionListener {

    private JComboBox comboBox;
    private UsersPanel panel;

    public AddSelectedItemListener(UsersPanel panel, JComboBox comboBox) {
      this.panel = panel;
      this.comboBox = comboBox;
    }

    public final void actionPerformed(ActionEvent event) {

      // The combo box must hold only IdentifiedItem objects, or this cast throws
      // ClassCastException.
      IdentifiedItem item = (IdentifiedItem)comboBox.getSelectedItem();
      // contains compares by the item's equals, so a group already in the list is not added twice
      // and the table is not reloaded.
      if (!UsersPanel.getGroupsCollection(this.panel).contains(item)) {
        UsersPanel.getGroupsCollection(this.panel).add(item);
        UsersPanel.getGroupsTable(this.panel).setData(UsersPanel.getGroupsCollection(this.panel));
      }
    }
  }
