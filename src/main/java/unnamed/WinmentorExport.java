/*
 * Writes a chosen period's accounting data as key-and-section text packages into one export
 * directory, and imports an article list from a 14-column semicolon file. exportDocuments runs the
 * full export in a fixed order: partners, three purchase-document files, monetary reports,
 * transfers, delivery notes, price changes, inventory increases and decreases, issued invoices and
 * articles. It then writes erori.txt from a warnings Vector that several writers fill, while a
 * shared map from external code to product name is filled along the way. Several writers build
 * sections with ini4j's Wini on an empty file, store it, then rewrite it with " = " collapsed to
 * "=", and end by committing, rolling back on an exception and releasing the pooled connection in
 * finally. When an item has no external code, resolveProductCode or resolveStockCode prompts the
 * user or generates one; a null answer makes the caller roll back and return early.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import net.andreinc.aleph.AlephFormatter;

import org.ini4j.Wini;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.winmentor.WinmetorConfigPerLocatie;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.restaurant.store.cl.SalesImpl;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * 
 * Clasa q se ocupa cu exportul de date in formatul Mentor
 * 
 */
public final class WinmentorExport {

  /**
   * Single shared instance, created lazily by getInstance; the class keeps no other fields, so
   * each export call works only on its arguments and on the services it looks up.
   */
  private static WinmentorExport instance = null;

  /**
   * Synchronized so two threads calling it for the first time cannot both see null and build
   * separate instances.
   */
  public static synchronized WinmentorExport getInstance() {
    if (instance == null) {
      instance = new WinmentorExport();
    }
    return instance;
  }

  /**
   * Private so that getInstance is the only way to obtain an exporter.
   */
  private WinmentorExport() {
    super();
  }

