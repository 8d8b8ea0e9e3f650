/*
 * Reads a code from a CardReadDialog, finds the matching user and passes that user's id to
 * ReportService.deleteEntry, then tells the user whether the call reported failure or success.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ExitRegistrationListener implements ActionListener {
	  private Component component;
	  
	  public ExitRegistrationListener(Component component) {
	    this.component = component;
	  }
	  
	  public final void actionPerformed(ActionEvent paramActionEvent) {
	    CardReadDialog dialog = new CardReadDialog(UiUtils.mainFrame, 
	      ConfigManager.getInstance().getIntQuiet("codAutentificareLength"), AppSettings3.getInstance().cardTitle, 
	      AppSettings3.getInstance().cardPrompt, 
	      AppSettings3.getInstance().cardHint);
	    dialog.setVisible(true);
	    // Lower-cased as in EntryRegistrationListener, so both look users up by the same form of
	    // the code.
	    String str = dialog.codAutentificare.toLowerCase();
	    StockRecord localRecord;
	    if ((localRecord = AccessManager.getInstance().findUserByCode(str)) == null) {
	      DialogUtils.showNimbusMessage(component, "Utilizator inexistent", UiStrings.nuPotContinua);
	      return;
	    }
	    // A false result from deleteEntry is the only failure signal here; this method handles no
	    // exception itself.
	    if (!ReportService.getInstance().deleteEntry(localRecord.id)) {
	      DialogUtils.showNimbusMessage(component, "Iesirea nu a fost inregistrata", UiStrings.nuPotContinua);
	      return;
	    }
	    
	    DialogUtils.showError(component, 
	      "Iesire inregistrata pentru " + localRecord.displayName, UiStrings.succes);
	    
	  }
	}
