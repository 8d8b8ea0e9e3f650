package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * tiparire lista servicii
 *
 */
public final class PrintServiceListListener implements ActionListener {
  //panou lista rezervari
  private ListaRezervariPanel panel;
  
  public PrintServiceListListener(final ListaRezervariPanel panelP) {
    this.panel = panelP;
  }
  
  /**
   * la apasarea butonului
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //confirma optiunea
    if (DialogUtils.confirm(ListaRezervariPanel.getParentComponent(this.panel), "Tiparim lista servicii", UiStrings.confirmare)) {
      HotelManager manager = HotelManager.getInstance();
      JComponent component = ListaRezervariPanel.getParentComponent(this.panel);
      try {
        //produsele de tip serviciu sortate
        Vector serviceProducts = HotelManager.getServiceProductsByName();
        // Sorting a Vector returned by getServiceProducts changes that vector in place.
        Collections.sort(serviceProducts, new ProductNameComparator5());
        Vector products = new Vector();
        for (int i=0; i<serviceProducts.size(); i++) {
          products.add((Product)serviceProducts.elementAt(i));
        }
        
        //rezervarile din intervalul zilei curente
        Vector rows = new Vector();
        Date now = new Date();
        Date dayStart = DateUtils.startOfDay(now);
        Timestamp fromTime = new Timestamp(dayStart.getTime());
        Date dayEnd = DateUtils.endOfDay(now);
        Timestamp toTime = new Timestamp(dayEnd.getTime());
        Vector reservations = manager.getDao().findCameraOverview(fromTime, toTime);
        Vector reservationIds = new Vector();
        // Only reservations that are not closed and fall in today's range are kept, and each one
        // gets a room name looked up from its table id and the guest's name from the client id.
        // findCameraOverview fills CazariEntry as: paid the room's virtuala flag, children the
        // table id, adults the calendar id, days the client id, notes the room name.
        for (CazariEntry entry : (Vector<CazariEntry>)reservations) {
          if (!entry.paid) {
            entry.notes = TableRegistry.getInstance().getTable(entry.children).toString();
            entry.name = String.valueOf(ClientManager.getInstance().getClient(entry.days));
            rows.add(entry);
            reservationIds.add(Integer.valueOf(entry.adults));
          }
        }
        Collections.sort(rows, new CazariEntryNotesComparator());
        
        //totalizam cantitatile pe produs
        Map servicesByReservation = manager.getDao().getServiceLines(reservationIds);
        Map quantities = new Hashtable();
        Iterator iterator = servicesByReservation.values().iterator();
        while (iterator.hasNext()) {
          for (ServiceRow line : (Vector<ServiceRow>)iterator.next()) {
            int productId = line.productId;
            int quantity = line.amount;
            // A product seen for the first time starts at 0, so the same product across
            // reservations is summed. Example: quantities 2 and 3 give 5.
            if (quantities.get(productId) == null) {
              quantities.put(productId, 0);
            }
            quantities.put(productId, ((Integer)quantities.get(productId)).intValue() + quantity);
          }
        }
        
        //generam raportul
        ServiceTableModel source = new ServiceTableModel(products, quantities, servicesByReservation);
        // When the generated result has no pdf entry, nothing is printed.
        String pdfPath = PrinterManager.getInstance().printReportWithOptions(component, source, null, rows).get("pdf");
        if (pdfPath != null) {
          // The PDF is printed under a temp-file name that includes today's date in the Romanian
          // date format.
          LoggerFactory$1.printPdf(pdfPath,
                  new File(FileUtils.getTempDir() + File.separator + "ListaServicii_"
                  + Formatters.DATE_FORMAT_RO.format(new Date()) + ".pdf").getAbsolutePath());
        }
      }
      catch (Exception exc) {
        Logger.logException(manager, exc);
        // The finally block still runs after this return, so the transaction is committed and
        // closed even after an error.
        return;
      }
      finally {
        try {
          // This commits even after a failure; a failed commit is only logged, then the
          // transaction is closed.
          manager.dbSessions.commit();
        }
        catch (SQLException exc) {
          Logger.logException(manager, exc);
        }
        manager.dbSessions.close();
      }
    }
  }
}
