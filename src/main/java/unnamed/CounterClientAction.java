/*
 * Refreshes the person combo of a CounterReport when the client choice changes. When
 * anythingButAllSelected passes for the client combo, the list becomes the persons that
 * ClientManager returns for the selected ClientPersJuridica's id. Otherwise the list is reset to
 * CounterReport.getEmployees().
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.pontaj.gui.CounterReport;

public final class CounterClientAction implements ActionListener
{
   private CounterReport report;
   
   public CounterClientAction(CounterReport report)
   {
      this.report = report;
   }
   
   /**
    * Gaseste angajatii care fac parte din clientul pers. juridica selectata.
    */
   public final void actionPerformed(ActionEvent ae)
   {
      if(LoggerFactory$1.anythingButAllSelected(CounterReport.getClientiPJ(report)))
      {
         // The cast assumes that every selected item other than the one the check rejects is a
         // ClientPersJuridica.
         ClientPersJuridica currPJ = (ClientPersJuridica) CounterReport.getClientiPJ(report).getSelectedItem();
         Vector angajati = ClientManager.getInstance().getPersFizicaByPersJuridica(currPJ.getIdPersJuridica());
         CounterReport.getClientsPFComboModel(report).setItems(angajati);
      }
      else
      {
         CounterReport.getClientsPFComboModel(report).setItems(CounterReport.getEmployees());
      }
   }

}
