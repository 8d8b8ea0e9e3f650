/*
 * Reads a code from a CardReadDialog, lower-cases it and looks up the matching user through
 * AccessManager, then calls ReportService.renameRecord with that user's id and an empty string
 * inside a transaction. A missing user or a database failure shows a message and stops; only a
 * committed change leads to the message naming the user's display name.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

public final class EntryRegistrationListener implements ActionListener {
	  private Component component;
	  
	  public EntryRegistrationListener(Component component) {
	    this.component = component;
	  }
	  
	  public final void actionPerformed(ActionEvent paramActionEvent) {
		  CardReadDialog dialog = new CardReadDialog(UiUtils.mainFrame, 
			        ConfigManager.getInstance().getIntQuiet("codAutentificareLength"), AppSettings3.getInstance().cardTitle, 
			        AppSettings3.getInstance().cardPrompt, 
			        AppSettings3.getInstance().cardHint);
		      dialog.setVisible(true);
		      // Codes that differ only in letter case reach findUserByCode as the same string.
		      String str = dialog.codAutentificare.toLowerCase();
		      StockRecord localRecord;
		      if ((localRecord = AccessManager.getInstance().findUserByCode(str)) == null) {
		        DialogUtils.showNimbusMessage(component, "Utilizator inexistent", UiStrings.nuPotContinua);
		        return;
		      }
		      ReportService service = ReportService.getInstance();
		      int userId = localRecord.id;
		      try {
		        service.renameRecord(userId, "");
		        service.transaction.commit();
		      } catch (SQLException e) {
		        Logger.logException(service, e);
		        // A failed rollback is only logged; the user still gets the failure message below.
		        try {
		          service.transaction.rollback();
		        } catch (SQLException e1) {
		          Logger.logException(service, e1);
		        }
		        DialogUtils.showNimbusMessage(component, "Intrarea nu a fost inregistrata", UiStrings.nuPotContinua);
		        return;
		      } finally {
		        // Runs before either return, so the transaction is closed after both commit and
		        // rollback.
		        service.transaction.close();
		      }
		      
		      // The success message appears only when the commit succeeded.
		      DialogUtils.showError(component, 
		        "Intrare inregistrata pentru " + localRecord.displayName, UiStrings.succes);
		      return;
	  }
	}
