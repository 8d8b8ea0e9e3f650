/*
 * Opens a modal invoicing window that wraps an AddFacturaPanel filled from order rows, the client
 * loaded by id, the issuer and the payment method. Every public constructor chains into the
 * private eleven-argument one. That constructor fills the panel, converts line prices when a
 * currency is already selected, lays the panel out and shows the dialog. Every chain passes modal
 * as true, so each constructor blocks until the window is closed.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;

import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.utils.Client;

public final class OrderPrintDialog extends JDialog {
	private AddFacturaPanel fac;

	public OrderPrintDialog(Component parent, Vector<ReportRow2> orders, int clientId, StockRecord emitent, String modPlata,
			ConfigLookup settings, boolean auto) {
		// The byte argument only selects the private overload; its value is never read.
		this(parent, orders, clientId, emitent, modPlata, settings, auto, (byte) 0);
	}

	private OrderPrintDialog(Component parent, Vector<ReportRow2> orders, int clientId, StockRecord emitent, String modPlata,
			ConfigLookup settings, boolean auto, byte marker) {
		// Here auto is forwarded as the eFactura751 flag, with no forced delegate.
		this(true, parent, orders, clientId, emitent, null, modPlata, settings, auto);
	}

	public OrderPrintDialog(Component parent, Vector<ReportRow2> orders, int clientId, StockRecord emitent, String modPlata,
			Hashtable<?, ?> lookup) {
		// Builds the panel from the lookup table and passes null settings and eFactura751 false.
		this(true, parent, orders, clientId, emitent, null, modPlata, new AddFacturaPanel(parent, lookup), null, true, false);
	}

	public OrderPrintDialog(boolean modal, Component parent, Vector<ReportRow2> orders, int clientId, StockRecord emitent,
			Delegat delegat, String modPlata, ConfigLookup settings, boolean eFactura751) {
		this(true, parent, orders, clientId, emitent, delegat, modPlata, new AddFacturaPanel(parent), settings, true, eFactura751);
	}

	private OrderPrintDialog(boolean modal, Component parent, Vector<ReportRow2> orders, int clientId, StockRecord emitent,
			Delegat forcedDelegat, String modPlata, AddFacturaPanel fac, ConfigLookup settings, boolean auto,
			boolean eFactura751) {
		super(UiUtils.mainFrame, "Facturare", modal);
		this.fac = fac;
		this.fac.emitent = emitent;
		// The panel gets a back reference to this dialog before any order data is added to it.
		this.fac.parentDialog = this;

		Client client = ClientManager.getInstance().loadClient(clientId);
		this.fac.addItemsFromOrders(orders, client, settings, true);
		this.fac.forcedDelegat = forcedDelegat;
		this.fac.fillClientFields();
		this.fac.appendModPlata(modPlata);
		// convert the imported lines to the selected currency
		if (this.fac.valutaSelectata != null) {
			Vector data = this.fac.itemsTm.data;
			InvoiceService.getInstance().convertCurrency(data, this.fac.valutaSelectata);
			// The same vector is handed back to the table model, then the totals are recomputed
			// from the converted lines.
			this.fac.itemsTm.setData(data);
			this.fac.recomputeTotals();
		}
		this.fac.setEFactura751(eFactura751);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(this.fac, gbc);
		pack();
		int width = getWidth();
		int height = getHeight();
		int posX = 0;
		int posY = 0;
		if (parent != null) {
			// Adds the free space divided by 1.1 to the parent's position; negative results are
			// clamped to zero below.
			posX = (int) (parent.getX() + (parent.getWidth() - width) / 1.1D);
			posY = (int) (parent.getY() + (parent.getHeight() - height) / 1.1D);
		}
		if (posX < 0) {
			posX = 0;
		}
		if (posY < 0) {
			posY = 0;
		}
		setBounds(posX, posY, width, height);
		setVisible(true);
	}
}
