/*
 * Writes every printer shown in a PrintersPanel to the database, then rebuilds the panel. For each
 * printer it updates the class name, and for each of three mapping tables it deletes the printer's
 * rows and inserts one row per key of the matching map. All of this uses prepared statements on
 * PrintersImpl, with one commit per printer. A SQLException rolls back that printer's work and is
 * logged, and the loop moves on to the next printer; the session is closed after every printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.print.db.PrintersImpl;
import ro.ixsanix.print.gui.PrintersPanel;
import ro.prinezo.utils.noarch.Logger;

public final class SaveAction implements ActionListener
{
   private PrintersPanel panel;
   
   public SaveAction(PrintersPanel panel)
   {
      this.panel = panel;
   }
   
   /**
    * Memoreaza in baza de date mapari.
    */
   public final void actionPerformed(ActionEvent aevt)
   {
	      PrinterManager logic = PrintersPanel.getLogic(panel);
          Vector printers = PrintersPanel.getCurrentPrinters(panel);

          // se memoreaza tot...
          for(int i=0;i<printers.size();i++)
          {
               PrinterConfig currPrinter = (PrinterConfig)printers.elementAt(i);
               try
               {
                    PrintersImpl dao = logic.getPrinters();

                    int printerId = currPrinter.id;

                    // Parameter 1 is the class name and parameter 2 is the printer id.
                    dao.updatePrinterStmt.setString   ( 1 , currPrinter.className             );
                    dao.updatePrinterStmt.setInt      ( 2 , printerId                         );
                    dao.updatePrinterStmt.execute     (                                       );


                    // Delete-then-insert replaces the rows as a whole, so a key removed in the
                    // grid also disappears from the table. Only the map keys are written, never
                    // the placeholder values.
                    dao.deleteItemMappingStmt.setInt  ( 1 , printerId                         );
                    dao.deleteItemMappingStmt.execute (                                       );
                    for(Integer currIdMapping:(Set<Integer>)currPrinter.idMappings.keySet()  )
                    {
                         dao.insertItemMappingStmt.setInt  ( 1 , currIdMapping                );
                         dao.insertItemMappingStmt.setInt  ( 2 , printerId                    );
                         dao.insertItemMappingStmt.execute (                                  );
                    }

                    dao.deleteCategoriesStmt.setInt   ( 1 , printerId                         );
                    dao.deleteCategoriesStmt.execute  (                                       );
                    for(String currRange:(Set<String>)currPrinter.pairMappings.keySet()      )
                    {
                         // A range key is split by parseRangePart into part 0 and part 1. The
                         // insert binds part 0, then the printer id, then part 1 as parameter 3.
                         int rangeStart = PrinterManager.parseRangePart(currRange, 0        );
                         int rangeEnd   = PrinterManager.parseRangePart(currRange, 1        );

                         dao.insertCategoryStmt.setInt     ( 1 , rangeStart                );
                         dao.insertCategoryStmt.setInt     ( 2 , printerId                 );
                         dao.insertCategoryStmt.setInt     ( 3 , rangeEnd                  );
                         dao.insertCategoryStmt.execute    (                               );
                    }

                    dao.deleteNotaMappingStmt.setInt  ( 1 , printerId                         );
                    dao.deleteNotaMappingStmt.execute (                                       );
                    for(String currSingle:(Set<String>)currPrinter.singleMappings.keySet()   )
                    {
                         // Only part 1 of a single key is stored. The printer id goes first here,
                         // which is the reverse of the item mapping order.
                         int notaNr = PrinterManager.parseRangePart(currSingle, 1           );

                         dao.insertNotaMappingStmt.setInt  ( 1 , printerId                  );
                         dao.insertNotaMappingStmt.setInt  ( 2 , notaNr                     );
                         dao.insertNotaMappingStmt.execute (                                );
                    }

                    // Each printer is committed on its own, so printers already saved stay saved
                    // if a later printer fails.
                    logic.dbSessionManager.commit();
               }
               catch(SQLException se)
               {
                    Logger.logException(logic, se);
                    try
                    {
                         // A failed rollback is also logged, and the loop still continues.
                         logic.dbSessionManager.rollback();
                    }
                    catch(SQLException se2)
                    {
                         Logger.logException(logic, se2);
                    }
               }
               finally
               {
                    // The session is closed after either the commit or the rollback, once for
                    // every printer.
                    logic.dbSessionManager.close();
               }
          }
          // The rebuild runs after all printers, whether each one was committed or rolled back.
          PrintersPanel.rebuild(panel);
   }

}
