package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;

public final class NoteSelectionCallback implements Handler
{
	private EditNirPanel	panel;

	public NoteSelectionCallback(EditNirPanel editNirPanel)
	{
		this.panel = editNirPanel;
	}

	@Override
	public final void handle(Object dialogData)
	{
		// dialogData must be a Hashtable holding "NoteView" (a Vector) and "Furnizor" (a Client).
		// The table is emptied before importLines, and the order type is forced to TEMPORARA.
		EditNirPanel.getItemsTableModel(this.panel).setData(new Vector());
		Vector dataToShow = (Vector) ((Hashtable) dialogData).get("NoteView");
		Client client = (Client) ((Hashtable) dialogData).get("Furnizor");
		EditNirPanel.getSupplierField(this.panel).setSelectedItem(client);
		EditNirPanel.getOrderTypeCombo(this.panel).setSelectedItem(StockLogic.COMANDA_TYPE.TEMPORARA);
		this.panel.importLines(dataToShow);
	}
}
