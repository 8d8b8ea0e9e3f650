/*
 * Data access for issued invoices in facturi_emise, covering their items, order links, payments,
 * files and e-invoice status. The constructor keeps one pooled connection and prepares every
 * statement at once. Each method then binds parameters on its shared statement field, executes it,
 * and maps the rows into records, vectors or hashtables. Parameter bindings stay on these reused
 * statements between calls. Many filters follow the pattern "(column = ? or ? = -1)", where one
 * value is bound twice and -1 switches that filter off. getItems and findFacturi rethrow any
 * failure unchecked through sneakyThrow.
 */
package ro.ixsanix.facturi;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.restaurant.modules.livrariordersimport.BanksAndIbansWrapperBean;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccountEntry;
import unnamed.AppUtils;
import unnamed.ClientTotal;
import unnamed.DrawerTotals;
import unnamed.InvoiceRecord;
import unnamed.InvoiceItemRecord;
import unnamed.PooledConnection;
import unnamed.ProductTotal;
import unnamed.StatementBuilder;

public class FacturiDao implements StatementBuilder
{
	/**
	 * Used to prepare the statements. Its inner connection field, the plain JDBC connection, is
	 * what creates the SQL arrays in findFacturi and getReferences.
	 */
	private PooledConnection connection;

	/**
	 * The public statements have no wrapper method here, so callers bind and execute them
	 * directly. insertFacturaStatement fixes status to 1 in its SQL, which leaves 18 placeholders:
	 * parameter 6 binds total_tva, not status.
	 */
	public PreparedStatement insertFacturaStatement;
	
	public PreparedStatement selectNumarStatement;

	public PreparedStatement updateTotalsStatement;

	//---------------------------------------------------------------------------------------------------------------------------
	// dao
	private PreparedStatement selectFacturiStatement;
	
	private PreparedStatement insertItemStatement;
	
	private PreparedStatement selectItemsStatement;
	private PreparedStatement updateFacturaStatement;
	private PreparedStatement deleteItemsStatement;
	public PreparedStatement deleteFacturaStatement;
	private PreparedStatement selectFacturiPlatiStatement;
	private PreparedStatement selectItemsIncasatStatement;
	private PreparedStatement sumByClientStatement;
	private PreparedStatement sumByProductStatement;
	private PreparedStatement updateStatusStatement;
	private PreparedStatement insertOrderLinkStatement;
	
	private PreparedStatement selectOrdersStatement;
	private PreparedStatement deleteOrderLinkStatement;
	public PreparedStatement updateFileStatement;
	private PreparedStatement selectFileStatement;
	public PreparedStatement selectDocumentStatement;
	public PreparedStatement deleteItemByIdStatement;
	private PreparedStatement updateReferenceStatement;
	private PreparedStatement updateEfacturaStatusStatement;
	private PreparedStatement selectReferencesStatement;
	
