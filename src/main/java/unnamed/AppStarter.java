/*
 * Starts the application: checks the master encryption key against the hash stored in settings,
 * then creates the singleton services and wires their fields to each other. After that it starts
 * Jetty on a configurable port, sets up the fiscal printer session, loads add-on modules and
 * starts a background loading thread. All of this runs in onStart, which receives the command-line
 * args and the ConfigManager. In headless mode every dialog is skipped, so a missing key and a
 * missing hash together produce a new key with no confirmation.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.UIManager;

import org.mortbay.jetty.Server;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class AppStarter extends AppBootstrap {

    /**
     * Set in onStart, either from the key file or from a newly created one; null until then.
     */
    public static String masterKey = null;

    public AppStarter(String[] args) throws java.sql.SQLException {
        super(args);
    }

    @Override
    public final void onStart(final String[] args, ConfigManager configManager) {
        // Settings must exist before the key check reads AppSettings3.getInstance().gdprKeyHash.
        AppSettings3.getOrCreate(configManager);
        String keyName = "key";
        //GDPR
        boolean compat = new File(XmlLauncher.launchDir + File.separator + "masterisaround").exists();
        String keyStoreDir = XmlLauncher.launchDir;
        masterKey = KeyFileManager.loadKey(keyStoreDir, compat, keyName);

        // Five cases follow. No key and no hash creates a key. No key but a stored hash exits. A
        // key with no hash stores its hash. A key whose hash differs exits. A matching hash just
        // continues.
        if (!Validators.correctString(masterKey)) {
            if (!Validators.correctString(AppSettings3.getInstance().gdprKeyHash)) {
                // no key file and no stored key hash : a new key is created
                if (!StringUtils.headless) {
                    // Two confirmations guard the new key: refusing the first tells the user where
                    // to put the existing key file and exits, refusing the second just exits.
                    boolean ok = DialogUtils.confirm((Component) UiUtils.mainFrame,
                            "Atentie ! Voi genera o NOUA cheie de criptare !! \nApasa OK pentru continuare sau NU pt a inchide si a configura manual o cheie de criptare deja existenta !!",
                            UiStrings.atentie);
                    if (!ok) {
                        DialogUtils.confirm((Component) UiUtils.mainFrame, "Adauga manual fisierul key in directorul \"" + keyStoreDir + "\" Apoi reporneste programul !!", UiStrings.atentie);
                        StringUtils.exit();
                        return;
                    }
                    ok = DialogUtils.confirm((Component) UiUtils.mainFrame,
                            "Atentie ! Ai ales sa folosesti o cheie noua de criptare !! Daca ai gresit apasa NO . ",
                            UiStrings.atentie);
                    if (!ok) {
                        StringUtils.exit();
                        return;
                    }
                }
                // The hash of the new key is saved as gdprKeyHash, so a later start with a
                // different key file reaches the mismatch branch below.
                masterKey = KeyFileManager.createKeyFile(keyStoreDir, compat);

                // update config with the hash of the new key
                String keyHash = StringUtils.hashKey(masterKey);
                ConfigManager.getInstance().setConfigValueSafe("gdprKeyHash", keyHash);
            } else {
                // a key hash is stored but the key file is missing : exit
                String msg = "Master key file missing from this computer , folder \"" + keyStoreDir
                        + "\" , filename \"" + keyName
                        + "\"\nbut was generated/loaded on another computer. \n COPY THE FILE !!!! Will now exit !! Fix the problem and restart !!";
                if (!StringUtils.headless) {
                    DialogUtils.showMessageInFrame(UiUtils.mainFrame, msg, UiStrings.nuPotContinua);
                }
                StringUtils.exit();
            }
        } else {
            String keyHash = StringUtils.hashKey(masterKey);
            if (!Validators.correctString(AppSettings3.getInstance().gdprKeyHash)) {
                // just put the hash of the key
                ConfigManager.getInstance().setConfigValueSafe("gdprKeyHash", keyHash);
            } else {
                if (!AppSettings3.getInstance().gdprKeyHash.equals(keyHash)) {
                    // the stored hash belongs to another key than the loaded one
                    String msg = "Pe aceasta baza, exista o cheie, diferita fata de cea incarcata acum.\nVerificati keyfile-ul !\n"
                            + "Se inchide programul!";
                    if (!StringUtils.headless) {
                        DialogUtils.showMessageInFrame(UiUtils.mainFrame, msg, UiStrings.nuPotContinua);
                    }
                    StringUtils.exit();
                }
            }
        }

        // Singletons are created in this order; the StockLogic, RestLogic and other instances kept
        // here are wired together further down.
        SingletonPanelModel.getInstance(configManager);

        AccessManager.getInstance();
        ProductManager productManager = ProductManager.getInstance();

        AppSettings2.getInstance().load();

        MessengerService messengerService = MessengerService.getInstance();
        new NoopListener();
        StockLogic stockLogic = StockLogic.getInstance();
        RestLogic restLogic = RestLogic.getInstance();

        // Look and feel, search combo settings, UI init and printer wiring run only when there is
        // a GUI.
        if (!StringUtils.headless) {
            loadNimbusLookAndFeel(args);

            // Minimum number of typed characters before the search combo filters, read from
            // xcomboSearchMinChars; filterOnEnter is only ever switched on here.
            SearchComboBox.minSearchChars = ConfigManager.getInstance().getIntQuiet("xcomboSearchMinChars");
            if (AppSettings3.getInstance().xcomboSearchEnabled) {
                SearchComboBox.filterOnEnter = true;
            }
            PaymentTypeService.getInstance();

            UiInitializer.init(configManager);

            // connect the printers with the products and the order items
            PrinterManager printerManager = PrinterManager.getInstance();
            // Printer routing reads products from ProductManager and decides item-to-printer
            // matches through RestLogicSource, while RestLogic gets the PrinterManager back as its
            // clDaoFactory.
            printerManager.configStore = productManager;
            printerManager.printerFilter = new RestLogicSource(restLogic);
            restLogic.clDaoFactory = printerManager;
        }

        restLogic.dataSource = new PromotionSelector();

        PromotionManager.getInstance();
        ClientManager.getInstance();
        UnitsService unitsService = UnitsService.getInstance();
        NirService nirService = NirService.getInstance();
        nirService.reportLogic = unitsService;

        stockLogic.restLogic = restLogic;
        // TransactionTask, which deletes all messenger rows when notified, is registered on
        // restLogic.
        restLogic.addListener(new TransactionTask(messengerService), 6);

        stockLogic.owner = restLogic;
        nirService.documentHelper = restLogic;

        int port = 0;
        Server jetty = null;
        try {
            // The port comes from -webserverport, default 8080. A non-numeric value throws
            // NumberFormatException, which is an IllegalArgumentException, so it is logged and the
            // program exits.
            port = Integer.parseInt(AppUtils.lookupOrDefault("-webserverport", args, "8080"));
            jetty = (Server) RestLogic.getInstance().getItem(port);

            // Serves the ./webapps/system/ directory under the /system context path.
            jetty.addWebApplication("/system", "./webapps/system/");

        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
            StringUtils.exit();
        } catch (IOException e) {
            Logger.logException(this , e);
            StringUtils.exit();
        } catch (Exception e ) {
            Logger.logException(this, e);
            StringUtils.exit();
        }

        // EcrSession.create builds the fiscal printer session from args; -ecrSkipBons sets its
        // static sequence counter, default 0.
        EcrSession ecrSession = EcrSession.create(args, restLogic);
        EcrSession.sequenceCounter = Integer.parseInt(AppUtils.lookupOrDefault("-ecrSkipBons", args, "0"));

        EcrPrinterBase ecrPrinter = ecrSession.ecrDriver;
        // Without a fiscal driver, restLogic.receiptPrinter is not assigned and no printing thread
        // starts.
        if (ecrPrinter != null) {
            restLogic.receiptPrinter = ecrPrinter;
            restLogic.receiptPrinter.setRestLogic( restLogic );

            ecrPrinter.setOperator(PaymentRepository.getInstance());
            // Only a driver that supports cash marks the shared EcrSession instance active.
            if (ecrPrinter.supportsCash()) {
                EcrSession.getInstance().active = true;
            }

            // FiscalWireAction, which enables the fiscalWirePro license features, is registered as
            // the driver's reply handler.
            ecrPrinter.onReply( new FiscalWireAction() );
        }

        if (ecrSession.ecrDriver != null) {
            ecrSession.ecrDriver.startPrintingThread();
        }

        // Second wiring pass: OrderTableModel2 serves both as the invoice stock DAO and as the NIR
        // pontaj source, and restLogic fills the NIR, stock, invoice and access roles.
        ConfigLoader.init( configManager );
        InvoiceService invoiceService = InvoiceService.getInstance();
        OrderTableModel2 stockDao = new OrderTableModel2(productManager, restLogic, stockLogic, unitsService);
        invoiceService.stockDao = stockDao;
        nirService.factureLogic = restLogic;
        nirService.cacheManager = restLogic;
        stockLogic.documentLogic = restLogic;
        nirService.pontajSource = stockDao;
        invoiceService.restLogic = restLogic;
        invoiceService.documentLogic = restLogic;
        AccessManager.getInstance().restLogic = restLogic;

        FestiveService.getInstance();

        // Modules receive the Jetty server under Runtime_Jetty_Key; Hashtable rejects null values,
        // so jetty must be set by this point.
        Hashtable<String, Object> services = new Hashtable<String, Object>();
        services.put( "Runtime_Jetty_Key", jetty );
        
        // Modules are loaded with the ro.ixsanix.restaurant.modules. prefix, an empty second
        // string and the services table.
        loadModules(args, "ro.ixsanix.restaurant.modules.", "", services);

        ScaleBarcodeReader.decode( "1234" );

        // The web server starts only if RestLogic has one; a start failure is logged and startup
        // continues.
        if (restLogic.getWebServer() != null) {
            try {
                restLogic.startWebServer();
            } catch (Exception e) {
                Logger.logException(this, e);
            }
        }
        // logo is inherited from AppBootstrap and is marked cancelled once every service is up.
        if(logo != null){
            logo.cancelled = true;
        }

        FileUtils.buildTempDir();

        // loads stock and client data in the background
        StartupTask startupTask = new StartupTask();
        // Stock and client lists load on a separate thread, so onStart returns without waiting for
        // them.
        startupTask.start();
    }


    /**
     * Applies colour overrides from the file named by -nimbusfile, then switches to Nimbus;
     * without that argument nothing changes.
     */
    private void loadNimbusLookAndFeel( String[] args ) {
        String propsFile = AppUtils.lookupOrDefault( "-nimbusfile", args, "" );
        if( Validators.correctString( propsFile ) ) {
            try {
                Properties props = new Properties();
                try {
                    // If reading fails, the trace is printed and props stays empty, so Nimbus is
                    // still applied with no overrides.
                    props.load( new FileInputStream( propsFile ) );
                } catch( IOException e ) {
                    e.printStackTrace();
                }

                for( Object aKey : props.keySet() ) {
                    // Each value goes through Color.decode, for example "#336699" or "0x336699". A
                    // value it rejects throws NumberFormatException, and the catch below logs no
                    // nimbus, which skips the remaining overrides and the Nimbus switch.
                    UIManager.put( aKey, Color.decode( ( String ) props.get( aKey ) ) );
                }
                for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() ) {
                    if( "Nimbus".equals( info.getName() ) ) {
                        UIManager.setLookAndFeel( info.getClassName() );
                        break;
                    }
                }
            } catch( Exception e ) {
                Logger.logError( this, "no nimbus" );
            }
        }
    }
}
