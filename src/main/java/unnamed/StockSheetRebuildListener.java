/*
 * After confirmation, walks the invoices shown in the report and pushes the quantities of each
 * invoice's NIR lines into the stock sheet. It loads the NIR for each invoice id and copies each
 * line's warehouse, ingredient and quantity into StockQuantity items. These go to
 * NirService.updateStockSheet within the report's service database session.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.prinezo.utils.noarch.Logger;

public final class StockSheetRebuildListener implements ActionListener
{
	private JComponent	component;
	private FacturiReport	report;

	public StockSheetRebuildListener(FacturiReport owner, JComponent otherPanel)
	{
		this.report = owner;
		this.component = otherPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent ign)
	{
		int factId;

		Vector stockE;
		if (DialogUtils.confirm(this.component, UiStrings.putemDereglaFisaStoc, UiStrings.confirmare))
		{
			for (int i = 0; i < FacturiReport.getDataList(this.report).size(); i++)
			{
				Invoice3 inv = (Invoice3) FacturiReport.getDataVector(this.report).elementAt(i);
				NirService service = FacturiReport.getLogic(this.report);
				// The setting is read for every invoice. When nirIncarcaFisaStoc is off, each
				// invoice is skipped and the confirmation has no effect.
				if (service.settings.isEnabled("nirIncarcaFisaStoc"))
				{
					try
					{
						factId = inv.getIdFactura();
						stockE = service.loadNirEntriesSafe(service.getNiruriDao().findNir(factId).getId());
						Vector quantities = new Vector();
						for (int j = 0; j < stockE.size(); j++)
						{
							NirEntryFull entry = (NirEntryFull) stockE.elementAt(j);
							StockQuantity item = new StockQuantity();
							item.stockId = (entry.getIdMagazie());
							item.warehouseId = (entry.getIngredientId());
							item.quantity = (entry.getCant());
							quantities.add(item);
						}
						NirService.updateStockSheet(quantities);
						// Each invoice is committed on its own. A SQLException rolls back only the
						// current invoice's work, and finally ends the session either way.
						service.dbSession.commit();
					}
					catch (SQLException e)
					{
						Logger.logException(service, e);
						try
						{
							service.dbSession.rollback();
						}
						catch (SQLException exc)
						{
							Logger.logException(service, exc);
						}
					}
					finally
					{
						service.dbSession.endSession();
					}

				}
			}
		}
	}
}
