package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import ro.ixsanix.utils.valute.ValuteImpl;
import ro.ixsanix.utils.valute.ValutePanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Adds the currency typed in the bottom fields of the currencies panel, then reloads the list.
 */
public final class AddValuteListener implements ActionListener {
	private ValutePanel panel;
	private JTextField denumire;
	private JCheckBox principala;
	private JTextField paritate;

	public AddValuteListener(ValutePanel panel, JTextField denumire, JCheckBox principala, JTextField paritate) {
		this.panel = panel;
		this.denumire = denumire;
		this.principala = principala;
		this.paritate = paritate;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String name = denumire.getText();
		if (!Validators.correctString(name)) {
			DialogUtils.showNimbusMessage(panel, "Denumire incorecta", UiStrings.nuPotContinua);
			denumire.requestFocus();
			return;
		}
		boolean principal = principala.isSelected();
		double parity;
		try {
			// An empty parity means 1, the value of the principal currency itself.
			String text = paritate.getText().trim().replace(',', '.');
			parity = text.length() == 0 ? 1.0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			DialogUtils.showNimbusMessage(panel, "Paritate incorecta", UiStrings.nuPotContinua);
			paritate.requestFocus();
			return;
		}
		ConnectionPool database = ConnectionPool.peekInstance();
		try {
			ValuteImpl impl = getImpl(database);
			if (principal) {
				// Only one currency may be the principal one.
				ResultSet rs = impl.selectActiveStatement.executeQuery();
				boolean exists = rs.next();
				rs.close();
				if (exists) {
					DialogUtils.showNimbusMessage(panel, "Exista deja o valuta principala", UiStrings.nuPotContinua);
					return;
				}
			}
			impl.insertStatement.setString(1, name);
			impl.insertStatement.setInt(2, principal ? 1 : 0);
			impl.insertStatement.setDouble(3, parity);
			impl.insertStatement.executeUpdate();
			database.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				database.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			database.releaseConnection();
		}
		denumire.setText("");
		principala.setSelected(false);
		paritate.setText("");
		panel.refresh();
	}

	/**
	 * The currency statements of the connection held by this thread, registered on first use.
	 */
	static ValuteImpl getImpl(ConnectionPool database) {
		PooledConnection connection = database.getConnection();
		ValuteImpl impl = null;
		while (impl == null) {
			impl = (ValuteImpl) database.getStatement(ValuteImpl.class, connection);
			if (impl == null) {
				database.registerStatements(ValuteImpl.class.getName(), connection);
			}
		}
		return impl;
	}
}
