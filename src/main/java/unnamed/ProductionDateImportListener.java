/*
 * Builds stock entries for a production period from the lines in the panel's table and hands them
 * to listeners through the app singleton. After the rights check, it asks for the previous
 * production date, defaulting to now. It then asks for the current production date, defaulting to
 * the start date in the panel's search criteria. Both dates use the date-and-time format. The
 * entries are built from the two dates, the table lines keyed by id, the "piese" and "pui" tags
 * looked up by name, and the warehouse article named by the criteria's id.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ProductionDateImportListener implements ActionListener {
	
	private JComponent errorParent;
	private Component dialogParent;
	
	private StocFapticPanel panel;

	public ProductionDateImportListener(StocFapticPanel panel, JComponent errorParent,  Component dialogParent) {
		this.panel = panel;
		this.errorParent = errorParent;
		this.dialogParent = dialogParent;
	}
	
	 @Override
	public final void actionPerformed( ActionEvent e) {
	
	// The same rule as the other listeners applies: modify or manage rights are enough, and
	// otherwise the method stops with a message.
	if (!(StocFapticPanel.isCanModify(panel) || StocFapticPanel.isCanManage(panel))) {
		// drepturi insuficiente pentru modificare in : <<activitate>>
		Dialogs.showNimbusMessage(errorParent,
				NumberFormatter.lookup(Messages.drepturiInsuficienteModificare), Messages.nuPotContinua);
		return;
	}
	
		 try {
			 
			 final String defaultDate = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
			 String response = JOptionPane.showInputDialog(dialogParent, "Introduceti data productiei precedente", defaultDate);

			 // Input that fails the format check stops here with a message, and nothing is built.
			 if (!Validators.correctDate(response, Formatters.DATE_AND_TIME_FORMAT)) {
				 Dialogs.showNimbusMessage(dialogParent, "Format de data incorect", Messages.nuPotContinua);
				 return;
			 }
			 
			 // A ParseException at this point is caught at the end and only logged; the user sees
			 // no message.
			 final Date nextProductionStartDate = Formatters.DATE_AND_TIME_FORMAT.parse(response);
			 
			 // The cast expects the criteria to hold a Date under the start key.
			 final Date currentProductionStartDate = (Date)StocFapticPanel.getSearchCriteria(panel).get(DisplayKeys.startKey);
			 
			 response = Formatters.DATE_AND_TIME_FORMAT.format(currentProductionStartDate);

			 response = JOptionPane.showInputDialog(dialogParent, "Introduceti data productiei actuale", response);

			 if (!Validators.correctDate(response, Formatters.DATE_AND_TIME_FORMAT)) {
				 Dialogs.showNimbusMessage(dialogParent, "Format de data incorect", Messages.nuPotContinua);
				 return;
			 }
			 
			 final Date productionEndDate = Formatters.DATE_AND_TIME_FORMAT.parse(response);
			 // Unboxing throws NullPointerException if the criteria have no "id_magazie" entry.
			 final int idMagazie = (Integer)StocFapticPanel.getSearchCriteria(panel).get("id_magazie");
			 final Vector tagPui = new Vector();
			 tagPui.add(TagsDao.getInstance().findByName("pui"));
			 final Vector tagPiese = new Vector();
			 tagPiese.add(TagsDao.getInstance().findByName("piese"));
			 final ArticleInfo article = StocFapticPanel.getStockLogic(panel).findArticle(idMagazie);
			 final Hashtable<Integer, TotalLine> totalLines = new Hashtable<Integer, TotalLine>();

			 // The table rows are indexed by id; if two rows share an id, the later row is kept.
			 for (TotalLine totalLine : (Vector<TotalLine>) StocFapticPanel.getTableModel(panel).data) {
				totalLines.put(totalLine.id, totalLine);
			 }
			 
			 final StockLogic stockLogic = StocFapticPanel.getStockLogic(panel);
			 final Vector entries = StockLogic.getInstance().buildStockEntries(nextProductionStartDate, 
					 productionEndDate, 
					 totalLines, 
					 tagPiese,
					 tagPui,
					 article);
			 
			 // The vector goes to every object listener registered under codeB; the message that
			 // follows tells the user the records were added to the add screen.
			 AppSingleton.getInstance().notifyObjectListeners(DisplayKeys.codeB, entries);
			 
			 // A success notice shown through showError with a success title.
			 Dialogs.showError(errorParent, "Inregistrarile au fost adaugate in ecranul de adaugare nir", Messages.succes);

		 } catch (ParseException ex) {
			 Logger.logException(this, ex);
		 }

	 }
}
