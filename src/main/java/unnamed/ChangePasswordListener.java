/*
 * Runs the change-password flow for the current customer. Outside debug mode the frame is first
 * prepared through initializeIfReady, and then the modal dialog opens. The listener checks that
 * both entries are non-empty and equal, stores a salted SHA-512 digest under the customer's idPF
 * and shows a localized message for the outcome. Once a customer exists, every path ends by
 * reinitializing the frame outside debug mode and focusing its focus-eater label.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.jasypt.digest.StandardStringDigester;

import ro.prinezo.cashkiosk.db.CashkioskDao;
import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ChangePasswordListener implements ActionListener {
	private Component parent;
	private MainFrame frame;
    public ChangePasswordListener(MainFrame frame, Component parent) {
		this.frame = frame;
		this.parent = parent;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
        MainFrame.refreshActivity();
    	CashkioskController.getInstance();
		if (!CashkioskController.isDebugMode()) {
    		MainFrame.initializeIfReady();
    	}
    	
    	final ClientBean _client = CashkioskController.getInstance().getCurrentCustomer();
    	// Without a current customer nothing further happens.
    	if (_client != null) {
    		final ChangePasswordDialog _passWDialog = new ChangePasswordDialog(UiUtils.mainFrame);
    		// The dialog constructor returns only after the dialog has closed, so cancel already
    		// holds its final value here.
    		if (_passWDialog.cancel) {
    			if (!CashkioskController.isDebugMode()) {
    				MainFrame.reinitialize();
    			}
    			MainFrame.getFocusEaterLabel(frame).requestFocus();
    			return;
    		}
    		final String _pass = _passWDialog.password;
    		final String _pass2 = _passWDialog.password2;
    		final String _pass1Str = new String(_pass);
    		final String _pass2Str = new String(_pass2);
    		// verifica ca sunt completate
    		if (_pass1Str.length() <= 0 || _pass2Str.length() <= 0) {
    			
    			JOptionPane.showMessageDialog(parent, MainFrame.localize(MessageKey.PASSWORD_IMCOMPLETE_DATA), MainFrame.localize(MessageKey.GENERAL_MESSAGE_TRY_AGAIN), JOptionPane.ERROR_MESSAGE);
    		} else {
    			// verifica ca sunt identice
    			if (_pass1Str.equals(_pass2Str)) { 
    				// stocheaza parola currenta
    				final CashkioskController _controller = CashkioskController.getInstance();
    				final int _idPF = _client.idPF;
    				// The digest uses 100 SHA-512 iterations with a salt generator built from the
    				// controller's password value. The hash goes into the first statement
    				// parameter and the customer id into the second.
    				final StandardStringDigester _digester = new StandardStringDigester();
    				_digester.setAlgorithm("SHA-512");
    				_digester.setIterations(100);
    				_digester.setSaltGenerator(new StringSaltGenerator(_controller.password));
    				final String _hash = _digester.digest(_pass1Str);
    				try {
    					final CashkioskDao _dao = _controller.getCashkioskDao();
    					_dao.updatePasswordStatement.setString(1, _hash);
    					_dao.updatePasswordStatement.setInt(2, _idPF);
    					_dao.updatePasswordStatement.execute();
    					// Commits only after execute returns. An SQLException rolls back instead,
    					// and the manager is closed in either case.
    					_controller.dbManager.commit();
    				} catch (SQLException e1) {
    					e1.printStackTrace();
    					try {
    						_controller.dbManager.rollback();
    					} catch (SQLException e2) {
    						e2.printStackTrace();
    					}
    				} finally {
    					_controller.dbManager.close();
    				}
    				JOptionPane.showMessageDialog(parent, MainFrame.localize(MessageKey.PASSWORD_CHANGED_SUCCESS), MainFrame.localize(MessageKey.GENERAL_MESSAGE_OK), JOptionPane.INFORMATION_MESSAGE);
    			} else {
    				JOptionPane.showMessageDialog(parent, MainFrame.localize(MessageKey.PASSWORD_NOT_IDENTICAL_PASSWORDS), MainFrame.localize(MessageKey.GENERAL_MESSAGE_TRY_AGAIN), JOptionPane.ERROR_MESSAGE);
    			}
    		}
    		// Pairs with the pause above; the cancel path restarts it before returning.
    		if (!CashkioskController.isDebugMode()) {
    			MainFrame.reinitialize();	
        	}
    		MainFrame.getFocusEaterLabel(frame).requestFocus();
    	}
	}
}
