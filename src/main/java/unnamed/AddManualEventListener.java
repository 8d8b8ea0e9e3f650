/*
 * Lets the user apply a manual event to clients. On action it offers the active definitions of
 * type MANUAL in a pick dialog. It then applies the chosen definition to clients together with the
 * current order items. Finally it reloads the events report so the new entries appear.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelitybo.EvenimenteFidelityReport;

public final class AddManualEventListener implements ActionListener {
   private EvenimenteFidelityReport report;

   public AddManualEventListener(EvenimenteFidelityReport report) {
      this.report = report;
   }

   final public void actionPerformed(ActionEvent e) {
      Vector tipEvenimentPickList = new Vector();
      tipEvenimentPickList.add(EventType2.MANUAL);
      EventDefinition selectedEvent = (EventDefinition) DialogUtils.pickFromVector(EventManager.getInstance().findActiveEventDefs(tipEvenimentPickList), 4, false);
      Vector orderItems = RestLogic.counter().getOrderItems(-1);
      EventManager.getInstance().applyEventToClients(selectedEvent, orderItems);
      report.loadData();
   }
}