	//---------------------------------------------------------------------------------------------------------------------------
	public FacturiDao(PooledConnection con)
	{
		this.connection = con;
		// Every statement field must exist before any method runs, so they are all built here in
		// the constructor.
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements()
	{
		// Both parameters are int arrays matched with ANY. References that are null or of zero
		// length are left out, so only usable references come back.
		selectReferencesStatement = connection.prepare("select efactura_reference from facturi_emise where efactura_status = ANY(?) and status_factura = ANY(?) and efactura_reference is not null and length(efactura_reference)>0");
		updateReferenceStatement = connection.prepare("update facturi_emise set efactura_reference = ? where id = ?");
		updateEfacturaStatusStatement = connection.prepare("update facturi_emise set efactura_status = ? where efactura_reference = ?");
		updateStatusStatement =  connection.prepare("update facturi_emise set status_factura = ? where id = ?");
		// Parameters 3 and 4 both take the subcategory, and -1 includes every product. Rows are
		// grouped by id_client, so each sum covers one client's items and not one product.
		// total_tva adds valoare_tva as stored, while the other two multiply the price by the
		// quantity.
		sumByProductStatement = connection.prepare("select sum(facturi_emise_items.sell_price * facturi_emise_items.quantity) as total_cu_tva, sum(facturi_emise_items.sell_price_fara_tva * facturi_emise_items.quantity) as total_fara_tva, sum(facturi_emise_items.valoare_tva) as total_tva, id_client from facturi_emise inner join facturi_emise_items on facturi_emise.id = facturi_emise_items.id_factura inner join products on facturi_emise_items.id_product = products.id where facturi_emise.status = 1 and facturi_emise.dateadd >= ? and facturi_emise.dateadd < ? and (products.id_subcategory = ? OR ? = -1 ) group by id_client");
		// Counts only invoices with status 1 and status_factura 2, 3 or 4, dated in [start, end).
		sumByClientStatement = connection.prepare("select sum(total_general), id_client from facturi_emise where status_factura in (2, 3, 4) and status = 1 and dateadd >= ? and dateadd < ? and (id_client = ? OR ? = -1) group by id_client");
		// incasat is SQL NULL when an item has no payments. valoare is quantity times sell_price.
		// The inner join on documente drops invoices that have no document row.
		selectItemsIncasatStatement = connection.prepare("select products.label as product, ( select sum(facturi_emise_plati.platit) from facturi_emise_plati where facturi_emise_items.id = facturi_emise_plati.id_facturi_emise_items ) as incasat, facturi_emise_items.quantity * facturi_emise_items.sell_price as valoare, facturi_emise_items.id as id_entry from facturi_emise_items inner join products on facturi_emise_items.id_product = products.id inner join facturi_emise on facturi_emise_items.id_factura = facturi_emise.id inner join documente on facturi_emise.id = documente.id_factura_emisa where (documente.fiscal = ? or ? = -1) and facturi_emise_items.id_factura = ?");		
		// suma_achitata is coalesced to 0. Rows are limited to plata = 0 and one client, ordered
		// by date and then by id.
		selectFacturiPlatiStatement = connection.prepare("select facturi_emise.*,  coalesce( ( select sum(suma) from fisa_plati where fisa_plati.id_factura_emisa = facturi_emise.id ), 0) as suma_achitata from facturi_emise inner join documente on facturi_emise.id = documente.id_factura_emisa where status_factura in (2, 3, 4) and (documente.fiscal = ? or ? = -1) and facturi_emise.plata = 0 and id_client = ? order by dateadd, facturi_emise.id");
		selectItemsStatement = connection.prepare("select * from facturi_emise_items where id_factura = ? order by id");
		insertItemStatement = connection.prepare("insert into facturi_emise_items ( id_factura, id_product, quantity, sell_price, sell_price_fara_tva, valoare_tva, id_magazie, produs_factura, produs_line_1 ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		// The left joins keep invoices that have no document or no orders, and "documente.fiscal
		// is null" lets the first kind through the fiscal filter. nr_comanda_ joins the orders'
		// human ids with commas, or gives '-' when there are none. order_ids_ has one element per
		// joined order row and may hold NULL. The text search matches either numar or
		// serie_factura.
		selectFacturiStatement = connection.prepare("select fe_.*,  coalesce(string_Agg(o_.human_orderid::text, ',') , '-') as nr_comanda_ ,  array_agg(o_.id) as order_ids_ from facturi_emise fe_ left outer join documente on fe_.id = documente.id_factura_emisa left outer join facturi_emise_orders feo_ on feo_.id_factura = fe_.id left outer join orders o_ on feo_.id_order = o_.id where (documente.fiscal = ? or ? = -1 or documente.fiscal is null) and dateadd >=? and dateadd < ? and (fe_.id_client = ? or ? = -1) and (id_agent = ? or ? = -1) and (status_Factura = ? or ? = -1) and ( ( numar like ?) or (serie_factura like ?) ) AND (fe_.id_societatea_noastra = ? or ? = -1) and (fe_.id = ? or ? = -1) and efactura_status = ANY ( ? )  group by fe_.id order by dateadd, numar");
		updateFacturaStatement = connection.prepare("update facturi_emise set id_client = ?, valoare = ?, serie_factura = ?, numar = ?, dateadd = ?, scadenta = ?, total_tva = ?, total_general = ?, status_factura = ?, numar_tipizat = ?, numar_auto = ?, id_societatea_noastra = ? , detalii_plata = ?, customer_specific_headers = ?,  delegat = ?, venit_deja_raportat = ? where id = ?");
		// A NULL numar reads as 0, and the text is converted to a number of up to 20 digits.
		// Sorting descending puts the highest number in the series on the first row.
		selectNumarStatement = connection.prepare("select to_number(coalesce(numar,'0'), '99999999999999999999') as nr_fact from facturi_emise where serie_factura = ? order by nr_fact desc");
		updateTotalsStatement = connection.prepare("update facturi_emise set valoare = ?, total_tva = ?, total_general = ? where id = ?");
		insertFacturaStatement = connection.prepare("insert into facturi_emise ( id_client, valoare, serie_factura, numar, dateadd, status, total_tva, total_general, id_agent, scadenta, status_factura, numar_tipizat, numar_auto, id_societatea_noastra, detalii_plata, customer_specific_headers, delegat, venit_deja_raportat, forced_supplier_ibans ) values ( ?, ?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ");		
		deleteItemsStatement = connection.prepare("delete from facturi_emise_items where id_factura = ?");
		deleteFacturaStatement = connection.prepare("delete from facturi_emise where id = ?");
		insertOrderLinkStatement = connection.prepare("insert into facturi_emise_orders (id_order, id_factura) values (?,?)");
		// The parameter is an int array of invoice ids, so one query serves any number of
		// invoices.
		selectOrdersStatement = connection.prepare("select * from facturi_emise_orders where id_factura = ANY(?)");
		// The third placeholder repeats the invoice id to feed the -1 switch.
		deleteOrderLinkStatement = connection.prepare("delete from facturi_emise_orders where id_order = ? and ( id_factura = ? OR ? = -1 ) ");
		updateFileStatement = connection.prepare("update facturi_emise set file_id = ? where id = ?");
		selectFileStatement = connection.prepare("select files.id, files.title from files inner join facturi_emise on facturi_emise.file_id = files.id where facturi_emise.id = ?");
		// Goes from an order through its invoice links to the invoice's document of the given
		// comanda_type. Because items are joined too, one row comes back per invoice item, so the
		// same document id can repeat.
		selectDocumentStatement = connection.prepare("select documente.id as id_document from facturi_emise_items inner join facturi_emise on facturi_emise.id = facturi_emise_items.id_factura inner join facturi_emise_orders on facturi_emise_orders.id_factura = facturi_emise.id inner join orders on orders.id = facturi_emise_orders.id_order inner join documente on documente.id_factura_emisa = facturi_emise.id where orders.id = ? and documente.comanda_type = ?");
		deleteItemByIdStatement = connection.prepare("delete from facturi_emise_items where id = ?");
	}

//-----------------
	
	public final void setReference(String reference, int id) throws SQLException
	{
		updateReferenceStatement.setString(1, reference);
		updateReferenceStatement.setInt(2, id);
		updateReferenceStatement.execute();
	}
	
	public final void setEfacturaStatus(EFacturaStatusIncarcareEnum status, String reference) throws SQLException
	{
		// Stores the enum's numeric code and updates every invoice that carries this reference,
		// not a single id.
		updateEfacturaStatusStatement.setInt(1, status.getCode());
		updateEfacturaStatusStatement.setString(2, reference);
		updateEfacturaStatusStatement.execute();
	}
		
	/**
	 * The client filter is bound to -1, so the result has one entry for each client with invoices
	 * in [start, end), keyed by client id.
	 */
	public final Hashtable<Integer, ClientTotal> sumByClient(int id_client, Timestamp start, Timestamp end) throws SQLException 
	{
		Hashtable<Integer, ClientTotal> ret = new Hashtable<>();
		sumByClientStatement.setTimestamp(1, start);
		sumByClientStatement.setTimestamp(2, end);
		sumByClientStatement.setInt(3, -1);
		sumByClientStatement.setInt(4, -1);
		ResultSet rezultat = sumByClientStatement.executeQuery();
		ClientTotal t;
		while(rezultat.next()) 
		{
			t = new ClientTotal();
			// Column 1 is the sum. getDouble turns an SQL NULL into 0.
			t.total = rezultat.getDouble(1);
			int id_cl = rezultat.getInt("id_client");
			t.clientId = id_cl;
			ret.put(id_cl, t);
		}
		rezultat.close();
		
		return ret;
	}

	/**
	 * Entries are keyed by client id. For example, id_subcategory -1 gives each client's totals
	 * over all products, and 12 limits them to products in subcategory 12.
	 */
	public final Hashtable<Integer, ProductTotal> sumByProduct(Timestamp start, Timestamp end, int id_subcategory) throws SQLException
	{
		Hashtable<Integer, ProductTotal> ret = new Hashtable<>();
		sumByProductStatement.setTimestamp(1, start);
		sumByProductStatement.setTimestamp(2, end);
		sumByProductStatement.setInt(3, id_subcategory);
		sumByProductStatement.setInt(4, id_subcategory);
		ResultSet rezultat = sumByProductStatement.executeQuery();
		ProductTotal t;
		while(rezultat.next()) 
		{
			t = new ProductTotal();
			int id_cl = rezultat.getInt("id_client");
			t.withVat = rezultat.getDouble(1);
			t.withoutVat = rezultat.getDouble(2);
			t.vat = rezultat.getDouble(3);
			ret.put(id_cl, t);
		}
		rezultat.close();
		
		return ret;
	}

	public final void insertOrderLink(int orderId, int invoiceId) throws SQLException
	{
		insertOrderLinkStatement.setInt(1, orderId);
		insertOrderLinkStatement.setInt(2, invoiceId);
		insertOrderLinkStatement.execute();
	}
	
	/**
	 * id is the invoice id, so this removes every item of that invoice in one statement.
	 */
	public final 		void	deleteItems(int id) throws SQLException
	{
		deleteItemsStatement.setInt(1, id);
		deleteItemsStatement.execute();
	}
	
	/**
	 * The SQL takes the status first and the id second, so the arguments are bound in the reverse
	 * of their parameter order.
	 */
	public final 		void	setStatusFactura(int id, int status)  throws SQLException
	{
		updateStatusStatement.setInt(1, status);
		updateStatusStatement.setInt(2, id);
		updateStatusStatement.execute();		
	}
	
	/**
	 * Rewrites the invoice's header columns by id. id_agent, status and forced_supplier_ibans are
	 * not in this update and keep their stored values.
	 */
	public final 		void	saveFactura(int id_client, double valoare, double total_tva, double total_general, String serie, int numar, Timestamp dateadd, Timestamp scadenta, int status_factura, String numar_tipizat, String numar_auto, int id, int id_societatea_noastra, String detalii_plata, StructuredAddress customerSpecificHeaders, Delegat delegat, boolean venitDejaRaportat) throws SQLException
	{
		updateFacturaStatement.setInt(1, id_client);
		updateFacturaStatement.setDouble(2, valoare);
		updateFacturaStatement.setString(3, serie);
		updateFacturaStatement.setInt(4, numar);
		updateFacturaStatement.setTimestamp(5, dateadd);
		updateFacturaStatement.setTimestamp(6, scadenta);
		updateFacturaStatement.setDouble(7, total_tva);
		updateFacturaStatement.setDouble(8, total_general);
		updateFacturaStatement.setInt(9, status_factura);
		updateFacturaStatement.setString(10, numar_tipizat);
		updateFacturaStatement.setString(11, numar_auto);
		// A society id of 0 or less is stored as NULL. findFacturi reads NULL back through getInt
		// as 0 and turns it into -1, so -1 round-trips.
		if( id_societatea_noastra >  0)
		{
			updateFacturaStatement.setInt(12, id_societatea_noastra);
		}
		else
		{
			updateFacturaStatement.setNull(12, Types.INTEGER);
		}
		updateFacturaStatement.setString(13,  detalii_plata);
		// The two objects are written as pretty JSON and bound as Types.OTHER rather than as
		// strings, so the database converts the text to the column's own type.
		updateFacturaStatement.setObject(14,  AppUtils.toJsonPretty(customerSpecificHeaders), Types.OTHER);
		updateFacturaStatement.setObject(15,  AppUtils.toJsonPretty(delegat), Types.OTHER);
		updateFacturaStatement.setBoolean(16,venitDejaRaportat);
		updateFacturaStatement.setInt(17, id);
		updateFacturaStatement.execute();
	}
	
	/**
	 * The arguments bind in the column order of the insert, one placeholder each.
	 */
	public final		void	insertItem(int id_factura, int id_product, double quantity, double sell_price, double sell_price_fara_tva, double valoare_tva, int id_magazie, String produs_factura, String produs_line_1) throws SQLException
	{
		insertItemStatement.setInt(1, id_factura);
		insertItemStatement.setInt(2, id_product);
		insertItemStatement.setDouble(3, quantity);
		insertItemStatement.setDouble(4, sell_price);
		insertItemStatement.setDouble(5, sell_price_fara_tva);
		insertItemStatement.setDouble(6, valoare_tva);
		insertItemStatement.setInt(7, id_magazie);
		insertItemStatement.setString(8, produs_factura);
		insertItemStatement.setString(9, produs_line_1);
		insertItemStatement.execute();
	}

	/**
	 * Returns a raw Vector of InvoiceItemRecord ordered by item id. Any failure, checked
	 * SQLException included, is rethrown unchecked through sneakyThrow, so the method declares no
	 * throws clause.
	 */
	public final		Vector	getItems(int entryId) 
	{
		Vector ret = new Vector();
		
		try 
		{
			selectItemsStatement.setInt(1, entryId);
			ResultSet rezultat = selectItemsStatement.executeQuery();
			InvoiceItemRecord i;
			while(rezultat.next())
			{
				double 		val_quan 		= rezultat.getDouble("quantity");
				int 		id_m 			= rezultat.getInt("id_magazie");
				int			id_pr			= rezultat.getInt("id_product");
				
		        double 		sell_price 		= rezultat.getDouble("sell_price");
		        double 		sell_fara_tva 	= rezultat.getDouble("sell_price_fara_tva");
		        double      valoare_tva 	= rezultat.getDouble("valoare_tva");
		        int			id_factura		= rezultat.getInt("id_factura");
		        String 		produs_factura 	= rezultat.getString("produs_factura");
		        String 		produs_line_1 	= rezultat.getString("produs_line_1");
		        i = new InvoiceItemRecord(val_quan, id_m, id_pr, sell_price, sell_fara_tva, valoare_tva, produs_factura, produs_line_1);
		        // Keeps the item's database row id on the record, since the constructor does not
		        // take it.
		        i.$$index = rezultat.getInt("id");
		        ret.add(i);
			}
			rezultat.close();
		}
		catch (Throwable ex) 
		{
			throw sneakyThrow(ex);
		}
		return ret;
	}

	/**
	 * The varargs ids become one SQL int array. With no ids, the query returns no rows and the
	 * vector is empty.
	 */
	public final Vector<Integer> getOrderIds(Integer... invoiceIds) throws SQLException
	{
		Vector ret = new Vector();
		selectOrdersStatement.setArray(1, connection.createArrayOf("int",  invoiceIds));
		ResultSet resultSet = selectOrdersStatement.executeQuery();
		while( resultSet.next())
		{
			ret.add( resultSet.getInt("id_order"));
		}
		resultSet.close();
		
		return ret;		
	}
	
	/**
	 * For example, deleteOrderLink(7, 3) removes only the link between order 7 and invoice 3,
	 * while deleteOrderLink(7, -1) removes every invoice link of order 7.
	 */
	public final void deleteOrderLink(int id_order, int id_factura_emisa) throws SQLException
	{
		deleteOrderLinkStatement.setInt(1, id_order);
		deleteOrderLinkStatement.setInt(2, id_factura_emisa);
		// The third value repeats the invoice id, so id_factura must match exactly unless -1 is
		// passed.
		deleteOrderLinkStatement.setInt(3,  id_factura_emisa);
		
		deleteOrderLinkStatement.execute();
	}
	
	/**
	 * Every int filter set to -1 is ignored, and the text filter always applies. Rows come back
	 * ordered by date and then number, one InvoiceRecord per invoice, with its order ids and JSON
	 * fields decoded.
	 */
	public final Vector<InvoiceRecord> findFacturi(int client_id, Timestamp min_date, Timestamp max_date, int agent_id, int status_factura, String text_search, int compliantType, int id_societatea_noastra, int id_factura_emisa, List<EFacturaStatusIncarcareEnum> status_efactura)
	{
		Vector<InvoiceRecord> ret = new Vector<>();
		
		try 
		{
			Set<Integer> status_efactura_coduri;
			
			// A null or empty status list means no e-invoice filter, because the ANY array then
			// holds every enum code.
			if( status_efactura == null || status_efactura.size() == 0)
			{
				status_efactura_coduri= Arrays.asList(EFacturaStatusIncarcareEnum.values()).stream().map(i->i.getCode()).collect(Collectors.toSet());
			}
			else
			{
				status_efactura_coduri = status_efactura.stream().map(i->i.getCode()).collect(Collectors.toSet());
				
			}
			
			// compliantType 2 asks for fiscal = 1 and 3 asks for fiscal = 0. Any other value
			// leaves -1, which switches the fiscal filter off.
			int pCompliantValue = -1;
			switch( compliantType )
			{
				default:
				{
					break;
				}
				case 2:
				{
					pCompliantValue = 1;
					break;
				}
				case 3:
				{
					pCompliantValue = 0;
					break;
				}
			}
			selectFacturiStatement.setInt(1, pCompliantValue);
			selectFacturiStatement.setInt(2, pCompliantValue);
			
			selectFacturiStatement.setTimestamp(3, min_date);
			selectFacturiStatement.setTimestamp(4, max_date);
			selectFacturiStatement.setInt( 5, client_id);
			selectFacturiStatement.setInt( 6, client_id);
			selectFacturiStatement.setInt( 7, agent_id);
			selectFacturiStatement.setInt( 8, agent_id);
			selectFacturiStatement.setInt( 9, status_factura);
			selectFacturiStatement.setInt( 10, status_factura);
			// The search text is wrapped as %text% and tried against both number and series. For
			// example, "12" matches number 1203 or series "AB12".
			selectFacturiStatement.setString( 11, "%" + text_search + "%");
			selectFacturiStatement.setString( 12, "%" + text_search + "%");
			selectFacturiStatement.setInt( 13, id_societatea_noastra);
			selectFacturiStatement.setInt( 14, id_societatea_noastra);
			selectFacturiStatement.setInt( 15, id_factura_emisa);
			selectFacturiStatement.setInt( 16, id_factura_emisa);
			// The codes are sent as an SQL INTEGER array for the "= ANY" test.
			selectFacturiStatement.setArray( 17, connection.connection.createArrayOf("INTEGER", status_efactura_coduri.toArray()));
			
			InvoiceRecord t;			
			ResultSet rezultat = selectFacturiStatement.executeQuery();
			while( rezultat.next())
			{
				t = new InvoiceRecord();
				
				t.clientId = rezultat.getInt("id_client");
				t.id = rezultat.getInt("id"); 
				t.date = rezultat.getTimestamp("dateadd");
				t.dueDate = rezultat.getTimestamp("scadenta");
				t.series = rezultat.getString("serie_factura");
				// numar is read as text and parsed. A null or non-numeric value throws
				// NumberFormatException, which leaves the method through sneakyThrow.
				t.number = Integer.parseInt(rezultat.getString("numar"));
				t.totalWithoutVat = rezultat.getDouble("valoare");
				t.totalVat = rezultat.getDouble("total_tva");
				t.totalWithVat = rezultat.getDouble("total_general");
				t.status = rezultat.getInt("status_factura");
				t.numarTipizat = rezultat.getString("numar_tipizat");
				t.numarAuto = rezultat.getString("numar_auto");
				t.detaliiPlata= rezultat.getString("detalii_plata");
				
				rezultat.getString("efactura_reference");
				t.uploadStatus = EFacturaStatusIncarcareEnum.byCode(rezultat.getInt("efactura_status"));
				
				int societyId = rezultat.getInt("id_societatea_noastra");
				// A NULL society reads as 0 and becomes -1, the same "none" value the filters use.
				t.societyId = ( societyId > 0 ? societyId : -1);
				
				t.nrComanda = rezultat.getString("nr_comanda_");
				
				// Both JSON columns are decoded into their bean types with the same helper that
				// delegat uses below.
				t.customerHeaders = (StructuredAddress) AppUtils.fromJson2(rezultat.getString("customer_specific_headers"), StructuredAddress.class);
				t.incomeReported = rezultat.getBoolean("venit_deja_raportat");
				
				t.bankAccounts = (BanksAndIbansWrapperBean) AppUtils.fromJson2(rezultat.getString("forced_supplier_ibans"), BanksAndIbansWrapperBean.class);
				
				String json = rezultat.getString("delegat");
				// Starts from an empty Delegat, so a value that cannot be parsed, which raises
				// IllegalArgumentException, is logged and the record keeps the empty object. Other
				// exceptions still propagate.
				Delegat delegat = new Delegat();
				try
				{
					delegat = (Delegat) AppUtils.fromJson2(json,  Delegat.class);					
				}
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
					Logger.logWarning(this, "Cannot read from delegat field . From DB : \""+ json+"\"");
				}
				t.delegat = delegat;
				
				// An invoice without orders gets an array holding only NULL from the left join, so
				// nulls are skipped. For example, {NULL} gives an empty vector, and {5,9} gives
				// [5, 9].
				Array ids_ = rezultat.getArray("order_ids_");				
				Integer[] list = (Integer[] )ids_.getArray();
				Vector ids = new Vector(); 
				Integer id;
				for( int i=0;i<list.length; i++)
				{
					id = list[i];
					if (id!= null) 
					{
						ids.add(id);						
					}
				}
				
				t.orderIds = ids;
				
				ret.add(t);			
			}
			rezultat.close();
		}
		catch (Throwable ex) 
		{
			throw sneakyThrow(ex);
		}
		return ret;
	}
	
	/**
	 * Both lists are sent as SQL int arrays. Each returned string is a non-empty reference whose
	 * e-invoice status and invoice status are both among the given values.
	 */
	public final List<String> getReferences(List<Integer> efacturaStatuses, List<Integer> invoiceStatuses) throws SQLException
	{
		selectReferencesStatement.setArray(1, connection.connection.createArrayOf("int", efacturaStatuses.toArray()));
		selectReferencesStatement.setArray(2, connection.connection.createArrayOf("int", invoiceStatuses.toArray()));
		
		ResultSet resultSet = selectReferencesStatement.executeQuery();
		
		List<String> ret = new Vector<>();
		while( resultSet.next()) {
			ret.add(resultSet.getString(1));
		}
		resultSet.close();
		return ret;
		
	}
	
	/**
	 * Each AccountEntry is one invoice of the client: total_general goes into amount, the sum of
	 * its fisa_plati rows into paid, the number into name, the id into quantity, and the due date
	 * into endDate.
	 */
	public final Vector<AccountEntry> getFacturiPlati(int client_id, int compliantType) throws SQLException
	{
		Vector<AccountEntry> ret = new Vector<>();
		int pCompliantValue = -1;
		// Uses the same mapping as findFacturi: 2 gives fiscal = 1, 3 gives fiscal = 0, and
		// anything else disables the filter.
		switch( compliantType )
		{
			default:
			{
				break;
			}
			case 2:
			{
				pCompliantValue = 1;
				break;
			}
			case 3:
			{
				pCompliantValue = 0;
				break;
			}
		}
		
		selectFacturiPlatiStatement.setInt(1, pCompliantValue);
		selectFacturiPlatiStatement.setInt(2, pCompliantValue);
		selectFacturiPlatiStatement.setInt(3, client_id);
		
		AccountEntry t;
		ResultSet rezultat = selectFacturiPlatiStatement.executeQuery();
		while(rezultat.next()) 
		{
			t = new AccountEntry();
			t.startDate = rezultat.getTimestamp("dateadd");
			t.paid = rezultat.getDouble("suma_achitata");
			t.amount = rezultat.getDouble("total_general");
			// Called only after paid and amount are assigned from this row.
			t.computeBalance();
			t.name = rezultat.getString("numar");
			t.quantity = rezultat.getInt("id");
			t.endDate = rezultat.getTimestamp("scadenta");
			ret.add(t);
		}
		rezultat.close();
		return ret;		
	}

	/**
	 * Returns one DrawerTotals for each item of the invoice, holding the product label, item id,
	 * line value and amount collected. The amount is 0 when the item has no payments, because
	 * getDouble reads NULL as 0.
	 */
	public final Vector<DrawerTotals> getIncasari(int id_factura, int compliantEntrySubType) throws SQLException
	{
		Vector<DrawerTotals> ret = new Vector<>();
		
		int pCompliantValue = -1;
		// Same mapping as the other methods: 2 selects fiscal = 1, 3 selects fiscal = 0, and
		// anything else selects both.
		switch( compliantEntrySubType )
		{
			default:
			{
				break;
			}
			case 2:
			{
				pCompliantValue = 1;
				break;
			}
			
			case 3:
			{
				pCompliantValue = 0;
				break;
			}
		}

		selectItemsIncasatStatement.setInt(1, pCompliantValue);
		selectItemsIncasatStatement.setInt(2, pCompliantValue);
		selectItemsIncasatStatement.setInt(3, id_factura);
		
		ResultSet rezultat = selectItemsIncasatStatement.executeQuery();
		while(rezultat.next()) 
		{			
			ret.add(new DrawerTotals(rezultat.getString("product"), rezultat.getInt("id_entry"), rezultat.getDouble("valoare"), rezultat.getDouble("incasat")));
		}
		rezultat.close();
		return ret;
	}

	/**
	 * Returns the linked file under the keys "id" and "title". The table is empty when the invoice
	 * has no file, and the last row wins if several match.
	 */
	public final Hashtable getFileInfo(int facturi_emise_id) throws SQLException
	{
		selectFileStatement.setInt(1, facturi_emise_id);		
		Hashtable ret = new Hashtable();
		ResultSet resultSet = selectFileStatement.executeQuery();
		while( resultSet.next())
		{
			int id = resultSet.getInt("id");
			String title = resultSet.getString("title");
			ret.put("id",  id);
			ret.put("title",  title);			
		}
		
		return ret;
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At call sites T is inferred as RuntimeException, so this unchecked cast lets the
		// original exception, checked or not, be thrown as it is. The RuntimeException return type
		// only lets callers write "throw sneakyThrow(ex)".
		throw (T) thrown;
	}
	
}
