/*
 * On each notification, refills the report's person combo with the full list from
 * CounterReport.getEmployees(), which replaces any narrowed list set by a client choice.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.CounterReport;

public final class CounterEmployeesListener implements Notifiable
{
   private CounterReport report;
   
   public CounterEmployeesListener(CounterReport report)
   {
      this.report = report;
   }
   
   /**
    * Actualizeaza lista clientilor persoane fizice.
    */
   @Override
   public final void onNotify()
   {
      CounterReport.getClientsPFComboModel(report).setItems(CounterReport.getEmployees());
   }

}
