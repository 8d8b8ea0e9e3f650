/*
 * Handles the edit item of the event-definition popup. It loads the chosen definition into the
 * panel's form for editing, then hides the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.fidelitybo.EvDefPanel;

final class EditEventDefListener implements ActionListener {
   private EventDefinition eventDef;
   private EventDefTableMouseListener owner;
   private JPopupMenu menu;

   EditEventDefListener(EventDefTableMouseListener owner, EventDefinition eventDef, JPopupMenu menu) {
      this.owner    = owner;
      this.eventDef = eventDef;
      this.menu     = menu;
   }

   final public void actionPerformed(ActionEvent e) {
      EvDefPanel.fillForm(owner.panel, eventDef);
      menu.setVisible(false);
   }
}
