/*
 * Writes accounting export files: DBF tables of suppliers, clients, stock articles with products,
 * and daily consumption notes, pipe-separated text reports, per-day XML invoice files and two CSV
 * listings. Each DBF export fills a DbfField array, gives it to a SagaWriter through setFields,
 * adds one Object[] per row whose indices follow the column order, then streams the writer to a
 * file. Database-backed exports use the pooled connection from ConnectionPool.peekInstance(): they
 * commit when done, roll back on an exception or a missing external code, and release it in
 * finally. loadStockExternalCode and loadProductExternalCode supply article codes to several
 * exports, and the last helpers keep a settings table in reteaconfig.bin and check strings.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SagaExporter
{
	public int id;
	public String name;
	public String code;
	public String description;
	public Timestamp timestamp;
	/** An access time plan (orar) read by ContracteDao.readOrar: external id, id and label. */
	public String label;
	public int count;
	public String value;

	/**
	 * Builds the supplier DBF and its report in one pass. Only ClientPersJuridica entries produce
	 * DBF rows, and a row needs a valid uppercased name and a valid fiscal code from
	 * WinMentorExporter.formatVatCode; a missing supplier code or analytic account is logged and
	 * exported as an empty string instead. Every other entry is cast to ClientPersFizica and only
	 * adds a report line carrying its CNP. Nothing reaches the disk until the loop ends.
	 */
	public static void exportSuppliers(Vector suppliers, String dbfPath, Vector<Client> vatClients, String reportPath)throws IOException
	{
		StringBuffer report = new StringBuffer();
		// Ten columns; row[i] in the loop must fill columns[i], so adding or moving a column means
		// changing both places. ZS is the only column with a different type byte and receives the
		// due-day count.
		DbfField columns[] = new DbfField[10];
		columns[0] = new DbfField();
		columns[0].setName("COD");
		columns[0].setType((byte)67);
		columns[0].setLength(8);
		columns[1] = new DbfField();
		columns[1].setName("DENUMIRE");
		columns[1].setType((byte)67);
		columns[1].setLength(48);
		columns[2] = new DbfField();
		columns[2].setName("COD_FISCAL");
		columns[2].setType((byte)67);
		columns[2].setLength(13);
		columns[3] = new DbfField();
		columns[3].setName("ANALITIC");
		columns[3].setType((byte)67);
		columns[3].setLength(16);
		columns[4] = new DbfField();
		columns[4].setName("ZS");
		columns[4].setType((byte)78);
		columns[4].setLength(3);
		columns[5] = new DbfField();
		columns[5].setName("ADRESA");
		columns[5].setType((byte)67);
		columns[5].setLength(48);
		columns[6] = new DbfField();
		columns[6].setName("BANCA");
		columns[6].setType((byte)67);
		columns[6].setLength(48);
		columns[7] = new DbfField();
		columns[7].setName("CONT_BANCA");
		columns[7].setType((byte)67);
		columns[7].setLength(36);
		columns[8] = new DbfField();
		columns[8].setName("FILIALA");
		columns[8].setType((byte)67);
		columns[8].setLength(36);
		columns[9] = new DbfField();
		columns[9].setName("GRUPA");
		columns[9].setType((byte)67);
		columns[9].setLength(16);
		SagaWriter writer = new SagaWriter();
		writer.setFields(columns);
		// The raw Vector is cast per element; an element that is neither ClientPersJuridica nor
		// ClientPersFizica throws ClassCastException at the cast in the else branch.
		for(Iterator iterator = suppliers.iterator(); iterator.hasNext();)
        {
            Client client = (Client)iterator.next();
            if((client instanceof ClientPersJuridica))
            {
                ClientPersJuridica juridica = (ClientPersJuridica)client;
                Object row[] = new Object[10];
                String supplierName;
                // The name is uppercased before the check, so the DBF and the report both carry
                // uppercase names; a name failing Validators.correctString skips the supplier with
                // only a warning.
                if(Validators.correctString(supplierName = juridica.toString().toUpperCase()))
                {
                    String supplierCode;
                    // A missing supplier code does not drop the row: it is logged and the row is
                    // exported with an empty COD.
                    if(!Validators.correctString(supplierCode = juridica.getCodFurnizor().toUpperCase()))
                    {
                        Logger.logWarning("Export Saga", (new StringBuilder("Cod furnizor lipsa : ")).append(supplierName).toString());
                        supplierCode = "";
                    }
                    String cui;
                    // When the fiscal code fails the check the supplier gets neither a DBF row nor
                    // a report line, only the warning in the else branch.
                    if(Validators.correctString(cui = WinMentorExporter.formatVatCode(juridica, vatClients)))
                    {
                        String analitic;
                        // Like the code, a missing analytic account is logged and exported as
                        // empty rather than dropping the row.
                        if(!Validators.correctString(analitic = juridica.getAnaliticFurnizor()))
                        {
                            Logger.logWarning("Export Saga", (new StringBuilder("Analitic furnizor lipsa : ")).append(supplierName).toString());
                            analitic = "";
                        }
                        String address = juridica.getAddress1().toUpperCase();
                        String bank = juridica.getBank().toUpperCase();
                        String iban = juridica.getBankIban().toUpperCase();
                        // FILIALA and GRUPA are always written as a single dash.
                        String branch = "-";
                        String group = "-";
                        // The due-day count is boxed as a Double to fit the numeric ZS column.
                        Double dueDays = Double.valueOf(juridica.getNrZileScadenta());
                        row[0] = supplierCode;
                        row[1] = supplierName;
                        row[2] = cui;
                        row[3] = analitic;
                        row[4] = dueDays;
                        row[5] = address;
                        row[6] = bank;
                        row[7] = iban;
                        row[8] = branch;
                        row[9] = group;
                        writer.writeRecord(row);
                        // Report line: uppercased name, fiscal code and six empty fields, ended
                        // with CRLF, e.g. NAME|CUI||||||.
                        report.append((new StringBuilder(String.valueOf(supplierName))).append("|").append(cui).append("||||").append("||\r\n").toString());
                    } else
                    {
                        Logger.logWarning("Export Saga", (new StringBuilder("CUI furnizor lipsa : ")).append(supplierName).toString());
                    }
                } else
                {
                    Logger.logWarning("Export Saga", "Nume furnizor lipsa");
                }
            } else
            {
                // Private persons get no DBF row; they only appear in the report, with the CNP
                // from ClientManager in place of the fiscal code.
                ClientPersFizica fizica = (ClientPersFizica)client;
                String label = ClientManager.getInstance().getCnp(fizica);
                report.append((new StringBuilder(String.valueOf(fizica.toString().toUpperCase()))).append("|").append(label).append("||||").append("||\r\n").toString());
            }
        }

		// The DBF is written only after every supplier has been processed; the report then goes to
		// its own path as UTF-8.
		FileOutputStream fileoutputstream = new FileOutputStream(dbfPath);
		writer.writeTo(fileoutputstream);
		fileoutputstream.close();
		FileUtils.writeTextToFile(reportPath, report.toString(), "UTF-8");
	}

	/**
	 * Exports stock articles and then products as rows of one DBF plus a report, and returns the
	 * stocks lacking a valid article type or VAT value. On a missing external code or an
	 * SQLException it rolls back and returns null, and then neither the DBF nor the report is
	 * written.
	 */
	public static Vector<Stock> exportStockArticles(Vector<Stock> stocks, Vector<Product> productsList, String path, IntToDoubleFunction costFunction, String reportPath) throws IOException
	{
		// Collects stocks with an unset or missing article type and stocks without a VAT value; a
		// stock failing both checks is added twice, and a stock with a bad type can still be
		// exported when the other data allows.
		Vector invalidStocks = new Vector();
		// PRET_VANZ and PRET_V_TVA hold the price without and with VAT, TVA the VAT percentage and
		// CANT_MIN the stock warning level; row indices in both loops follow this order.
		DbfField columns[] = new DbfField[10];
		columns[0] = new DbfField();
		columns[0].setName("COD");
		columns[0].setType((byte) 67);
		columns[0].setLength(16);
		columns[1] = new DbfField();
		columns[1].setName("DENUMIRE");
		columns[1].setType((byte) 67);
		columns[1].setLength(60);
		columns[2] = new DbfField();
		columns[2].setName("UM");
		columns[2].setType((byte) 67);
		columns[2].setLength(5);
		columns[3] = new DbfField();
		columns[3].setName("TVA");
		columns[3].setType((byte) 78);
		columns[3].setLength(5);
		columns[3].setDecimals(2);
		columns[4] = new DbfField();
		columns[4].setName("TIP");
		columns[4].setType((byte) 67);
		columns[4].setLength(2);
		columns[5] = new DbfField();
		columns[5].setName("DEN_TIP");
		columns[5].setType((byte) 67);
		columns[5].setLength(36);
		columns[6] = new DbfField();
		columns[6].setName("PRET_VANZ");
		columns[6].setType((byte) 78);
		columns[6].setLength(15);
		columns[6].setDecimals(4);
		columns[7] = new DbfField();
		columns[7].setName("PRET_V_TVA");
		columns[7].setType((byte) 78);
		columns[7].setLength(15);
		columns[7].setDecimals(4);
		columns[8] = new DbfField();
		columns[8].setName("COD_BARE");
		columns[8].setType((byte) 67);
		columns[8].setLength(16);
		columns[9] = new DbfField();
		columns[9].setName("CANT_MIN");
		columns[9].setType((byte) 78);
		columns[9].setLength(14);
		columns[9].setDecimals(3);
		SagaWriter writer = new SagaWriter();
		writer.setFields(columns);
		StringBuffer report = new StringBuffer();

		try {
		NirService dao= NirService.getInstance();

		// Payment totals are fetched once for the range from DateUtils.epochTimestamp to
		// futureTimestamp and are looked up by stock id below as the fallback value for stocks
		// without a linked product.
		Date rangeStart = DateUtils.epochTimestamp();
		Date rangeEnd = DateUtils.futureTimestamp();
		Map costs=dao.getCommonsDao().getPaymentTotals(new Timestamp(rangeStart.getTime()), new Timestamp(rangeEnd.getTime()));

            // Products found in this list are exported with type 04 and the rest with type 17.
            Vector availableProducts= RestLogic.copyCount().getAvailableProducts(true);

            for(Iterator stockIt = stocks.iterator(); stockIt.hasNext();)
            {
                Stock stock = (Stock)stockIt.next();

                Object row[] = new Object[10];
                // A missing code is created on the fly; the null branch rolls back the connection
                // and aborts the whole export.
                Param externalCode=loadStockExternalCode(stock.getId(), stock.getLabel());

                if(externalCode==null)
                {
                	ConnectionPool.peekInstance().rollbackConnection();
                	return null;
                }

                // COD is the external code text passed through NumberParser.padLeft with width 8
                // and the fill character '0'.
                row[0] = NumberParser.padLeft(8, externalCode.text, Character.valueOf('0'), true);
                row[1] = (stock.getLabel()).toUpperCase();
                // UM takes the name of the cached unit for the stock's unit id.
                KeyedItem movement = UnitsService.getInstance().getCached(Integer.valueOf(stock.getIdUnit()));
                row[2] = movement.name;
                // CANT_MIN gets the stock's warning level; product rows later set it to zero.
                row[9] = stock.getWarningLevel();

                int tipPk = stock.getIdTipArticol();
                ArticleType articleType;
                // A type id of 1 or below counts as unset even when StockLogic returns a type; the
                // stock is logged and recorded as invalid, but processing continues.
                if((articleType=StockLogic.getInstance().getArticleType(tipPk)) == null || tipPk<=1)
                {
                    invalidStocks.add(stock);
                    Logger.logDebug("SagaExportArticole", (new StringBuilder("TipArticolNesetatSauLipsa|")).append(stock.getLabel()).append("|").append(stock.getId()).toString());
                }
                Product product;
                // Stocks linked to a product take VAT and price from that product and skip the
                // cost fallback below through continue.
                if((product = StockLogic.getInstance().getProductForStock(stock.getId())) != null)
                {
                    String barcode = ProductManager.getInstance().getFirstBarcode(product.getId());
                    ColoredItem category = ProductManager.getInstance().getSubCategoryById(product.getIdCategorie());
                    // The gross price comes from the caller's costFunction, keyed by product id.
                    double value=costFunction.applyAsDouble(product.getId());

                    // The subcategory's priority value is used as the id for ProductRegistry; its
                    // percent goes through MathUtils.toRate, is scaled by 100 and rounded to whole
                    // units. If toRate yields 0.19, vat is 19, and a gross value of 11.90 gives a
                    // PRET_VANZ of 10.00.
                    double vat = MathUtils.roundTo(MathUtils.toRate(ProductRegistry.getInstance().getById(category.priority).percent) * 100D, 0);
                    row[3] = vat;
                    // With a missing type the TIP column is written empty instead of failing.
                    row[4] = articleType != null ? articleType.code : "";
                    row[5] = "Marfuri";
                    // vat is a percentage, the price without VAT divides by the rate
                    row[6] = value / (1.0D + vat / 100.0D);
                    row[7] = value;
                    row[8] = barcode;
                    writer.writeRecord(row);
                    // Report line: name, unit, VAT percent, the fixed type label, formatted gross
                    // value and barcode, CRLF-terminated.
                    report.append((new StringBuilder(String.valueOf(stock.getLabel().toUpperCase()))).append("|").append(movement.name).append("|").append(vat).append("|").append("Marfuri").append("|").append(NumberParser.formatAmount(value)).append("|").append(barcode).append("\r\n").toString());
                    continue;
                }
                Double cost;
                // The external code's number is used when it is present and not negative;
                // otherwise the payment total for the stock id is taken and stored through
                // documentHelper.saveCost. If the number is negative or null and no total exists,
                // cost ends up null and the stock is treated as invalid.
                if(((cost=externalCode.number)==null || cost<0) && (cost=(Double)costs.get(stock.getId()))!=null)
                {
                	NirService.getInstance().documentHelper.saveCost(cost, stock.getId());
                }

                    if(cost!=null && cost>=0)
                    {
                        // cost is used here as a rate; 0.09 becomes 9 after scaling by 100 and
                        // rounding half up.
                        double vat = MathUtils.roundHalfUp(cost * 100D, 0);
                        row[3] = vat;
                        row[4] = articleType.code;
                        row[5] = articleType.label;
                        // Rows without a linked product leave both price columns unset and write
                        // an empty barcode.
                        row[8] = "";
                        writer.writeRecord(row);
                        report.append((new StringBuilder(String.valueOf(stock.getLabel().toUpperCase()))).append("|").append(movement.name).append("|").append(vat).append("|").append(articleType.label).append("||\r\n").toString());
                    } else
                    {
                        // With no usable value the stock is logged and returned as invalid,
                        // without a DBF row or a report line.
                        Logger.logDebug("SagaExportArticole", (new StringBuilder("LipsaCotaTva|")).append(stock.getLabel()).append("|").append(stock.getId()).toString());
                        invalidStocks.add(stock);
                    }

            }

            // Every product in productsList becomes a row of the same DBF; each one needs an
            // external product code, or the export aborts with a rollback.
            for(Iterator prodIt = productsList.iterator(); prodIt.hasNext();)
            {
                Product produs = (Product)prodIt.next();
                Object linie[] = new Object[10];
                Param cod;
                if((cod = loadProductExternalCode(produs.getId(), produs.getName()))==null)
                {
                	ConnectionPool.peekInstance().rollbackConnection();
                	return null;
                }

                linie[0] = NumberParser.padLeft(8, cod.text, Character.valueOf('0'), true);
                linie[1] = produs.getName().toUpperCase();
                // Products are always exported with the unit BUC.
                String um = "BUC";


                linie[2] = um;
                String barcode = ProductManager.getInstance().getFirstBarcode(produs.getId());
                ColoredItem category = ProductManager.getInstance().getSubCategoryById(produs.getIdCategorie());
                double value=costFunction.applyAsDouble(produs.getId());

                // Same VAT derivation as for product-linked stocks, keyed by the subcategory's
                // priority.
                double vat = MathUtils.roundTo(MathUtils.toRate(ProductRegistry.getInstance().getById(category.priority).percent) * 100D, 0);
                linie[3] = vat;
                // Vector.contains compares with Product.equals, so membership follows that method
                // rather than identity.
                if(availableProducts.contains(produs))
                {
                    linie[4] = "04";
                    linie[5] = "Produse finite";
                } else
                {
                    linie[4] = "17";
                    linie[5] = "Servicii vandute";
                }
                // The net price comes from the gross value and the VAT percent, e.g. a value of
                // 12.10 with vat 21 gives 10.00.
                linie[6] = value / (1.0D + vat / 100.0D);
                linie[7] = value;
                linie[8] = barcode;
                // Products carry no warning level, so CANT_MIN is zero.
                linie[9] = Double.valueOf(0.0D);
                writer.writeRecord(linie);
                // Unlike the stock report line, a null barcode is written here as an empty field.
                report.append((new StringBuilder(String.valueOf(produs.getName().toUpperCase()))).append("|").append(um).append("|").append(vat).append("|").append(linie[5]).append("|").append(NumberParser.formatAmount(value)).append("|").append(barcode != null ? barcode : "").append("\r\n").toString());
            }
            // The single commit after both loops means an early null return rolls back everything
            // the loops saved on this connection.
            ConnectionPool.peekInstance().commitConnection();

		} catch (SQLException e) {
			Logger.logException("ExportSaga", e);
			try {
				ConnectionPool.peekInstance().rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException("ExportSaga", e1);
			}
			return null;
		} finally {
			// The connection is released even on failure; the DBF and report files are only
			// written when no SQLException occurred.
			ConnectionPool.peekInstance().releaseConnection();
		}

		// Reached only on success; the DBF goes to path and the report goes to reportPath as
		// UTF-8.
		FileOutputStream fileoutputstream1 = new FileOutputStream(path);
		writer.writeTo(fileoutputstream1);
		fileoutputstream1.close();
		FileUtils.writeTextToFile(reportPath, report.toString(), "UTF-8");
		// The returned vector is empty when no stock was flagged for its type or VAT value.
		return invalidStocks;
	}

	/**
	 * Exports legal-entity clients to a 25-column DBF and writes no report. Each client needs a
	 * valid name, client code, fiscal code and analytic account, checked in that order; the first
	 * failing check logs a warning and skips the client. Names keep their original case here,
	 * unlike in the supplier export.
	 */
	public static void exportClients(Vector<Client> clients, String dbfPath, Vector<Client> vatClients)
	throws IOException
	{
		StringBuffer exportBuffer = new StringBuffer();
		// IS_TVA is the only column with its own type byte and receives Boolean.TRUE for every
		// exported client; DISCOUNT is numeric with two decimals.
		DbfField columns[] = new DbfField[25];
		columns[0] = new DbfField();
		columns[0].setName("COD");
		columns[0].setType((byte)67);
		columns[0].setLength(5);
		columns[1] = new DbfField();
		columns[1].setName("DENUMIRE");
		columns[1].setType((byte)67);
		columns[1].setLength(48);
		columns[2] = new DbfField();
		columns[2].setName("COD_FISCAL");
		columns[2].setType((byte)67);
		columns[2].setLength(16);
		columns[3] = new DbfField();
		columns[3].setName("REG_COM");
		columns[3].setType((byte)67);
		columns[3].setLength(16);
		columns[4] = new DbfField();
		columns[4].setName("ANALITIC");
		columns[4].setType((byte)67);
		columns[4].setLength(16);
		columns[5] = new DbfField();
		columns[5].setName("ZS");
		columns[5].setType((byte)78);
		columns[5].setLength(3);
		columns[6] = new DbfField();
		columns[6].setName("DISCOUNT");
		columns[6].setType((byte)78);
		columns[6].setLength(5);
		columns[6].setDecimals(2);
		columns[7] = new DbfField();
		columns[7].setName("ADRESA");
		columns[7].setType((byte)67);
		columns[7].setLength(48);
		columns[8] = new DbfField();
		columns[8].setName("JUDET");
		columns[8].setType((byte)67);
		columns[8].setLength(36);
		columns[9] = new DbfField();
		columns[9].setName("BANCA");
		columns[9].setType((byte)67);
		columns[9].setLength(36);
		columns[10] = new DbfField();
		columns[10].setName("CONT_BANCA");
		columns[10].setType((byte)67);
		columns[10].setLength(36);
		columns[11] = new DbfField();
		columns[11].setName("DELEGAT");
		columns[11].setType((byte)67);
		columns[11].setLength(36);
		columns[12] = new DbfField();
		columns[12].setName("BI_SERIE");
		columns[12].setType((byte)67);
		columns[12].setLength(2);
		columns[13] = new DbfField();
		columns[13].setName("BI_NUMAR");
		columns[13].setType((byte)67);
		columns[13].setLength(8);
		columns[14] = new DbfField();
		columns[14].setName("BI_POL");
		columns[14].setType((byte)67);
		columns[14].setLength(16);
		columns[15] = new DbfField();
		columns[15].setName("MASINA");
		columns[15].setType((byte)67);
		columns[15].setLength(16);
		columns[16] = new DbfField();
		columns[16].setName("INF_SUPL");
		columns[16].setType((byte)67);
		columns[16].setLength(100);
		columns[17] = new DbfField();
		columns[17].setName("AGENT");
		columns[17].setType((byte)67);
		columns[17].setLength(4);
		columns[18] = new DbfField();
		columns[18].setName("DEN_AGENT");
		columns[18].setType((byte)67);
		columns[18].setLength(36);
		columns[19] = new DbfField();
		columns[19].setName("GRUPA");
		columns[19].setType((byte)67);
		columns[19].setLength(16);
		columns[20] = new DbfField();
		columns[20].setName("TIP_TERT");
		columns[20].setType((byte)67);
		columns[20].setLength(1);
		columns[21] = new DbfField();
		columns[21].setName("TARA");
		columns[21].setType((byte)67);
		columns[21].setLength(2);
		columns[22] = new DbfField();
		columns[22].setName("TEL");
		columns[22].setType((byte)67);
		columns[22].setLength(20);
		columns[23] = new DbfField();
		columns[23].setName("EMAIL");
		columns[23].setType((byte)67);
		columns[23].setLength(100);
		columns[24] = new DbfField();
		columns[24].setName("IS_TVA");
		columns[24].setType((byte)76);
		columns[24].setLength(1);
		SagaWriter writer = new SagaWriter();
		writer.setFields(columns);
		for(Iterator iterator = clients.iterator(); iterator.hasNext();)
        {
            Client client = (Client)iterator.next();
            // Private persons are skipped silently; every other entry is cast to
            // ClientPersJuridica, so any other Client subclass throws ClassCastException.
            if(!(client instanceof ClientPersFizica))
            {
                ClientPersJuridica juridica = (ClientPersJuridica)client;
                Object row[] = new Object[25];
                String clientName;
                if(Validators.correctString(clientName = juridica.toString()))
                {
                    String cod;
                    if(Validators.correctString(cod = juridica.getCodClient()))
                    {
                        String cui;
                        if(Validators.correctString(cui = WinMentorExporter.formatVatCode(juridica, vatClients)))
                        {
                            String analitic;
                            if(Validators.correctString(analitic = juridica.getAnaliticClient()))
                            {
                                String address = juridica.getAddress1();
                                Double scadenta = Double.valueOf(juridica.getNrZileScadenta());

                                row[0] = cod;
                                row[1] = clientName;
                                row[2] = cui;
                                row[3] = juridica.getJ();
                                row[4] = analitic;
                                row[5] = scadenta;
                                row[6] = Double.valueOf(0.0D);
                                row[7] = address;
                                row[8] = "";
                                row[9] = juridica.getBank();
                                row[10] = juridica.getBankIban();
                                row[11] = "";
                                row[12] = "";
                                row[13] = "";
                                row[14] = "";
                                row[15] = "";
                                row[16] = "";
                                row[17] = "";
                                row[18] = "";
                                row[19] = "";
                                row[20] = "I";
                                row[21] = "RO";
                                // Phone numbers are joined with commas into the single TEL column.
                                row[22] = juridica.getTelefoane(",");
                                row[23] = juridica.getEmail();
                                row[24] = Boolean.TRUE;
                                writer.writeRecord(row);
                            } else
                            {
                                Logger.logWarning("Export Saga", (new StringBuilder("Analitic client lipsa : ")).append(clientName).toString());
                            }
                        } else
                        {
                            Logger.logWarning("Export Saga", (new StringBuilder("CUI client lipsa : ")).append(clientName).toString());
                        }
                    } else
                    {
                        Logger.logWarning("Export Saga", (new StringBuilder("Cod client lipsa : ")).append(clientName).toString());
                    }
                } else
                {
                    Logger.logWarning("Export Saga", "Nume client lipsa");
                }
            }
        }

		FileOutputStream fileoutputstream = new FileOutputStream(dbfPath);
		writer.writeTo(fileoutputstream);
		fileoutputstream.close();
	}

	/**
	 * Writes one consumption-note DBF covering each day from start to end and each active
	 * warehouse. Each day and warehouse pair draws a new BON_CONSUM number, even when the query
	 * returns no rows, and each consumption row becomes a record carrying that number. Every
	 * exception is logged and rolled back without being rethrown, so the method returns normally
	 * in both cases.
	 */
	@Deprecated
	public static void exportConsumptionNotes(String path, Date start, Date end)
	{
		// Twenty columns; DATA has no length set, and the linieObj indices in the loop follow this
		// order.
		DbfField columns[] = new DbfField[20];
		columns[0] = new DbfField();
		columns[0].setName("DATA");
		columns[0].setType((byte)68);
		columns[1] = new DbfField();
		columns[1].setName("NR");
		columns[1].setType((byte)67);
		columns[1].setLength(10);
		columns[2] = new DbfField();
		columns[2].setName("GESTIUNE");
		columns[2].setType((byte)67);
		columns[2].setLength(4);
		columns[3] = new DbfField();
		columns[3].setName("DEN_GEST");
		columns[3].setType((byte)67);
		columns[3].setLength(36);
		columns[4] = new DbfField();
		columns[4].setName("EXPLICATIE");
		columns[4].setType((byte)67);
		columns[4].setLength(48);
		columns[5] = new DbfField();
		columns[5].setName("COMANDA");
		columns[5].setType((byte)67);
		columns[5].setLength(16);
		columns[6] = new DbfField();
		columns[6].setName("DEN_TIP");
		columns[6].setType((byte)67);
		columns[6].setLength(36);
		columns[7] = new DbfField();
		columns[7].setName("DENUMIRE");
		columns[7].setType((byte)67);
		columns[7].setLength(60);
		columns[8] = new DbfField();
		columns[8].setName("COD");
		columns[8].setType((byte)67);
		columns[8].setLength(16);
		columns[9] = new DbfField();
		columns[9].setName("UM");
		columns[9].setType((byte)67);
		columns[9].setLength(5);
		columns[10] = new DbfField();
		columns[10].setName("CANTITATE");
		columns[10].setType((byte)78);
		columns[10].setLength(14);
		columns[10].setDecimals(3);
		columns[11] = new DbfField();
		columns[11].setName("PRET");
		columns[11].setType((byte)78);
		columns[11].setLength(15);
		columns[11].setDecimals(4);
		columns[12] = new DbfField();
		columns[12].setName("VALOARE");
		columns[12].setType((byte)78);
		columns[12].setLength(15);
		columns[12].setDecimals(2);
		columns[13] = new DbfField();
		columns[13].setName("IS_PROD");
		columns[13].setType((byte)76);
		columns[13].setLength(1);
		columns[14] = new DbfField();
		columns[14].setName("PLAN");
		columns[14].setType((byte)67);
		columns[14].setLength(1);
		columns[15] = new DbfField();
		columns[15].setName("SECTOR");
		columns[15].setType((byte)67);
		columns[15].setLength(1);
		columns[16] = new DbfField();
		columns[16].setName("SURSA");
		columns[16].setType((byte)67);
		columns[16].setLength(1);
		columns[17] = new DbfField();
		columns[17].setName("CATEGORIE");
		columns[17].setType((byte)67);
		columns[17].setLength(16);
		columns[18] = new DbfField();
		columns[18].setName("CAPITOL");
		columns[18].setType((byte)67);
		columns[18].setLength(1);
		columns[19] = new DbfField();
		columns[19].setName("ARTICOL");
		columns[19].setType((byte)67);
		columns[19].setLength(1);
		SagaWriter writer = new SagaWriter();
		writer.setFields(columns);
		try {
		// Warehouses are listed once and reused for every day.
		Vector manageItems=StockLogic.getInstance().getStockDao().listActiveWarehouses();

        for(Iterator dayIt = DateUtils.getDaysBetween(start, end).iterator(); dayIt.hasNext();)
        {
            Date data1 = (Date)dayIt.next();
            for(Iterator itemIt = manageItems.iterator(); itemIt.hasNext();)
            {
                ArticleInfo manageItem = (ArticleInfo)itemIt.next();
                // nextNumberChecked is called with the BON_CONSUM key and name; the same number
                // goes into NR of every row for this warehouse and day.
                int numarComanda = RegistryNumberService.getInstance().nextNumberChecked(WinmentorExportType.BON_CONSUM.key, WinmentorExportType.BON_CONSUM.nume, true);
                // The filters restrict the query to one calendar day and this warehouse; the
                // remaining keys are passed as literal strings.
                Hashtable filters = new Hashtable();
                filters.put(DisplayKeys.startKey, DateUtils.startOfDay(data1));
                filters.put(DisplayKeys.stopKey, DateUtils.endOfDay(data1));
                filters.put("id_magazie", manageItem.getId());
                filters.put("finit_ingredient", Integer.valueOf(-1));
                filters.put("vanzare_achizitie", Integer.valueOf(2));
                filters.put("Include produse sterse", Integer.valueOf(1));
                filters.put("Include produse fara tranzactii", "Include produse fara tranzactii");
                Vector documentTypes = StockLogic.getInstance().documentTypes.getTypes();
                String tipuri = "";
                TipDocument type;
                // Builds a comma-separated list of every document type code: the update clause
                // appends the code fetched by the body plus a comma, and the trailing comma is cut
                // below, so codes A and B give "A,B".
                for(Iterator typeIt = documentTypes.iterator(); typeIt.hasNext(); tipuri = (new StringBuilder(String.valueOf(tipuri))).append(type.code).append(",").toString())
                    type = (TipDocument)typeIt.next();

                // Guards the empty type list, where there is no trailing comma to remove.
                if(tipuri.length() > 0)
                    tipuri = tipuri.substring(0, tipuri.length() - 1);
                filters.put("tip_document", tipuri);
                for(Iterator rowIt = StockLogic.getInstance().queryConsumuri(filters, true, 2).iterator(); rowIt.hasNext();)
                {
                    StockRow linie = (StockRow)rowIt.next();

                    double cantIesita = linie.quantity;
                    // Zero quantities are skipped because the unit price below divides by the
                    // quantity.
                    if(cantIesita == 0.0D)
                    {
                        System.out.println("Cant iesita is zero, ignore line");
                    } else
                    {
                        // The unit price is the purchase value over the quantity, e.g. 50.00 over
                        // 4 gives 12.5; VALOARE keeps the original purchase value.
                        double pret = linie.purchaseValue / cantIesita;
                        int idStoc = linie.stockId;
                        if(idStoc == 0)
                            System.out.println("id stoc is 0");
                        // The accounting type defaults to the contaTipContabilMateriiPrime setting
                        // and switches to contaTipContabilMarfuri when isMerchandise is true for
                        // the stock.
                        String contabil = AppSettings.getInstance().resolveString("contaTipContabilMateriiPrime", null);
                        if(StockLogic.getInstance().isMerchandise(idStoc))
                            contabil = AppSettings.getInstance().resolveString("contaTipContabilMarfuri", null);
                        // UM takes the row's name field.
                        String udm = linie.name;

                        Param externalCode;

                        	// Without an external code the export rolls back and returns; finally
                        	// still releases the connection, and no file is written.
                        	if((externalCode=loadStockExternalCode(idStoc, linie.code)) == null)
                        	{
                        		ConnectionPool.peekInstance().rollbackConnection();
                        		return;
                        	}

                        String extCodStoc = NumberParser.padLeft(8, externalCode.text, Character.valueOf('0'), true);
                        String denGestiune = manageItem.name;
                        String cod_gestiune;
                        // When the warehouse has no valid code, its name is also used as GESTIUNE.
                        if(!Validators.correctString(cod_gestiune = manageItem.code))
                            cod_gestiune = denGestiune;
                        Object[] linieObj = new Object[20];
                        linieObj[0] = data1;
                        linieObj[1] = String.valueOf(numarComanda);
                        linieObj[2] = cod_gestiune;
                        linieObj[3] = denGestiune;
                        linieObj[4] = "";
                        linieObj[5] = "";
                        linieObj[6] = contabil;
                        linieObj[7] = linie.code;
                        linieObj[8] = extCodStoc;
                        linieObj[9] = udm;
                        linieObj[10] = Double.valueOf(cantIesita);
                        linieObj[11] = Double.valueOf(pret);
                        linieObj[12] = Double.valueOf(linie.purchaseValue);
                        linieObj[13] = Boolean.valueOf(false);
                        linieObj[14] = "";
                        linieObj[15] = "";
                        linieObj[16] = "";
                        linieObj[17] = "";
                        linieObj[18] = "";
                        linieObj[19] = "";
                        writer.writeRecord(linieObj);
                    }
                }

            }

        }

		// The file is written after all days and the commit follows it, so an exception while
		// writing also rolls back the work done on the connection.
		FileOutputStream fileoutputstream = new FileOutputStream(path);
					writer.writeTo(fileoutputstream);
					fileoutputstream.close();
					ConnectionPool.peekInstance().commitConnection();
		} catch (Exception e) {
			Logger.logException("ExportSaga", e);
			try {
				ConnectionPool.peekInstance().rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException("ExportSaga", e);
			}
		} finally {
			// Released on every path, including the early return inside the loop.
			ConnectionPool.peekInstance().releaseConnection();
		}
	}

	// creates external codes until one exists for the stock
	private static Param loadStockExternalCode(int id_stoc, String name)throws SQLException {
		// Looks up the stock's code. When it is absent, inserts a code row with the arguments "",
		// -1 and the stock id, takes the new row id, maps that id as its own text through
		// insertCodeMapping, and searches again. The loop ends only when findStockCode returns a
		// code.
		Param externalCode=NirService.getInstance().documentHelper.findStockCode(id_stoc);
		while(externalCode == null)
           {
               Logger.logInfo("ExportSaga", (new StringBuilder("Nu am gasit codul extern pentru stoc : ")).append(name).append(", id ").append(id_stoc).toString());
               NirService.getInstance().documentHelper.insertCode("", -1, id_stoc);
               // lastInsertId is read right after insertCode on the pooled connection, so it
               // refers to the row just inserted.
               int parsed = ConnectionPool.peekInstance().getConnection().lastInsertId();
               // The new row id doubles as the code text, e.g. id 57 becomes the text "57".
               NirService.getInstance().documentHelper.insertCodeMapping(String.valueOf(parsed), parsed);

			externalCode=NirService.getInstance().documentHelper.findStockCode(id_stoc);
		}
		return externalCode;
	}

	// creates external codes until one exists for the product
	private static Param loadProductExternalCode(int id_produs, String name)throws SQLException {
		// Works like loadStockExternalCode, but inserts with the product id as the second argument
		// and -1 as the third, and retries findProductCode until it returns a code.
		Param externalCode=NirService.getInstance().documentHelper.findProductCode(id_produs);
		while(externalCode == null)
       {
           Logger.logInfo("ExportSaga", (new StringBuilder("Nu am gasit codul extern pentru product : ")).append(name).append(", id ").append(id_produs).toString());
           NirService.getInstance().documentHelper.insertCode("", id_produs, -1);
           int parsed = ConnectionPool.peekInstance().getConnection().lastInsertId();
           NirService.getInstance().documentHelper.insertCodeMapping(String.valueOf(parsed), parsed);

		externalCode=NirService.getInstance().documentHelper.findProductCode(id_produs);
	}
	return externalCode;
	}

	/**
	 * Builds the XML for one Invoice3 from conf/saga_factura_template.XML. Supplier data fills the
	 * furnizor placeholders, the client placeholders are blanked, each NIR entry becomes a line
	 * from saga_factura_template_line.XML, and the totals come from the Factura. It also appends
	 * one CSV line per invoice to invoiceBuffer and one per entry to invoiceEntriesBuffer. On a
	 * missing stock code it rolls back and returns null.
	 */
	private static String buildOutgoingInvoice(Vector<Client> vector,Invoice3 invoice,  NirService dao, boolean tvaIncasare, StringBuffer invoiceBuffer, StringBuffer invoiceEntriesBuffer)throws SQLException
	{
		String xmlTemplate = FileUtils.readFileToString((new StringBuilder(String.valueOf(FileUtils.getCurrentDir()))).append(File.separator).append("conf").append(File.separator).append("saga_factura_template.XML").toString());

		Factura factura=dao.getFacturaSafe(invoice.getIdFactura());
		// The NIR is looked up with the invoice id, and its entries supply the invoice lines.
		Vector entries = dao.loadNirEntries(dao.getNirSafe(factura.getId()).getId());

            Client furnizor = null;
            int idF;
            furnizor = ClientManager.getInstance().getClient(idF = factura.getIdFurnizor());
            ClientPersJuridica clientJuridic = furnizor instanceof ClientPersJuridica ? (ClientPersJuridica)furnizor : null;
            // tvaCollected is true when the supplier is in the vector passed in; for a private
            // person clientJuridic is null, so contains(null) is checked instead.
            boolean tvaCollected=vector.contains(clientJuridic);

		// String.replace replaces every occurrence of a placeholder; free-text values go through
		// DiskDataSource.escapeXml before insertion.
		xmlTemplate=xmlTemplate.replace("%%furnizornume%%", DiskDataSource.escapeXml(furnizor.toString().toUpperCase()));
		// A legal entity supplies its CUI and a private person its CNP from ClientManager.
		xmlTemplate=xmlTemplate.replace("%%furnizorcif%%", clientJuridic != null ? clientJuridic.getCui().toUpperCase() : ClientManager.getInstance().getCnp((ClientPersFizica)furnizor));
		xmlTemplate=xmlTemplate.replace("%%furnizorJ%%", clientJuridic != null ? clientJuridic.getJ().toUpperCase() : "");
		xmlTemplate=xmlTemplate.replace("%%furnizorcapital%%", "");
		xmlTemplate=xmlTemplate.replace("%%furnizoradresa%%", DiskDataSource.escapeXml(furnizor.getAddressAsString().toUpperCase()));
		xmlTemplate=xmlTemplate.replace("%%furnizorbanca%%", DiskDataSource.escapeXml(clientJuridic != null ? clientJuridic.getBank().toUpperCase() : ""));
		xmlTemplate=xmlTemplate.replace("%%furnizoriban%%", clientJuridic != null ? clientJuridic.getBankIban().toUpperCase() : "");
		xmlTemplate=xmlTemplate.replace("%%furnizorinformatii%%",DiskDataSource.escapeXml(""));

		xmlTemplate=xmlTemplate.replace("%%clientnume%%", DiskDataSource.escapeXml(""));
		xmlTemplate=xmlTemplate.replace("%%clientcif%%",  "");
		xmlTemplate=xmlTemplate.replace("%%clientJ%%",  "");
		xmlTemplate=xmlTemplate.replace("%%clientcapital%%","");
		xmlTemplate=xmlTemplate.replace("%%clientadresa%%", DiskDataSource.escapeXml(""));
		xmlTemplate=xmlTemplate.replace("%%clientbanca%%", DiskDataSource.escapeXml(""));
		xmlTemplate=xmlTemplate.replace("%%clientiban%%", "");
		xmlTemplate=xmlTemplate.replace("%%clientinformatii%%", DiskDataSource.escapeXml(""));

		xmlTemplate=xmlTemplate.replace("%%facturanumar%%", factura.getSerieFactura().toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%facturadata%%", Formatters.DOTTED_DATE_FORMAT_RO.format(factura.getDateadd()));
		xmlTemplate=xmlTemplate.replace("%%facturascadenta%%", Formatters.DOTTED_DATE_FORMAT_RO.format(factura.getDataScadenta()));
		xmlTemplate=xmlTemplate.replace("%%facturataxareinversa%%", "NU");
		// DA when the supplier is in the vector or the tvaIncasare argument is true.
		xmlTemplate=xmlTemplate.replace("%%facturatvaincasare%%", (tvaCollected || tvaIncasare) ?"DA":"NU");
		xmlTemplate=xmlTemplate.replace("%%facturainformatii%%", "");
		xmlTemplate=xmlTemplate.replace("%%facturamoneda%%","RON");
		xmlTemplate=xmlTemplate.replace("%%facturagreutate%%","0.000");

		String clientCod;

		// The CSV client column carries the same CUI or CNP used in the template.
		if((furnizor instanceof ClientPersJuridica))
			clientCod=((ClientPersJuridica)furnizor).getCui();
		else
			clientCod=ClientManager.getInstance().getCnp((ClientPersFizica)furnizor);

		NirService.getInstance();
		InvoiceType tipDocument = NirService.getDocumentTypeByTip(factura.getTipFactura());
		String id_scanner="";
		// BorderouAchizitii maps to O and BonFiscal to B; every other type leaves the last CSV
		// field empty.
		switch(tipDocument)
		{
			case BorderouAchizitii:id_scanner="O";break;
			case BonFiscal:id_scanner="B";break;

		}

		// CSV line: invoice id, series, fiscal code, date, due date and the flag above,
		// pipe-separated and ended with CRLF.
		invoiceBuffer.append((new StringBuilder(String.valueOf(factura.getId()))).append("|").append(factura.getSerieFactura()).append("|").append(clientCod).append("|").append(Formatters.DATE_FORMAT_RO.format(factura.getDateadd())).append("|").append(Formatters.DATE_FORMAT_RO.format(factura.getDataScadenta())).append("|").append(id_scanner).append("\r\n").toString());

		// contor numbers the lines from 1 in entry order.
		int contor=1;
		String allitems="";
		for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            NirEntryFull nirEntry = (NirEntryFull)iterator.next();
            Param externalCode;

            if((externalCode=loadStockExternalCode(nirEntry.getIngredientId(), nirEntry.getDenumireProdus())) == null)
            {
            	ConnectionPool.peekInstance().rollbackConnection();
            	return null;
            }

            double cantitate = nirEntry.getCant();
            double pretFaraTva = nirEntry.getPpuc();
            // The line template is read afresh for each entry, and its placeholders are replaced
            // in that copy only.
            String entry = FileUtils.readFileToString((new StringBuilder(String.valueOf(FileUtils.getCurrentDir()))).append(File.separator).append("conf").append(File.separator).append("saga_factura_template_line.XML").toString());


            entry=entry.replace("%%nr%%", String.valueOf(contor));
            int idMagazie = nirEntry.getIdMagazie();
            ArticleInfo stock = StockLogic.getInstance().getWarehouse(idMagazie);
            String denStock = stock.name;
            String codStock=stock.code;

            // A valid warehouse code replaces the warehouse name, both in the gestiune field and
            // in the CSV.
            if(Validators.correctString(codStock))
            	denStock=codStock;

            entry = entry.replace("%%gestiune%%", DiskDataSource.escapeXml(denStock.toUpperCase()));
            entry = entry.replace("%%denumire%%", DiskDataSource.escapeXml(nirEntry.getDenumireProdus().toUpperCase()));
           // The same padded stock code fills both article code placeholders.
           String codFinal=NumberParser.padLeft(8,externalCode.text, Character.valueOf('0'),true);
              entry = entry.replace("%%codarticolf%%", DiskDataSource.escapeXml(codFinal));
              entry = entry.replace("%%codarticolc%%", DiskDataSource.escapeXml(codFinal));
              entry = entry.replace("%%codbare%%", DiskDataSource.escapeXml(""));
              entry = entry.replace("%%suplimentare%%", DiskDataSource.escapeXml(""));
              entry = entry.replace("%%um%%", DiskDataSource.escapeXml(nirEntry.getUm()));
              entry = entry.replace("%%cantitate%%", AppUtils.formatThreeDecimals(cantitate));
              entry = entry.replace("%%pretftva%%", AppUtils.formatMoney2(pretFaraTva));
              entry = entry.replace("%%valoareftva%%", AppUtils.formatMoney2(nirEntry.getValoareCumparare()));
              entry = entry.replace("%%tva%%", AppUtils.formatMoney2(nirEntry.getTvaFurnizorTotal()));
              int idTva=nirEntry.getIdTva();
              // The VAT rate comes from the entry's VAT id, is rounded to two decimals and shown
              // as a whole percent: if toRate gives 0.09, the text is "9".
              double cotaTva=MathUtils.roundTo(MathUtils.toRate(ProductRegistry.getInstance().getById(idTva).percent),2);
          String procenttva=AppUtils.formatWithPrecision(cotaTva*100, 0);
              entry = entry.replace("%%proctva%%",procenttva);
              allitems += entry;
              contor++;

              // The article type of the entry's stock is appended to the CSV through its string
              // form.
              int idTipArticol=StockLogic.getInstance().getStockById(nirEntry.getIngredientId()).getIdTipArticol();
              ArticleType intrare=StockLogic.getInstance().fetchArticleType(idTipArticol);

              // -1 marks no value: invoice-only entries keep it, and a null or negative result
              // from getValueAtDate also leaves the last CSV field empty.
              Double devalueaza=-1D;
              if(!nirEntry.isFacturaOnly())
              devalueaza=StockLogic.getInstance().getValueAtDate(nirEntry.getIngredientId(), factura.getDateadd());

              String devValStr="";
              if(devalueaza!=null && devalueaza>=0)
            	  devValStr=NumberParser.formatAmount(devalueaza);

              // Entry CSV line: invoice id, article type, warehouse, product name, unit, VAT
              // percent, quantity, purchase value and the value at the invoice date.
              invoiceEntriesBuffer.append((new StringBuilder(String.valueOf(factura.getId()))).append("|").append(intrare).append("|").append(denStock.toUpperCase()).append("|").append(nirEntry.getDenumireProdus().toUpperCase()).append("|").append(nirEntry.getUm()).append("|").append(procenttva).append("|").append(AppUtils.formatThreeDecimals(cantitate)).append("|").append(AppUtils.formatMoney2(nirEntry.getValoareCumparare())).append("|").append(devValStr).append("\r\n").toString());

        }


		   // The summary totals are filled before %%lines%% is replaced, so these replacements
		   // never touch text inside the inserted lines.
		   xmlTemplate=xmlTemplate.replace("%%sumarvaloare%%", AppUtils.formatMoney2(factura.getTotal()));
		   xmlTemplate=xmlTemplate.replace("%%sumartva%%", AppUtils.formatMoney2(factura.getTotalTva()));
		   xmlTemplate=xmlTemplate.replace("%%sumartotal%%", AppUtils.formatMoney2(factura.getTotalGeneral()));
    	   xmlTemplate=xmlTemplate.replace("%%lines%%", allitems);

		   return xmlTemplate;
	}



	/**
	 * Builds the XML for one InvoiceRecord: the company values passed in fill the furnizor
	 * placeholders and the record's client fills the client placeholders. Lines come from
	 * InvoiceService items and use product external codes, and the totals come from the record.
	 * Unlike buildOutgoingInvoice it writes no CSV data. On a missing product code it rolls back
	 * and returns null.
	 */
	private static String buildIncomingInvoice(InvoiceRecord registry,boolean tvaIncasare, String cuiSoc, String denumireSoc, String jSoc, String addressSoc, String bankSoc, String ibanSoc)throws SQLException
	{
		String xmlTemplate = FileUtils.readFileToString((new StringBuilder(String.valueOf(FileUtils.getCurrentDir()))).append(File.separator).append("conf").append(File.separator).append("saga_factura_template.XML").toString());

		Vector entries = InvoiceService.getInstance().getItems(registry.getId());

            int idF=registry.clientId;
            Client client = ClientManager.getInstance().getClient(idF);
            ClientPersJuridica clientJuridic = client instanceof ClientPersJuridica ? (ClientPersJuridica)client : null;

		// The company values are escaped first and uppercased afterwards.
		xmlTemplate=xmlTemplate.replace("%%furnizornume%%", DiskDataSource.escapeXml(denumireSoc).toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%furnizorcif%%", DiskDataSource.escapeXml(cuiSoc));
		xmlTemplate=xmlTemplate.replace("%%furnizorJ%%", jSoc.toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%furnizorcapital%%", "");
		xmlTemplate=xmlTemplate.replace("%%furnizoradresa%%", DiskDataSource.escapeXml(addressSoc).toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%furnizorbanca%%", DiskDataSource.escapeXml(bankSoc).toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%furnizoriban%%", DiskDataSource.escapeXml(ibanSoc).toUpperCase());
		xmlTemplate=xmlTemplate.replace("%%furnizorinformatii%%",DiskDataSource.escapeXml(""));

		xmlTemplate=xmlTemplate.replace("%%clientnume%%", DiskDataSource.escapeXml(client.toString().toUpperCase()));
		xmlTemplate=xmlTemplate.replace("%%clientcif%%", clientJuridic != null ? clientJuridic.getCui() : ClientManager.getInstance().getCnp((ClientPersFizica)client));
		xmlTemplate=xmlTemplate.replace("%%clientJ%%",clientJuridic != null ? clientJuridic.getJ() : "");
		xmlTemplate=xmlTemplate.replace("%%clientcapital%%", "");
		xmlTemplate=xmlTemplate.replace("%%clientadresa%%", DiskDataSource.escapeXml(client.getAddressAsString().toUpperCase()));
		xmlTemplate=xmlTemplate.replace("%%clientbanca%%",DiskDataSource.escapeXml(clientJuridic != null ? clientJuridic.getBank().toUpperCase() : ""));
		xmlTemplate=xmlTemplate.replace("%%clientiban%%", clientJuridic != null ? clientJuridic.getBankIban().toUpperCase() : "");
		xmlTemplate=xmlTemplate.replace("%%clientinformatii%%",DiskDataSource.escapeXml(""));

		// The invoice number is the record number as text, with no series.
		xmlTemplate=xmlTemplate.replace("%%facturanumar%%", registry.number+"");
		xmlTemplate=xmlTemplate.replace("%%facturadata%%", Formatters.DOTTED_DATE_FORMAT_RO.format(registry.date));
		xmlTemplate=xmlTemplate.replace("%%facturascadenta%%", Formatters.DOTTED_DATE_FORMAT_RO.format(registry.dueDate));
		xmlTemplate=xmlTemplate.replace("%%facturataxareinversa%%", "NU");
		// Only the tvaIncasare flag decides DA here; client group membership is not checked.
		xmlTemplate=xmlTemplate.replace("%%facturatvaincasare%%", (tvaIncasare)?"DA":"NU");
		xmlTemplate=xmlTemplate.replace("%%facturainformatii%%", "");
		xmlTemplate=xmlTemplate.replace("%%facturamoneda%%","RON");
		xmlTemplate=xmlTemplate.replace("%%facturagreutate%%","0.000");

		int contor=1;
		String allitems="";
		for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            FacturaItemView nirEntry = (FacturaItemView)iterator.next();
            Param externalCode;
            // Lines use the product code, and a product without one gets a new code from
            // loadProductExternalCode.
            if((externalCode=loadProductExternalCode(nirEntry.getIdProduct(), nirEntry.getProdus())) == null)
            {
            	ConnectionPool.peekInstance().rollbackConnection();
            	return null;
            }
            double cantitate = nirEntry.getCantitate();
            double pretFaraTva = nirEntry.getPpuFaraTva();
            String entry = FileUtils.readFileToString((new StringBuilder(String.valueOf(FileUtils.getCurrentDir()))).append(File.separator).append("conf").append(File.separator).append("saga_factura_template_line.XML").toString());

            entry=entry.replace("%%nr%%", String.valueOf(contor));
            int idMagazie = nirEntry.getIdMagazie();
            ArticleInfo stock = StockLogic.getInstance().getWarehouse(idMagazie);
            String denStock = stock.name;
            String codStock=stock.code;

            // As in buildOutgoingInvoice, a valid warehouse code replaces the name.
            if(Validators.correctString(codStock))
            	denStock=codStock;

            entry = entry.replace("%%gestiune%%", DiskDataSource.escapeXml(denStock.toUpperCase()));
            entry = entry.replace("%%denumire%%", DiskDataSource.escapeXml(nirEntry.getProdus().toUpperCase()));
              String codFinal=NumberParser.padLeft(8,externalCode.text, Character.valueOf('0'),true);
              entry = entry.replace("%%codarticolf%%", DiskDataSource.escapeXml(codFinal));
              entry = entry.replace("%%codarticolc%%", DiskDataSource.escapeXml(codFinal));
              entry = entry.replace("%%codbare%%", DiskDataSource.escapeXml(""));
              entry = entry.replace("%%suplimentare%%", DiskDataSource.escapeXml(""));
              entry = entry.replace("%%um%%", DiskDataSource.escapeXml(nirEntry.getUm()));
              entry = entry.replace("%%cantitate%%", AppUtils.formatThreeDecimals(cantitate));
              entry = entry.replace("%%pretftva%%", AppUtils.formatMoney2(pretFaraTva));
              entry = entry.replace("%%valoareftva%%", AppUtils.formatMoney2(nirEntry.getValoare()));
              entry = entry.replace("%%tva%%", AppUtils.formatMoney2(nirEntry.getValoareTva()));
              // getCotaTva is the rate of the stored line (gross over net price minus one), e.g. 0.19 gives "19".
              double cotaTva=MathUtils.roundTo(nirEntry.getCotaTva(), 2);
              String procenttva=AppUtils.formatWithPrecision(cotaTva*100, 0);
              entry = entry.replace("%%proctva%%",procenttva);

              allitems += entry;
              contor++;
        }


		   xmlTemplate=xmlTemplate.replace("%%sumarvaloare%%", AppUtils.formatMoney2(registry.totalWithoutVat));
		   xmlTemplate=xmlTemplate.replace("%%sumartva%%", AppUtils.formatMoney2(registry.totalVat));
		   xmlTemplate=xmlTemplate.replace("%%sumartotal%%", AppUtils.formatMoney2(registry.totalWithVat));
    	   // Lines are inserted last, after the totals, as in buildOutgoingInvoice.
    	   xmlTemplate=xmlTemplate.replace("%%lines%%", allitems);

		   return xmlTemplate;
	}

	/**
	 * Exports one XML file per day with invoices between start and end, then two CSV files
	 * covering the supplier invoices exported. For each day it queries supplier invoices and
	 * InvoiceRecords, wraps each built invoice in blank lines and substitutes them into
	 * conf/saga_facturi_multiple_template.XML; a day with no invoices produces no file. The
	 * connection is committed after every day, so when a later day fails the method returns false
	 * while earlier files and commits remain.
	 */
	public static boolean exportInvoicesMultiple(String path, Date start, Date end)
	{
		StringBuffer fileVoceriBuffer = new StringBuffer();
		StringBuffer fileVoceriBufferEntries = new StringBuffer();
		try {
		// Clients of the group named by pers_juridice_groups_tvaincasare, passed to
		// buildOutgoingInvoice to set the per-supplier DA flag.
		Vector vatClients= ClientManager.getInstance().searchClientsByGroup("pers_juridice_groups_tvaincasare", -1);
		boolean tvaIncasare=AppSettings.getInstance().getBoolean("contaTvaLaIncasareEnabled");

		// The company settings fill the furnizor section of every InvoiceRecord invoice, and
		// cuiSoc also goes into each file name.
		String cuiSoc=AppSettings.getInstance().resolveString("cui", null);
		String denumireSoc=AppSettings.getInstance().resolveString("societate", null);
		String addressSoc=AppSettings.getInstance().resolveString("adress", null);
		String bankSoc=AppSettings.getInstance().resolveString("banca", null);
		String ibanSoc=AppSettings.getInstance().resolveString("iban", null);
		String jSoc=AppSettings.getInstance().resolveString("j", null);


			Vector days = DateUtils.getDaysBetween(start, end);
			// The multi-invoice template is read once; replace produces a new string per day and
			// leaves it unchanged.
			String xmlTemplate = FileUtils.readFileToString((new StringBuilder(String.valueOf(FileUtils.getCurrentDir()))).append(File.separator).append("conf").append(File.separator).append("saga_facturi_multiple_template.XML").toString());

			for(Iterator iterator = days.iterator(); iterator.hasNext();)
            {
                Date data = (Date)iterator.next();
                Hashtable filters = new Hashtable();

                Date newStart = DateUtils.startOfDay(data);
                Date newStop = DateUtils.endOfDay(data);
                filters.put(DisplayKeys.startKey, newStart);
                filters.put(DisplayKeys.stopKey, newStop);
                filters.put("facturi_furnizor_key", Integer.valueOf(-1));
                NirService dao=NirService.getInstance();
            // Supplier invoices for the day, built by buildOutgoingInvoice, which also fills the
            // two CSV buffers.
            Vector supplierInvoices = dao.findFacturiFurnizor(filters, 2);
            Hashtable hashtable = new Hashtable();
            hashtable.put(DisplayKeys.closedStatusKey, Integer.valueOf(-1));
            hashtable.put(DisplayKeys.startKey, newStart);
            hashtable.put(DisplayKeys.stopKey, newStop);
            hashtable.put("Agent", Integer.valueOf(-1));
            hashtable.put(DisplayKeys.clientKey, Integer.valueOf(-1));
            Vector invoices = InvoiceService.getInstance().searchInvoices(hashtable, 2);
            // A day with neither kind of invoice writes no file but still reaches the commit
            // below.
            if(supplierInvoices.size() > 0 || invoices.size() > 0)
            {
                StringBuffer buffer = new StringBuffer();
                for(Iterator supplierInvoiceIt = supplierInvoices.iterator(); supplierInvoiceIt.hasNext();)
                {
                    Invoice3 invoice= (Invoice3)supplierInvoiceIt.next();
                    String foundInvoice;
                    // A null result means a missing code has already rolled back the connection;
                    // the method stops with false before the CSV files are written.
                    if((foundInvoice=buildOutgoingInvoice(vatClients, invoice,dao ,tvaIncasare,fileVoceriBuffer,fileVoceriBufferEntries)) != null)
                    {
                        buffer.append("\n\n\n");
                        buffer.append(foundInvoice);
                        buffer.append("\n\n\n");
                    } else
                    {
                    	return false;
                    }
                }

                for(Iterator invoiceIt = invoices.iterator(); invoiceIt.hasNext();)
                {
                    InvoiceRecord invoice = (InvoiceRecord)invoiceIt.next();
                    String foundInvoice;
                    if((foundInvoice=buildIncomingInvoice(invoice, tvaIncasare,cuiSoc, denumireSoc, jSoc, addressSoc,bankSoc,ibanSoc)) != null)
                    {
                        buffer.append("\n\n\n");
                        buffer.append(foundInvoice);
                        buffer.append("\n\n\n");
                    } else
                    {
                    	return false;
                    }
                }

                    // String.replace takes the StringBuffer as a CharSequence, so every
                    // %%facturi%% placeholder receives all invoices of the day.
                    String result = xmlTemplate.replace("%%facturi%%", buffer);
                    // The file name is path, F_, the company CUI, the current time in
                    // SAGA_EXPORTTIME_FORMAT and the day in DATE_FORMAT_RO, ending in .xml; it is
                    // written without an explicit charset, unlike the reports.
                    FileUtils.writeTextToFile((new StringBuilder(String.valueOf(path))).append(File.separator).append("F_").append(cuiSoc).append("_").append(Formatters.SAGA_EXPORTTIME_FORMAT.format(new Date())).append("_").append(Formatters.DATE_FORMAT_RO.format(data)).append(".xml").toString(), result.toString());

            }
            // Commits once per day, so codes created for a day persist even if a later day fails.
            ConnectionPool.peekInstance().commitConnection();
            }

			String facturiFile=(new StringBuilder(String.valueOf(path))).append(File.separator).append("import_facturi_intrare.csv").toString();
			String voceriFile=(new StringBuilder(String.valueOf(path))).append(File.separator).append("import_facturi_intrare_entries.csv").toString();

			// The CSV files are written only after every day has succeeded, from the buffers
			// filled by buildOutgoingInvoice.
			FileUtils.writeTextToFile(facturiFile, fileVoceriBuffer.toString());
			FileUtils.writeTextToFile(voceriFile, fileVoceriBufferEntries.toString());

		} catch (Exception e) {
			// Any exception is logged, rolled back and turned into false; files written for
			// earlier days are not removed.
			Logger.logException("ExportSaga", e);
			try {
				ConnectionPool.peekInstance().rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException("ExportSaga", e);
			}
			return false;
		}
		finally {
			ConnectionPool.peekInstance().releaseConnection();
		}
		return true;
	}
    /**
     * Returns the object stored in reteaconfig.bin only when it is a Hashtable; any other result,
     * null included, gives null.
     */
    private static synchronized Hashtable loadConfig()
    {
        Object data = LoggerFactory$1.loadParametersFromFile("reteaconfig.bin");
        if(data instanceof Hashtable)
        {
            return (Hashtable)data;
        } else
        {
            return null;
        }
    }

    /**
     * Replaces the stored table with key 0 for the vector, key 1 for the hours and key 2 for the
     * minutes of t1. It is synchronized on the class like loadConfig, so a save and a load from
     * this class never interleave.
     */
    public static synchronized void saveSettings(Vector v, TimeInput t1)
    {
    	System.out.println("save: hours = "+t1.getHours()+", minutes = "+t1.getMinutes());
        Hashtable<Integer, Object> table = new Hashtable<Integer, Object>();
        table.put(Integer.valueOf(0), v);
        table.put(Integer.valueOf(1), t1.getHours());
        table.put(Integer.valueOf(2), t1.getMinutes());

        LoggerFactory$1.saveParametersToFile("reteaconfig.bin", table);
    }

    /**
     * Reloads the file on every call; the keys written by saveSettings are the Integer values 0, 1
     * and 2. A null key is rejected before the lookup because Hashtable.get throws
     * NullPointerException for null.
     */
    public static Object getSetting(Object key)
    {
        Hashtable table;
        if((table = loadConfig())!=null && key!=null)
        	return table.get(key);

        return null;
    }

    /**
     * Only null and the empty string count as empty; whitespace counts as content.
     */
    public static boolean isNotEmpty(String s)
    {
        if(s != null && s.length() > 0)
            return true;
        else
            return false;
    }

    /**
     * A string is numeric when Double.parseDouble accepts it, which also allows forms such as 1e3,
     * NaN or surrounding whitespace.
     */
    public static boolean isNumeric(String s)
    {
        if(isNotEmpty(s))
        {
            try
            {
                Double.parseDouble(s);
                return true;
            }
            catch(NumberFormatException e)
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Whether a string is a whole number is decided by Formatters.NUMBER_0DECIMALS through
     * parseWholeNumber, not by Integer.parseInt; any NumberFormatException gives false.
     */
    public static boolean isInteger(String s)
    {
        if(isNotEmpty(s))
        {
            try
            {
                parseWholeNumber(s);
                return true;
            }
            catch(NumberFormatException e)
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Parses with the shared formatter and converts the resulting Number with intValue; a
     * ParseException is rethrown as NumberFormatException, so isInteger needs only one catch.
     */
    private static int parseWholeNumber(String s) {
        try
        {
               return Formatters.NUMBER_0DECIMALS.parse(s).intValue();

        }
        catch(ParseException parseexception)
        {
            throw new NumberFormatException(parseexception.getMessage());
        }

    }


}
