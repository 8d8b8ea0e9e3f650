package unnamed;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import ro.ixsanix.contabilitate.db.CommonsDao;
import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * <p>
 * 	Handler for adding new expense types to a supplier invoices report.
 * </p>
 */
public final class ExpenseTypeAddListener implements Executable {
	//	---- Object fields --------------------------------------------------------------------------------

	/**
	 * Parent window
	 */
	private Component component = null;
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------
	
	/**
	 * Prepares service to add expense type
	 * @param master Supplier invoices report
	 * @param parent Parent window
	 */
	public ExpenseTypeAddListener(FacturiFurnizoriReport master, Component parent) {
		super();
		
		report = master;
		component = parent;
	} //	end constructor
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Creates new expense
	 */
	@Override
	public final void execute() {
		// Both dialogs appear before any checks, and cancelling returns null, which the checks
		// below treat as invalid.
		String expenseName = 
			JOptionPane.showInputDialog(component, "Tip cheltuiala noua", "");
		
		String accountNumber =
			JOptionPane.showInputDialog(component, "Cont Analitic sau sintetic", "");
		
		if (Validators.correctString(expenseName) == false) {
			DialogUtils.showNimbusMessage(component, "Nu ati ales tipul de cheltuiala", 
					UiStrings.nuPotContinua);
			return;
		} //	end if
		
		// The account is optional: after confirmation it is saved as empty text.
		if (Validators.correctString(accountNumber) == false) {
			if (DialogUtils.confirm(component, "Nu ati ales contul. Continuam", 
					UiStrings.confirmare) == false) return;
			
			accountNumber = "";
		} //	end if
		
		NirService service = NirService.getInstance();
		
		//	insert the expense type and commit, rolling back on failure
		try {
			CommonsDao dao = service.getCommonsDao();
			// Parameter 1 is the account and parameter 2 the name.
			dao.addExpenseTypeStatement.setString(1, accountNumber);
			dao.addExpenseTypeStatement.setString(2, expenseName);
			dao.addExpenseTypeStatement.execute();
			service.transaction.commit();
		} catch (Exception e) {
			Logger.logException(service, e);
			
			try {
				service.transaction.rollback();
			} catch (SQLException e1) {
				Logger.logException(service, e1);
			} //	end try/catch
		} finally {
			service.transaction.release();
		} //	end try/catch/finally
		
		// Expense types are reloaded even after a failed insert.
		FacturiFurnizoriReport.reloadExpenseTypes(report);
	} //	end execute	
	
} //	end class definition
