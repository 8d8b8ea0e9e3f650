package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Read-only history of a guest: name, CNP and account balance, then every order of the guest, all
 * loaded once in the constructor through the given logic.
 */
public final class ClientDetailsPanel2 extends JPanel {

	private ClientPersFizica client;

	public ClientDetailsPanel2(final ClientPersFizica client, final RestLogic logic) {

		this.client = client;

		setLayout(new GridBagLayout());

		GridBagConstraints outerGridConstraints = new GridBagConstraints();
		outerGridConstraints.insets = new Insets(2, 2, 2, 2);
		outerGridConstraints.gridheight = 1;
		outerGridConstraints.gridwidth = 1;
		outerGridConstraints.weightx = 1.0;
		outerGridConstraints.anchor = GridBagConstraints.CENTER;
		outerGridConstraints.gridx = 0;
		outerGridConstraints.gridy = 0;

		/* sus: datele oaspetelui */
		outerGridConstraints.weighty = 0.2;
		outerGridConstraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel clientPanel = new JPanel(new GridBagLayout());
		GridBagConstraints clientGridConstraints = new GridBagConstraints();
		clientGridConstraints.insets = new Insets(2, 2, 2, 2);
		clientGridConstraints.gridheight = 1;
		clientGridConstraints.gridwidth = 1;
		clientGridConstraints.weightx = 1.0;
		clientGridConstraints.weighty = 1.0;
		clientGridConstraints.anchor = GridBagConstraints.CENTER;
		clientGridConstraints.fill = GridBagConstraints.NONE;
		clientGridConstraints.gridx = 0;
		clientGridConstraints.gridy = 0;

		clientPanel.add(new JLabel("Nume"), clientGridConstraints);
		clientGridConstraints.gridx++;
		clientPanel.add(new JLabel(client.toString()), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("CNP"), clientGridConstraints);
		clientGridConstraints.gridx++;
		clientPanel.add(new JLabel(ClientManager.getInstance().getCnp(client)), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("Valoare cont - total"), clientGridConstraints);
		clientGridConstraints.gridx++;
		double balance = logic.getBalance(client, DateUtils.epochTimestamp());
		clientPanel.add(new JLabel(AppUtils.formatMoney2(balance)), clientGridConstraints);
		clientPanel.setBorder(new TitledBorder("Oaspete"));
		add(clientPanel, outerGridConstraints);

		/* jos: istoricul comenzilor */
		outerGridConstraints.gridy++;
		outerGridConstraints.weighty = 1.0;
		outerGridConstraints.fill = GridBagConstraints.BOTH;
		JPanel historyPanel = new JPanel(new GridBagLayout());
		GridBagConstraints historyConstraints = new GridBagConstraints();
		historyConstraints.insets = new Insets(2, 2, 2, 2);
		historyConstraints.gridheight = 1;
		historyConstraints.gridwidth = 1;
		historyConstraints.weightx = 1.0;
		historyConstraints.weighty = 1.0;
		historyConstraints.anchor = GridBagConstraints.CENTER;
		historyConstraints.fill = GridBagConstraints.BOTH;
		String[] tableHeaders = new String[]{
				(AppSettings3.getInstance().showDetails ? (UiStrings.detalii + ",") : "")
						+ UiStrings.operatorMasaTotal,
				UiStrings.produs, UiStrings.cantitate, UiStrings.pret, UiStrings.inchisNota};

		ListTableModel historyModel = new ListTableModel(tableHeaders, AppUtils.stringClasses(5),
				new HistoryTableColumns());
		// Epoch to future covers every order of the guest; the "client_pf" key carries the filter.
		Hashtable parameters = new Hashtable();
		parameters.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
		parameters.put(DisplayKeys.stopKey, DateUtils.futureTimestamp());
		parameters.put("client_pf", client);
		Vector history = logic.getOrderList(parameters, false, -1);
		JTable historyTable = new JTable(historyModel);
		historyPanel.add(new JScrollPane(historyTable), historyConstraints);
		historyModel.setData(history);
		historyPanel.setBorder(new TitledBorder("Istoric"));
		add(historyPanel, outerGridConstraints);
	}
}
