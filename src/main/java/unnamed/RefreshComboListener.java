/*
 * On notification, reloads the panel's event-type combo with the active definitions of every event
 * type. Definitions added, edited or archived elsewhere then show up in that combo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelitybo.FidelityRaportPunctePanel;

public final class RefreshComboListener implements Notifiable {
   private FidelityRaportPunctePanel panel;

   public RefreshComboListener(FidelityRaportPunctePanel panel) {
      this.panel = panel;
   }

   final public void onNotify() {
      Vector eventList = EventManager.getInstance().findActiveEventDefs(EventManager.getAllEventTypes());
      LoggerFactory$1.replaceItemsForCombo(FidelityRaportPunctePanel.getTipEvenimentCombo(panel), eventList, true);
   }
}
