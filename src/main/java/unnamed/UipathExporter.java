/*
 * Builds a periodic accounting export of partners, purchase invoices, sales documents and payment
 * totals as CSV files, filling text templates read from the conta configuration directory.
 * exportMonth drives the whole run. It collects sales bills and invoices first, which records the
 * partners that appeared on them. It then reads purchase invoices, which gathers supplier fiscal
 * codes, writes the supplier and client lists, writes grouped payment totals and finally commits
 * the pooled connection. Every generated row is a copy of a one-row template with its %%name%%
 * placeholders replaced and rowSeparator appended, and the joined rows replace %%items%% in a
 * file-level template. The single shared instance also keeps per-key warning maps, so a given
 * warning enters the issue list only the first time its key is met while the instance lives.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class UipathExporter {

    /**
     * Appended after every generated row in every output file; the constructor loads it from
     * AppSettings2.
     */
    private String rowSeparator = "";
    /**
     * Relative path, so the templates are resolved against the process working directory; every
     * template path below is built on it.
     */
    private static String configDir = "conf" + File.separator + "export_uipath" + File.separator + "conta";

    /**
     * Created lazily by getInstance. The warning maps are instance fields, so they last as long as
     * this object and are shared by every export run in the process.
     */
    private static UipathExporter instance = null;

    /**
     * Paired templates: each *File path names a document template holding %%items%%, and each
     * *ItemsFile path names a one-row template that is filled once per exported record.
     */
    private String supplierImportFile;
    private String supplierItemsFile;
    private String clientImportFile;
    private String clientItemsFile;
    private String purchaseInvoicesFile;
    private String purchaseInvoiceItemsFile;
    private String purchaseEntriesFile;
    private String purchaseEntryItemsFile;
    private String salesInvoicesFile;
    private String salesInvoiceItemsFile;
    private String salesEntriesFile;
    private String salesEntryItemsFile;
    private String monetaryFile;
    /**
     * Source of purchase invoices, NIR records and their entries.
     */
    private NirService dataService;

    /**
     * Synchronized so that concurrent first calls cannot create two instances with separate
     * warning maps.
     */
    synchronized public static UipathExporter getInstance() {
        if (instance == null) {
            instance = new UipathExporter();
        }
        return instance;
    }

    private UipathExporter() {
        dataService = NirService.getInstance();
        rowSeparator = AppSettings2.getInstance().rowSeparatorValue;

        supplierImportFile = configDir + File.separator + "import_furnizori.csv";
        supplierItemsFile = configDir + File.separator + "import_furnizori_items.csv";
        clientImportFile = configDir + File.separator + "import_clienti.csv";
        clientItemsFile = configDir + File.separator + "import_clienti_items.csv";
        purchaseInvoicesFile = configDir + File.separator + "import_facturi_intrare.csv";
        purchaseInvoiceItemsFile = configDir + File.separator + "import_facturi_intrare_items.csv";
        purchaseEntriesFile = configDir + File.separator + "import_facturi_intrare_entries.csv";
        purchaseEntryItemsFile = configDir + File.separator + "import_facturi_intrare_entries_items.csv";
        salesInvoicesFile = configDir + File.separator + "import_facturi_iesire.csv";
        salesInvoiceItemsFile = configDir + File.separator + "import_facturi_iesire_items.csv";
        salesEntriesFile = configDir + File.separator + "import_facturi_iesire_entries.csv";
        salesEntryItemsFile = configDir + File.separator + "import_facturi_iesire_entries_items.csv";
        monetaryFile = configDir + File.separator + "import_monetar.csv";
    }

    /**
     * Writes the partner lists for one partner kind. A client that already has a stored snapshot
     * is diffed against it: its changes go to vModifiedClients, and a new snapshot is saved when
     * something changed or the old one was blank. A client without a snapshot gets a full row
     * built from its identity and address, and a fresh snapshot. Rows holding only a fiscal code
     * for each of allPartnersCuis come first. Seven files are written under outFilenamePrefix, all
     * from templateFileName.
     */
    private void exportClients(Vector<Client> vClienti, String templateFileName,
                                       String templateItemsFileName, Vector<Client> vCompaniiPlatitoareTva,
                                       Vector<String> vWarnings, Vector<String> vModifiedClients,
                                       java.util.Date fromDate, java.util.Date toDate,
                                       IdFilter idFilter, String outFilenamePrefix, List<String> allPartnersCuis) throws IOException {
        StringPair2 sp2;
        StringBuffer allContent = new StringBuffer();
        StringBuffer allContentReh = new StringBuffer();
        StringBuffer locationReh = new StringBuffer();
        StringBuffer locationRehReh = new StringBuffer();
        StringBuffer allLocation = new StringBuffer();
        StringBuffer modifyContent = new StringBuffer();
        StringBuffer deleteContent = new StringBuffer();
        // Snapshots are written and read back as JSON with this date pattern, so the diff only
        // works while both sides use the same format.
        Gson gson = new GsonBuilder().setDateFormat(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.toPattern()).create();

        // These three strings are the map keys under which StringUtils.diffRows reports each
        // change. The same keys are used to read each row back in addJuridicaChanges and
        // addFizicaChanges.
        String changedVal = "Camp modificat";
        String oldVal = "Valoare veche";
        String newValue = "Valoare noua";

        //insert modifications
        String modificari = "Tip client|Identificare (valoare veche)|Camp modificat|Valoare veche|Valoare noua";
        // The header is added only to an empty list. exportMonth passes the same list to both
        // calls, so the header appears once, and the list holds real changes only when its size is
        // above one.
        if(vModifiedClients.size() == 0) {
            vModifiedClients.add(modificari);
        }

        //collect the ids of all clients
        Vector customers = new Vector();
        for (Client oClient : vClienti) {
            customers.add(oClient.getId());
        }

        // Snapshot records are keyed by client id and selected for these ids with fromDate as the
        // time bound. The stored JSON is read from the host field of each record.
        Map<Integer, MailUtils> clientMap = ClientManager.getInstance().getDao().selectExportedClients(customers, new Timestamp(fromDate.getTime()));


        // Each document partner code becomes a row with only %%cod_fiscal%% filled and every other
        // placeholder empty. These rows go to toti.csv and cu_rulaj.csv without consulting the
        // filter.
        for(String partnerCui : allPartnersCuis) {
            String linieClient = fillClientTemplate(templateItemsFileName, "" ,partnerCui,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
            linieClient += this.rowSeparator;
            allContentReh.append(linieClient);
            allContent.append(linieClient);
        }
        // contor counts every client in vClienti, known or new, and is passed along with each
        // snapshot save.
        int contor = 0;
        for (Client oClient : vClienti) {
            MailUtils last;
            if((last = clientMap.get(oClient.getId())) != null) {
                boolean modificat = false;
                String oldJson;
                // A blank stored snapshot skips the diff, but the condition below still saves a
                // fresh snapshot for it.
                if(Validators.correctString(oldJson = last.host)) {
                    if (oClient instanceof ClientPersJuridica) {
                        modificat = addJuridicaChanges(oldJson, oClient, changedVal, newValue, oldVal, vModifiedClients, gson);
                    } else if (oClient instanceof ClientPersFizica) {
                        modificat = addFizicaChanges(oldJson, oClient, changedVal, newValue, oldVal, vModifiedClients, gson);
                    }
                }
                if( modificat || !Validators.correctString(oldJson) ) {
                    String newJson = gson.toJson(oClient);
                    ClientManager.getInstance().saveClientSnapshot(oClient.getId(), newJson, toDate, contor);
                }
            } else {

                //client nou
                StringBuilder linie = new StringBuilder();
                Vector warnings = vWarnings;
                // first holds the fiscal code and second the display name; resolvePartnerIdentity
                // never returns a null code.
                sp2 = resolvePartnerIdentity(oClient);
                String denumire = sp2.second;
                String codFiscal = sp2.first;
                String contBancar = "";
                String banca = "";
                String atributTva = "";
                String j = "";
                if (oClient instanceof ClientPersJuridica) {
                    ClientPersJuridica cpj = (ClientPersJuridica) oClient;
                    contBancar = cpj.getBankIban();
                    banca = cpj.getBank();
                    // The value is "RO" only when the CUI is a non-empty string and the company is
                    // in the VAT payer group. A CUI failing correctString gives null, which
                    // becomes an empty string below, so both non-payer cases export an empty
                    // attribute.
                    atributTva = Validators.correctString(cpj.getCui()) ? (vCompaniiPlatitoareTva.contains(cpj) ? "RO" : "") : null;
                    j = cpj.getJ();
                }
                if (codFiscal == null) {
                    String warning = "Pentru clientul \"" + denumire + "\" , client_id = " + oClient.getId()
                            + (oClient instanceof ClientPersFizica ? " PersoanaFizica " : " Persoana Juridica ")
                            + " nu avem inregistrat codul fiscal ";
                    codFiscal = "";
                    warnings.add(warning);
                }
                // Nulls are replaced by empty strings because fillClientTemplate passes each value
                // to String.replace, which throws NullPointerException on a null replacement.
                if (denumire == null) {
                    denumire = "";
                }
                if (contBancar == null) {
                    contBancar = "";
                }
                if (banca == null) {
                    banca = "";
                }
                if (atributTva == null) {
                    atributTva = "";
                }
                if (j == null) {
                    j = "";
                }
                // The client manager supplies the default country and county; a usable structured
                // address below overrides both.
                String tara = ClientManager.getInstance().getCountryCode(oClient);
                String judet = "";
                NamedCode cc;
                if ((cc = ClientManager.getInstance().getCounty(oClient)) != null) {
                    judet = cc.code;
                    // Keeps only the text after the first hyphen, e.g. "AB-XY" becomes "XY"; a
                    // code without a hyphen is kept whole.
                    int indx = judet.indexOf("-");
                    if (indx >= 0) {
                        judet = judet.substring(indx + 1);
                    }
                }

                String localitate = oClient.getCity();
                String adresa = oClient.getAddressAsString(',');

                AddressValue av = null;
                Map addresses = ClientManager.getInstance().getAddresses(oClient);
                ArrayList vAddresses = new ArrayList<>(addresses.values());
                StructuredAddress structuredAddress;
                // The structured address replaces county, country, city and address text only when
                // the client has at least one address, the first value from the address map
                // carries structured data, and that value is not marked plain-text only. Otherwise
                // the client's own city and comma-joined address text are kept.
                if (vAddresses.size() > 0 && (structuredAddress = (av = (AddressValue) vAddresses.get(0)).getStructured()) != null && (!av.isPlainTextOnly())) {
                    judet = structuredAddress.getField(AddressFieldType.COUNTY_CODE);
                    // A missing structured field is reported in the issues and replaced by a fixed
                    // default: "Bucuresti" for county, "RO" for country and "SECTOR3" for city.
                    if (judet == null) {
                        warnings.add("Campul cod JUDET din adresa structurata este necompletat pentru " + oClient);
                        judet = "Bucuresti";
                    } else {
                        int indx = judet.indexOf("-");
                        if (indx >= 0) {
                            judet = judet.substring(indx + 1);
                        }
                    }
                    tara = structuredAddress.getField(AddressFieldType.COUNTRY_CODE);
                    if (tara == null) {
                        warnings.add("Campul cod TARA din adresa structurata este necompletat pentru " + oClient);
                        tara = "RO";
                    }
                    localitate = structuredAddress.getField(AddressFieldType.CITY);
                    if (localitate == null) {
                        warnings.add("Campul ORAS din adresa structurata este necompletat pentru " + oClient);
                        localitate = "SECTOR3";
                    }
                    // The address column then takes the AddressValue's own text form instead of
                    // the comma-joined client address.
                    adresa = av.toString();
                }

                linie.append(fillClientTemplate(templateItemsFileName,
                        denumire,
                        codFiscal,
                        j,
                        contBancar,
                        banca,
                        atributTva,
                        judet,
                        adresa,
                        oClient.getTelefoane(","),
                        oClient.getTelefonMobil(),
                        oClient.getEmail(),
                        tara,
                        localitate));
                linie.append(this.rowSeparator);

                String linieClient = linie.toString();
                String json = gson.toJson(oClient);
                // The snapshot is dated toDate. The next export that selects it treats the client
                // as known and diffs it instead of writing a new row.
                ClientManager.getInstance().saveClientSnapshot(oClient.getId(), json, toDate, contor);

                allContent.append(linieClient);
                // toti.csv gets every new row, cu_rulaj.csv the rows the filter accepts,
                // noi_sau_modificati.csv the rows it rejects, and
                // cu_rulaj_dar_noi_sau_modificati.csv the rows that are both accepted and
                // rejected. What accept and reject mean is decided by the IdFilter the caller
                // passes in.
                if (idFilter.acceptsId(oClient.getId())) {
                    allContentReh.append(linieClient);
                }
                if (idFilter.rejectsId(oClient.getId())) {
                    allLocation.append(linieClient);
                }
                if (idFilter.acceptsId(oClient.getId()) && idFilter.rejectsId(oClient.getId())) {
                    locationReh.append(linieClient);
                }
            }
            contor++;
        }

        // The folder is created before writing. All seven files are always written, and a buffer
        // with no rows leaves the template with an empty items section.
        new File(outFilenamePrefix).mkdirs();
        writeOutputFile(allContent, templateFileName, outFilenamePrefix + File.separator + "toti.csv");
        writeOutputFile(allContentReh, templateFileName, outFilenamePrefix + File.separator + "cu_rulaj.csv");
        writeOutputFile(locationReh, templateFileName, outFilenamePrefix + File.separator + "cu_rulaj_dar_noi_sau_modificati.csv");
        writeOutputFile(locationRehReh, templateFileName, outFilenamePrefix + File.separator + "cu_sold_initial.csv");
        writeOutputFile(allLocation, templateFileName, outFilenamePrefix + File.separator + "noi_sau_modificati.csv");
        writeOutputFile(modifyContent, templateFileName, outFilenamePrefix + File.separator + "modificati.csv");
        writeOutputFile(deleteContent, templateFileName, outFilenamePrefix + File.separator + "stersi.csv");
    }

    /**
     * Reads the template again on every call; String.replace puts the rows in place of every
     * %%items%% occurrence.
     */
    private static void writeOutputFile(StringBuffer content, String templateFileName, String outFilename) throws IOException {
        FileUtils.writeTextToFile(outFilename,
                FileUtils.readFileToString(templateFileName).
                        replace("%%items%%", content.toString()));
    }

    /**
     * Deserializes the stored snapshot as a company and lets StringUtils.diffRows compare it with
     * the current client; niceNames gives display labels for the stop, ppu and qty fields. Each
     * difference becomes "PersJuridica|<old cui>-<old name>|field|old|new", matching the header
     * columns. Returns true when at least one row was produced, which makes the caller save a new
     * snapshot.
     */
    private static boolean addJuridicaChanges(String oldJson, Client oCurrentClient, String changedVal, String newValue, String oldVal, Vector<String> vModifiedClients, Gson gson) {
        ClientPersJuridica oldClient = gson.fromJson(oldJson, ClientPersJuridica.class);
        Map niceNames = new HashMap();
        niceNames.put("stop", "Data incetare");
        niceNames.put("ppu", "Pret / u.m.");
        niceNames.put("qty", "Cantitatea");
        List<Map> diffRows;
        if( ( diffRows = StringUtils.diffRows(oCurrentClient, oldClient, changedVal, newValue, oldVal, "-", niceNames) ).size() > 0) {
            for(Map row : diffRows) {
                vModifiedClients.add("PersJuridica|" + oldClient.getCui() + "-" + oldClient.getCompanyName()
                        + "|" + row.get(changedVal) + "|" + row.get(oldVal) + "|" + row.get(newValue));
            }
            return true;
        }
        return false;
    }

    /**
     * Works like addJuridicaChanges but for a natural person. The row is identified by the old
     * snapshot's toString instead of a CUI and name.
     */
    private static boolean addFizicaChanges(String oldJson, Client oCurrentClient, String changedVal, String newValue, String oldVal, Vector<String> vModifiedClients, Gson gson) {
        //diff between that snapshot
        ClientPersFizica oldClient = gson.fromJson(oldJson, ClientPersFizica.class);
        Map niceNames = new HashMap();
        niceNames.put("stop", "Data incetare");
        niceNames.put("ppu", "Pret / u.m.");
        niceNames.put("qty", "Cantitatea");
        List<Map> diffRows;
        if( ( diffRows = StringUtils.diffRows(oCurrentClient, oldClient, changedVal, newValue, oldVal, "-", niceNames) ).size() > 0) {
            for(Map row : diffRows) {
                vModifiedClients.add("PersFizica|" + oldClient.toString() + "|"
                        + row.get(changedVal) + "|" + row.get(oldVal) + "|" + row.get(newValue));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the fiscal code first and the display name second; the code is never null. A natural
     * person gets the registry CNP and a name from fizicaTemplate. A company with a valid CUI gets
     * the digits-only CUI and juridicaTemplate. Otherwise the CUI field is used as is when it is a
     * valid CNP, or else an empty code, both named by noCuiTemplate. Any client that is not a
     * ClientPersFizica is cast to ClientPersJuridica, so another subtype throws
     * ClassCastException.
     */
    private static StringPair2 resolvePartnerIdentity(Client client) {
        StringPair2 retVal;
        if(client instanceof ClientPersFizica) {
            ClientPersFizica cpf = (ClientPersFizica) client;
            String template = AppSettings2.getInstance().fizicaTemplate;
            String denumire = AlephFormatter.str(template)
                    .arg("id", cpf.getId())
                    .arg("lastname", cpf.getLastname())
                    .arg("firstname", cpf.getFirstname())
                    .fmt();
            String cnp = (String) HandlerRegistry.getInstance().loadObject(RegistryKey.CLIENT_CNP, cpf);
            if (cnp == null) {
                cnp = "";
            }
            retVal = new StringPair2(cnp, denumire);
        } else {
            ClientPersJuridica cpj = (ClientPersJuridica) client;
            if(Validators.correctCUI(cpj.getCui())) {
                String cui = cleanCui(cpj);
                if (cui == null) {
                    cui = "";
                }
                String template = AppSettings2.getInstance().juridicaTemplate;
                String denumire = AlephFormatter.str(template)
                        .arg("id", cpj.getId())
                        .arg("companyname", cpj.getCompanyName())
                        .fmt();
                retVal = new StringPair2(cui, denumire);
            } else {
                if(ClientManager.getInstance().isCnpValid(cpj.getCui())) {
                    String cnp = cpj.getCui();
                    if (cnp == null) {
                        cnp = "";
                    }
                    String template = AppSettings2.getInstance().noCuiTemplate;
                    String denumire = AlephFormatter.str(template)
                            .arg("id", cpj.getId())
                            .arg("companyname", cpj.getCompanyName())
                            .fmt();
                    retVal = new StringPair2(cnp, denumire);
                } else {
                    String template = AppSettings2.getInstance().noCuiTemplate;
                    String denumire = AlephFormatter.str(template)
                            .arg("id", cpj.getId())
                            .arg("companyname", cpj.getCompanyName())
                            .fmt();
                    retVal = new StringPair2("", denumire);
                }
            }
        }
        return retVal;
    }

    /**
     * Fills one partner row from a template that is read from disk on every call. Every argument
     * must be non-null because each one goes to String.replace. The template must spell the bank
     * account placeholder exactly as "%%cont bancar%%", with the space. %%agent%% is always
     * emptied.
     */
    private static String fillClientTemplate(String templateFileName,
                                                     String denumire,
                                                     String codFiscal,
                                                     String j,
                                                     String contBancar,
                                                     String banca,
                                                     String atributTva,
                                                     String judet,
                                                     String adresa,
                                                     String telefoane,
                                                     String mobile,
                                                     String email,
                                                     String tara,
                                                     String locatie) {
        String retNr = denumire;
        retNr = FileUtils.readFileToString(templateFileName).
                replace("%%denumire%%", retNr).
                replace("%%cod_fiscal%%", codFiscal).
                replace("%%atribut_tva%%", atributTva).
                replace("%%cont bancar%%", contBancar).
                replace("%%banca%%", banca).
                replace("%%j%%", j).
                replace("%%tara%%", tara).
                replace("%%judet%%", judet).
                replace("%%adresa%%", adresa).
                replace("%%localitate%%", locatie).
                replace("%%telefoane%%", telefoane).
                replace("%%mobile%%", mobile).
                replace("%%email%%", email).
                replace("%%agent%%", "");
        return retNr;
    }

    /**
     * Returns the output directory path, or null when an SQLException or IOException was caught.
     * SQL errors roll the connection back, while I/O errors are only logged. The pooled connection
     * is released in finally in every case, including a RuntimeException thrown from
     * collectOrders.
     */
    public final String exportMonth(Date dateFrom, Date dateTo) {
        Vector issues = new Vector();
        try {
            // Widens the range to whole days so that records on both boundary days are included.
            dateFrom = DateUtils.startOfDay(dateFrom);
            dateTo = DateUtils.endOfDay(dateTo);
            // A timestamped folder name gives each run its own output directory under
            // dataDir/uipath.
            String currentDate = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
            String destFileName = FileUtils.getCurrentDir()
                    + File.separator + AppSettings2.getInstance().dataDir
                    + File.separator + "uipath"
                    + File.separator + currentDate;
            new File(destFileName).mkdirs();

            Logger.logDebugVerbose(this, "Export UIPATH MONTH -- START");

            Map clientMap = ClientManager.getInstance().getClientsMapById();
            // idsWithModifications is filled during the sales export through addClientKey. It maps
            // a client id to its fiscal code, and key 0 to the codes of documents without a client
            // id. modifiedClientsIds holds the clients whose last update falls strictly inside the
            // range.
            Map idsWithModifications = Collections.synchronizedMap(new LinkedHashMap());
            Map modifiedClientsIds = Collections.synchronizedMap(new LinkedHashMap());

            for(Object clientObj : clientMap.values()) {
                Client client = (Client) clientObj;
                Timestamp ts = client.getLastUpdated();
                if (dateFrom.before(ts) && dateTo.after(ts)) {
                    int id = client.getId();
                    modifiedClientsIds.put(id, id);
                }
            }

            // Built while idsWithModifications is still empty; exportFacturiIesire fills that map
            // before the client export that receives this filter runs.
            IdFilter idFilter = new DualMapFilter(idsWithModifications, modifiedClientsIds);

            Vector pers_juridice_groups_id = ClientManager.getInstance().searchClientsByGroup("pers_juridice_groups_platitor_tva", -1);

            // Lookup maps by id. The merge function keeps the first entry when ids repeat, instead
            // of letting toMap throw on duplicates.
            Map clienti = ClientManager.getInstance().getAllClients().stream().collect(Collectors.toMap(Client::getId, Function.identity(), (p, q) -> p));
            Map items = StockLogic.getInstance().listStocks(true).stream().collect(Collectors.toMap(Stock::getId, Function.identity(), (p, q) -> p));

            // Must run before the client exports because it fills idsWithModifications, which both
            // the filter and the key-0 partner list depend on.
            exportFacturiIesire(destFileName, dateFrom, dateTo, issues, idsWithModifications, clienti, items);

            Map<String, String> allCuis = new HashMap<>();
            // Fills allCuis with supplier codes, keyed by themselves so that each code appears
            // once.
            exportFacturiIntrare(destFileName, dateFrom, dateTo, allCuis, issues, clienti, items);

            //now we have modifications, do a new export for clients
            Vector<String> vModifiedClients = new Vector<>();
            IdFilter idFilter2 = new EmptyFilter();
            Logger.logDebugVerbose(this, "Export UIPATH FURNIZORI -- START");
            // Suppliers get an EmptyFilter and the supplier codes from purchase invoices. Clients,
            // below, get the dual filter and the codes of sales documents that have no client id.
            exportClients(ClientManager.getInstance().getClientsSortedSafe(1, 1),
                    supplierImportFile, supplierItemsFile,
                    pers_juridice_groups_id, issues, vModifiedClients,
                    dateFrom, dateTo, idFilter2, destFileName + File.separator + "furnizori", new ArrayList<>(allCuis.values()));
            Logger.logDebugVerbose(this, "Export UIPATH FURNIZORI -- END");

            Map<String, String> allPartners = new HashMap<>();
            List<String> modifiedPartnersCuis;
            // Key 0 holds the fiscal codes of sales documents without a client id. Trimming and
            // removing spaces before using the codes as keys collapses variants such as " RO 12"
            // and "RO12" into one row.
            if( (modifiedPartnersCuis = (List<String>) idsWithModifications.get(0)) != null) {
                for (String cui : modifiedPartnersCuis) {
                    String trimmedCui = cui.trim().replace(" ", "");
                    allPartners.put(trimmedCui, trimmedCui);
                }
            }

            Logger.logDebugVerbose(this, "Export UIPATH CLIENTI -- START");
            exportClients(ClientManager.getInstance().getClientsSortedSafe(2, 1),
                    clientImportFile, clientItemsFile,
                    pers_juridice_groups_id, issues, vModifiedClients,
                    dateFrom, dateTo, idFilter, destFileName + File.separator + "clienti", new ArrayList<>(allPartners.values()));
            Logger.logDebugVerbose(this, "Export UIPATH CLIENTI -- END");

            exportMonetar(destFileName, dateFrom, dateTo, issues);

            // Commits only after every file has been written. An SQLException raised before this
            // point goes to the catch, which rolls back instead.
            ConnectionPool.peekInstance().commitConnection();

            // A size above one means at least one change row besides the header.
            if (vModifiedClients.size() > 1) {
                StringBuffer issuesContent = new StringBuffer(1024 * 64);
                for (String issue : vModifiedClients) {
                    issuesContent.append(issue + "\r\n");
                }
                FileUtils.writeTextToFile(destFileName + File.separator + "parteneri_modificati.txt", issuesContent.toString());
                issues.add("ATENTIE !! Exista parteneri modificati care trebuie operati manual. Vezi fisierul parteneri_modificati.txt din directorul " + destFileName);
            }

            // erori.txt is always written: either one issue per line with CRLF endings, or a fixed
            // no-issues message. When a desktop is available, the file is then opened with the
            // system's default application.
            String verifName = destFileName + File.separator + "erori.txt";
            if (issues.size() > 0) {
                StringBuffer issuesContent = new StringBuffer(1024 * 64);
                for (Object eroare : issues) {
                    Logger.logWarning(this, (String) eroare);
                    issuesContent.append(eroare + "\r\n");
                }
                FileUtils.writeTextToFile(verifName, issuesContent.toString());
            } else {
                FileUtils.writeTextToFile(verifName, "Export efectuat fara erori sau avertizari !");
            }

            if (Desktop.isDesktopSupported()) {
                File myFile = new File(verifName);
                Desktop.getDesktop().open(new File(myFile.getAbsolutePath()));
            }
            Logger.logDebugVerbose(this, "Export UIPATH MONTH -- END");
            return destFileName;
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
        } catch (IOException ex) {
            Logger.logException(this, ex);
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
        return null;
    }

    /**
     * Keeps only the digits, e.g. "RO 123 45" becomes "12345". Returns null when the CUI fails
     * correctString, and callers turn that into "".
     */
    public static String cleanCui(ClientPersJuridica client) {
        String cui;
        String retVal = null;
        if (Validators.correctString(cui = client.getCui())) {
            cui = cui.replaceAll("[^0-9]", "");
            retVal = cui;
        }
        return retVal;
    }

    /**
     * Queries supplier invoices for the range widened to whole days, with facturi_furnizor_key set
     * to -1. It then sets each record's idDocument from getIdMap(2, ids), keyed by invoice id.
     * appendFacturaIntrare later writes that value as the document id.
     */
    public final Vector<Invoice3> getFacturiFurnizor(Date dateFrom, Date dateTo) throws SQLException {
        Hashtable htFacturiFurnizor = new Hashtable();
        Date startOfDayFrom = DateUtils.startOfDay(dateFrom);
        startOfDayFrom = DateUtils.startOfDay(startOfDayFrom);
        Date endOfDayFrom = DateUtils.endOfDay(dateTo);
        endOfDayFrom = DateUtils.endOfDay(endOfDayFrom);
        htFacturiFurnizor.put(DisplayKeys.startKey, startOfDayFrom);
        htFacturiFurnizor.put(DisplayKeys.stopKey, endOfDayFrom);
        htFacturiFurnizor.put("facturi_furnizor_key", -1);
        Vector<Invoice3> vFacturiFurnizor = dataService.findFacturiFurnizor(htFacturiFurnizor, 2);

        List<Integer> listIds = vFacturiFurnizor.stream()
                .map(Invoice3::getIdFactura).collect(Collectors.toList());

        Map<Integer, Integer> counts = RestLogic.copyCount().getIdMap(2, StringUtils.toIntegerArray(listIds));

        for(Invoice3 facturaRecord : vFacturiFurnizor) {
            facturaRecord.idDocument = counts.get(facturaRecord.getIdFactura());
        }

        return vFacturiFurnizor;
    }



    /**
     * Writes one header row per supplier invoice to import_facturi_intrare.csv and the entry rows
     * to import_facturi_intrare_entries.csv. The code collected here is the CUI as stored, not
     * cleanCui's digits. Only its trimmed form without spaces goes into allCuis, so the same
     * supplier on many invoices yields one key.
     */
    private void exportFacturiIntrare(String destFileName, Date dateFrom, Date dateTo,
                                      Map<String /*cui*/, String> allCuis,
                                      Vector<String> issues,
                                      Map<Integer, Client> mClienti, Map<Integer, Stock> mStocks) throws SQLException, IOException {

        Logger.logDebugVerbose(this, "Export Facturi Intrare UIPATH -- START");

        Vector<Invoice3> vFacturiFurnizor = getFacturiFurnizor(dateFrom, dateTo);
        StringBuffer items = new StringBuffer(1024 * 64);
        // The initial capacities only pre-size the buffers; they grow as needed.
        StringBuffer entries = new StringBuffer(1310700);

        for (Invoice3 facturaRecord : vFacturiFurnizor) {
            Factura factura = this.dataService.getFactura(facturaRecord.getIdFactura());
            Client furnizor = mClienti.get(factura.getIdFurnizor());

            String cui;
            if (furnizor instanceof ClientPersJuridica) {
                cui = ((ClientPersJuridica) furnizor).getCui();
            } else {
                // Any supplier that is not a company is treated as a natural person. A missing CNP
                // becomes "", which fails correctString below, so it is not added to allCuis.
                cui = (String) HandlerRegistry.getInstance().loadObject(RegistryKey.CLIENT_CNP, (ClientPersFizica) furnizor);
                if (cui == null) {
                    cui = "";
                }
            }
            appendFacturaIntrare(factura, entries, items,
                    facturaRecord.idDocument, issues, mClienti, mStocks);

            if (Validators.correctString(cui)) {
                String trimmedCui = cui.trim().replace(" ", "");
                allCuis.put(trimmedCui, trimmedCui);
            }
        }
        FileUtils.writeTextToFile(destFileName + File.separator + "import_facturi_intrare.csv",
                FileUtils.readFileToString(purchaseInvoicesFile).replace("%%items%%", items.toString()));
        FileUtils.writeTextToFile(destFileName + File.separator + "import_facturi_intrare_entries.csv",
                FileUtils.readFileToString(purchaseEntriesFile).replace("%%items%%", entries.toString()));
        Logger.logDebugVerbose(this, "Export Facturi Intrare UIPATH -- END");
    }


    // each warning is reported only once per key
    private Map<String, String> creditAccountWarned = new HashMap<>();
    private Map<String, String> debitAccountWarned = new HashMap<>();
    /**
     * stockTypeWarned and stockTypeMismatchWarned are keyed by TIP_ARTICOL code, and so are the
     * credit and debit maps. The marfa and materii maps are keyed by warehouse name.
     */
    private Map<String, String> stockTypeWarned = new HashMap<>();
    private Map<String, String> stockTypeMismatchWarned = new HashMap<>();
    private Map<String, String> marfaAccountWarned = new HashMap<>();
    private Map<String, String> materiiAccountWarned = new HashMap<>();


    /**
     * Reports a missing stock type once per code. Otherwise it reports, once per code, a type not
     * listed in tipuri; e.g. tipuri {MARFA} with type MATERIE_PRIMA adds a message naming "MARFA".
     * Once a NESETAT code has been warned, later calls for it take the else branch and are checked
     * against tipuri like any other type.
     */
    private void checkStockType(Vector<String> issues, StockKey tipArticol, TIP_STOCK_DEVER[] tipuri, String numeArticol) {
        if(tipArticol.deviceType == TIP_STOCK_DEVER.NESETAT && stockTypeWarned.get(tipArticol.code) == null) {
            issues.add("TIP_STOCK_DEVER LIPSA PT TIP ARTICOL " + tipArticol.code);
            stockTypeWarned.put(tipArticol.code, "");
        } else {
            if(stockTypeMismatchWarned.get(tipArticol.code) == null) {
                boolean foundIt = false;
                for(int i = 0; i < tipuri.length; i ++) {
                    if(tipuri[i] == tipArticol.deviceType) {
                        foundIt = true;
                        break;
                    }
                }
                if(!foundIt) {
                    String allMagazines = Arrays.stream(tipuri).map(TIP_STOCK_DEVER::name).collect(Collectors.joining(","));
                    issues.add("Stocul " + numeArticol + " ar trebuie sa fie unul din [ " + allMagazines + " ] dar are TIP ARTICOL de tip " + tipArticol.code);
                    //marca stockul
                    stockTypeMismatchWarned.put(tipArticol.code, "");
                }
            }
        }
    }

    /**
     * The TIP_ARTICOL unit field is what the sales export uses as the debit account, so a blank
     * one is reported, once per code.
     */
    private void checkDebitAccount(Vector<String> issues, StockKey tipArticol) {
        if(!Validators.correctString(tipArticol.unit) && debitAccountWarned.get(tipArticol.code) == null) {
            issues.add("CONT DEBIT NECOMPLETAT PT TIP ARTICOL " + tipArticol.code);
            debitAccountWarned.put(tipArticol.code, "");
        }
    }

    /**
     * For a warehouse, the unit field is the goods account used for stock-tracked items, and the
     * code field is the raw materials account used by checkMateriiAccount.
     */
    private void checkMarfaAccount(Vector<String> issues, StockItem3 magazie) {
        if(!Validators.correctString(magazie.unit) && marfaAccountWarned.get(magazie.name) == null) {
            issues.add("CONT MARFURI NECOMPLETAT PT MAGAZIA " + magazie.name);
            marfaAccountWarned.put(magazie.name, "");
        }
    }

    private void checkMateriiAccount(Vector<String> issues, StockItem3 magazie) {
        if(!Validators.correctString(magazie.code) && materiiAccountWarned.get(magazie.name) == null) {
            issues.add("CONT MATERII PRIME NECOMPLETAT PT MAGAZIA " + magazie.name);
            materiiAccountWarned.put(magazie.name, "");
        }
    }

    /**
     * Appends one header row for the invoice and its NIR entries. Entries are written either one
     * row per entry or summed per group, depending on the groupedInvoiceItems setting. idFactura
     * is the idDocument from getFacturiFurnizor, not the invoice's own id.
     */
    private void appendFacturaIntrare(Factura factura, StringBuffer fileEntry,
                                      StringBuffer fileItems, int idFactura, Vector<String> issues,
                                      Map<Integer, Client> mClienti, Map<Integer, Stock> mStocks) throws SQLException {

        boolean grouped = AppSettings2.getInstance().groupedInvoiceItems;

        // The NIR is looked up by the invoice id, and its entries are loaded from the NIR id.
        Nir nir = dataService.getNirRaw(factura.getId());
        Client furnizor = mClienti.get(factura.getIdFurnizor());
        String cui = null;
        if (furnizor instanceof ClientPersJuridica) {
            cui = cleanCui((ClientPersJuridica) furnizor);
        } else {
            cui = (String) HandlerRegistry.getInstance().loadObject(RegistryKey.CLIENT_CNP, (ClientPersFizica) furnizor);
        }
        if (cui == null) {
            cui = "";
        }

        NirService.getInstance();
        String tipIntrare = "";
        // Purchase slips map to "O" and fiscal receipts to "B"; every other document type leaves
        // the column empty.
        switch (NirService.getDocumentTypeByTip(factura.getTipFactura())) {
            case BorderouAchizitii:
                tipIntrare = "O";
                break;
            case BonFiscal:
                tipIntrare = "B";
                break;
            default:
                break;
        }
        // Both dates use the dotted Romanian format. The supplier column uses cleanCui for
        // companies and the registry CNP for natural persons.
        String linie = FileUtils.readFileToString(purchaseInvoiceItemsFile).
                replace("%%id_factura%%", String.valueOf(idFactura)).
                replace("%%nr_doc%%", factura.getSerieFactura()).
                replace("%%furnizor_cui%%", cui).
                replace("%%data_factura%%", Formatters.DOTTED_DATE_FORMAT_RO.format(factura.getDateadd())).
                replace("%%data_scadenta%%", Formatters.DOTTED_DATE_FORMAT_RO.format(factura.getDataScadenta())).
                replace("%%tip_document%%", tipIntrare);

        fileItems.append(linie + this.rowSeparator);

        // Insertion-ordered, so grouped rows follow the order in which their groups first appear.
        Map groups = Collections.synchronizedMap(new LinkedHashMap());

        Vector<NirEntryFull> nirItems = dataService.loadNirEntries(nir.getId());
        for (NirEntryFull nirEntryFull : nirItems) {
            int idMagazie = nirEntryFull.getIdMagazie();
            StockItem3 magazie = (StockItem3) HandlerRegistry.getInstance().loadObject(RegistryKey.MAGAZIE, idMagazie);
            int idTva = nirEntryFull.getIdTva();
            TvaRate tva = (TvaRate) HandlerRegistry.getInstance().loadObject(RegistryKey.TVA_BY_ID_TVA, Integer.valueOf(idTva));
            // The VAT percent string, scaled by 100 and written with no decimals, appears both in
            // account codes and in the row's %%tva%% column.
            String tvaPC = NumberFormatter.formatWithPrecision(MathUtils.roundTo(MathUtils.round(tva.value), 2) * 100, 0);

            int ingredientId = nirEntryFull.getIngredientId();
            Stock stock = mStocks.get(ingredientId);
            int idTipArticol = stock.getIdTipArticol();
            StockKey tipArticolObj = (StockKey) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, idTipArticol);
            // The TIP_ARTICOL name serves as the credit account prefix of the entry code; a blank
            // name is reported once per code.
            String tipArticol = tipArticolObj.name;

            if(!Validators.correctString(tipArticolObj.name)) {
                if(creditAccountWarned.get(tipArticolObj.code) == null) {
                    issues.add("CONT CREDIT NECOMPLETAT PT TIP ARTICOL " + tipArticolObj.code);
                    creditAccountWarned.put(tipArticolObj.code, "");
                }
            }

            boolean foundItInStock = false;
            String entryStockCode;
            if (StockLogic.getInstance().isStockTracked(ingredientId)) {
                checkMarfaAccount(issues, magazie);
                entryStockCode = magazie.unit;
                // For example, type name "A", warehouse goods account "M" and VAT "19" give
                // "A.M.19".
                entryStockCode = tipArticol + "." + entryStockCode + "." + tvaPC;
                // The variable linie is reused to carry the retail value with VAT, at the invoice
                // date and with three decimals, into %%pv_cu_tva%%. The untracked branch sets it
                // to "".
                Double pvCuTva = StockLogic.getInstance().getStockValueAt(ingredientId, factura.getDateadd());
                linie = NumberFormatter.formatThreeDecimals(pvCuTva);
                foundItInStock = true;
                checkStockType(issues, tipArticolObj, new TIP_STOCK_DEVER[] {TIP_STOCK_DEVER.MARFA}, stock.getLabel());
            } else {
                checkMateriiAccount(issues, magazie);

                entryStockCode = magazie.code;
                // Untracked items get no VAT suffix: the code is the type name, a dot, and the
                // warehouse raw materials account.
                entryStockCode = tipArticol + "." + entryStockCode;
                linie = "";

                checkStockType(issues, tipArticolObj, new TIP_STOCK_DEVER[] {TIP_STOCK_DEVER.MATERIE_PRIMA}, stock.getLabel());
            }

            boolean retur = nirEntryFull.isRetur();
            if(grouped) {
                // The key joins six parts with '_' and is split on '_' afterwards, so the
                // warehouse name and entry code must not contain '_' or the positions shift.
                // Including retur and foundItInStock keeps returns, and tracked versus untracked
                // entries, in separate groups.
                String gCode = magazie.name + "_" + tvaPC + "_" + entryStockCode + "_" + idTipArticol + "_" + retur + "_" + foundItInStock;

                Double summed[];
                // A new group starts at {0, 0}. Index 0 sums purchase value, and index 1 sums
                // retail value with VAT, for tracked entries only. For example, entries of 100.00
                // and 50.00 in one group give 150.00 at index 0.
                if ((summed = (Double[]) groups.get(gCode)) == null) {
                    summed = new Double[] {
                            0D, 0D
                    };
                }

                summed[0] += nirEntryFull.getValoareCumparare();
                if (foundItInStock) {
                    summed[1] += nirEntryFull.getValoareaLaPretAmanuntCuTva();
                }
                groups.put(gCode, summed);
            } else {
                // One row per NIR entry. The product name is upper-cased and space-escaped,
                // quantity has three decimals and purchase value has two.
                String linie2 = FileUtils.readFileToString(purchaseEntryItemsFile).
                        replace("%%id_factura%%", String.valueOf(idFactura)).
                        replace("%%cont_contabil_analitic%%", entryStockCode).
                        replace("%%denumire_articol%%", AppUtils.escapeSpaces(nirEntryFull.getDenumireProdus().toUpperCase())).
                        replace("%%um%%", AppUtils.escapeSpaces(nirEntryFull.getUm())).
                        replace("%%tva%%", tvaPC).
                        replace("%%cantitate%%", NumberFormatter.formatThreeDecimals(nirEntryFull.getCant())).
                        replace("%%valoare_fara_tva%%", NumberFormatter.formatMoney2(nirEntryFull.getValoareCumparare())).
                replace("%%pv_cu_tva%%",
                        linie);
                fileEntry.append(linie2 + this.rowSeparator);
            }
        }

        if(grouped) {
            for (String gCode : (Set<String>) groups.keySet()) {
                Vector vItems = StringUtils.splitBy(gCode, '_');

                // Index 0 holds the warehouse name, which goes into the label, while index 2 holds
                // the account code written to %%cont_contabil_analitic%%.
                String entryStockCode = (String) vItems.get(0);
                String tvaPC = (String) vItems.get(1);
                String analitic = (String) vItems.get(2);
                Integer idTipArticol = Integer.parseInt((String) vItems.get(3));
                Boolean retur = Boolean.parseBoolean(((String) vItems.get(4)));
                Boolean foundItInStock = Boolean.parseBoolean(((String) vItems.get(5)));

                StockKey tipArticolObj = (StockKey) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, idTipArticol);
                String tipArticol = tipArticolObj.code;

                String denumireArticol = "";
                // For example, type code "C", warehouse "W" and VAT "19" give "C-W TVA 19% " for a
                // normal group and "RETUR C-W TVA 19% " for a return group.
                denumireArticol += (!retur ? "" : "RETUR ") + tipArticol + "-" + entryStockCode + " TVA " + tvaPC + "% ";

                String linie2 = FileUtils.readFileToString(purchaseEntryItemsFile).
                        replace("%%denumire_articol%%", denumireArticol).
                        replace("%%um%%", "buc").
                        replace("%%tva%%", tvaPC);
                Double pvFaraTva = ((Double[])groups.get(gCode))[0];
                Double pvCuTva = ((Double[])groups.get(gCode))[1];
                // A return group is written with quantity -1 and a negated retail value; the value
                // without VAT is written as summed. For example, {150, 180} as a return gives
                // cantitate "-1", 150.00 and -180.00.
                int sign = retur ? -1 : 1;
                String entryItem = linie2
                        .replace("%%id_factura%%", String.valueOf(idFactura))
                        .replace("%%cont_contabil_analitic%%", analitic)
                        .replace("%%cantitate%%", String.valueOf(sign))
                        .replace("%%valoare_fara_tva%%", NumberFormatter.formatMoney2(pvFaraTva))
                        .replace("%%pv_cu_tva%%", NumberFormatter.formatMoney2(sign*pvCuTva));
                fileEntry.append(entryItem + this.rowSeparator);
            }
        }
    }


    /**
     * Groups the period's payments twice. The outer key, which also names the items template file,
     * comes from the part of monetaryTemplate before '='. Inside each group, payments sharing the
     * line key from the part after '=' are summed. All filled rows go to import_monetar.csv.
     */
    private void exportMonetar(String destFile, Date dateFrom, Date dateTo, Vector<String> issues) throws IOException {
        Logger.logDebugVerbose(this, "Export UIPATH MONETAR -- START");
        Hashtable paramsToDownload = new Hashtable();
        paramsToDownload.put(DisplayKeys.startKey, dateFrom);
        paramsToDownload.put(DisplayKeys.stopKey, dateTo);

        // monetaryTemplate must hold text on both sides of '='. Otherwise split returns fewer than
        // two parts and fileContent[1] throws ArrayIndexOutOfBoundsException.
        String fileContent[] = AppSettings2.getInstance().monetaryTemplate.split("=");
        Vector<OrderSummary> vMonetar = RestLogic.copyCount().getPayments(paramsToDownload, 2);
        //fileContent[0] ==> template for map keys grouping
        String templateG = fileContent[0];
        StringBuffer items = new StringBuffer(1024 * 10);
        Map mGroups = Collections.synchronizedMap(new LinkedHashMap());

        for(OrderSummary orderSummary : vMonetar) {
            // The group key is built from payment method, location and date, and becomes part of
            // the items template file name.
            String gIndex = AlephFormatter.str(templateG)
                    .arg("tipplata", orderSummary.paymentMethod)
                    .arg("locatie", orderSummary.location)
                    .arg("data", Formatters.DOTTED_DATE_FORMAT_RO.format(orderSummary.date))
                    .fmt();
            Vector indexOrders;
            if( (indexOrders = (Vector) mGroups.get(gIndex)) == null) {
                indexOrders = new Vector();
                mGroups.put(gIndex, indexOrders);
            }
            indexOrders.add(orderSummary);
        }

        //fileContent[1] ==> template for line keys inside a group
        String indexTemplate = fileContent[1];
        for (String filename : (Set<String>) mGroups.keySet()) {

            // For example, key "K" reads conf/export_uipath/conta/import_monetar_items_K.csv under
            // the current directory.
            String itemsFilename = FileUtils.getCurrentDir() +
                    File.separator + "conf" +
                    File.separator + "export_uipath" +
                    File.separator + "conta" +
                    File.separator + "import_monetar_items_" + filename + ".csv";

            // A group without its template is reported and skipped, while the other groups are
            // still exported.
            if( !(new File(itemsFilename).exists()) ) {
                issues.add("Fisierul " + itemsFilename + " nu a fost gasit. Nu exportam monetarul pentru cheia de grupare " + filename);
                continue;
            }

            Vector<OrderSummary> vOrders = (Vector) mGroups.get(filename);
            Map toGroup = Collections.synchronizedMap(new LinkedHashMap());
            for (OrderSummary orderSummary : vOrders) {
                // The line key can also use the order id, so the template decides whether payments
                // are summed per document or across documents.
                String gIndex = AlephFormatter.str(indexTemplate)
                        .arg("tipplata", orderSummary.paymentMethod)
                        .arg("locatie", orderSummary.location)
                        .arg("nrdoc", orderSummary.orderId)
                        .arg("data", Formatters.DOTTED_DATE_FORMAT_RO.format(orderSummary.date))
                        .fmt();
                Map grupare = (Map) toGroup.get(gIndex);
                if (grupare == null) {
                    // Hashtable rejects null values, so payment method, location and order id must
                    // be non-null here.
                    grupare = new Hashtable();
                    grupare.put("tipplata", orderSummary.paymentMethod);
                    grupare.put("locatie", orderSummary.location);
                    grupare.put("nrdoc", orderSummary.orderId);
                    grupare.put("data", Formatters.DOTTED_DATE_FORMAT_RO.format(orderSummary.date));
                    grupare.put("linekey", gIndex);
                    grupare.put("value", 0D);
                    toGroup.put(gIndex, grupare);
                }
                // Payments with the same line key add up; for example, 10.50 and 4.50 give a value
                // of 15.0.
                grupare.put("value", ((Double) grupare.get("value")) + orderSummary.getAmount());
            }

            for (Map grupare : (Collection<Map>) toGroup.values()) {
                // The whole map is passed as template arguments, so the items file can use
                // tipplata, locatie, nrdoc, data, linekey and value.
                String filledItem = AlephFormatter.file(itemsFilename).args(grupare).fmt();
                items.append(filledItem + this.rowSeparator);
            }

        }

        FileUtils.writeTextToFile(destFile + File.separator + "import_monetar.csv",
                FileUtils.readFileToString(this.monetaryFile).replace("%%items%%", items.toString()));

        Logger.logDebugVerbose(this, "Export UIPATH MONETAR -- END");
    }


    /**
     * Turns the period's sale lines into one bill bean per non-protocol order and reconciles
     * issued invoices with them. vBonuri receives bills with a fiscal code and bills taken over by
     * invoices, followed by day-aggregated bills without a fiscal code. vFacturiEmise receives
     * invoices without support orders. manualInvoiceIds receives the order ids of bills with a
     * fiscal code or taken over by an invoice. idsWithModifications receives partner keys through
     * addClientKey.
     */
    private void collectOrders(Date dateFrom, Date dateTo,
                               Map<Integer, List<Object>> idsWithModifications,
                               Map<Integer, Client> mClienti,
                               Vector<String> issues, Vector<FacturaEmisaBean> vBonuri, Vector<FacturaEmisaBean> vFacturiEmise, Set<Integer> manualInvoiceIds) throws SQLException {

        Map<Order, Vector<ProductDocument>> lMap = Collections.synchronizedMap(new LinkedHashMap());

        Hashtable hashtable = new Hashtable();
        hashtable.put(DisplayKeys.startKey, dateFrom);
        hashtable.put(DisplayKeys.stopKey, dateTo);
        // The grouping value passed to loadSaleLines with the date range.
        hashtable.put(DisplayKeys.groupingKey, "Dupa comanda");

        // the order number is either a plain id or starts with "<id>:"
        Function<ProductDocument, Integer> getIdFromOrderNumber = saleLine -> {
                // For example, "123" gives 123 and "123: note" gives 123; a reference whose first
                // ':' part is not an integer gives -1.
                int orderId = -1;

                String orderId04 = saleLine.reference;
                if (Validators.correctInteger(orderId04)) {
                    orderId = Integer.parseInt(orderId04);
                } else {
                    String orderId05 = StringUtils.splitBy(orderId04, ':').get(0).trim();
                    if (Validators.correctInteger(orderId05)) {
                        orderId = Integer.parseInt(orderId05);
                    }
                }
                return orderId;
            };

        Vector<ProductDocument> lOrders = RestLogic.copyCount().loadSaleLines(hashtable, 2);
        List<Integer> orderIds = new ArrayList<>();
        for (ProductDocument saleLine : lOrders) {

            Integer orderId;
            // Only positive ids go into the bulk order fetch; the rest are logged.
            if ((orderId = getIdFromOrderNumber.apply(saleLine)) > 0) {
                orderIds.add(orderId);
            } else {
                Logger.logWarning(this, "Skiped export for order with id : " + saleLine.reference + " sale : " + saleLine.saleId);
            }
        }

        Integer[] allOrdersIds = StringUtils.toIntegerArray(orderIds);

        // Orders are keyed by id, and the first one wins if ids repeat.
        Map<Integer, Order> map = RestLogic.copyCount().findOrders(allOrdersIds).stream()
                .collect(Collectors.toMap(Order::getId, Function.identity(), (k1, k2) -> k1));
        Set<Integer> allProductsIds = new HashSet<>();
        // This pass walks every sale line again. An order missing from the bulk result is fetched
        // alone and cached in map, so later lines of the same order reuse it.
        for (ProductDocument saleLine : lOrders) {
            int orderId = getIdFromOrderNumber.apply(saleLine);
            allProductsIds.add(saleLine.productId);
            Order order = map.get(orderId);
            if (order == null) {
                Logger.logWarning(this, "Order not found initially in bulk get !! : " + orderId);
                order = RestLogic.copyCount().findFirstOrder(orderId);
                map.put(orderId, order);
            }
            Vector vRecords;
            if ((vRecords = lMap.get(order)) == null) {
                vRecords = new Vector();
                lMap.put(order, vRecords);
            }
            vRecords.add(saleLine);
        }

        Map<Order, FacturaEmisaBean> allInvoices = Collections.synchronizedMap(new LinkedHashMap());
        // Document ids per order, used as idDocument of each bill.
        Map<Integer, Integer> idMap = RestLogic.copyCount().getIdMap(3, allOrdersIds);

        Integer[] allIdArticles = StringUtils.toIntegerArray(new ArrayList<>(allProductsIds));
        // Product id to category id, later used to look up the department name of each item.
        Map<Integer, Integer> categIdsCounts = ProductManager.getInstance().mapIds(allIdArticles);
        for (Order order : lMap.keySet()) {
            FacturaEmisaBean facturaEmisa;
            // Protocol orders get no bean. They are not exported as bills, and an invoice naming
            // them finds no bean to take over.
            if(!order.isProtocol()) {
                Client client;
                int idClient = order.getIdClient();
                String codFiscal = order.getCodFiscal();
                // When the order's own code is not a valid CNP but its company client has a valid
                // CUI, the company CUI is used instead.
                if ((idClient > 0) && (client = mClienti.get(idClient)) instanceof ClientPersJuridica) {
                    //daca codu fiscal nu e valid dar e valid cel al companiei, il voi pune pe cel al companiei
                    if (!ClientManager.getInstance().isCnpValid(codFiscal)) {
                        String cuiReal = ((ClientPersJuridica) client).getCui();
                        if (Validators.correctCUI(cuiReal)) {
                            codFiscal = cuiReal;
                        }
                    }
                }

                facturaEmisa = new FacturaEmisaBean();
                // Both the document date and the due date are the order's stop time.
                facturaEmisa.dataDoc = new Timestamp(order.getStopTime());
                facturaEmisa.dataScadenta = facturaEmisa.dataDoc;
                facturaEmisa.idClient = idClient;

                Integer tableId = order.getTable();
                PriceInfo table = (PriceInfo) HandlerRegistry.getInstance().loadObject(RegistryKey.TABLE, tableId);
                // The location id is read from the table's quantity field.
                Integer locationId = table.quantity;
                ListItem2 location = (ListItem2) HandlerRegistry.getInstance().loadObject(RegistryKey.LOCATION, locationId);

                facturaEmisa.masa = table.name;
                facturaEmisa.locatie = location;


                // A non-empty fiscal code makes the bill BON_FISCAL_CU_CUI; otherwise it is
                // BON_FISCAL_FARA_CUI and will be merged into a day bill below.
                if (Validators.correctString(codFiscal)) {
                    facturaEmisa.tipDocument = FacturaEmisaTipDocument.BON_FISCAL_CU_CUI;
                    facturaEmisa.codFiscal = codFiscal;
                } else {
                    facturaEmisa.tipDocument = FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI;
                    facturaEmisa.codFiscal = null;
                }

                int orderId;
                // For example, order 42 gets the number "OID42".
                facturaEmisa.setSerieNumar("OID" + (orderId = order.getId()));
                facturaEmisa.idDocument = idMap.get(orderId);
                facturaEmisa.idOrder = orderId;

                allInvoices.put(order, facturaEmisa);
                table = (PriceInfo) HandlerRegistry.getInstance().loadObject(RegistryKey.TABLE, order.getTable());
                location = (ListItem2) HandlerRegistry.getInstance().loadObject(RegistryKey.LOCATION, table.quantity);
                Vector<ProductDocument> wOrdersList = lMap.get(order);


                List<Integer> listIds = wOrdersList.stream()
                        .map(saleLine -> saleLine.productId).collect(Collectors.toList());

                // The id map for this order's products gives, per product and location, a list of
                // warehouses. The first one becomes the item's warehouse; without one the item
                // gets -1, which appendIesireItems turns into defaultStockCode.
                Map<Integer, Map<Integer, List<Integer>>> targetIdMap = RestLogic.copyCount().loadIdMap(StringUtils.toIntegerArray(listIds));
                IdListProvider ilp = RestLogic.toIdListProvider(targetIdMap);

                for (ProductDocument saleLine : wOrdersList) {
                    FacturaEmisaItem item = new FacturaEmisaItem();
                    item.cantitate = saleLine.quantity;
                    List<Integer> targetIds = ilp.listIds(saleLine.productId, location.getId());
                    if(targetIds != null && targetIds.size() > 0) {
                        item.idMagazie = targetIds.get(0);
                    }else{
                        item.idMagazie = -1;
                    }
                    item.idProdus = saleLine.productId;
                    item.valoareCuTva = saleLine.total;
                    // The sale line's total is the value with VAT, and its volume field is taken
                    // as the VAT rate.
                    item.cotaTva = saleLine.volume;
                    Integer idArticol = categIdsCounts.get(saleLine.productId);
                    item.departament = ((ItemKey) HandlerRegistry.getInstance().loadObject(RegistryKey.SECTIE_BY_CATEGORY_ID,
                            idArticol)).name;
                    facturaEmisa.addItem(item);
                }
            }
        }

        // issued invoices: accepted ones first, then pending ones
        Vector<InvoiceRecord> vFacturi = new Vector<>();
        Hashtable htFacturiEmise = buildParams(dateFrom, dateTo, 3);
        vFacturi.addAll(InvoiceService.getInstance().queryInvoices(htFacturiEmise, 2));

        List<Integer> invoiceIds = vFacturi.stream()
                .map(InvoiceRecord::getId)
                .collect(Collectors.toList());

        // counts is built from the first batch only; fillFacturaEmisa writes -1 as document id for
        // any invoice id it lacks.
        Map<Integer, Integer> counts = RestLogic.copyCount().getIdMap(8, StringUtils.toIntegerArray(invoiceIds));

        htFacturiEmise = buildParams(dateFrom, dateTo, 4);
        vFacturi.addAll(InvoiceService.getInstance().queryInvoices(htFacturiEmise, 2));

        for (InvoiceRecord facturaRecord : vFacturi) {
            boolean foundDependendentOrder = false;
            // an invoice issued for support notes takes over the bills of those notes
            for(int orderId : facturaRecord.orderIds) {
                Order order;
                if((order = map.get(orderId)) == null) {
                    issues.add("Pentru factura emisa " + facturaRecord.getSeries() + " / " + facturaRecord.number
                            + " , nota cu id-ul " + orderId + " nu a fost gasita in aceeasi perioada de raportare cu factura emisa !  "
                            + "Corectati in baza a.i. factura emisa si notele 'suport' sa se regaseasca in acelasi export, APOI repetati operatia");
                } else {
                    // fillFacturaEmisa turns the order's bill into FACTURA_CU_BON_FISCAL and
                    // overwrites its number, client, dates, fiscal code and document id. The bill
                    // stays in allInvoices, so it is exported once, as the invoice. An invoice
                    // naming several orders converts each of their bills.
                    FacturaEmisaBean bon = allInvoices.get(order);
                    if (bon != null) {
                        fillFacturaEmisa(facturaRecord, bon, true, idsWithModifications, counts);
                        bon.idOrder = orderId;

                        foundDependendentOrder = true;
                    }
                }
            }
            if(!foundDependendentOrder) {
                // invoice without support notes: export its own items
                FacturaEmisaBean ffEmisa = new FacturaEmisaBean();
                fillFacturaEmisa(facturaRecord, ffEmisa, false, idsWithModifications, counts);
                Vector<FacturaItemView> items = InvoiceService.getInstance().buildItemViews(facturaRecord.getId());
                for (FacturaItemView item : items) {
                    FacturaEmisaItem fItem = new FacturaEmisaItem();
                    fItem.cantitate = item.getCantitate();
                    fItem.idMagazie = item.getIdMagazie();
                    fItem.idProdus = item.getIdProduct();
                    fItem.valoareCuTva = item.getValoareCuTva();
                    fItem.cotaTva = item.getCotaTva();

                    // computeIfAbsent caches the category of products not seen in sale lines, so
                    // each is looked up once.
                    Integer idArticol = categIdsCounts.computeIfAbsent(item.getIdProduct(), id -> ProductManager.getInstance().mapIds(id).get(id));
                    fItem.departament = ((ItemKey) HandlerRegistry.getInstance().loadObject(RegistryKey.SECTIE_BY_CATEGORY_ID,
                            idArticol)).name;
                    ffEmisa.addItem(fItem);
                }
                vFacturiEmise.add(ffEmisa);
            }
        }

        // Day bills are keyed by short date plus the location and table key, in order of first
        // appearance.
        Map<String, FacturaEmisaBean> bonFiscalNoCui = Collections.synchronizedMap(new LinkedHashMap());
        for(Order oo : allInvoices.keySet()) {
            FacturaEmisaBean fatura = allInvoices.get(oo);
            // Bills with a fiscal code, or taken over by an invoice, are recorded by order id in
            // manualInvoiceIds.
            switch (fatura.tipDocument) {
                case BON_FISCAL_CU_CUI:
                case FACTURA_CU_BON_FISCAL:
                    manualInvoiceIds.add(fatura.idOrder);
                    break;
                default:
                    break;
            }
            switch (fatura.tipDocument) {
                case BON_FISCAL_CU_CUI:
                    //se va trimite cu clientul
                    addClientKey(idsWithModifications, fatura.codFiscal, fatura.idClient);
                    break;
                case FACTURA_CU_BON_FISCAL:
                case FACTURA_FARA_BON_FISCAL:
                    break;
                case BON_FISCAL_FARA_CUI: {
                    // bills without fiscal code are grouped per day, location and table
                    Date orderDate = new Date(oo.getStopTime());
                    // The key is the short date text followed by localTemplate filled with the
                    // location note and table name, both emptied when blank.
                    String fileName = Formatters.REALLY_SHORT_DATE_FORMAT_NO_DOT.format(orderDate);
                    String serieNumar;
                    if (!Validators.correctString(serieNumar = fatura.locatie.note)) {
                        serieNumar = "";
                    }
                    String fName;
                    if (!Validators.correctString(fName = fatura.masa)) {
                        fName = "";
                    }
                    String gIndex = AlephFormatter.str(AppSettings2.getInstance().localTemplate)
                            .arg("location", serieNumar).args("table", fName)
                            .fmt();

                    fileName += gIndex;
                    FacturaEmisaBean dayBon;
                    // The first order in a key creates the day bill; its document id and idOrder
                    // come from that first order, and its date is the start of that day.
                    if ((dayBon = bonFiscalNoCui.get(fileName)) == null) {
                        dayBon = new FacturaEmisaBean();
                        dayBon.dataDoc = new Timestamp(DateUtilsNoarch.getStartOfDay(orderDate).getTime());
                        dayBon.dataScadenta = dayBon.dataDoc;
                        dayBon.tipDocument = FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI;
                        dayBon.codFiscal = null;
                        dayBon.setSerieNumar(fileName);
                        dayBon.idDocument = RestLogic.copyCount().getIdByKey(3, oo.getId());
                        dayBon.idOrder = oo.getId();
                        dayBon.locatie = fatura.locatie;
                        dayBon.masa = fatura.masa;
                        // Stored so that appendIesireItems can use the key as partner text,
                        // because a day bill has no fiscal code.
                        dayBon.codFiscalPlaceHolder = gIndex;
                        bonFiscalNoCui.put(fileName, dayBon);
                    }
                    // nrBonuri counts the merged bills and is written to %%nr_bonuri%% only for
                    // this document type.
                    dayBon.nrBonuri ++;

                    for (FacturaEmisaItem item : fatura.items) {
                        dayBon.addItem(item);
                    }
                    // continue skips adding the single bill to vBonuri, so only the merged day
                    // bill is exported.
                    continue;
                }
                default:
                    // Any other document type throws. exportMonth does not catch RuntimeException,
                    // so the export aborts without commit, and the connection is still released.
                    throw new RuntimeException("Unhandled tipDocument");
            }
            vBonuri.add(fatura);
        }
        // Day bills go after all single bills.
        for(FacturaEmisaBean bon : bonFiscalNoCui.values()) {
            vBonuri.add(bon);
        }
    }



    /**
     * Writes every bill and every invoice without support orders as a header row in
     * import_facturi_iesire.csv, plus entry rows in import_facturi_iesire_entries.csv. The lookup
     * maps are built once over all products and shared by each appendIesireItems call.
     */
    private void exportFacturiIesire(String destFileName, Date dateFrom, Date dateTo, Vector<String> issues,
                                     Map<Integer, List<Object>> idsWithModifications, Map<Integer, Client> mClienti, Map<Integer, Stock> mStocks) throws SQLException, IOException {

        Logger.logDebugVerbose(this, "Export Facturi Iesire UIPATH -- START");


        StringBuffer itemsList = new StringBuffer(1024*64);
        StringBuffer articoleInfoIesiri = new StringBuffer(1310700);

        Vector<FacturaEmisaBean> compressedBonuri = new Vector<>();
        Vector<FacturaEmisaBean> compressedFacturi = new Vector<>();
        Set<Integer> manualInvoiceIds = new TreeSet<>();
        collectOrders(dateFrom, dateTo, idsWithModifications, mClienti, issues, compressedBonuri, compressedFacturi, manualInvoiceIds);

        Vector<Product> categori = ProductManager.getInstance().queryProducts(-1, -1);
        Map<Integer, Product> mParametriArticole = categori.stream()
                .collect(Collectors.toMap(Product::getId, Function.identity(), (p, q) -> p));

        Integer[] allIdArticles = StringUtils.toIntegerArray(categori.stream()
                .map(Product::getId).collect(Collectors.toList()));

        StockLogic sl = StockLogic.getInstance();
        // Product id to stock id; appendIesireItems treats a positive stock id as a stock-tracked
        // item.
        Map<Integer, Integer> mParametriItems2 = sl.getStockIdsForProducts(allIdArticles);

        // Product id to the TIP_ARTICOL id used for items that are not stock-tracked.
        Map<Integer, Integer> categIdsCounts = RestLogic.copyCount().getItemCountMap(allIdArticles);

        // Bills are written before invoices; both go into the same two buffers.
        for (FacturaEmisaBean bon : compressedBonuri) {
            appendIesireItems(bon, bon.items, itemsList, articoleInfoIesiri, issues, mClienti, mStocks,
                    categIdsCounts, mParametriItems2, mParametriArticole);
        }

        for (FacturaEmisaBean fatura : compressedFacturi) {
            appendIesireItems(fatura, fatura.items, itemsList, articoleInfoIesiri, issues, mClienti, mStocks,
                    categIdsCounts, mParametriItems2, mParametriArticole);
        }

        FileUtils.writeTextToFile(destFileName + File.separator + "import_facturi_iesire.csv",
                FileUtils.readFileToString(salesInvoicesFile).replace("%%items%%", itemsList.toString()));
        FileUtils.writeTextToFile(destFileName + File.separator + "import_facturi_iesire_entries.csv",
                FileUtils.readFileToString(salesEntriesFile).replace("%%items%%", articoleInfoIesiri.toString()));

        Logger.logDebugVerbose(this, "Export Facturi Iesire UIPATH -- END");
    }

    /**
     * A positive client id replaces that client's entry with a one-element list. Otherwise a
     * non-blank code is appended to the list at key 0, duplicates included. For example, (code
     * "X", id 0) gives {0: ["X"]}; the duplicates are collapsed later in exportMonth.
     */
    private static void addClientKey(Map<Integer, List<Object>> idsWithModifications, String fiscalCode, int idClient) {
        if (idClient > 0) {
            idsWithModifications.put(idClient, Collections.singletonList(fiscalCode));
        } else if(Validators.correctString(fiscalCode)) {
            List<Object> cuis;
            if( (cuis = idsWithModifications.get(0)) == null) {
                cuis = new ArrayList<>();
                idsWithModifications.put(0, cuis);
            }
            cuis.add(fiscalCode);
        }
    }

    /**
     * Marks the bean as an invoice with or without support bill. It takes the document id from
     * counts, or -1 when the id is missing, and copies number, client, dates and fiscal code from
     * the record. It also registers the client key, so invoice partners reach the client export.
     */
    private static void fillFacturaEmisa(InvoiceRecord facturaV, FacturaEmisaBean ffEmisa,
                                  boolean dependsOnOrder, Map<Integer, List<Object>> modifiedClientIds, Map<Integer, Integer> counts) {
        ffEmisa.tipDocument = dependsOnOrder ? FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL : FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL;
        Integer count;

        ffEmisa.idDocument = ((count = counts.get(Integer.valueOf(facturaV.getId()))) != null) ? count : -1;
        ffEmisa.setSerieNumar(facturaV.getSeriesNumber());

        int idClient = facturaV.clientId;
        ffEmisa.idClient = idClient;
        ffEmisa.dataScadenta = facturaV.dueDate;
        ffEmisa.dataDoc = facturaV.date;

        String cui = facturaV.clientCode;
        addClientKey(modifiedClientIds, cui, idClient);
        ffEmisa.codFiscal = cui;
    }

    /**
     * Appends one header row for the document and its entry rows, either per item or summed per
     * group, depending on the groupedSaleItems setting. Stock-tracked items, found through
     * mParametriSoft, use account.warehouse.VAT codes and expect MARFA stock. Other items use
     * account.warehouse codes and expect SERVICIU or PRODUS_FINIT.
     */
    private void appendIesireItems(FacturaEmisaBean facturaEmisa,
                                   Vector<FacturaEmisaItem> items,
                                   StringBuffer itemsList, StringBuffer articoleVIN,
                                   Vector<String> issues, Map<Integer, Client> mClienti, Map<Integer, Stock> mStocks,
                                   Map<Integer, Integer> categIdsCounts,
                                   Map<Integer, Integer> mParametriSoft,
                                   Map<Integer, Product> mParametriStrMat) {

        boolean grouped = AppSettings2.getInstance().groupedSaleItems;

        StringPair2 identity;
        String perspectiva;
        Client client;
        // A known client is written by fiscal code. When that code is neither a valid CUI nor a
        // valid CNP, the display name from resolvePartnerIdentity is written instead. Without a
        // known client, the bean's own code is used.
        if((client = mClienti.get(facturaEmisa.idClient)) != null) {
            identity = resolvePartnerIdentity(client);
            perspectiva = identity.first;
            String codFiscalViaTemplate = identity.second;
            if (!Validators.correctCUI(perspectiva)) {
                if (!ClientManager.getInstance().isCnpValid(perspectiva)) {
                    perspectiva = codFiscalViaTemplate;
                }
            }
        } else {
            perspectiva = facturaEmisa.codFiscal;
        }

        // Only day bills set the placeholder, so for them the partner column holds the day key.
        if(perspectiva == null) {
            perspectiva = facturaEmisa.codFiscalPlaceHolder;//will be used only if there is no fiscal code available for template variables
        }
        String itemRow = FileUtils.readFileToString(salesInvoiceItemsFile).replace("%%id_doc_iesire%%", facturaEmisa.idDocument + "")
                .replace("%%nr_doc%%", facturaEmisa.serieNumar).replace("%%client_cui_nume%%", perspectiva)
                .replace("%%data_doc%%", (Formatters.DOTTED_DATE_FORMAT_RO.format(facturaEmisa.dataDoc)))
                .replace("%%data_scadenta%%", (Formatters.DOTTED_DATE_FORMAT_RO.format(facturaEmisa.dataScadenta)))
                .replace("%%tip_document%%", facturaEmisa.tipDocument.getCod())
                .replace("%%nr_bonuri%%", facturaEmisa.tipDocument == FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI
                        ? facturaEmisa.nrBonuri + ""
                        : ""
                );
        itemsList.append(itemRow + this.rowSeparator);

        Map gGroups = Collections.synchronizedMap(new LinkedHashMap());

        for (FacturaEmisaItem i : items) {
            int itemId = i.idProdus;

            Integer gete;
            // -1 marks a product without stock mapping and selects the untracked branch below.
            int idProdus = (gete = mParametriSoft.get(Integer.valueOf(itemId))) != null ? gete : -1;
            Product noivars2 = mParametriStrMat.get(itemId);
            String procentTVA = NumberFormatter.formatWithPrecision(MathUtils.roundTo(i.cotaTva.doubleValue(), 2) * 100, 0);

            String entryStockCode = "";
            String cBasic = "buc";
            int idProdus2;
            StockItem3 obj;
            if (idProdus > 0) {
                entryStockCode = "%%cont%%.%%codmagazie%%.%%cotatva%%";//cont de vanzare, cod magazie, cota tva
                Stock noivars = mStocks.get(idProdus);
                // The TIP_ARTICOL unit field is the debit (sales) account; a null value is logged
                // and written empty, leaving the code starting with ".".
                StockKey tipArticolObj = (StockKey) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, noivars.getIdTipArticol());
                String um = tipArticolObj.unit;
                checkDebitAccount(issues, tipArticolObj);
                checkStockType(issues, tipArticolObj,
                        new TIP_STOCK_DEVER[] {TIP_STOCK_DEVER.MARFA},
                        noivars.getLabel());
                int idUnit = noivars.getIdUnit();
                // Stock-tracked items take their unit of measure from the units registry; other
                // items keep "buc".
                KeyedItem um2 = (KeyedItem) HandlerRegistry.getInstance().loadObject(RegistryKey.UNITS, idUnit);
                cBasic = um2.name;

                entryStockCode = entryStockCode.replace("%%cotatva%%", procentTVA);
                if(um == null) {
                    Logger.logError(this, "Cont debit null pt produsul " + noivars + " tip articol " + tipArticolObj.code);
                    um = "";
                }
                entryStockCode = entryStockCode.replace("%%cont%%", um);
                idProdus2 = tipArticolObj.id;

            } else {
                entryStockCode = "%%cont%%.%%codmagazie%%";
                Integer gete2 = categIdsCounts.get(itemId);
                // Untracked items get their type through categIdsCounts, keyed by product id.
                StockKey noivars2Obj = (StockKey) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, gete2);
                String um = noivars2Obj.unit;
                checkDebitAccount(issues, noivars2Obj);
                checkStockType(issues, noivars2Obj, new TIP_STOCK_DEVER[] {TIP_STOCK_DEVER.SERVICIU, TIP_STOCK_DEVER.PRODUS_FINIT},
                        noivars2.getName());
                if (um == null) {
                    um = "";
                }
                entryStockCode = entryStockCode.replace("%%cont%%", um);
                idProdus2 = gete2;
            }

            // items sold from stock use the goods account of the warehouse, the others the raw materials one
            String codMagazie = "";
            if (i.idMagazie > 0) {
                obj = (StockItem3) HandlerRegistry.getInstance().loadObject(RegistryKey.MAGAZIE, i.idMagazie);
                if(idProdus > 0) {
                    checkMarfaAccount(issues, obj);
                    codMagazie = obj.unit;
                } else{
                    checkMateriiAccount(issues, obj);
                    codMagazie = obj.code;
                }
            } else {
                codMagazie = AppSettings2.getInstance().defaultStockCode;
            }
            entryStockCode = entryStockCode.replace("%%codmagazie%%",
                    codMagazie);

            // A negative-amount item has any positive value negated, so returns reduce the totals.
            boolean negativeAmounts = i.hasNegativeAmounts();
            if(grouped) {
                // The group key is split on '_' later, so department names and entry codes must
                // not contain '_'. The negative flag keeps returns apart from sales in the same
                // account.
                String gCode = i.departament + "_" + procentTVA + "_" + entryStockCode + "_" + idProdus2 + "_" + negativeAmounts;

                Double summed;
                if ((summed = (Double) gGroups.get(gCode)) == null) {
                    summed = 0D;
                }
                summed += signedValue(i.hasNegativeAmounts(), i.valoareCuTva);
                gGroups.put(gCode, summed);
            } else {
                String linie = FileUtils.readFileToString(salesEntryItemsFile).replace("%%id_doc_iesire%%", facturaEmisa.idDocument + "")
                        .replace("%%cont_contabil_analitic%%", entryStockCode)
                        .replace("%%denumire_articol%%", AppUtils.escapeSpaces(noivars2.getName().toUpperCase()))
                        .replace("%%um%%", AppUtils.escapeSpaces(cBasic))
                        .replace("%%tva%%", procentTVA)
                        .replace("%%cantitate%%", NumberFormatter.formatThreeDecimals(i.cantitate));

                double pvCuTva = signedValue(i.hasNegativeAmounts(), i.valoareCuTva);
                linie = linie.replace("%%valoare_cu_tva%%", NumberFormatter.formatMoney2(pvCuTva));
                // Items whose signed value counts as zero produce no entry row.
                if (!StringUtils.isZeroAmount(pvCuTva)) {
                    articoleVIN.append(linie + this.rowSeparator);
                }
            }
        }

        if(grouped) {
            for (String gCode : (Set<String>) gGroups.keySet()) {
                String linie = FileUtils.readFileToString(salesEntryItemsFile);
                Vector vItems = StringUtils.splitBy(gCode, '_');
                // Index 2 is the entry code, index 1 the VAT percent and index 3 the TIP_ARTICOL
                // id; index 0, the department, goes into the label.
                String entryStockCode = (String) vItems.get(2);
                String tvaPC = (String) vItems.get(1);
                Integer idArticol = Integer.parseInt((String) vItems.get(3));


                linie = linie.replace("%%id_doc_iesire%%", facturaEmisa.idDocument + "")
                        .replace("%%cont_contabil_analitic%%", entryStockCode);
                StockKey noivars = (StockKey) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, idArticol);
                // For example, department "D", VAT "19" and type code "C" give "Vanzari BF D - TVA
                // 19% - C".
                linie = linie.replace("%%denumire_articol%%", "Vanzari BF " + (String) vItems.get(0) +
                        " - TVA " + tvaPC + "% - " + noivars.code).replace("%%um%%", "buc").replace("%%tva%%", tvaPC);


                Double pvCuTva = ((Double) gGroups.get(gCode));
                linie = linie.replace("%%valoare_cu_tva%%", NumberFormatter.formatMoney2(pvCuTva));


                // The quantity carries the direction: "-1" when the group total is negative,
                // otherwise "1".
                String directionDoc = "1";
                if(pvCuTva < 0) {
                    directionDoc = "-1";
                }
                linie = linie.replace("%%cantitate%%", directionDoc);

                if (!StringUtils.isZeroAmount(pvCuTva)) {
                    articoleVIN.append(linie + this.rowSeparator);

                }
            }
        }
    }

    /**
     * Negates only positive values of negative-amount items: (true, 12.5) gives -12.5, (true, -3)
     * stays -3 and (false, 7) stays 7.
     */
    private static double signedValue(boolean negativeAmounts, double i) {
        return negativeAmounts  && (i > 0) ? -i : i;
    }

    /**
     * Builds query parameters for the invoice service. Client and agent are set to -1, and
     * closedStatus selects which batch of invoices is returned.
     */
    private static Hashtable buildParams(Date dateFrom, Date dateTo, int closedStatus) {
        Hashtable params = new Hashtable();
        params.put(DisplayKeys.startKey, dateFrom);
        params.put(DisplayKeys.stopKey, dateTo);
        params.put(DisplayKeys.clientKey, -1);
        params.put("Agent", -1);
        params.put(DisplayKeys.closedStatusKey, closedStatus);
        return params;
    }
}
