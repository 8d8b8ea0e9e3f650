package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The "Comentariu" button of the access front office: asks for a comment and adds it, prefixed
 * with the current date and time, to the comments of the selected client, then shows them again.
 */
public final class AddCommentAction implements ActionListener {
	private AccesFOPanel panel;

	public AddCommentAction(AccesFOPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int idClient = AccesFOPanel.getIdClient(panel);
		if (idClient == -1) {
			DialogUtils.showNimbusMessage(panel, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}
		String text = JOptionPane.showInputDialog(panel, "Comentariu", "");
		if (!Validators.correctString(text)) {
			return;
		}
		SubscriptionService service = SubscriptionService.getInstance();
		try {
			ContracteDao dao = service.contractDao();
			dao.insertComment.setInt(1, idClient);
			dao.insertComment.setString(2, Formatters.DATE_AND_TIME_FORMAT.format(new Date()) + ": " + text);
			dao.insertComment.execute();
			service.connections.commitConnection();
		} catch (SQLException ex) {
			Logger.logException(this, ex);
			try {
				service.connections.rollbackConnection();
			} catch (SQLException ex1) {
				Logger.logException(this, ex1);
			}
		} finally {
			service.connections.releaseConnection();
		}
		AccesFOPanel.showCommentsFor(panel, idClient);
	}
}
