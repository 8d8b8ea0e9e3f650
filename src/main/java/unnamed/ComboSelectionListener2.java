/*
 * On an action, reads the current selection of two combo boxes and passes both, with the panel, to
 * UsersPanel.addPermission.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class ComboSelectionListener2 implements ActionListener {
    private JComboBox firstBox;
    private JComboBox secondBox;
    private UsersPanel panel;
    public ComboSelectionListener2(UsersPanel panel, JComboBox firstBox, JComboBox secondBox) {
      this.panel = panel;
      this.secondBox = secondBox;
      this.firstBox = firstBox;
    }
    public final void actionPerformed(ActionEvent event) {
      // The first box must hold NamedEntry items and the second IndexedItem items, or the casts
      // throw ClassCastException.
      NamedEntry entry = (NamedEntry)firstBox.getSelectedItem();
      IndexedItem valueField = (IndexedItem)secondBox.getSelectedItem();
      UsersPanel.addPermission(this.panel, entry, valueField);
    }
  }
