package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.utils.Client;

/**
 * Modal dialog that adds or edits one client with the form the factory supplies: the company form
 * when juridic is set, the natural-person form otherwise. The constructor blocks until the form is
 * saved or left; clientId then holds the id of the added or edited client, or -1 when no client
 * was added.
 */
public final class ClientEditDialog extends JDialog {

	/** The id of the added or edited client, -1 when nothing was added. */
	public int clientId = -1;

	private PersFizicaAddEditPanel persFizicaPanel;
	private PersJuridicaAddEditPanel persJuridicaPanel;

	public ClientEditDialog(Frame owner, ClientManager manager, Client client, boolean juridic,
			ClientFormFactory factory) {
		this(owner, manager, client, juridic, factory, null, null, null, null, 0L);
	}

	/**
	 * The natural-person form of a new client is prefilled with the mobile phone, the delivery
	 * address, the name and the email given (null ones are left empty). With a timeout above 0 the
	 * form is saved by itself that many milliseconds after it opens.
	 */
	public ClientEditDialog(Frame owner, ClientManager manager, Client client, boolean juridic,
			ClientFormFactory factory, String telefon, AddressEntry address, String nume, String email,
			long timeout) {
		super(owner, juridic ? UiStrings.clientPJ : UiStrings.clientPF, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		if (juridic) {
			persJuridicaPanel = factory.createPersJuridicaPanel();
			persJuridicaPanel.setLogic(manager);
			persJuridicaPanel.setAction(new DialogCloser(this));
			persJuridicaPanel.enableAddAction();
			persJuridicaPanel.setEditedClient(client);
			getContentPane().add(persJuridicaPanel, BorderLayout.CENTER);
		} else {
			persFizicaPanel = factory.createPersFizicaPanel();
			persFizicaPanel.setLogic(manager);
			persFizicaPanel.setAction(new DialogCloser(this));
			persFizicaPanel.enableAddAction();
			persFizicaPanel.selectClient(client);
			if (client == null && (telefon != null || address != null || nume != null || email != null)) {
				persFizicaPanel.addAddress(telefon == null ? "" : telefon, address,
						nume == null ? "" : nume, email == null ? "" : email);
			}
			getContentPane().add(persFizicaPanel, BorderLayout.CENTER);
		}

		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(Math.max(getWidth(), 900), screen.width),
				Math.min(Math.max(getHeight(), 600), screen.height - 40));
		setLocationRelativeTo(owner);

		Timer autoSave = null;
		if (timeout > 0) {
			autoSave = new Timer((int) Math.min(timeout, Integer.MAX_VALUE), new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			autoSave.setRepeats(false);
			autoSave.start();
		}

		setVisible(true);

		if (autoSave != null) {
			autoSave.stop();
		}

		if (client != null) {
			clientId = client.getId();
		} else if (persJuridicaPanel != null && persJuridicaPanel.newClientId > 0) {
			clientId = persJuridicaPanel.newClientId;
		} else if (persFizicaPanel != null && persFizicaPanel.newClientId > 0) {
			clientId = persFizicaPanel.newClientId;
		}
	}

	private void save() {
		if (!isVisible()) {
			return;
		}
		if (persJuridicaPanel != null) {
			persJuridicaPanel.onSave();
		} else {
			persFizicaPanel.confirmSave();
		}
	}
}