  /**
   * Exporta toate documentele perioadei alese in directorul de export si scrie
   * erorile / avertizarile in erori.txt.
   * 
   * @param frame
   * @return directorul de export
   */
  public final String exportDocuments(Component frame) {
    // Yes makes each monetary report cover the whole chosen period as a single range; no splits it
    // into one range per calendar day, so one Monetar section is written per day that had sales.
    // Only exportMonetary receives this choice; the other files ignore it.
    boolean ture = DialogUtils.confirm(frame, "EXPORT PE TURE (yes) sau zi calendaristica (no)", "TURE?");
    // The returned object supplies the output directory, the working year and month written into
    // the InfoPachet headers, and the start and end dates used by the period queries below; the
    // directory and any missing parents are created before anything is written.
    final DateRange4 exportDateConta = LoggerFactory$1.exportDateConta(frame);
    String dir = exportDateConta.dir;
    int year = exportDateConta.year;
    int month = exportDateConta.month;
    Date exportStart = exportDateConta.startDate;
    Date endExport = exportDateConta.endDate;
    //
    new File(dir).mkdirs();
    //
    Vector warnings = new Vector();
    // The warnings Vector declared above collects INFO and WARN lines from the monetary,
    // delivery-note, price-change and inventory writers and becomes erori.txt at the end. This
    // unflagged VAT-on-collection group is used only for the issued-invoices file, where it
    // decides TVAINCASARE; the purchase-document writers look up their own flagged lists.
    Vector tvaincasareGroups = ClientManager.getInstance().getGroupClients("pers_juridice_groups_tvaincasare", -1);
    ClientManager.getInstance().getGroupClients("pers_juridice_groups_platitor_tva", -1);
    // Reverse-charge group: in the issued-invoices file it sets TaxareInversa=D for the clients it
    // contains.
    Vector groupFurnizorTaxare_inversa = ClientManager.getInstance().getGroupClients(
        "group_furnizor_taxare_inversa", -1);

    // Partners go first into partner.txt; the document files refer to partners by the C/F code
    // that clientCode builds, so both sides use the same scheme.
    exportPartners(dir);

    // Insertion-ordered, synchronized map from external article code to product name; the
    // purchase-document, monetary and issued-invoice writers add to it only when generic names are
    // off, and a later put for the same code replaces the name.
    Map destinatiiFacturi = Collections.synchronizedMap(new LinkedHashMap());
    // File names follow prefix_start__end.txt, with both dates formatted by DATE_FORMAT_RO.
    String fn = (dir + File.separator + "facturi_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    // Each document type gets its own call, which reruns the supplier-invoice search filtered on
    // that type and writes its own file with its own commit or rollback, so a failure in one type
    // does not stop the next.
    exportDocumentsOfType(fn, exportStart, endExport, year, month, InvoiceType.Factura,
        destinatiiFacturi);

    fn = (dir + File.separator + "bonurifiscale_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    exportDocumentsOfType(fn, exportStart, endExport, year, month,
        InvoiceType.BonFiscal, destinatiiFacturi);

    fn = (dir + File.separator + "bonuriachizitie_"
        + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
        + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    exportDocumentsOfType(fn, exportStart, endExport, year, month,
        InvoiceType.BorderouAchizitii, destinatiiFacturi);

    // Passing null as filterLines makes the monetary writer load sales lines from the store for
    // each range; this call also shows its own dialogs, for the per-location choice and when the
    // JSON configuration cannot be read.
    exportMonetary(frame, dir, exportStart, endExport, year, month, null, destinatiiFacturi, warnings,
        ture);

    fn = (dir + File.separator + "bonconsum_"
        + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
        + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");

    fn = (dir + File.separator + "transfer_"
        + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
        + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    // Stock transfers: one section per transfer that has at least one usable line.
    exportTransfers(fn, exportStart, endExport, year, month);

    fn = (dir + File.separator + "notepredare_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    // Delivery notes: one note per day and per warehouse with consumption, with warnings for
    // skipped or suspicious lines.
    exportDeliveryNotes(fn, exportStart, endExport, year, month, warnings);

    fn = (dir + File.separator + "modificaripret_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    exportPriceChanges(fn, exportStart, endExport, year, month, warnings);

    fn = (dir + File.separator + "marirestoc_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    // The same writer produces both inventory files; the rule object supplies the document type
    // label, which card entries count, the quantity taken from each, the carnet symbol and the
    // header total key, so StockMarkupRule yields increases and StockDecreaseType decreases.
    exportInventoryDiffs(fn, exportStart, endExport, year, month, new StockMarkupRule(), warnings);

    fn = (dir + File.separator + "diminuarestoc_" + Formatters.DATE_FORMAT_RO.format(exportStart)
        + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    exportInventoryDiffs(fn, exportStart, endExport, year, month, new StockDecreaseType(), warnings);

    String fileIni = (dir + File.separator + "facturiemise_"
        + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
        + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
    Vector facturiEmise = new Vector();
    // Issued invoices come from two searches over the same period with invoice type codes 3 and 4;
    // the second list is appended after the first and both go into one file, numbered Factura_1,
    // Factura_2 and so on in that order.
    Hashtable hlp = buildDateFilter(exportStart, endExport, 3, -1);
    facturiEmise.addAll(InvoiceService.getInstance().searchInvoices(hlp, 2));
    hlp = buildDateFilter(exportStart, endExport, 4, -1);
    facturiEmise.addAll(InvoiceService.getInstance().searchInvoices(hlp, 2));
    writeSalesInvoiceIni(fileIni, year, month, facturiEmise, destinatiiFacturi, tvaincasareGroups, groupFurnizorTaxare_inversa);

    // Articles are written last, after every document writer has run, from the full mapping table
    // rather than from the period's documents.
    exportArticles(dir);
    try {
      String fileErrors = (dir + File.separator + "erori.txt");
      // erori.txt is written in both branches: each warning is logged and appended with CRLF, or,
      // with no warnings, a single success sentence; the 65535 initial capacity only sizes the
      // buffer, which grows as needed.
      if (warnings.size() > 0) {
        StringBuffer buf = new StringBuffer(65535);
        Iterator itw = warnings.iterator();
        while (itw.hasNext()) {
          String s = (String) itw.next();
          Logger.logWarning(this, s);
          buf.append(s + "\r\n");
        }
        FileUtils.writeTextToFile(fileErrors, buf.toString());
      } else {
        FileUtils.writeTextToFile(fileErrors,
            "Export efectuat fara erori sau avertizari !");
      }
      // Opens the file with the desktop's default application when the platform supports it; an
      // IOException here, like one from writing, is only logged.
      if (Desktop.isDesktopSupported()) {
        Desktop.getDesktop().open(new File((new File(fileErrors)).getAbsolutePath()));
      }
    } catch (IOException e) {
      Logger.logException(this, e);
    }
    // The directory is returned whatever the individual writers did, since each one handles and
    // logs its own failures.
    return dir;
  }

  /**
   * Writes only partners, the three purchase-document files and articles, from invoices the caller
   * already selected. The same list goes to each call and writeDocumentFile keeps only entries of
   * its type, so a mixed list is split across the three files. The period from the dialog is used
   * for the file names and the header year and month, not to filter the list.
   */
  public final String exportSelectedInvoices(Component frame,
      Vector<Invoice3> facturi3) {
    final DateRange4 exportDateConta = LoggerFactory$1.exportDateConta(frame);
    String dir = exportDateConta.dir;
    int year = exportDateConta.year;
    int month = exportDateConta.month;
    Date exportStart = exportDateConta.startDate;
    Date endExport = exportDateConta.endDate;
    //
    new File(dir).mkdirs();
    exportPartners(dir);
    Map destinatiiFacturi = Collections.synchronizedMap(new LinkedHashMap());
    try {
      // Unlike exportDocuments, the three writes share one try block, so an SQLException or
      // IOException in any of them skips the rest, articles included, and rolls back.
      Vector tvaincasareGroups = ClientManager.getInstance().getGroupClientsFlagged(
          "pers_juridice_groups_tvaincasare", -1);
      Vector platitorGroups = ClientManager.getInstance().getGroupClientsFlagged(
          "pers_juridice_groups_platitor_tva", -1);
      Vector groupFurnizorTaxare_inversa = ClientManager.getInstance().getGroupClients(
          "group_furnizor_taxare_inversa", -1);
      //
      String fn = (dir + File.separator + "facturi_" + Formatters.DATE_FORMAT_RO.format(exportStart)
          + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
      writeDocumentFile(fn, year, month, InvoiceType.Factura, destinatiiFacturi,
          facturi3, tvaincasareGroups, platitorGroups, groupFurnizorTaxare_inversa);
      fn = (dir + File.separator + "bonurifiscale_" + Formatters.DATE_FORMAT_RO.format(exportStart)
          + "__" + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
      writeDocumentFile(fn, year, month, InvoiceType.BonFiscal, destinatiiFacturi,
          facturi3, tvaincasareGroups, platitorGroups, groupFurnizorTaxare_inversa);
      fn = (dir + File.separator + "bonuriachizitie_"
          + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
          + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt");
      writeDocumentFile(fn, year, month, InvoiceType.BorderouAchizitii,
          destinatiiFacturi, facturi3, tvaincasareGroups, platitorGroups, groupFurnizorTaxare_inversa);
      exportArticles(dir);
      ConnectionPool.peekInstance().commit();
    } catch (SQLException | IOException e1) {
      Logger.logException(this, e1);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, e1);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
    return dir;
  }

  /**
   * Builds the search filter for issued invoices. Client and agent are set to -1, and the
   * issued-invoice id key is added only for a positive id, so buildDateFilter(s, e, 3, -1) gives
   * five entries and buildDateFilter(s, e, 3, 17) gives six.
   */
  private static Hashtable buildDateFilter(Date exportStart, Date endExport,
      int invoiceType, int facturaEmisaId) {
    Hashtable filterLines = new Hashtable();
    filterLines.put(DisplayKeys.START_DATE, exportStart);
    filterLines.put(DisplayKeys.END_DATE, endExport);
    filterLines.put(DisplayKeys.CLIENT, -1);
    filterLines.put("Agent", -1);
    filterLines.put(DisplayKeys.INVOICE_TYPE, invoiceType);
    if (facturaEmisaId > 0) {
      filterLines.put("Factura Emisa Id", facturaEmisaId);
    }
    return filterLines;
  }

  /**
   * Despite its name, dir is the full output file path. Loads the supplier invoices of one type in
   * the period, with facturi_furnizor_key set to -1, and hands them to writeDocumentFile. Any
   * exception, including one from writing the file, is logged and rolled back, and the connection
   * is released either way.
   */
  private void exportDocumentsOfType(String dir, Date exportStart,
      Date endExport, int year, int month,
      InvoiceType type,
      Map destinatiiFacturi) {
    try {
      Vector tvaincasareGroups = ClientManager.getInstance().getGroupClientsFlagged(
          "pers_juridice_groups_tvaincasare", -1);
      Vector platitorGroups = ClientManager.getInstance().getGroupClientsFlagged(
          "pers_juridice_groups_platitor_tva", -1);
      Vector groupFurnizorTaxare_inversa = ClientManager.getInstance().getGroupClients(
          "group_furnizor_taxare_inversa", -1);
      //
      Hashtable filter2 = new Hashtable();
      filter2.put("facturi_furnizor_key", -1);
      filter2.put(DisplayKeys.START_DATE, exportStart);
      filter2.put(DisplayKeys.END_DATE, endExport);
      filter2.put("Tip Factura", type);
      Vector facturi3 = NirService.getInstance().findInvoices(filter2, 2);
      writeDocumentFile(dir, year, month, type, destinatiiFacturi, facturi3, tvaincasareGroups, platitorGroups, groupFurnizorTaxare_inversa);
      ConnectionPool.peekInstance().commit();
    } catch (Exception e1) {
      Logger.logException(this, e1);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, e1);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Builds one purchase-document file in memory: a document section and an Items section per
   * matching document, then, only if at least one document matched, an InfoPachet header placed in
   * front. With no match the empty buffer is still written, leaving an empty file. Despite their
   * names, dir is the file path and containsTvaCashGr receives the reverse-charge supplier group
   * from both callers. The caller owns the transaction; this method rolls back only when an
   * external code cannot be resolved.
   */
  private static void writeDocumentFile(String dir, int year, int month,
      InvoiceType type,
      Map destinatiiFacturi, Vector facturi3, Vector tvaincasareGroups,
      Vector platitorGroups, Vector containsTvaCashGr) throws SQLException, IOException {
    NirService nirServ = NirService.getInstance();
    StringBuffer sb = new StringBuffer();
    String crlf = "\r\n";
    boolean shouldUseGenericProductNames = AppSettings3.getInstance().useGenericNames;
    Iterator it121 = facturi3.iterator();
    int count = 1;
    while (it121.hasNext()) {
      Invoice3 factura3 = (Invoice3) it121.next();
      // Entries of other types are skipped without taking a number, so section numbers stay
      // contiguous within each file.
      if (factura3.tipFactura.equals(type)) {
        Factura factura = nirServ.getFactura(factura3.getIdFactura());
        // Lines are found through the receipt record looked up by the invoice id, then by that
        // record's own id.
        Vector articoleDocument = nirServ.getNirEntries(nirServ.getNir(factura.getId()).getId());
        // Four CRLFs separate documents; acquisition slips use the same Bon section name as fiscal
        // receipts, and count numbers both the document section and its Items section.
        sb.append(crlf + crlf + crlf + crlf + "[" + ((type.equals(InvoiceType.Factura)) ? "Factura"
            : ((type.equals(InvoiceType.BonFiscal)) ? "Bon" : ((type.equals(InvoiceType.BorderouAchizitii)) ? "Bon" : ""))) + "_"
            + count + "]" + crlf);
        // NrDoc keeps only the digits and dots of the series and, past nine characters, only its
        // last nine: AB-12-345678901 becomes 12345678901 and then 345678901.
        String nrDoc1 = factura.getSerieFactura().replaceAll("[^\\d.]", "");
        if (nrDoc1.length() > 9) {
          nrDoc1 = nrDoc1.substring(nrDoc1.length() - 9, nrDoc1.length());
        }
        sb.append("NrDoc=" + nrDoc1 + crlf);
        sb.append("Data=" + Formatters.DOTTED_DATE_FORMAT_RO.format(factura.getDateadd()) + crlf + crlf);
        int idFurnizor = factura.getIdFurnizor();
        Client furnizor = ClientManager.getInstance().getClient(idFurnizor);
        // The supplier code uses the same C/F scheme as partner.txt.
        String cod = clientCode(furnizor);
        sb.append("CodFurnizor=" + cod + crlf);
        // Only purchase invoices get the VAT block, the due date and Majorari; receipts and
        // acquisition slips go straight to TotalArticole.
        if (type.equals(InvoiceType.Factura)) {
          NirService.getInstance();
          boolean isTvaincasare = NirService.isJuridicaInList(furnizor, tvaincasareGroups, platitorGroups);
          // la taxare inversa nu se aplica TVA la incasare
          if (containsTvaCashGr.contains(furnizor)) {
            // Suppliers in the reverse-charge group get TipTVA=1 with VAT on collection and
            // pro-rata both off; all others get PRORATA=D and a TVAINCASARE value from
            // isJuridicaInList, checked against the flagged VAT-on-collection and VAT-payer lists.
            sb.append("TipTVA=1" + crlf);
            sb.append("TaxareInversa=D" + crlf);
            sb.append("TVAINCASARE=N" + crlf);
            sb.append("PRORATA=N" + crlf);
          } else {
            sb.append("PRORATA=D" + crlf);
            sb.append("TVAINCASARE=" + ((isTvaincasare) ? "D" : "N") + crlf);
          }
          // A missing due date falls back to the document date, so every invoice gets a Scadenta
          // line.
          Timestamp scad = (factura.getDataScadenta() != null) ? factura.getDataScadenta() : factura.getDateadd();
          sb.append("Scadenta=" + Formatters.DOTTED_DATE_FORMAT_RO.format(scad) + crlf);
          sb.append("Majorari=0" + crlf);
        }
        // TotalArticole is the raw entry count, and each entry produces exactly one Item line, so
        // the two agree whenever the method does not return early.
        sb.append("TotalArticole=" + articoleDocument.size() + crlf);
        sb.append("Observatii=Acme" + crlf);
        sb.append("[Items_" + count + "]" + crlf);
        int idx = 1;
        Iterator it2 = articoleDocument.iterator();
        while (it2.hasNext()) {
          NirEntryFull nirEntry = (NirEntryFull) it2.next();
          // The entry's warehouse gives the code for the fifth field and, in generic mode, the
          // goods and raw-material prefixes.
          Warehouse stockItem = StockLogic.getInstance().getWarehouse(nirEntry.getIdMagazie());
          String gestiune = stockItem.code;
          String goodsPrefix = stockItem.goodsPrefix;
          String genericPrefix = stockItem.rawMaterialPrefix;
          String um = "Buc";
          String codExternLinie;
          String denumire;
          // With real codes, finished products are resolved through their product id and
          // everything else through the stock id; a null code rolls back and returns before
          // writing, so this file is not written at all and the documents already in the buffer
          // are dropped.
          if (!shouldUseGenericProductNames) {
            Param prm;
            if (StockLogic.getInstance().isFinishedProduct(nirEntry.getIngredientId())) {
              Product p = StockLogic.getInstance().getProductForStock(nirEntry.getIngredientId());
              prm = resolveProductCode(p.getId(), nirEntry.getDenumireProdus());
            } else {
              prm = resolveStockCode(nirEntry.getIngredientId(), nirEntry.getDenumireProdus());
            }
            if (prm == null) {
              ConnectionPool.peekInstance().rollback();
              return;
            }
            codExternLinie = prm.text;
            um = nirEntry.getUm();
            denumire = nirEntry.getDenumireProdus();
          } else {  // fara coduri externe se scrie un articol generic pe cota de TVA
            // In generic mode one article per VAT rate stands in for all products: finished
            // products take the goods prefix and the Marfa generic name, the rest the raw-material
            // prefix.
            String prefix;
            if (StockLogic.getInstance().isFinishedProduct(nirEntry.getIngredientId())) {
              genericPrefix = goodsPrefix;
              prefix = "Marfa generic ";
            } else {
              prefix = "Materie prima generic ";
            }
            int idTva = nirEntry.getIdTva();
            // The percent is the VAT fraction truncated to two decimals, times 100, rounded up: a
            // fraction of 0.19 gives 19, so the code becomes the prefix followed by 19.
            int cotaTva = (int) Math.ceil(MathUtils.truncate(MathUtils.toFraction(TvaService.getInstance().getById(idTva).rate), 2) * 100.0);
            codExternLinie = genericPrefix + cotaTva;
            denumire = prefix + cotaTva;
          }
          // Only real codes go into the code-to-name map; generic codes are left out.
          if (!shouldUseGenericProductNames) {
            destinatiiFacturi.put(codExternLinie, denumire);
          }
          double cantitate = nirEntry.getCant();
          double pret = nirEntry.getPpuc();
          // The MP field holds getPpuvtva formatted as a price, only for finished products not
          // flagged invoice-only; otherwise it stays empty.
          String MP = "";
          if (StockLogic.getInstance().isFinishedProduct(nirEntry.getIngredientId()) && (!nirEntry.isFacturaOnly())) {
            MP = AppUtils.formatPrice(nirEntry.getPpuvtva());
          }
          // Fiscal receipts carry prices with VAT: the unit price is multiplied by one plus the
          // VAT fraction rounded to two decimals, so 10.00 at 0.19 becomes 11.90.
          if (type.equals(InvoiceType.BonFiscal)) {
            int idTva = nirEntry.getIdTva();
            pret *= MathUtils.round(MathUtils.toFraction(TvaService.getInstance().getById(idTva).rate), 2) + 1.0;
          }
          // Line layout: code;unit;quantity;price;warehouse code;;;MP; with two empty fields
          // before MP and a trailing semicolon.
          sb.append("Item_" + idx + "=" + codExternLinie + ";" + um + ";" + AppUtils.formatQuantity(cantitate) + ";" + AppUtils.formatPrice(pret) + ";"
              + gestiune + ";;;" + MP + ";" + crlf);
          // The supplier VAT total of the entry is written as its own key for invoices and fiscal
          // receipts, not for acquisition slips.
          if (type.equals(InvoiceType.Factura) || type.equals(InvoiceType.BonFiscal)) {
            sb.append("Item_" + idx + "_TVA=" + AppUtils.formatValue(nirEntry.getTvaFurnizorTotal()) + crlf);
          }
          idx++;
        }
        count++;
      }
    }
    // count started at 1, so count - 1 is the number of documents written; three receipts give
    // TotalBonuri=3.
    if (count > 1) {
      StringBuffer sb1 = new StringBuffer(sb.length() + 500);
      sb1.append("[InfoPachet]" + crlf);
      sb1.append("AnLucru=" + year + crlf);
      sb1.append("LunaLucru=" + month + crlf);
      sb1.append("TipDocument="
          + ((type.equals(InvoiceType.Factura)) ? "FACTURA INTRARE" : ((type.equals(InvoiceType.BonFiscal)) ? "BON FISCAL INTRARE"
              : ((type.equals(InvoiceType.BorderouAchizitii)) ? "BON ACHIZITIE" : ""))) + crlf);
      // At most one of the three conditionals is non-empty, so the key is TotalFacturi for
      // invoices and TotalBonuri for both receipt kinds.
      sb1.append(((type.equals(InvoiceType.Factura)) ? "TotalFacturi" : "")
          + ((type.equals(InvoiceType.BonFiscal)) ? "TotalBonuri" : "")
          + ((type.equals(InvoiceType.BorderouAchizitii)) ? "TotalBonuri" : "") + "=" + (count - 1) + crlf + crlf);
      sb1.append(sb);
      sb = sb1;
      FileUtils.writeTextToFile(dir, sb.toString());
    } else {
      FileUtils.writeTextToFile(dir, sb.toString());
    }
  }

  /**
   * Writes articole.txt from every external-code mapping: entries with a positive product index
   * become articles with VAT and service data, others with a positive stock id become plain
   * articles named by the stock label. The buffer is written after the connection is released, so
   * after a failure the file holds whatever was built before it.
   */
  public final void exportArticles(String dir) {
    StringBuffer sb = new StringBuffer();
    try {
      Vector grs = RestLogic.counter().findAllClients();
      Iterator it = grs.iterator();
      while (it.hasNext()) {
        Param prm = (Param) it.next();
        int idProduct = prm.index;
        if (idProduct > 0) {  // cazurile cu produs //
          Product p = ProductManager.getInstance().getCachedProduct(idProduct);
          // Mappings whose product is not in the cache are skipped.
          if (p == null) continue;
          ColoredItem subCat = ProductManager.getInstance().getSubCategoryById(p.getIdCategorie());
          VatRate tva = TvaService.getInstance().getById(subCat.priority);
          // The product's subcategory supplies the VAT id through its priority field and, for
          // services, the parent category through its sortKey field.
          int stocCount = RestLogic.counter().getCachedCount(idProduct);
          String gestImplicita = null;
          boolean isServiciu = false;
          // A product whose cached count is zero or less is exported as a service, with the parent
          // category's analitic as GestiuneImplicita; other products get neither.
          if (stocCount <= 0) { // serviciu //
            isServiciu = true;
            CategoryItem c = ProductManager.getInstance().findCategoryById(Integer.valueOf(subCat.sortKey));
            gestImplicita = c.analitic;
          }
          if (p != null) {
            // ProcTVA is the VAT fraction rounded to two decimals times 100, so 0.09 gives 9.0 and
            // is written as 9.
            double cotaCurenta = MathUtils.round(MathUtils.toFraction(tva.rate), 2) * 100.0;
            appendNewArticle(sb, prm.text, p.getName(), Double.valueOf(cotaCurenta), isServiciu, p, gestImplicita);
          }
        } else { //  cazurile cu materie prima : trebuiesc aduse din stoc //
          int idStocMagazie = prm.type;
          if (idStocMagazie > 0) {
            Stock s = StockLogic.getInstance().getStock(idStocMagazie);
            if (s != null) {
              appendNewArticle(sb, prm.text, s.getLabel(), null, false, null, null);
            }
          }
        }
      }
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
    try {
    FileUtils.writeTextToFile(dir + File.separator + "articole.txt", sb.toString());
    } catch (IOException e) {
      Logger.logException(this, e);
    }
  }

  /**
   * Appends one ArticoleNoi section ending in a blank line, with LF line ends rather than the CRLF
   * of the document files. Despite its name, gestDest is the article name. ProcTVA and
   * GestiuneImplicita appear only when given, while ContServiciu is always written, filled from a
   * product attribute only for services with a product.
   */
  private static void appendNewArticle(StringBuffer sb, String prmExternCode,
      String gestDest, Double cotaCurenta,
      boolean isServiciu, Product p, String gestImplicita) throws SQLException {
    sb.append("[ArticoleNoi_" + prmExternCode + "]" + "\n");
    sb.append("Denumire=" + gestDest + "\n");
    // The D or N value is followed by a space before the line end.
    sb.append("Serviciu=" + ((isServiciu) ? "D" : "N") + " \n");
    // contul de serviciu se scrie doar pentru servicii
    String contServiciu = "";
    if (isServiciu && (p != null)) {
      Map attrs = ProductManager.getInstance().getAttributesByName(p.getId());
      contServiciu = (String) attrs.get("Winmentor Cont Serviciu");
    }
    sb.append("ContServiciu=" + contServiciu + "\n");
    if (cotaCurenta != null) {
      sb.append("ProcTVA=" + AppUtils.formatDecimals(cotaCurenta.doubleValue(), 0) + "\n");
    }
    if (gestImplicita != null) {
      sb.append("GestiuneImplicita=" + gestImplicita + "\n");
    }
    sb.append("\n");
  }

  /**
   * @param c
   * @return codul partenerului : C/F + id completat cu zerouri la 6 cifre
   */
  private static String clientCode(Client c) {
    String cod = "";
    if (c instanceof ClientPersJuridica) {
      cod = "C";
    } else if (c instanceof ClientPersFizica) {
      cod = "F";
    }
    String v = "" + c.getId();
    cod = cod + StringUtils.padLeft(6, v, Character.valueOf('0'), true);
    return cod;
  }

  /**
   * Clients and suppliers go into one partner.txt. A partner in both lists is written once.
   */
  public final void exportPartners(String dir) {
    StringBuffer sb = new StringBuffer();
    NirService.getInstance();
    Vector clienti = NirService.getSortedClients(-1);
    NirService.getInstance();
    Vector furnizori = NirService.getSortedSuppliers(-1);
    Vector partners = new Vector();
    partners.addAll(clienti);
    // Clients come first; suppliers equal to a client are removed before being appended, which
    // keeps each partner once.
    furnizori.removeAll(clienti);
    partners.addAll(furnizori);
    Vector platitorGroups = ClientManager.getInstance().getGroupClients(
        "pers_juridice_groups_platitor_tva", -1);
    try {
      Iterator it = partners.iterator();
      while (it.hasNext()) {
        Client c = (Client) it.next();
        // Only ClientPersFizica counts as a natural person; every other client goes through the
        // juridical branch below.
        boolean isPersFizica = (c instanceof ClientPersJuridica) ? false : (c instanceof ClientPersFizica) ? true
            : false;
        String prmExternCode = clientCode(c);
        sb.append("[ParteneriNoi_" + prmExternCode + "]" + "\n");
        // Denumire uses the client's string form; Judet is left as a single space and the email is
        // written twice, separated by a semicolon.
        sb.append("Denumire=" + c + "\n");
        sb.append("Tara=Romania\n");
        sb.append("Localitate=" + c.getCity() + "\n");
        sb.append("Judet= \n");
        sb.append("Adresa=" + c.getAddressAsString(';') + "\n");
        sb.append("Sediu=" + c.getAddressAsString(';') + "\n");
        sb.append("Telefon=" + c.getTelefoaneShort(";") + "\n");
        sb.append("Email=" + c.getEmail() + ";" + c.getEmail() + "\n");
        sb.append("PersoanaFizica=" + ((isPersFizica) ? "DA" : "NU") + "\n");
        // Daca e persoana juridica / firma /
        if (!isPersFizica) {
          ClientPersJuridica cpj = (ClientPersJuridica) c;
          Client cl = (Client) cpj;
          // The fiscal code keeps digits only and gets an RO prefix for clients in the VAT-payer
          // group: RO 123456 becomes 123456, or RO123456 for a payer.
          String cif = cpj.getCui().replaceAll("[^0-9]", "");
          if (platitorGroups.contains(cl)) {
            cif = "RO" + cif;
          }
          sb.append("CodFiscal=" + cif + "\n");
        } // Persoana fizica //
        else {
          ClientPersFizica cpf = (ClientPersFizica) c;
          int idBuletin = cpf.getIdBuletin();
          int idPassport = cpf.getIdPassport();
          // An identity card takes precedence over a passport; a card id that loads nothing writes
          // no identity lines, and the passport branch writes the document type as SerieBuletin
          // and its series as NumarBuletin, with no CodFiscal.
          if (idBuletin > 0) {
            BiCi bc = ClientManager.getInstance().loadIdentityCard(idBuletin);
            if (bc != null) {
              String cnp = bc.getCnp();
              sb.append("CodFiscal=" + cnp + "\n");
              sb.append("SerieBuletin=" + bc.getSeria() + "\n");
              sb.append("NumarBuletin=" + bc.getNumarul() + "\n");
            }
          } else if (idPassport > 0) {
            AltAct pas = ClientManager.getInstance().loadPassport(idPassport);
            sb.append("SerieBuletin=" + pas.getTipAct() + "\n");
            sb.append("NumarBuletin=" + pas.getSeria() + "\n");
          }
        }
        sb.append("\n");
      }
      sb.append("\n");
      sb.append("\n");
      ConnectionPool.peekInstance().commit();
    } catch (SQLException ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
    // Written after the release, even when the loop failed, so partner.txt may then hold only the
    // partners built before the failure.
    try {
    FileUtils.writeTextToFile(dir + File.separator + "partner.txt", sb.toString());
    } catch (IOException e) {
      Logger.logException(this, e);
    }
  }

  /**
   * Writes the issued-invoices package with Wini: one Factura section and one Items section per
   * record, in list order. Despite its name, containsTvaCashGr decides TVAINCASARE, and a null
   * filterLines leaves only the year, month and type in the header. Products, subcategories and
   * sections are cached in local maps for this call, so each is fetched once however many lines
   * use it.
   */
  public final void writeSalesInvoiceIni(String fileIni, int year, int month,
      Vector<InvoiceRecord> filterLines, Map<String, String> destinatii,
      Vector<Client> containsTvaCashGr, Vector<Client> groupFurnizorTaxare_inversa) {
    boolean shouldUseGenericProductNames = AppSettings3.getInstance().useGenericNames;
    try {
      // Wini loads the file in its constructor, so an empty file is written first to make sure it
      // exists and starts empty.
      FileUtils.writeTextToFile(fileIni, "");
      Wini wini = new Wini(new File(fileIni));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", "FACTURA IESIRE");
      Map allProducts = Collections.synchronizedMap(new LinkedHashMap());
      Map allCategories = Collections.synchronizedMap(new LinkedHashMap());
      Map allSectiuni = Collections.synchronizedMap(new LinkedHashMap());
      if (filterLines != null) {
        wini.put("InfoPachet", "TotalFacturi", filterLines.size());
        Iterator it = filterLines.iterator();
        int count = 1;
        while (it.hasNext()) {
          InvoiceRecord fact = (InvoiceRecord) it.next();
          int posibleIdClient = fact.clientId;
          Client c = ClientManager.getInstance().getClient(posibleIdClient);
          String clientCode = clientCode(c);
          String item = "Factura_" + count;
          wini.put(item, "NrDoc", fact.number);
          // Dates use day.month.year with two-digit day and month.
          SimpleDateFormat dformat = new SimpleDateFormat("dd.MM.yyyy");
          wini.put(item, "Data", dformat.format(fact.date));
          wini.put(item, "CodClient", clientCode);
          wini.put(item, "TVAINCASARE", ((containsTvaCashGr.contains(c)) ? "D" : "N"));
          wini.put(item, "Scadenta", dformat.format(fact.dueDate));
          wini.put(item, "Majorari", "");
          wini.put(item, "Observatii", "Acme");
          wini.put(item, "Locatie", "");
          wini.put(item, "Discount", "");
          Vector liniiFactura = InvoiceService.getInstance().getItems(fact.getId());
          int totalArticole = liniiFactura.size();
          wini.put(item, "TotalArticole", totalArticole);
          wini.put(item, "Operat", "d");
          wini.put(item, "TipTVA", "0");  // Factura cu Cota TVA mixta //
          // CasaDeMarcat=D appears only for invoices linked to at least one order; otherwise the
          // key is absent.
          if ((fact.orderIds != null) && (fact.orderIds.size() > 0)) {
            wini.put(item, "CasaDeMarcat", "D");
          }
          wini.put(item, "TaxareInversa", ((groupFurnizorTaxare_inversa.contains(c)) ? "D" : "N"));
          Iterator it3 = liniiFactura.iterator();
          String itemN = "Items_" + count;
          int count2 = 1;
          while (it3.hasNext()) {
            FacturaItemView fi = (FacturaItemView) it3.next();
            int idProdus = fi.getIdProduct();
            // Each lookup checks the local map first and stores what it fetches under the boxed
            // id.
            Product p = (Product) allProducts.get(idProdus);
            if (p == null) {
              p = ProductManager.getInstance().getCachedProduct(idProdus);
              allProducts.put(idProdus, p);
            }
            int idCategorie = p.getIdCategorie();
            ColoredItem cat = (ColoredItem) allCategories.get(idCategorie);
            if (cat == null) {
              cat = ProductManager.getInstance().getSubCategoryById(idCategorie);
              allCategories.put(idCategorie, cat);
            }
            int idSectiune = cat.sortKey;
            CategoryItem sectiune = (CategoryItem) allSectiuni.get(idSectiune);
            if (sectiune == null) {
              sectiune = ProductManager.getInstance().findCategoryById(Integer.valueOf(idSectiune));
              allSectiuni.put(idSectiune, sectiune);
            }
            String codExternLinie;
            // Without a resolved code the method rolls back and returns before store, so the file
            // stays as the empty one written at the start.
            if (!shouldUseGenericProductNames) {
              Param prm = resolveProductCode(idProdus, fi.getProdus());
              if (prm == null) {
                ConnectionPool.peekInstance().rollback();
                return;
              } else {
                codExternLinie = prm.text;
              }
            } else {
              // In generic mode the code is the section's VAT analytic (analiticTva) plus the
              // percent, rounded up after truncation. Example: 0.09 gives 9.
              int cotaTva = (int) Math.ceil(MathUtils.truncate(fi.getCotaTva(), 2) * 100.0);
              codExternLinie = sectiune.analiticTva + cotaTva;
            }
            String um = "Buc";
            // The unit comes from the product's stock unit, Buc when there is no stock or no
            // cached unit.
            int idStoc = StockLogic.getInstance().getStockIdByProduct(idProdus);
            if (idStoc > 0) {
              Stock stoc = StockLogic.getInstance().getStock(idStoc);
              if (stoc != null) {
                int idUm = stoc.getIdUnit();
                KeyedItem umObj = UnitsService.getInstance().getCached(Integer.valueOf(idUm));
                if (umObj != null) {
                  um = umObj.name;
                }
              }
            }
            //
            String linie = (codExternLinie + ";" + um + ";" + AppUtils.formatQuantity(fi.getCantitate()) + ";" + AppUtils.formatPriceNoVat(fi
                .getPpuFaraTva()));
            // A product with no stock counts as a service: its line has no warehouse field, and an
            // _Ext key follows with the section's analitic, empty in generic mode.
            boolean isService = idStoc <= 0;
            if (!isService) { // daca nu e serviciu pune gestiune //
              linie = linie + ";" + fi.getMagazie();
            }
            wini.put(itemN, "Item_" + count2, linie);
            wini.put(itemN, "Item_" + count2 + "_TVA", fi.getValoareTva());
            // pentru servicii se scrie si extensia
            if (isService) {
              String ext = shouldUseGenericProductNames ? "" : sectiune.analitic;
              wini.put(itemN, "Item_" + count2 + "_Ext", ext);
            }
            count2++;
            if (!shouldUseGenericProductNames) {
              destinatii.put(codExternLinie, fi.getProdus());
            }
          }
          count++;
        }
      }
      // After store the file is rewritten with every " = " turned into "=", inside values too, so
      // NrDoc = 12 becomes NrDoc=12.
      wini.store();
      String cont = FileUtils.readFileToString(fileIni);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(fileIni, cont);
      ConnectionPool.peekInstance().commit();
    } catch (IOException ex) {
      Logger.logException(this, ex);
    } catch (SQLException e1) {
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Writes delivery notes per day and per warehouse not listed in excludedStockNames: consumption
   * items with a positive value are kept as they are, and items without one may be valued from a
   * manual cost attribute. Each kept set becomes one Nota section with a registry number plus an
   * Items section, both numbered by ncount. Despite its name, dir is the file path.
   */
  private void exportDeliveryNotes(String dir, Date startDate, Date endDate,
      int year, int month, Vector<String> warnings) {
    try {
      FileUtils.writeTextToFile(dir, "");
      Wini wini = new Wini(new File(dir));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", "NOTA PREDARE");
      Vector days = DateUtils.getDaysBetween(startDate, endDate);
      int ncount = 1;
      DateUtils.endOfDay(endDate);
      Vector allStocuri = StockLogic.getInstance().getStockItems();
      for (Iterator dayIt = days.iterator(); dayIt.hasNext();) {
        Date curent = (Date) dayIt.next();
        // Each day from getDaysBetween is turned into a start-of-day to end-of-day range for the
        // query.
        Date datStart = DateUtils.startOfDay(curent);
        Date dataStop = DateUtils.endOfDay(curent);
        for (Iterator st = allStocuri.iterator(); st.hasNext();) {
          Warehouse stoc = (Warehouse) st.next();
          if (!AppSettings3.getInstance().excludedStockNames.contains(stoc.name)) {
            Vector<ConsumptionItem> items = StockLogic.getInstance().getStockDao().getSizedItems(new Timestamp(datStart.getTime()),
                    new Timestamp(dataStop.getTime()), stoc.getId());
            Vector checkedItems = new Vector();
            // Product ids of all items of this warehouse and day, used below to build the id map
            // for discharge lookups.
            List ids = items.stream().map(ConsumptionItem::getProductId).collect(Collectors.toList());
            for (Iterator it = items.iterator(); it.hasNext();) {
              ConsumptionItem sitem = (ConsumptionItem) it.next();
              // Items with a non-null value above zero are kept unchanged; the rest go on to the
              // manual cost check.
              if ((sitem.value != null) && !(sitem.value <= 0.0)) {
                checkedItems.add(sitem);
                continue;
              }
              // fara valoare de descarcare : se poate folosi pretul de cost manual al produsului
              Map variabile = ProductManager.getInstance().getAttributesByName(sitem.getProductId());
              String pretCostManual = (String) variabile.get("ExportContaPretCostManual");
              if (Validators.correctDouble(pretCostManual)) {
                SalesImpl salesStore = RestLogic.counter().getSalesImpl();
                salesStore.selectSaleLocation.setInt(1, sitem.saleId);
                ResultSet rset = salesStore.selectSaleLocation.executeQuery();
                int locatieId = -1;
                if (rset.next()) {
                  locatieId = rset.getInt(1);
                }
                rset.close();
                Map index = RestLogic.counter().loadIdMap(StringUtils.toIntegerArray(ids));
                RestLogic.counter();
                // magaziile din care se descarca produsul in locatia vanzarii
                List stockIds = RestLogic.toIdListProvider(index).listIds(sitem.getProductId(), locatieId);
                // The manual price is used only when this warehouse is among those the product is
                // discharged from at the sale's location; value becomes quantity times price
                // rounded to 2 decimals, so 3 units at 2.5 give 7.50, and an INFO line is added.
                if (stockIds.contains(stoc.getId())) {
                  sitem.value = MathUtils.round(sitem.quantity * Double.parseDouble(pretCostManual), 2);
                  checkedItems.add(sitem);
                  int prodId = sitem.getProductId();
                  String prodNume = ProductManager.getInstance().getCachedProduct(Integer.valueOf(prodId)).getName();
                  warnings.add("INFO: Pentru produsul " + prodNume + " id " + prodId + " , idSale " + sitem.saleId
                      + " am folosit pretul de cost manual " + pretCostManual + " , pentru magazia " + stoc
                      + " si locatia " + RestLogic.counter().getLocationById(locatieId).name);
                }
              }
            }
            // A note is opened when at least one item was kept; its number is taken before the
            // lines are checked, so a note whose lines are all skipped still uses a number and is
            // written with TotalArticole=0.
            if (checkedItems.size() > 0) {
              int npiter = RegistryNumberService.getInstance().nextNumberChecked(
                  WinmentorExportType.NOTA_PREDARE.key,
                  WinmentorExportType.NOTA_PREDARE.nume, true);
              String item = "Nota_" + ncount;
              wini.put(item, "NrDoc", String.valueOf(npiter));
              wini.put(item, "Data", Formatters.DOTTED_DATE_FORMAT_RO.format(curent));
              // Gestsursa and the last field of each line use the warehouse's string form.
              wini.put(item, "Gestsursa", stoc);
              String pItem = "Items_" + ncount;
              int pcount = 1;
              Iterator it2 = checkedItems.iterator();
              for (; it2.hasNext();) {
                ConsumptionItem sPair = (ConsumptionItem) it2.next();
                int idProd = sPair.getProductId();
                Param prm = RestLogic.counter().getParam(idProd);
                String um = "BUC";
                int idStoc = StockLogic.getInstance().getStockIdByProduct(idProd);
                if (idStoc > 0) {
                  Stock stocObj = StockLogic.getInstance().getStock(idStoc);
                  if (stocObj != null) {
                    int idUm = stocObj.getIdUnit();
                    KeyedItem umObj = UnitsService.getInstance().getCached(Integer.valueOf(idUm));
                    if (umObj != null) {
                      um = umObj.name;
                    }
                  }
                }
                // Unit price is value divided by quantity, so 12.00 over 4 units gives 3.00.
                // Negative prices and zero quantities are warned about and skipped, and pcount
                // advances only for written lines, so Item numbers stay contiguous.
                Double cant = sPair.quantity;
                if (!StringUtils.isZero(cant.doubleValue())) {
                  double pretUnitar = sPair.value / cant;
                  if (pretUnitar < 0) {
                    Product p = ProductManager.getInstance().getCachedProduct(idProd);
                    String nxt = "WARN : NotaPredare " + (ncount) + "(" + Formatters.DOTTED_DATE_FORMAT_RO.format(curent)
                        + ") : pretUnitar NEGATIV pentru produsul " + p.getName() + " / cod mapare " + prm.text
                        + " idProduct " + idProd + " . Nu export pret unitar negativ . " + " Valoare descarcare la Pret Achizitie : "
                        + (StringUtils.formatAmount(sPair.value.doubleValue())) + " sql: " + sPair.sql;
                    warnings.add(nxt);
                    continue;
                  }
                  // Prices above 1000 are still exported; the warning only asks for a check.
                  if (pretUnitar > 1000d) {
                    Product p = ProductManager.getInstance().getCachedProduct(idProd);
                    String nxt = "WARN : NotaPredare " + (ncount) + "(" + Formatters.DOTTED_DATE_FORMAT_RO.format(curent)
                        + ") : pretUnitar (" + AppUtils.formatPrice(pretUnitar) + " ) FOARTE MARE (peste 1000.0) ,  pentru produsul " + p.getName()
                        + " / cod mapare " + prm.text + " idProduct " + idProd + " . Am exportat dar analizati !! . " + " sql: " + sPair.sql;
                    warnings.add(nxt);
                  }
                  String linie = prm.text + ";" + um + ";" + AppUtils.formatQuantity(cant.doubleValue()) + ";" + AppUtils.formatPrice(pretUnitar)
                      + ";" + stoc;
                  wini.put(pItem, "Item_" + pcount, linie);
                } else {
                  Product p = ProductManager.getInstance().getCachedProduct(idProd);
                  String nxt = "WARN : NotaPredare " + (ncount) + "(" + Formatters.DOTTED_DATE_FORMAT_RO.format(curent)
                      + ") : cantitate zero pentru produsul " + p.getName() + " / cod mapare " + prm.text + " idProduct " + idProd + "  . Nu export cantitate zero . "
                      + " Valoare descarcare la Pret Achizitie : "
                      + (StringUtils.formatAmount(sPair.value.doubleValue())) + " sql: " + sPair.sql;
                  warnings.add(nxt);
                  continue;
                }
                pcount++;
              }
              // pcount started at 1, so pcount - 1 is the number of lines written for this note.
              wini.put(item, "TotalArticole", (pcount - 1));
              wini.put(item, "Observatii", "Acme");
              ncount++;
            }
          }
        }
      }
      // TotalNote counts the notes written across all days and warehouses.
      wini.put("InfoPachet", "TotalNote", (ncount - 1));
      wini.store();
      String cont = FileUtils.readFileToString(dir);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(dir, cont);
      // One commit covers the whole file; any exception, a file error included, is logged and
      // rolled back.
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Cauta codul extern al produsului; daca lipseste il cere utilizatorului sau
   * il genereaza ("P" + id).
   * 
   * @param idProd
   * @param produs
   * @throws SQLException
   */
  private static Param resolveProductCode(int idProd, String produs)
      throws SQLException {
    // Callers treat a null result as fatal for their file: they roll back and return without
    // writing it.
    Param prm;
    prm = RestLogic.counter().getParam(idProd);
    // Loops until a mapping exists. With askExternalCode on, the user is told, asked to confirm
    // and asked for a code; a valid entry is saved against the product, an empty or cancelled
    // input asks again, and declining leaves the loop with null.
    while (prm == null) {
      if (AppSettings3.getInstance().askExternalCode) {
        DialogUtils.showMessage(null, "Nu am gasit codul extern pentru produsul : " + produs + ", id=" + idProd,
            UiStrings.nuPotContinua);
        boolean ok = DialogUtils.confirm(null, "Introducem ACUM codul extern din Mentor", UiStrings.confirmare);
        if (ok) {
          String v = JOptionPane.showInputDialog(null, "Introduceti codul extern !", "");
          if (Validators.correctString(v)) {
            RestLogic.counter().setText(v, idProd, -1);
          }
        } else {
          break;
        }
      } else {
        // Without prompting, P followed by the id is saved, so product 57 gets P57, and the next
        // read finds it.
        RestLogic.counter().setText("P" + idProd, idProd, -1);
      }
      prm = RestLogic.counter().getParam(idProd);
    }
    return prm;
  }

  /**
   * Cauta codul extern al stocului; daca lipseste il cere utilizatorului sau
   * il genereaza ("S" + id).
   * 
   * @param idStoc
   * @param produs
   * @throws SQLException
   */
  private static Param resolveStockCode(int idStoc, String produs)
      throws SQLException {
    Param prm;
    prm = RestLogic.counter().getParamOrNull(idStoc);
    // Same loop as resolveProductCode, keyed by stock id through getParamOrNull and saved with -1
    // as the product id.
    while (prm == null) {
      if (AppSettings3.getInstance().askExternalCode) {
        DialogUtils.showMessage(null, "Nu am gasit codul extern pentru stoc : " + produs + ", id " + idStoc,
            UiStrings.nuPotContinua);
        boolean ok = DialogUtils.confirm(null, "Introducem ACUM codul extern din Mentor", UiStrings.confirmare);
        if (ok) {
          String v = JOptionPane.showInputDialog(null, "Introduceti codul extern !", "");
          if (Validators.correctString(v)) {
            RestLogic.counter().setText(v, -1, idStoc);
          }
        } else {
          break;
        }
      } else {
        // Without prompting, S followed by the id is saved only when the stock exists, so stock 8
        // gets S8; a missing stock ends the loop with null after a console message.
        Stock s = StockLogic.getInstance().getStock(idStoc);
        if (s == null) {
          System.out.println("stoc is null for idstoc : " + idStoc);
          break;
        } else {
          RestLogic.counter().setText("S" + idStoc, -1, idStoc);
        }
      }
      prm = RestLogic.counter().getParamOrNull(idStoc);
    }
    return prm;
  }

  /**
   * Parses the contaExportMonetareMapping setting on each call: comma-separated pairs of payment
   * types and account key, where several types joined by + share one key. With
   * cash+voucher=CASA,card=BANCA, voucher maps to CASA; an unlisted type gives null and the caller
   * leaves it out. Every pair needs an equals sign, and a type listed twice keeps its last key.
   */
  private static String mapRevenueAccount(String prop) {
    Map map = new Hashtable();
    String mappingCont = ConfigManager.getInstance().getStringOrDefault("contaExportMonetareMapping",
        "cash=cash,card=card,online=online,op=op,voucher=voucher");
    Vector pairs = StringUtils.split(mappingCont, ',');
    Iterator it2 = pairs.iterator();
    while (it2.hasNext()) {
      String s = (String) it2.next();
      Vector pair = StringUtils.split(s, '=');
      String v = (String) pair.get(1);
      Vector paymentTypes = StringUtils.split((String) pair.get(0), '+');
      Iterator it3 = paymentTypes.iterator();
      while (it3.hasNext()) {
        String tip = (String) it3.next();
        map.put(tip, v);
      }
    }
    return (String) map.get(prop);
  }

  public final void exportMonetary(Component cmp, String dir,
      Date exportStart, Date endExport,
      int year, int month, Vector<ProductDocument> filterLines, Map<String, String> destinatii,
      Vector<String> warnings, boolean exportGr) {
    // The #{locatie} placeholder is filled with the location name, or ALL, giving one subfolder
    // per location; the file name inside each folder is the same.
    String dirmentorTemplate = dir + File.separator + "monetar_#{locatie}";
    String fileIni = "monetar_" + Formatters.DATE_FORMAT_RO.format(exportStart) + "__"
        + Formatters.DATE_FORMAT_RO.format(endExport) + ".txt";
    //
    Type t = new WinmetorConfigMapToken().getType();
    // The JSON file lives in conf under the current directory and maps a location name, or ALL, to
    // its settings; if it cannot be read the user is told and no monetary file is written.
    File configFile = new File(FileUtils.getCurrentDir() + File.separator + "conf" + File.separator
        + "winmentor_export_config.json");
    StringBuffer sBufErr = new StringBuffer();
    Map configPerLocatie = (Map) StringUtils.readJsonFile(configFile, t, sBufErr);
    Logger.logDebugVerbose(this, "Fisierul " + configFile.getAbsolutePath() + " CONTENT : " + sBufErr.toString());
    if (configPerLocatie == null) {
      DialogUtils.showMessage(cmp, "Fisierul " + configFile.getAbsolutePath()
          + " nu a putut fi citit (lipsa sau format incorect) !! ", UiStrings.atentie);
    } else {
      //
      boolean exportPerLocation = DialogUtils.confirm(cmp, "EXPORT Separat pe LOCATII (yes) sau toate la impreuna (no)",
          "SEPARARE PE LOCATII ?");
      // Together mode needs an ALL entry in the configuration and puts every location's id into
      // one file; without that entry nothing is written.
      if (!exportPerLocation) {
        String fara = "ALL";
        WinmetorConfigPerLocatie configLocatie = (WinmetorConfigPerLocatie) configPerLocatie
            .get(fara);
        if (configLocatie == null) {
          DialogUtils.showMessage(cmp, "Configuratie lipsa pentru locatia "
              + fara + " . Vezi fisierul winmentor_export_config.json . Export monetar incomplet !!", UiStrings.atentie);
        } else {
          String dir2 = AlephFormatter.str(dirmentorTemplate)
              .arg("locatie", fara).fmt();
          File f = new File(dir2);
          f.mkdirs();
          String file = f.getAbsolutePath() + File.separator + fileIni;
          // The items returned by getOrderItems(-1) are Location objects here; their ids restrict
          // the queries to those locations.
          List allLocationsAsIds = RestLogic.counter().getOrderItems(-1).stream().map(
              Location::getId).collect(Collectors.toList());
          writeMonetaryIni(file, exportStart, endExport, year, month, filterLines, destinatii,
              warnings, exportGr, fara, configLocatie, allLocationsAsIds);
        }
      } else {
        Vector locatii = RestLogic.counter().getOrderItems(-1);
        Object val = DialogUtils.pickFromVector(locatii, 1, true);
        Logger.logDebugVerbose(this, "User has chosen :\"" + val + "\"");
        List<String> allLocations2Export = new ArrayList<String>();
        // No choice, or the all-options label, exports every location, each in its own folder.
        if ((val == null) || (val.equals(OptionDialog.allOptionLabel))) {
          Iterator it = locatii.iterator();
          while (it.hasNext()) {
            Location loc = (Location) it.next();
            allLocations2Export.add(loc.name);
          }
        } else {
          allLocations2Export.add(val.toString());
        }
        Iterator it = allLocations2Export.iterator();
        while (it.hasNext()) {
          String locatie2Exp = (String) it.next();
          Logger.logDebugVerbose(this, "Exporting location :\"" + locatie2Exp + "\"");
          if (locatie2Exp != null) {
            WinmetorConfigPerLocatie configLocatie = (WinmetorConfigPerLocatie) configPerLocatie
                .get(locatie2Exp);
            // A location with no configuration entry is reported and skipped; the others still
            // export.
            if (configLocatie == null) {
              DialogUtils.showMessage(cmp, "Configuratie lipsa pentru locatia "
                  + locatie2Exp + " . Vezi fisierul winmentor_export_config.json . Export monetar incomplet !!", UiStrings.atentie);
            } else {
              String dir2 = AlephFormatter.str(dirmentorTemplate)
                  .arg("locatie", locatie2Exp).fmt();
              File f = new File(dir2);
              f.mkdirs();
              String file = f.getAbsolutePath() + File.separator + fileIni;
              // Each location is queried by its own single id.
              Location loc = RestLogic.counter().fetchLocationByName(locatie2Exp);
              writeMonetaryIni(file, exportStart, endExport, year, month, filterLines, destinatii, warnings, exportGr, locatie2Exp, configLocatie,
                  StringUtils.asList(new Integer[]{Integer.valueOf(loc.getId())}));
            }
          }
        }
      }
    }
  }

  /**
   * Writes one monetary package: either one range for the whole period or one per day, and for
   * each range with sales an Items section, an optional invoice list and a Monetar header, all
   * numbered by zilec. zilec advances only when a header is written, and TotalMonetare is zilec -
   * 1.
   */
  private void writeMonetaryIni(String file, Date exportStart,
      Date endExport, int year, int month,
      Vector<ProductDocument> filterLines, Map<String, String> destinatii,
      Vector<String> warnings, boolean exportGr,
      String locatie, WinmetorConfigPerLocatie configLocatie, List<Integer> locationsIds) {
    try {
      FileUtils.writeTextToFile(file, "");
      Wini wini = new Wini(new File(file));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", "MONETAR");
      List<DateRange> dayRanges = new ArrayList<DateRange>();
      if (exportGr) {
        dayRanges.add(new DateRange(exportStart, endExport));
      } else {
        Vector zile = DateUtils.getDaysBetween(exportStart, endExport);
        Iterator it3 = zile.iterator();
        while (it3.hasNext()) {
          Date zi = (Date) it3.next();
          Date start = DateUtils.startOfDay(zi);
          Date end = DateUtils.endOfDay(zi);
          dayRanges.add(new DateRange(start, end));
        }
      }
      boolean shouldUseGenericProductNames = AppSettings3.getInstance().useGenericNames;
      Hashtable liniizile = new Hashtable();
      if (filterLines != null) {
        // grupare pe zile //
        Iterator it = filterLines.iterator();
        // Given lines are grouped by their reference string; a range finds its lines by its start
        // date formatted with DATE_FORMAT, so references in another format are never written.
        while (it.hasNext()) {
          ProductDocument sold = (ProductDocument) it.next();
          String strz = sold.reference;
          Vector ls = (Vector) liniizile.get(strz);
          if (ls == null) {
            ls = new Vector();
            liniizile.put(strz, ls);
          }
          ls.add(sold);
        }
      }
      Iterator itz = dayRanges.iterator();
      // Invoices of type code 3 for the whole period are loaded once into a map by id, for the
      // per-range invoice lists below.
      Hashtable filter2 = buildDateFilter(exportStart, endExport, 3, -1);
      Map facturi = InvoiceService.getInstance().getInvoicesById(filter2);
      int zilec = 1;
      while (itz.hasNext()) {
        DateRange r = (DateRange) itz.next();
        double totalDiscount = 0d;
        double totalTvaDiscount = 0d;
        Date curent = r.start;
        Date endOfDay = r.end;
        Hashtable filterLineMonetare = new Hashtable();
        filterLineMonetare.put(DisplayKeys.START_DATE, curent);
        filterLineMonetare.put(DisplayKeys.END_DATE, endOfDay);
        filterLineMonetare.put(DisplayKeys.SORT_ORDER, "Dupa data");
        filterLineMonetare.put("Locatii ids", locationsIds);
        // Excluded categories from the location's configuration are passed only when the setting
        // is a valid string.
        if (Validators.correctString(configLocatie.getContaExportSectiiExcluse())) {
          filterLineMonetare.put("excludedCategories", configLocatie.getContaExportSectiiExcluse());
        }
        //
        String zString = Formatters.DATE_FORMAT.format(curent);
        // liniile vinzari day cu day //
        Vector liniiVinzariDay = (Vector) liniizile.get(zString);
        // Without given lines, each range loads its own sale lines for the configured locations;
        // with given lines, a range whose key has no group gets null.
        if (filterLines == null) {
          liniiVinzariDay = RestLogic.counter().loadSaleLines(filterLineMonetare, 2);
        }
        // A range with no lines writes nothing and takes no number.
        if (liniiVinzariDay != null) {
          Hashtable filter3 = new Hashtable();
          filter3.put(DisplayKeys.START_DATE, curent);
          filter3.put(DisplayKeys.END_DATE, endOfDay);
          // Payment totals for the range are summed per account from mapRevenueAccount: cash 100
          // and voucher 20 both mapped to CASA give CASA=120; unmapped payment names are dropped.
          Vector incasari = RestLogic.counter().getTotals(filter3, 1, locationsIds);
          Map formeIncasare = Collections.synchronizedMap(new LinkedHashMap());
          Iterator itIncasari = incasari.iterator();
          while (itIncasari.hasNext()) {
            Discount il = (Discount) itIncasari.next();
            String forma = mapRevenueAccount(il.name);
            if (forma != null) {
              Double valoare = (Double) formeIncasare.get(forma);
              if (valoare == null) {
                valoare = 0d;
              }
              formeIncasare.put(forma, valoare + il.value);
            }
          }
          int pcount = 1;
          if (liniiVinzariDay == null) {
            System.out.println("sales is null !!");
          }
          Iterator it2 = liniiVinzariDay.iterator();
          while (it2.hasNext()) {
            ProductDocument sale = (ProductDocument) it2.next();
            //
            String itemN = "Items_" + zilec;
            // Items go to Items_zilec, the number the Monetar section for this range will take.
            int idProdus = sale.productId;
            Product p = ProductManager.getInstance().getCachedProduct(sale.productId);
            // The product's subcategory gives the section through sortKey and the VAT rate through
            // priority, all read through the object cache.
            ColoredItem cat = (ColoredItem) ObjectCache.getInstance().loadObject(
                CacheKeys.CATEGORY_BY_ID, p.getIdCategorie());
            CategoryItem sectie = (CategoryItem) ObjectCache.getInstance().loadObject(CacheKeys.SECTIE_BY_ID,
                cat.sortKey);
            VatRate tva = (VatRate) ObjectCache.getInstance().loadObject(
                CacheKeys.TVA_BY_ID_TVA, cat.priority);
            //
            String codExternLinie;
            if (!shouldUseGenericProductNames) {
              Param prm = resolveProductCode(idProdus, sale.unit);
              if (prm == null) {
                ConnectionPool.peekInstance().rollback();
                return;
              } else {
                codExternLinie = prm.text;
              }
            } else {
              int cotaTva = (int) Math.ceil(MathUtils.truncate(MathUtils.toFraction(tva.rate), 2) * 100.0);
              codExternLinie = sectie.analiticTva + cotaTva;
            }
            String um = "BUC";
            // The cached stock id is unboxed, so the cache must return an Integer for every sold
            // product.
            int idStoc = (Integer) ObjectCache.getInstance().loadObject(CacheKeys.STOCKS_BY_ID_PRODUCT, idProdus);
            if (idStoc > 0) {
              Stock stoc = (Stock) ObjectCache.getInstance().loadObject(CacheKeys.STOCK, idStoc);
              if (stoc != null) {
                int idUm = stoc.getIdUnit();
                KeyedItem umObj = (KeyedItem) ObjectCache.getInstance()
                    .loadObject(CacheKeys.UNIT, idUm);
                if (umObj != null) {
                  um = umObj.name;
                }
              }
            }
            // The revenue account is looked up in the location's revenueCodes by the section's
            // analitic, falling back to the analitic itself; the price field is the sale's costs
            // value.
            String contSectie = sectie.analitic;
            String contVenituriSectie = configLocatie.getRevenueCodes().get(contSectie);
            String linie = codExternLinie + ";" + um + ";" + AppUtils.formatQuantity(sale.quantity) + ";"
                + AppUtils.formatPrice(sale.costs) + ";"
                + ((Validators.correctString(contVenituriSectie))
                    ? contVenituriSectie
                    : contSectie) + ";";
            wini.put(itemN, "Item_" + pcount, linie);
            if (!shouldUseGenericProductNames) {
              destinatii.put(codExternLinie, p.getName());
            }
            // Items sold at zero (protocol) are left out of the discount totals.
            if (!sale.protocol) {
              double pretT = MathUtils.toFraction(tva.rate);
              // Discount is summed as discount times quantity, and its VAT share is that gross
              // amount divided by one plus the rate, times the rate: discount 2 on 3 units at 0.19
              // adds 6 and about 0.958.
              totalDiscount = totalDiscount + (sale.discount * sale.quantity);
              double tva3 = ((sale.discount * sale.quantity) / (pretT + 1.0)) * pretT;
              totalTvaDiscount = totalTvaDiscount + tva3;
            }
            pcount++;
          }
          //
          Map idsCom = RestLogic.counter().getInvoicedOrderIds(
              filter3, locationsIds);
          // Invoiced orders map order id to invoice id; an invoice found in the preloaded map
          // becomes a line clientCode;number;series; while one outside it is looked up across all
          // dates only to describe it in a warning.
          String fItem = "Monetar_" + zilec + "_Facturi";
          Iterator it3 = idsCom.keySet().iterator();
          int fcount = 1;
          while (it3.hasNext()) {
            Integer idOrder = (Integer) it3.next();
            int idFactura = (Integer) idsCom.get(idOrder);
            InvoiceRecord inv = (InvoiceRecord) facturi.get(idFactura);
            if (inv != null) {
              String adoptedSerie = inv.series;
              int nr = inv.number;
              int idClient = inv.clientId;
              String clientCode = clientCode(ClientManager.getInstance().loadClient(idClient));
              wini.put(fItem, "Factura_" + fcount, clientCode + ";" + nr + ";"
                  + adoptedSerie + ";");
              fcount++;
            } else {
              Hashtable hlpFilter = buildDateFilter(DateUtils.minDate(), DateUtils.futureTimestamp(), 3, idFactura);
              Map facturi1 = InvoiceService.getInstance().getInvoicesById(hlpFilter);
              Timestamp dateAdded = null;
              String serie = null;
              String emisaCatre = null;
              InvoiceRecord factura1 = (InvoiceRecord) facturi1.get(idFactura);
              if (factura1 != null) {
                serie = factura1.getFullNumber();
                emisaCatre = factura1.clientName;
                dateAdded = factura1.date;
              }
              warnings
                  .add("Pentru orderul "
                      + idOrder
                      + " nu am gasit factura : { id "
                      + idFactura
                      + " numar "
                      + serie
                      + " data "
                      + ((dateAdded == null) ? "null" : Formatters.DATE_FORMAT.format(dateAdded))
                      + " emisaCatre "
                      + emisaCatre
                      + " }  in lista de facturi listate aferente perioadei " + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(exportStart) + " - "
                      + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(endExport) + " !");
            }
          }
          // TotalFacturi is written only when at least one invoice line was.
          if ((fcount - 1) > 0) {
            wini.put(fItem, "TotalFacturi", (fcount - 1));
          }
          // scrie monetarul pentru ziua curenta //
          if ((pcount - 1) > 0) {
            // The bon count is the number of distinct orders with status 3 or 4 closed within the
            // range, limited to the locations when any are given; it stays -1 if the query returns
            // no row.
            ClDaoImpl cl = RestLogic.counter().getClDao();
            String countOrders = "select count(distinct orders.id) "
              + " from sales inner join orders on sales.id_order = orders.id inner join tables on orders.id_table = tables.id"
              + " where (orders.status = 4 or orders.status = 3)";
            Date exportStart1 = (Date) filter3.get(DisplayKeys.START_DATE);
            if (exportStart1 != null) {
              countOrders += " and orders.closedate >= '" + (new Timestamp(exportStart1.getTime())) + "'";
            }
            Date endExport1 = (Date) filter3.get(DisplayKeys.END_DATE);
            if (endExport1 != null) {
              countOrders += " and orders.closedate <= '" + (new Timestamp(endExport1.getTime())) + "'";
            }
            if (locationsIds != null && locationsIds.size() > 0) {
              countOrders += " and tables.id_locatie in " + StringUtils.toSqlList(locationsIds);
            }
            ResultSet rset = SqlUtils.executeQuery2(countOrders, cl.db);
            int currentOrders = -1;
            if (rset.next()) {
              currentOrders = rset.getInt(1);
            }
            rset.close();
            String que = "Monetar_" + zilec;
            // NrDoc takes the next registry number for monetary reports, one per header written.
            wini.put(que, "NumarBonuri", String.valueOf(currentOrders));
            wini.put(que, "Operat", "D");
            wini.put(que, "NrDoc",
                String.valueOf(RegistryNumberService.getInstance().nextNumberChecked(
                    WinmentorExportType.MONETAR.key,
                    WinmentorExportType.MONETAR.nume, true)));
            String simbolCarnet = configLocatie.getContaExportMonetareSimbolCarnet();
            wini.put(que, "SimbolCarnet", simbolCarnet);
            wini.put(que, "Operatie", "A");
            wini.put(que, "Data", Formatters.DOTTED_DATE_FORMAT_RO.format(curent));
            wini.put(que, "Casa", configLocatie.getContaExportMonetareCasa());
            wini.put(que, "TotalArticole", liniiVinzariDay.size());
            // cate o valoare pentru fiecare forma de incasare
            Set<String> accounts = formeIncasare.keySet();
            // Each account key from the payment mapping becomes its own key holding the summed
            // value.
            for (String account : accounts) {
              Double valoare = (Double) formeIncasare.get(account);
              wini.put(que, account, AppUtils.formatValue(valoare));
            }
            wini.put(que, "Observatii", AlephFormatter
                .str(configLocatie.getObservatii()).arg("locatie", locatie).fmt());
            wini.put(que, "Discount", AppUtils.formatValue(totalDiscount));
            wini.put(que, "TVADiscount", AppUtils.formatValue(totalTvaDiscount));
            zilec++;
          }
        }
      }
      // TotalMonetare is the number of Monetar headers written.
      wini.put("InfoPachet", "TotalMonetare", (zilec - 1));
      wini.store();
      String cont = FileUtils.readFileToString(file);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(file, cont);
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Writes transfers per day: each transfer's rows are held as deferred writers, and only when it
   * has rows are its Transfer header written and the writers called, so the Items and Transfer
   * sections share ncount. Despite its name, dir is the file path.
   */
  private void exportTransfers(String dir, Date exportStart, Date endExport,
      int year, int month) {
    try {
      FileUtils.writeTextToFile(dir, "");
      Wini wini = new Wini(new File(dir));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", "TRANSFER");
      Vector days = DateUtils.getDaysBetween(exportStart, endExport);
      Iterator it = days.iterator();
      int ncount = 1;
      while (it.hasNext()) {
        Date curent = (Date) it.next();
        Date datStart = DateUtils.startOfDay(curent);
        Date dataStop = DateUtils.endOfDay(curent);
        Hashtable filter = new Hashtable();
        filter.put(DisplayKeys.START_DATE, datStart);
        filter.put(DisplayKeys.END_DATE, dataStop);
        filter.put("id_magazie", -1);
        filter.put("id_magazie_destinatie", -1);
        filter.put("Tip transfer", -1);
        for (StockMovement2 tr : StockLogic.getInstance().getTransfers(filter)) {
          Vector list = StockLogic.getInstance().loadTransferLines(tr.stockId);
          int count = 0;
          Vector wrts = new Vector();
          String item = "Items_" + ncount;
          // Counter2 starts at 1.0 and is shared by the writers of one transfer.
          Counter2 t = new Counter2();
          t.value = 1.0;
          Iterator it3 = list.iterator();
          while (it3.hasNext()) {
            StockTransferItem sthtItem = (StockTransferItem) it3.next();
            int idStoc = sthtItem.stockId;
            // Lines with no stock and lines where quantity, value and purchase value are all zero
            // are dropped.
            if (idStoc <= 0)
              continue;
            if ((sthtItem.quantity == 0d && sthtItem.getValue() == 0d && sthtItem.getAltValue() == 0d))
              continue;
            String nume = sthtItem.unitName;
            // Unit price is value over quantity: 45.00 over 3 gives 15.00.
            double price = sthtItem.getValue() / sthtItem.quantity;
            Param prm = resolveStockCode(idStoc, sthtItem.name);
            if (prm == null) {
              ConnectionPool.peekInstance().rollback();
              return;
            }
            // Row layout: code;unit;quantity;price;transfer reference;;;
            final String row = prm.text + ";" +
                nume + ";" + AppUtils.formatQuantity(sthtItem.quantity) + ";" + AppUtils.formatPrice(price) + ";" +
                tr.reference + ";;;";
            wrts.add(new IniItemWriterOne(wini, item, t, row));
            count++;
          }
          // liniile se scriu doar daca transferul are articole
          if (count > 0) {
            item = "Transfer_" + ncount;
            // NrDoc is the transfer's batch id, GestDest its description, and Operat is n.
            wini.put(item, "NrDoc", String.valueOf(tr.batchId.intValue()));
            wini.put(item, "Data", Formatters.DOTTED_DATE_FORMAT_RO.format(curent));
            wini.put(item, "GestDest", tr.description);
            wini.put(item, "TotalArticole", count);
            wini.put(item, "Observatii", "Acme");
            wini.put(item, "Operat", "n");
            ncount++;
            Iterator writell = wrts.iterator();
            while (writell.hasNext()) {
              Callable wt = (Callable) writell.next();
              wt.call();
            }
          }
        }
      }
      wini.put("InfoPachet", "TotalTransferuri", (ncount - 1));
      wini.store();
      String cont = FileUtils.readFileToString(dir);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(dir, cont);
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Writes price changes per day: each change with a stock and a non-zero new price becomes a row,
   * and a day with rows becomes one PV section numbered from the registry. Changes at price zero
   * are skipped with no warning. Despite its name, dir is the file path.
   */
  private void exportPriceChanges(String dir, Date exportStart, Date endExport,
      int year, int month, Vector<String> warnings) {
    try {
      FileUtils.writeTextToFile(dir, "");
      Wini wini = new Wini(new File(dir));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", "MODIFICARE PRET");
      Vector days = DateUtils.getDaysBetween(exportStart, endExport);
      Iterator it = days.iterator();
      int ncount = 1;
      while (it.hasNext()) {
        Date curent = (Date) it.next();
        Date datStart = DateUtils.startOfDay(curent);
        Date dataStop = DateUtils.endOfDay(curent);
        Hashtable filter = new Hashtable();
        filter.put(DisplayKeys.START_DATE, datStart);
        filter.put(DisplayKeys.END_DATE, dataStop);
        filter.put("id_stock_key", -1);
        Vector list = StockLogic.getInstance().getPriceChanges(filter);
        int count = 0;
        Vector wrts = new Vector();
        String item = "Items_" + ncount;
        Counter2 t = new Counter2();
        t.value = 1.0;
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
          PriceChange priceChange = (PriceChange) it3.next();
          int idStoc = priceChange.stockId;
          if (idStoc <= 0)
            continue;
          Stock st = StockLogic.getInstance().getStock(idStoc);
          // The unit name comes from the stock's unit in the units cache.
          String codEextern = UnitsService.getInstance().getCached(Integer.valueOf(st.getIdUnit())).name;
          Param prm = resolveStockCode(idStoc, priceChange.stockName);
          if (prm == null) {
            ConnectionPool.peekInstance().rollback();
            return;
          }
          double price = priceChange.newPrice;
          if (price != 0.0) {
            Vector fisa = StockLogic.getInstance().getFisaEntries(priceChange.date);
            if (fisa.size() > 0) {
              FisaEntry fe = (FisaEntry) fisa.get(0);
              // Quantity is derived from the first card entry at the change's timestamp: a value
              // of 50.00 at a new price of 12.50 gives 4.
              double qty = (fe.valueInPv / price); // valoarea totala / pret //
              int idStoc1 = fe.warehouseId;
              Warehouse sItem = StockLogic.getInstance().getWarehouse(idStoc1);
              if (sItem != null) {
                String row = prm.text + ";" + codEextern + ";" + AppUtils.formatQuantity(qty) + ";" + AppUtils.formatPrice(price) + ";" + sItem.name;
                wrts.add(new IniItemWriterTwo(wini, item, t, row));
                count++;
              } else {
                warnings.add("WARN : Modificari Pret : Magazie inexistenta : id = " + idStoc1);
              }
            } else {
              // Missing card entries at the change's timestamp produce a warning with the change
              // id and mapping code.
              warnings.add("WARN : Modificari Pret : Modificare pret neprocesata ( lipsa elemente - probabil modificarea de pret nu a fost procesata pt ca pretul initial = -1 ) " +
                  "id = " + priceChange.id +
                  " data " + Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(priceChange.date) +
                  " idStock = " + idStoc + " \"" + st.getLabel() + "\"" + " mapping code = " + prm.text);
            }
          }
        }
        if (count > 0) {
          item = "PV_" + ncount;
          wini.put(item, "NrDoc", String.valueOf(RegistryNumberService.getInstance().nextNumberChecked(
              WinmentorExportType.MODIFICARE_PRET.key,
              WinmentorExportType.MODIFICARE_PRET.nume, true)));
          wini.put(item, "SimbolCarnet", "PV");
          wini.put(item, "Operatie", "A");
          wini.put(item, "Data", Formatters.DOTTED_DATE_FORMAT_RO.format(curent));
          wini.put(item, "TotalArticole", count);
          wini.put(item, "Operat", "D");
          wini.put(item, "Observatii", "Acme");
          ncount++;
          Iterator writell = wrts.iterator();
          while (writell.hasNext()) {
            Callable wt = (Callable) writell.next();
            wt.call();
          }
        }
      }
      wini.put("InfoPachet", "TotalModifPret", (ncount - 1));
      // The header also carries LogOn=Master, a key no other package here writes.
      wini.put("InfoPachet", "LogOn", "Master");
      wini.store();
      String cont = FileUtils.readFileToString(dir);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(dir, cont);
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Writes inventory differences per day: each correction listed for the day is matched to card
   * entries at its timestamp, the rule picks the entries and the quantity, and a correction with
   * at least one row becomes a PV section whose NrDoc is the correction's code. Despite its name,
   * dir is the file path.
   */
  private void exportInventoryDiffs(String dir, Date exportStart,
      Date endExport, int year, int month, TotalsRule rule, Vector<String> warnings) {
    try {
      FileUtils.writeTextToFile(dir, "");
      Wini wini = new Wini(new File(dir));
      wini.put("InfoPachet", "AnLucru", String.valueOf(year));
      wini.put("InfoPachet", "LunaLucru", String.valueOf(month));
      wini.put("InfoPachet", "TipDocument", rule.getLabel());
      Vector days = DateUtils.getDaysBetween(exportStart, endExport);
      Iterator it = days.iterator();
      int ncount = 1;
      while (it.hasNext()) {
        Date curent = (Date) it.next();
        Date datStart = DateUtils.startOfDay(curent);
        Date dataStop = DateUtils.endOfDay(curent);
        //
        StockLogic logic = StockLogic.getInstance();
        Timestamp datStart2 = new Timestamp(datStart.getTime());
        Timestamp dataStop2 = new Timestamp(dataStop.getTime());
        //
        for (TimedEntry entry : logic.getStockDao().listCorectii(-1, datStart2, dataStop2)) {
          Vector wrts = new Vector();
          int count = 0;
          String item = "Items_" + ncount;
          Counter2 t = new Counter2();
          t.value = 1.0;
          Vector fisaMagazii = StockLogic.getInstance().getFisaEntries(entry.timestamp);
          // A correction with no card entries is reported and skipped without taking an ncount.
          if (fisaMagazii.size() == 0) {
            warnings.add("WARN : Diff inventar : Diferenta inventar neprocesata : " + entry.code);
            continue;
          }
          Iterator itFisa = fisaMagazii.iterator();
          while (itFisa.hasNext()) {
            FisaEntry inventoryItem = (FisaEntry) itFisa.next();
            if (rule.isValid(inventoryItem)) {
              int idStoc = inventoryItem.stockId;
              if (idStoc <= 0) continue;
              Stock s = StockLogic.getInstance().getStock(idStoc);
              String erpum = UnitsService.getInstance().getCached(Integer.valueOf(s.getIdUnit())).name;
              Param prm = resolveStockCode(idStoc, s.getLabel());
              if (prm == null) {
                ConnectionPool.peekInstance().rollback();
                return;
              }
              // Quantity is rounded to three decimals before the zero check, so differences below
              // that are not exported.
              double qty = MathUtils.round(rule.getQuantity(inventoryItem), 3);
              if (StringUtils.isZero(qty)) {
                continue;
              }
              double cantitateFisa = inventoryItem.quantity;
              int idStocMagazie = inventoryItem.warehouseId;
              Warehouse sItem = StockLogic.getInstance()
                  .getWarehouse(idStocMagazie);
              if (sItem != null) {
                // The last purchase price is the stock's; the FIFO price is the card entry's
                // purchase value divided by the card quantity, not by the rule's quantity. A
                // missing or negative last purchase price is written as 0.
                double lastPrice = MathUtils.round(StockLogic.getInstance().getLastPurchasePrice(idStoc), 2);
                if ((lastPrice) <= 0) { // nu avem pret de achizitie //
                  lastPrice = 0d;
                }
                // With a purchase value in of 30.00, out of 0 and a card quantity of 12, the FIFO
                // price is 2.50.
                double fifoPrice = MathUtils.round((inventoryItem.valueInPa + inventoryItem.valueOutPa) / cantitateFisa, 2);
                // Row layout: code;unit;quantity;warehouse name;last price;FIFO price.
                String linie = prm.text + ";" + erpum + ";"
                    + AppUtils.formatQuantity(qty) + ";" + sItem.name + ";" + AppUtils.formatPrice(lastPrice) + ";"
                    + AppUtils.formatPrice(fifoPrice);
                wrts.add(new IniItemWriterThree(wini, item, t, linie));
                count++;
              } else {
                warnings.add("WARN : Diff inventar : Magazie inexistenta : id = " + idStocMagazie);
              }
            }
          }
          if (count > 0) {
            item = "PV_" + ncount;
            wini.put(item, "NrDoc", entry.code + "");
            wini.put(item, "SimbolCarnet", rule.getCode());
            wini.put(item, "Operatie", "A");
            wini.put(item, "Data", Formatters.DOTTED_DATE_FORMAT_RO.format(curent));
            wini.put(item, "TotalArticole", count);
            wini.put(item, "Operat", "D");
            wini.put(item, "Observatii", "Acme");
            ncount++;
            Iterator writell = wrts.iterator();
            while (writell.hasNext()) {
              Callable wt = (Callable) writell.next();
              wt.call();
            }
          }
        }
      }
      // The total key comes from the rule, so each of the two files names its count differently.
      wini.put("InfoPachet", rule.getSummaryName(), (ncount - 1));
      wini.store();
      String cont = FileUtils.readFileToString(dir);
      cont = cont.replace(" = ", "=");
      FileUtils.writeTextToFile(dir, cont);
      ConnectionPool.peekInstance().commit();
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
    }
  }

  /**
   * Importa nomenclatorul de articole din fisierul exportat din Mentor (14
   * coloane separate prin ';').
   * 
   * @param text
   * @param frame
   * @param warnings
   */
  public final void importStockFile(String text, Component frame, Vector<String> warnings) {
    // Despite its name, text is the path of the file read. The whole file is one transaction: one
    // commit after the last line, a rollback on any exception, and change listeners notified only
    // after the commit. Each line is skipped with a warning or dialog, creates stock, product and
    // mapping for a new external code, or updates what an existing mapping points to.
    StockLogic logic = StockLogic.getInstance();
    ProductManager pMgr = ProductManager.getInstance();
    TvaService.getInstance().getAll().get(0);
    LineNumberReader lnr = null;
    try {
      lnr = new LineNumberReader(new FileReader(text));
      String line;
      int linieNr = 0;
      final int nribCols = 14;
      while ((line = lnr.readLine()) != null) {
        linieNr++;
        Vector v = StringUtils.splitAndTrim(line, ';', ' ');
        // A line without exactly 14 fields asks the user: continuing skips it with a warning,
        // refusing throws and ends the import with a rollback.
        if (v.size() != nribCols) {
          String next = "Linia " + linieNr + " nu respecta structura. Va rog verificati!!";
          boolean next1 = DialogUtils.confirm(frame, next + " Continuam", UiStrings.confirmare);
          if (!next1) {
            throw new Exception("Canceled by user");
          } else {
            warnings.add("WARN: " + next + " . Linia a fost ignorata");
          }
          continue;
        }
        // Only fields 2, 3, 4, 5, 7, 8 and 10 are read here, plus field 13 for the category; all
        // others are ignored.
        String nume = (String) v.get(2);
        String codExtern = (String) v.get(3);
        String um = (String) v.get(4);
        String codProdus = (String) v.get(5);
        String conta = (String) v.get(7);
        String contChitare = (String) v.get(8);
        String pretUnitar = (String) v.get(10);
        if (!Validators.correctString(codExtern)) {
          warnings.add("WARN: Linia " + linieNr + " nu are cod extern. Nu am importat linia");
          continue;
        }
        // The price is parsed from field 10; the three account names come from configuration and
        // are read again for each line.
        double price = StringUtils.parseDouble(pretUnitar);
        String serviciuConta = ConfigManager.getInstance().resolveString(
                "contaTipContabilServiciuName", null);
        String codContAMP = ConfigManager.getInstance().resolveString(
                "contaTipContabilMateriiPrime", null);
        String codContMarfa = ConfigManager.getInstance().resolveString(
                "contaTipContabilProduse", null);
        //
        boolean isService = conta.equalsIgnoreCase(serviciuConta);
        // Field 7 matching the service name marks a service; field 8 matching the raw-materials
        // name marks a raw material, and matching the products name, or being a service, marks
        // goods, which are handled with no stock and no unit.
        boolean isAMP = contChitare.equalsIgnoreCase(codContAMP);
        boolean isMarfa = false;
        if ((isService) || (contChitare.equalsIgnoreCase(codContMarfa))) {
          isMarfa = true;
        }
        System.out.println("Line nr : " + linieNr);
        // categoria //
        int idCategorie = -1;
        // Everything that is not a raw material needs a category from field 13: a missing code is
        // warned about and skipped, and a code with no subcategory is skipped without a warning.
        if (!isAMP) {
          String codCategorie = (String) v.get(13);
          if (!Validators.correctString(codCategorie)) {
            warnings.add("WARN: Categorie lipsa pt MARFA : Ignoram linia : " + linieNr + " (" + line + ") . Linie ignorata .");
            continue;
          }
          ColoredItem subCat = pMgr.findSubCategoryByCodes(codCategorie, (String) null);
          if (subCat == null) {
            continue;
          }
          idCategorie = subCat.id;
        }
        int idUm = -1;
        // Items that are not goods need a unit, found by name or inserted; an existing unit's id
        // is read from its version field.
        if (!isMarfa) {
          KeyedItem convertisor = UnitsService.getInstance().findByName(um);
          if (convertisor == null) {
            idUm = UnitsService.getInstance().insertUnit(um);
          } else {
            idUm = convertisor.version;
          }
        }
        // The external code decides between creating and updating.
        Param prm = RestLogic.counter().getParamByName(codExtern);
        if (prm == null) {
          int idStoc = -1;
          int idProdus = -1;
          if (!isMarfa) {
            // The stock is found by the name field; a new one starts with both levels at 0 and the
            // line's price, an existing one keeps its levels.
            Stock st = logic.findStockByCode(nume);
            if (st == null) {
              idStoc = logic.createStock(nume, idUm, 0.0, 0.0, price, true);
            } else {
              idStoc = st.getId();
              logic.updateStock(idStoc, nume, idUm, st
                  .getWarningLevel(), st.getCriticalLevel(),
                  true);
            }
            // Stocked items that are not raw materials also get a product, with field 5 as its
            // manual code; the reserved id is replaced by the one addStockLine returns.
            if (!isAMP) {
              idProdus = pMgr.getNextId();
              Vector codManuale = new Vector();
              codManuale.add(codProdus);
              int productId;
              productId = logic.addStockLine(nume, idStoc,
                  idCategorie, idProdus, false, false, null, codExtern, codManuale, false);
              idProdus = productId;
            }
          } else {
            // Goods are created as products without stock through saveOrderWithLines, whose first
            // returned element is the product id.
            idProdus = pMgr.getNextId();
            Vector codManuale = new Vector();
            codManuale.add(codProdus);
            int[] print = RestLogic.counter().saveOrderWithLines(idCategorie,
                nume, price, new Vector(), idProdus, nume, nume, "", "", "",
                false, true, false, null, codExtern, codManuale, 1);
            idProdus = print[0];
          }
          // The mapping links the code to the product and stock ids, with -1 for whichever was not
          // created.
          RestLogic.counter().setText(codExtern, idProdus, idStoc);
        } else { // codul exista deja : doar actualizari //
          if (!isMarfa) {
            // Stocked items read their stock through the mapping's type field, and it must still
            // exist.
            int idStoc = prm.type;
            Stock readPriceStoc = logic.getStock(idStoc);
            if (readPriceStoc == null) {
              DialogUtils.showMessage(frame,
                      "CodExtern " + codExtern + " are idStock :" + idStoc + " dar stock is null !!", "Linie ignorata: " + linieNr);
              continue;
            }
            if (!isAMP) {
              // The mapped product must exist and be the product linked to the stock; only then
              // are the stock price and the product updated.
              int idProdus = prm.index;
              if ((pMgr.getCachedProduct(idProdus) == null)) {
                DialogUtils
                    .showMessage(frame,
                        "CodExtern (stocabil) " + codExtern + " are idProduct :" + idProdus + " dar product is null !!", "Linie ignorata: " + linieNr);
                continue;
              }
              Product p = logic.getProductForStock(idStoc);
              if (p.getId() != idProdus) {
                DialogUtils.showMessage(frame,
                        "CodExtern (stocabil) " + codExtern + " are idProduct in mapare : " + idProdus + " dar in produse_finite : " + p.getId() + " !!", "Linie ignorata: " + linieNr);
                continue;
              }
              logic.setStockPrice(idStoc, price);
              pMgr.saveProductWithAttributes(p, new Vector());
            }
            logic.updateStock(idStoc, nume, idUm,
                readPriceStoc.getWarningLevel(), readPriceStoc
                  .getCriticalLevel(), true);
          } else {
            // Goods only need their mapped product to exist; the product is saved again with an
            // empty attribute list.
            int idProdus = prm.index;
            Product p = pMgr.getCachedProduct(idProdus);
            if (p == null) {
              DialogUtils
                  .showMessage(frame,
                      "CodExtern (serviciu)" + codExtern + " are idProduct :" + idProdus + " dar product is null !!", "Linie ignorata: " + linieNr);
              continue;
            }
            pMgr.saveProductWithAttributes(p, new Vector());
          }
        }
      }
      ConnectionPool.peekInstance().commit();
      // Listeners are told only after the commit succeeds.
      logic.notifyListeners(StockLogic.STOCK_CHANGED);
      pMgr.notifyListeners(2);
    } catch (Exception ex) {
      Logger.logException(this, ex);
      try {
        ConnectionPool.peekInstance().rollback();
      } catch (SQLException e) {
        Logger.logException(this, ex);
      }
    } finally {
      ConnectionPool.peekInstance().release();
      // The reader is closed in finally, and an error while closing is ignored.
      if (lnr != null) {
        try {
          lnr.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
