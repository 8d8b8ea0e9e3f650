package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.ixsanix.utils.Client;

/**
 * <p>
 * 	Handler for add plata button from supplier invoices report.
 *	Registers selected invoices paid amounts and notifies the payment event.
 * </p>
 */
public final class SupplierInvoiceSaveListener implements ActionListener {
	//	---- Objecxt fields -------------------------------------------------------------------------------
	
	/**
	 * Parent panel
	 */
	private JPanel parent = null;
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Binds listener to the report
	 * @param report Supplier invoces report
	 * @param parent Parent panel
	 */
	public SupplierInvoiceSaveListener(FacturiFurnizoriReport report, JPanel parent) {
		super();
		this.report = report;
		this.parent = parent;
	} //	end constructor
	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Registers the payments
	 * @param event Not used
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			// A malformed amount throws NumberFormatException here, before anything is saved, and
			// the catch below shows the error.
			double payAmount = StringUtils.parseDouble(
					FacturiFurnizoriReport.getValoarePlata(report).getText());
			final String payName = 
				FacturiFurnizoriReport.getActCasaPlati(report).getText();
			String expenseName =
				FacturiFurnizoriReport.getDetaliiPlata(report).getText();
			
			String payDetails =
				FacturiFurnizoriReport.getAnexaPlati(report).getText();
			
			// A destination account must be chosen before anything is written; focus returns to
			// the combo so the user can pick one.
			if (LoggerFactory$1.anythingButAllSelected(FacturiFurnizoriReport.getCont(report)) == false) {
				DialogUtils.showNimbusMessage(parent, "Alegeti contul destinatie", 
						UiStrings.nuPotContinua);
				FacturiFurnizoriReport.getCont(report).requestFocus();
				return;
			} //	end if
			
			IdentifiedLabel target = (IdentifiedLabel) FacturiFurnizoriReport.getCont(report).getSelectedItem();
			int account = target.id;
			final Date payDate = FacturiFurnizoriReport.getPlataChooser(report).getDate();
			
			// Without a payment date the click is silently ignored.
			if (payDate == null) return;
			
			boolean appendText = true;
			// When print mode 3 is selected, the text is not appended to the payment.
			if (FacturiFurnizoriReport.getWhatToPrint(report) == 3) {
				appendText = false;
			} //	end if
			
			// The first TVA rate in the service list is used; this needs that list to be non-empty
			// and its order to be stable.
			TvaRate cota24 = 
				TvaService.getInstance().getAll().get(0);
			
			int tvaId = cota24.id;
			
			// The payment is registered before the event and the reload, so listeners and the
			// refreshed table already see it.
			NirService.getInstance().registerPayment(payName, payDetails, expenseName, 
					payAmount, account, payDate, 
					FacturiFurnizoriReport.getPlati(report), appendText, tvaId);
			
			// With no specific supplier chosen ("All"), the payment's details stand for its name.
			Object supplier = FacturiFurnizoriReport.getFurnizoriCombo(report).getSelectedItem();
			String supplierName = supplier instanceof Client ? supplier.toString() : expenseName;
			
			Map eventData = NirService.getInstance().buildPaymentNodeData(payName, supplierName, payDate, payAmount, payDetails, target.toString());
			
			//	notify listeners
			AppSingleton.getInstance().notifyObjectListeners(
					97, eventData);
			
			report.loadData();
			
			//	clear fields
			FacturiFurnizoriReport.getActCasaPlati(report).setText("");
			FacturiFurnizoriReport.getValoarePlata(report).setText("");
			FacturiFurnizoriReport.getDetaliiPlata(report).setText("");
			FacturiFurnizoriReport.getAnexaPlati(report).setText("");
		} catch (NumberFormatException nfe) {
			DialogUtils.showNimbusMessage(parent, "Valoare incorecta", UiStrings.nuPotContinua);
		} //	end try/catch	
	} //	end actionPerformed	
	
} //	end class definition
