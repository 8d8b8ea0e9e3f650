/*
 * Imports promotion clients from a spreadsheet. The user picks an xls file and a date pattern, and
 * XlsRowHandler sorts each row into a valid list or an error list. Errors are logged and the user
 * may stop there. The valid rows are then added through ClientManager, with the first account as
 * the default.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import jxl.read.biff.BiffException;

import ro.prinezo.utils.noarch.Logger;

final class ImportXlsListener2 implements ActionListener
{

	private ImportMenu source;

	
	
	ImportXlsListener2(ImportMenu source) 
	{
		super();
		this.source = source;
	}

	public final void actionPerformed(ActionEvent e)
	{
		String selectedFile = FileChooserUtils.chooseOpenFileWithFilter((Component)this.source.parent,
				"Selectati fisierul de importat", "xls");
		if (selectedFile == null)
			return;
		
		String dateFormat = JOptionPane.showInputDialog(this.source.parent, 
				"Alegeti formatul de data corect !!!", "MM/dd/yyyy");
		
		// Both vectors are filled by the handler during readFile, but only validRecords is ever
		// imported.
		Vector validRecords = new Vector();
		Vector errorRecords = new Vector();
		// getAccounts must not be empty, since element 0 is taken before the file is opened.
		IdentifiedLabel defaultAccount = ClientManager.getInstance().getAccounts().get(0);
		
		try 
		{
			
			LineHandler2 handler = new XlsRowHandler(dateFormat, validRecords, errorRecords);
			// Read errors are logged and shown to the user, and the import is abandoned.
			ExcelExporter.readFile(new File(selectedFile), handler, 1);
		} 
		catch (IOException ex) {
			Logger.logException(this, ex);
			DialogUtils.showError(this.source.dialogParent, ex.toString(), UiStrings.atentie);
			return;
		}
		catch (BiffException ex) {
			Logger.logException(this, ex);
			DialogUtils.showError(this.source.dialogParent, ex.toString(), UiStrings.atentie);
			return;
		}
		
		
		if (errorRecords.size() > 0)
		{
			for (DialogUtils rec:(Vector<DialogUtils>)errorRecords)
				Logger.logWarning(this, "Linia "+rec.status+" : "+rec.toString());
			DialogUtils.showNimbusMessage(this.source.dialogParent,
					"Exista erori la import. Consultati logul pentru detalii", UiStrings.atentie);
			boolean c2 = DialogUtils.confirm(this.source.dialogParent, "Continuam importul", UiStrings.confirmare);
			// Declining stops the import before any record is added; accepting imports only the
			// complete rows, and the error rows are dropped.
			if (!c2)
				return;
		}
		
		ClientManager.getInstance().addPromotionClients(validRecords, this.source.dialogParent, defaultAccount);
		DialogUtils.showError(this.source.dialogParent, UiStrings.operatieExecutata, UiStrings.succes);
	}

}
