package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.db.NiruriDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class NirImportHandler extends DefaultHandler {
	private Vector<NirEntryFull> nirEntries;
	private Nir nir;
	private int currencyId;
	private RestLogic logic;
	private Factura invoice;
	/**
	 * These flags are cleared by an unknown supplier CUI or stock code, or a failed lookup or attribute
	 * population, and never set again, so the rest of the document is ignored and nothing is saved.
	 */
	private boolean supplierKnown = true;
	private boolean allStocksKnown = true;
	
	public NirImportHandler (RestLogic logic){
		this.nirEntries = new Vector<NirEntryFull>();
		nir = new Nir();
		invoice = new Factura();
		this.logic = logic;
		// Nothing in this handler changes currencyId, so createNir receives -1.
		currencyId = -1;
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// A cleared flag also skips the final save, so a document with an unknown supplier or
		// stock writes no NIR at all.
		if (!supplierKnown || !allStocksKnown)
			return;
		if(qName.equalsIgnoreCase("document")) {
			try{
				Nir oldNir = null;
				NirService service = NirService.getInstance();
				int nrNir = nir.getNumarNir();

				// check if nir already present
				NiruriDao dao = service.getNiruriDao();
				// The NIR number is bound as a string, and only the first matching row is mapped.
				dao.selectByNrNirStatement.setString(1, String.valueOf(nrNir));
				ResultSet rs = dao.selectByNrNirStatement.executeQuery();
				if(rs.next()) {
					oldNir = NiruriDao.mapNir(rs);
				}
				rs.close();
				
				// Reusing the stored NIR id and invoice id makes modifyNir update the existing
				// rows instead of inserting new ones.
				if(oldNir != null){
					System.out.println("Start Update existing NIR");
					nir.setId(oldNir.getId());
					int invoiceId = oldNir.getIdFactura();
					invoice.setId(invoiceId);
					
					NirService.getInstance().modifyNir(invoice.getSerieFactura(), invoice.getAuto(), invoice.getDateadd(), invoice.getIdFurnizor(), nir.getNumarNir(), nirEntries, invoice, nir, null, new Vector(), true, nir.getTotal(), nir.getTotalTva(), nir.getTotalGeneral(), invoice.getTotal(), invoice.getTotalTva(), invoice.getTotalGeneral(), 0, 0, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, invoice.getDateadd(), invoice.getIdValuta(), invoice.getCurs(), invoice.isReverseCharge());
					NirService.getInstance().updateTotals(nir.getId(),nir.getTotal(), nir.getTotalTva(), nir.getTotalGeneral(), invoice.getTotal(), invoice.getTotalTva(), invoice.getTotalGeneral()); 

					System.out.println("Stop Update existing NIR");
				}
				else{
					System.out.println("Start adding new NIR");
					// create a new nir
					int nirId = NirService.getInstance().createNir(invoice.getSerieFactura(), invoice.getAuto(), invoice.getDateadd(), invoice.getIdFurnizor(), nir.getNumarNir(), nirEntries, false, new Vector(), true, currencyId, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, invoice.getDataScadenta() != null ? invoice.getDataScadenta() : invoice.getDateadd(), invoice.getIdValuta(), invoice.getCurs(), invoice.isReverseCharge());
					// Totals come from the parsed nir and invoice attributes and are written after
					// the NIR rows exist.
					NirService.getInstance().updateTotals(nirId, nir.getTotal(), nir.getTotalTva(), nir.getTotalGeneral(), invoice.getTotal(), invoice.getTotalTva(), invoice.getTotalGeneral()); 

					System.out.println("Stop adding new NIR");
				}
				// The commit comes only after both the save and the totals, so an SQLException
				// rolls back both; finally closes the manager either way.
				RestLogic.getTransactionManager(logic).commit();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
				try {
					RestLogic.getTransactionManager(logic).rollback();
				} catch (SQLException e2) {
					Logger.logException(this, e2);
				}
			} finally {
				RestLogic.getTransactionManager(logic).close();
			}
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (!supplierKnown || !allStocksKnown)
			return;
		try {
			// <nir>
			if(qName.equalsIgnoreCase("nir")) {
				AppUtils2.populateFromAttributes(nir, attributes);
			}

			// <factura>
			if(qName.equalsIgnoreCase("factura")) {
				 // find supplier by CUI
				  String cui = attributes.getValue("cui_furnizor");
				  // The first supplier matching the CUI is used; with no match, the invoice
				  // attributes are never copied and supplierKnown is cleared.
				  Vector<ClientPersJuridica> suppliers = ClientManager.getInstance().loadPersJuridice(cui);
				  if (suppliers.size() > 0) {
					  AppUtils2.populateFromAttributes(invoice, attributes);
					  ClientPersJuridica supplier = suppliers.get(0);
					  invoice.setIdFurnizor(supplier.getId());  // supplier ID from database
				  }
				  else
					  supplierKnown = false;
			}

			// <nir_entry>
			if(!qName.equalsIgnoreCase("nir_entry"))
				return;
	
			// Only <nir_entry> reaches this point; other elements returned above, but the finally
			// block still commits and closes for them.
			String codUnic = attributes.getValue("codUnic");
	
			// A found stock supplies the ingredient id from the database; the entry's other fields
			// come from the attributes.
			Stock si = RestLogic.getStockLogic(logic).findByUniqueCode(codUnic);
			if (si != null){			
				NirEntryFull ne = new NirEntryFull();
				AppUtils2.populateFromAttributes(ne, attributes);
				ne.setIngredientId(si.getId());
				nirEntries.add(ne);
			} else {
				allStocksKnown = false;
			}

		} catch (IllegalAccessException ex) {
			// A reflection or SQL failure is treated like an unknown stock, which halts the rest
			// of the import.
			allStocksKnown = false;
			Logger.logException(this, ex);
		}
		catch (InvocationTargetException ex) {
			allStocksKnown = false;
			Logger.logException(this, ex);
		} catch (SQLException ex) {
			allStocksKnown = false;
			Logger.logException(this, ex);
		} finally {
			try {
				// The commit runs after every element that passed the flag check, including
				// elements this handler does not use.
				RestLogic.getTransactionManager(logic).commit();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
			RestLogic.getTransactionManager(logic).close();
		}
	}

}
