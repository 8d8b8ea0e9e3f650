/*
 * Table data source for the reservation list, where each row is a RoomRow. Columns 0 to 3 show
 * room name, pinned, flagged and formatted score, then one column per reservation cell, and the
 * last column repeats the room name. Only the pinned and flagged columns can be edited; an edit
 * updates the row, writes the change to the database in its own RestLogic transaction, then tells
 * the panel's table model that the cell changed.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;
import ro.ixsanix.restaurant.store.cl.TablesImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * model lista rezervari
 *
 */
public final class ReservationTableModel implements TableDataSource {
  //panou ui
  private ListaRezervariPanel panel;
  
  public ReservationTableModel(final ListaRezervariPanel panelP) {
    this.panel = panelP;
  }
  
  /**
   * obtinem o valoare
   */
  @Override
  public final Object getValueAt(final int rowIndexP, final int columnIndexP, final Vector dataP) {
    //row
    RoomRow row = ((RoomRow)dataP.elementAt(rowIndexP));
    
    switch (columnIndexP) {
      case 0: {
        return row.roomName;
      }
      case 1: {
        return row.pinned;
      }
      
      case 2: {
        return row.flagged;
      }
      case 3: {
        return ScoreFormatter.formatScore(row.score, 0);
      }
      
      default: {
         // The last column is tested before any cell lookup; other columns map to cells by
         // subtracting the four fixed columns, so column 6 reads cells.get(2).
         if (columnIndexP == ListaRezervariPanel.getColumnNames().length - 1) {
           return (row.roomName);
         }
         else {
           //obtinem datele
           ReservationCell cell = row.cells.get(columnIndexP - 4);
          
           // Wrapping the label in HTML lets Swing render it one font size larger.
           return "<html><font size = \"+1\">" + cell.label + "</font></html>";   
         }
      }
    }
  }
  
  /**
   * obtinem celule editabile
   */
  @Override
  public final boolean isValidCell(final int rowIndexP, final int columnIndexP) {
    //se poate selecta defect/curatenie
    return (((columnIndexP == 1) || (columnIndexP == 2)));
  }
  
  /**
   * cand editam o valoare
   */
  @Override
  public final void setValueAt(final Object objectP, final int rowIndexP, final int columnIndexP, final Vector dataP) {
    RoomRow record = ((RoomRow)dataP.elementAt(rowIndexP));
    
    switch (columnIndexP) {
      case 1: {
        boolean value = (Boolean)objectP;
        record.pinned = value;
        
        //pornim o tranzactie
        RestLogic logic = RestLogic.copyCount();
        try {
          //setam in dao
          TablesImpl tables = logic.getTablesImpl();
          // Parameter 1 takes the new value as 1 or 0, parameter 2 the row's floor field as the
          // key.
          tables.updateDefectStatement.setInt(1, value ? 1 : 0);
          tables.updateDefectStatement.setInt(2, record.floor);
          tables.updateDefectStatement.execute();
          
          //validam tranzactia
          logic.transactionManager.commit();
        }
        catch (SQLException exc) {
          Logger.logException(logic, exc);
        
          try {
            logic.transactionManager.rollback();
          }
          catch (SQLException exc1) {
            Logger.logException(logic, exc1);
          }
        }
        finally {
          // Runs after either commit or rollback, so the transaction is closed on every path.
          logic.transactionManager.close();
        }
        
        //update
        this.panel.tableModel.fireTableCellUpdated(rowIndexP, columnIndexP);
        return;
      }  
      
      case 2: {
        boolean value = (Boolean)objectP;
        record.flagged = value;
        
        //pornim o tranzactie in baza de date
        RestLogic bss = RestLogic.copyCount();
        // setTableState receives the floor field and the new flag, with the same commit, rollback
        // and close steps as the pinned column.
        try {
          //setam murdara sau nu
          bss.setTableState(record.floor, value);
        
          //validam tranzactia
          bss.transactionManager.commit();
        }
        catch (SQLException exc) {
          Logger.logException(bss, exc);
          
          try {
            bss.transactionManager.rollback();
          }
          catch (SQLException exc1) {
            Logger.logException(bss, exc1);
          }
        }
        finally {
          bss.transactionManager.close();
        }
        
        this.panel.tableModel.fireTableCellUpdated(rowIndexP, columnIndexP);
        return;
      }
      
      // Columns other than 1 and 2 are not editable, so values set on them are ignored.
      default: {
        return;
      }
    }
  }
}
