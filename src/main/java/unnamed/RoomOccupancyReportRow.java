package unnamed;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * entry in raport lista rezervari
 *
 */
public final class RoomOccupancyReportRow implements ReportExporter {
  //data start pentru raport
  private Date startDate;
  //data stop pentru raport
  private Date endDate;
  //panou ui
  private ListaRezervariPanel panel;
  
  /**
   * The report covers the panel's rows for the interval fromDateP to toDateP; both dates are used
   * as strict bounds when matching a reservation cell.
   */
  public RoomOccupancyReportRow(final ListaRezervariPanel panelP, final Date fromDateP, final Date toDateP) {
    //setam panoul ui
    this.panel = panelP;
    //setam data start
    this.startDate = fromDateP;
    //seta data stop
    this.endDate = toDateP;
  }
  
  /**
   * scrie linia camerei
   */
  @Override
  public final void writeRow(final Object objectP, final WritableSheet sheetP, final int rowIndexP) {
    //row camera
    RoomRow row = ((RoomRow)objectP);
    //this room is considered occupied
    boolean isOccupied = false;
    
    try {
      boolean defect = row.pinned;
      boolean dirty = row.flagged;

      //gasim celula
      ReservationCell cell = null;
      Vector stack = row.cells;

      // Takes the first cell whose status is not 1 and that starts strictly before the report
      // start and ends strictly after the report end, so it spans the whole interval.
      for (int i=0; i<stack.size(); i++) {
        ReservationCell v = (ReservationCell)stack.get(i);
        if (v.status != 1) {
          //obtinem data rezervarii
          Date bDate = v.startDate;
          if (bDate.before(this.startDate)) {
            if (v.endDate.after(this.endDate)) {
              cell = v;
              break;
            }
          }
        }
      }

      //verificam daca avem rezervare
      if (cell != null) {
        isOccupied = true;
      }
      
      // A pinned or flagged room counts as occupied even without a matching reservation, so its
      // status columns are still written.
      if (defect || dirty) {
        isOccupied = true;
      }
      
      //adaugam numele camerei
      sheetP.addCell(new Label(0, rowIndexP, row.roomName));
      
      //verificam daca este ocupata
      if (!isOccupied) {
        //nu este ocupata
        return;
      }
      
      sheetP.addCell(new Label(1, rowIndexP, dirty?"Murdara":" "));
      sheetP.addCell(new Label(2, rowIndexP, defect?"Defecta":" "));
      
      if (cell != null) {
        // The loop above only keeps cells whose status is not 1, so when cell is non-null this
        // branch always runs and the else branch is not reached.
        if (cell.status != 1) {
          String statusText = cell.sortKey;
          sheetP.addCell(new Label(3, rowIndexP, statusText));

          Timestamp exitTime = cell.endDate;
          sheetP.addCell(new Label(4, rowIndexP, Formatters.DATE_AND_TIME_FORMAT.format(exitTime)));
        }
        else {
          sheetP.addCell(new Label(3, rowIndexP, " "));
          sheetP.addCell(new Label(4, rowIndexP, " "));
        }
      }
      else {
        sheetP.addCell(new Label(3, rowIndexP, " "));
        sheetP.addCell(new Label(4, rowIndexP, " "));
      }
      
      //procent ocupare
      sheetP.addCell(new Label(5, rowIndexP, AppUtils.formatWithPrecision(row.score, 0)));
    }
    catch (RowsExceededException exc) {
      // Write failures are logged and swallowed, so the export carries on with the next row and
      // the row may be partly written.
      Logger.logException(this, exc);
    }
    catch (WriteException exc) {
      Logger.logException(this, exc);
    }
  }
  
  /**
   * obtinem headerele
   */
  @Override
  public final String[] getHeaders() {
    //init
    String[] headers = null;
    
    // The order of these headers must match the column indexes 0 to 5 used in writeRow.
    headers = new String[] {"Camera", "Murdara", "Defecta", "Status", "Iesire", "Ocup % in perioada raportata"};
    
    return headers;
  }
  
  /**
   * denumirea foii
   */
  @Override
  public final String getSheetName() {
    return this.panel.getName();
  }
  
   /**
   * obtinem index randul de inceput
   */
  @Override
  public final int getStartRow(final WritableSheet sheetP) {
    //obtinem randul curent
    int currentRow = 0;
    
    // Rows always start at index 0, whatever the sheet already holds.
    return currentRow;
  }

  @Override
  public final void onSheetEnd(WritableSheet sheet, int lastRow, int numRows, int lastRealRow) {
    // Nothing to do
  }
}
