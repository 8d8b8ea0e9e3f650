/*
 * Starts the application from its command-line arguments in one fixed sequence inside the
 * constructor. It reads the flags, moves old log files into a backup folder, takes the
 * single-instance lock and connects to the database, then brings up configuration, licensing,
 * translations and settings. Next it calls the subclass hook onStart, and only after that does the
 * database shell, notification or keep-alive work, fills systemInfo and starts the license beacon
 * thread. "-section db" selects daemon mode, which skips every Swing step, and subclasses may call
 * loadModules to fill the modules vector with DataProvider instances.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JLabel;

import ro.ixsanix.notifications.NotificationLogic;
import ro.ixsanix.utils.db.DbCredentialsBean;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.licensing.noarch.v2024.SystemInfoFields;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public abstract class AppBootstrap {
    /**
     * Computed once when the class loads, before any constructor runs; the LOCAL_IP entry of
     * systemInfo copies it.
     */
    private static String localIp = AppUtils.formatAddressList(AppUtils.listLocalAddresses());
    
    /**
     * Filled near the end of the constructor, one string for each SystemInfoFields constant that
     * has a case in the switch there; a constant without a case gets no entry.
     */
    public static final Map<SystemInfoFields, String> systemInfo = new HashMap<>();

    public final static Vector<String> warnings = new Vector<String>();

    /**
     * The other database schemas whose sales discounts count towards a client's balance (setting
     * useBalance); given as "-balanceSources schema1,schema2".
     */
    public final static Vector<String> balanceSources = new Vector<String>();

    /**
     * Filled by loadModules in the order the names appear in -modules; a module whose class cannot
     * be loaded or instantiated is simply not added.
     */
    public Vector<DataProvider> modules = new Vector<DataProvider>();

    /**
     * Stays null in daemon mode, because the splash screen is only created when the section is not
     * "db".
     */
    protected SplashScreen logo;

    /**
     * Moves every file in the current directory that LogFileFilter accepts into
     * bkFolder/pcName/yyyy_MM_dd_HH_mm_ss_SSS. A file that fails to move does not stop the loop.
     * The result is false if the folder is missing or is not a directory after mkdirs, or if any
     * single move failed; the constructor ignores that result.
     */
    private static boolean archiveLogs(String bkFolder, String pcName) {
        boolean copied = true;
        File[] logFiles = FileUtils.getCurrentDirAsFile().listFiles(new LogFileFilter());
        //create subfolder in where to copy
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        String subFolderName = bkFolder + File.separator + pcName + File.separator + sdf.format(new java.util.Date());
        File subfolder = new File(subFolderName);
        // The return value of mkdirs is not used because it is also false when the folder already
        // exists; existence is tested next instead.
        subfolder.mkdirs();
        if(!subfolder.exists()) {
            System.err.println("Directory " + subFolderName + " could not be created !!!!! ");
            copied = false;
        } else if (subfolder.isDirectory()) {
            for(File src : logFiles) {
                String newFileName = subFolderName + File.separator + src.getName();

                boolean result = false;
                try {
                    // renameTo moves the file rather than copying it and reports most failures
                    // through its boolean result rather than by throwing, which is why result is
                    // tested below.
                    result = src.renameTo(new File(newFileName));
                    System.out.println("Log file " + src.getAbsolutePath() + " MOVED to " + newFileName);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    copied = false;
                    System.err.println("Log file " + src.getAbsolutePath() + " could not be moved to " + newFileName);
                }
            }
        } else {
            System.err.println("Directory " + subFolderName + " is not a directory !!!!! ");
            copied = false;
        }

        return copied;
    }

    /**
     * Each step relies on the ones before it: logging is set up and old logs are moved before new
     * logs are opened, the database is connected before ConfigManager and the license checks, and
     * settings are loaded before onStart and before systemInfo reads them.
     */
    public AppBootstrap(String[] args) throws SQLException {
        String pcName = AppUtils.lookup("-name", args);
        boolean pcNameValid = Validators.correctString(pcName);
        // -name is mandatory; an invalid value shows a message and ends the application before any
        // other setup takes place.
        if (!pcNameValid) {
            DialogUtils.showNimbusMessage(null, "Completati \"-name\" in mod unic !!!!", UiStrings.nuPotContinua);
            StringUtils.exitApplication();
        }

        String bkFolder = AppUtils.lookupOrDefault("-bkfolder", args, "logs");
        String graboutput = AppUtils.lookupOrDefault("-graboutput", args, "false");
        String osName = AppUtils.getOsNameUpper().toLowerCase();
        // On Windows, output grabbing is forced on whatever -graboutput says.
        if (osName.contains("windows")) {
            graboutput = "true";
        }
        Logger.grabOutput = Boolean.parseBoolean(graboutput);
        Logger.bootStrap();

        // This happens before startup.log is named in Logger.getInstance further down, so the
        // previous run's startup.log is among the files moved away.
        archiveLogs(bkFolder, pcName);
        // Writes every environment variable, and the default charset obtained three different
        // ways, to the debug log.
        Map env = System.getenv();
        Iterator iter = env.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String val = (String) env.get(key);
            Logger.logDebug(this, key + "=" + val);
        }
        Logger.logDebug(this, "default charset property:" + System.getProperty("file.encoding"));
        Logger.logDebug(this, "default charset 1.4 :" + new java.io.OutputStreamWriter(new java.io.ByteArrayOutputStream()).getEncoding());
        Logger.logDebug(this, "default charset property:" + Charset.defaultCharset().name());
        FileUtils.buildTempDir();

        String section = AppUtils.lookupOrDefault("-section",  args, "fo");
        String logo = AppUtils.lookupOrDefault("-logo", args, "");
        // The comparison ignores case; any value other than "db", including the default "fo",
        // means GUI mode.
        StringUtils.isDaemon = section.equalsIgnoreCase("db");
        // For example, "-logo 2" gives "logo2.jpg", and the empty default gives "logo.jpg".
        String imageName = "logo"  + logo + ".jpg";
        if (!StringUtils.isDaemon) {
            UiUtils.mainFrame = new JFrame();
            this.logo = SplashScreen.create(AppUtils.loadResourceIcon(imageName));
        }

        String host = AppUtils.lookup("-host", args);

        String portString = AppUtils.lookupOrDefault("-port", args, "1527");
        // A non-numeric -port throws NumberFormatException out of the constructor; the same
        // applies to -maxConnections, -updateType and -stability.
        int port = Integer.parseInt(portString);

        // The default is the pool's current poolSize, so leaving the flag out keeps the existing
        // size.
        String maxConnections = AppUtils.lookupOrDefault("-maxConnections", args, "" + ConnectionPool.poolSize);
        ConnectionPool.poolSize = Integer.parseInt(maxConnections);



        Logger.getInstance(Logger.DEBUG, "startup.log");
        String backupMinutes = "-1", dbNameDefault = "dever";
        boolean disablePidCheck = Boolean.parseBoolean(AppUtils.lookupOrDefault("-disablepidcheck", args, "false"));
        SingleInstanceChecker singleInstanceChecker = new SingleInstanceChecker(disablePidCheck);
        try {
            if(false) throw new IOException();
            // The registry key includes pcName, so instances started with different -name values
            // register under different keys.
            InstanceRegistry.register("dever_" + pcName, singleInstanceChecker);
        } catch (IOException e) {
            Logger.logError(AppBootstrap.class.getName(), e);
            StringUtils.exitApplication();
        }
        String dbName = AppUtils.lookupOrDefault("-dbName", args, dbNameDefault);
        if(!Validators.correctInteger(backupMinutes)) {
            Logger.logError(this, "parametru -backupminutes nu reprezinta un numar intreg");
            StringUtils.exitApplication();
        }
        DatabaseBackup.serverId = Integer.parseInt(backupMinutes);



        // unnattended mode for error messages
        if (!StringUtils.isDaemon) {
            String unattended = AppUtils.lookupOrDefault("-unattended", args, "false");
            // The error listener is added unless -unattended is exactly a true value; a missing or
            // invalid value counts as attended.
            if(!Validators.correctString(unattended) || !Boolean.parseBoolean(unattended)) {
                Logger.addListener(new UnattendedErrorListener());
            } else {
                Logger.logInfo(this, "Using Unattended mode for error messages");
            }
        }

        AppUtils.label = pcName;

        //remote credentials load
        String credentialsJson = KeyFileManager.loadKey(XmlLauncher.launchDir, false, "db_credentials");
        DatabaseConnector dbConnectorConnection = null;
        // A db_credentials key in the launch directory takes precedence: its JSON credentials are
        // used and -host, -port and -dbName are ignored for the connection.
        if (credentialsJson == null) {
            dbConnectorConnection = DatabaseConnector.connect(port, host, dbName, StringUtils.isDaemon);
        } else {
            DbCredentialsBean credentials = (DbCredentialsBean) AppUtils.fromJson2(credentialsJson, DbCredentialsBean.class);
            dbConnectorConnection = DatabaseConnector.connect(credentials, StringUtils.isDaemon);
        }

        //instantiere pool de conexiuni
        try {
            // Only creates the pool; an SQLException is logged and start-up goes on without
            // stopping.
            ConnectionPool connectionPool = ConnectionPool.getInstance();
        } catch (SQLException sql) {
            Logger.logException(this, sql);
        }


        //interceptare a erorilor de conectie
        Logger.addListener(new DatabaseErrorHandler());

        //instanta unica a configuratiei
        ConfigManager config = ConfigManager.getInstance();
        AppSettings3.getOrCreate(config);

        LicenseBeaconManager beacon = LicenseBeaconManager.getInstance();
        LicenseManager lm = LicenseManager.getInstance();
        beacon.responseHandlers.add(lm);
        // The license manager and the beacon are wired to each other before the first checkLicense
        // call; the beacon thread itself is started only at the very end of the constructor.
        lm.requestSender = beacon;

        lm.checkLicense();

        // re-check the license every 6 hours
        Timer timer = new Timer();
        timer.schedule(new PeriodicTaskRunner(lm), 21600000L, 21600000L);

        /**
         * citim tabelul de traduceri
         */
        Translations translations = Translations.getInstance();

        

        AppSettings settings = new AppSettings(config);
        settings.load();

        int logLevel = config.getIntQuiet("logLevel");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        // The Logger is obtained a second time, now with the configured logLevel and a timestamped
        // file name of the kind LogFileFilter accepts, so on the next start this log is archived
        // too.
        Logger.getInstance(logLevel, "dever_" + sdf.format(new java.util.Date()) + ".log");

        String updateUrl = AppUtils.lookupOrDefault("-updateURL",  args, settings.updateUrl);
        String updateTypeStr = AppUtils.lookupOrDefault("-updateType", args, "1");
        int updateType = Integer.parseInt(updateTypeStr);

        String stability = AppUtils.lookupOrDefault("-stability", args, "3");
        int sta = Integer.parseInt(stability);

        UiUtils.title = settings.currentVersion;

        String launchCommand = AppUtils.lookupOrDefault("-launchCommand", args, null);

        // For example, "-balanceSources a, b,,c" adds a, b and c: every part is trimmed and blank
        // parts are dropped.
        for (String source : AppUtils.lookupOrDefault("-balanceSources", args, "").split(",")) {
            if (source.trim().length() > 0) {
                balanceSources.add(source.trim());
            }
        }

        String s = AppUtils.lookupOrDefault("-forceDotAsDecimalPoint", args, "true");
        // Boolean.valueOf gives true only for "true" in any case; every other value turns the
        // decimal-point forcing off.
        StringUtils.forceDotAsDecimalPoint = Boolean.valueOf(s);

        Logger.logInfo(this, "DB VERSION " + settings.currentVersion);

        // build.number is read from the classpath and is required; when it is missing the
        // application exits, and otherwise its build.number property, defaulting to "0", is logged
        // and later stored in systemInfo.
        Properties libProps = StringUtils.loadProperties("/build.number", AppBootstrap.class);
        if (libProps == null) {
            final String MESSAGE = "Fisierul build.number inexistent !";
            System.out.println(MESSAGE);
            System.err.println(MESSAGE);
            Logger.logError(this, MESSAGE);
            StringUtils.exitApplication();
        }

        String buildNumber = libProps.getProperty("build.number", "0");
        Logger.logInfo(this, "LIB VERSION : " + buildNumber);

        // At this point the database, config, license, translations and settings are already
        // available, while the database shell, notifications and systemInfo are not yet set up.
        onStart(args, config);

        // startul pentru administrare DB
        if (settings.startDbShell){
            new DatabaseShellLauncher(dbConnectorConnection).start();
        }

        /** build temp dir */
        boolean built = FileUtils.buildTempDir();
        if(!built) Logger.logWarning(this, "Could not build temp dir");


        // notification system
        if (!StringUtils.isDaemon) {
            // GUI mode only: the notification loop starts, and a footer label is added whose icon
            // IconUpdater keeps up to date.
            NotificationLogic.getInstance().keepNotifyingListeners();

            JLabel okButton = new JLabel();
            okButton.addMouseListener(new LogoMouseListener());
            UiUtils.addFooterBar(UiUtils.mainFrame, okButton);
            NotificationLogic.getInstance().addListener(new IconUpdater(okButton), 1001);

        }

        if (StringUtils.isDaemon) {
            // In daemon mode a KeepAliveTask thread runs instead of the GUI notification setup.
            new java.lang.Thread(new KeepAliveTask()).start();
        }


        //System info
        for (SystemInfoFields systemInfoField : SystemInfoFields.values()){
            switch(systemInfoField) {
                case OS_TYPE : {
                    systemInfo.put(systemInfoField, AppUtils.getOsNameUpper());
                    break;
                }

                case HDD_ID : {
                    systemInfo.put(systemInfoField, DiskIdentifier.getDiskId());
                    break;
                }

                case LOCAL_IP: {
                    systemInfo.put(systemInfoField, localIp);
                    break;
                }

                case ROUTER_IP : {
                    systemInfo.put(systemInfoField, "router Ip TODO");
                    break;
                }

                case SOCIETATE_CUI : {
                    systemInfo.put(systemInfoField, settings.fiscalCode);
                    break;
                }

                case SOCIETATE_NAME : {
                    systemInfo.put(systemInfoField, settings.companyName);
                    break;
                }

                case SOCIETATE_BRAND : {
                    systemInfo.put(systemInfoField, settings.entityName);
                    break;
                }

                case LIB_MAJOR_VERSION : {
                    systemInfo.put(systemInfoField, "2024");
                    break;
                }

                case LIB_CURRENT_VERSION : {
                    systemInfo.put(systemInfoField, buildNumber);
                    break;
                }

                case LIB_DEVER_JAR_NAME : {
                    systemInfo.put(systemInfoField, "dever_jar_name_todo");
                    break;
                }

                case LIB_DEVER_JAR_SHA256 : {
                    systemInfo.put(systemInfoField, "dever_jar_sha_256_todo");
                    break;
                }

                case LIB_DEVER_JAR_SIGNED : {
                    systemInfo.put(systemInfoField, "true");
                    break;
                }

                case DB_CURRENT_VERSION : {
                    systemInfo.put(systemInfoField, UiUtils.title);
                    break;
                }

                case DB_SERVER_HOST: {
                    systemInfo.put(systemInfoField, host);
                    break;
                }

                case DB_SERVER_PORT : {
                    systemInfo.put(systemInfoField, String.valueOf(port));
                    break;
                }

                case DB_MAJOR_VERSION : {
                    DatabaseConnector.getInstance();
                    systemInfo.put(systemInfoField, "" + DatabaseConnector.getMajorVersion());
                    break;
                }

                case DB_NAME: {
                    systemInfo.put(systemInfoField, dbName);
                    break;
                }

                case STARTUP_DATE : {
                    systemInfo.put(systemInfoField, Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()));
                    break;
                }

                case PARAMS_ALL : {
                    // For example, the arguments {"-name", "PC1"} are stored as "-name PC1".
                    systemInfo.put(systemInfoField, Arrays.stream(args).collect(Collectors.joining(" ")));
                    break;
                }

                case PC_NAME : {
                    systemInfo.put(systemInfoField, pcName);
                    break;
                }

                case IS_DAEMON : {
                    systemInfo.put(systemInfoField, "" + StringUtils.isDaemon);
                    break;
                }

                case PARAMS_MODULES : {
                    systemInfo.put(systemInfoField, AppUtils.lookupOrDefault("-modules", args, ""));
                    break;
                }

                case XML_LAUNCHER_DIR: {
                    systemInfo.put(systemInfoField, XmlLauncher.launchDir);
                    break;
                }

                case LOGO_FILE: {
                    systemInfo.put(systemInfoField, imageName);
                    break;
                }

                case WORKING_DIR: {
                    systemInfo.put(systemInfoField, FileUtils.getCurrentDir());
                    break;
                }
            }
        }

        // Started last, once systemInfo has been filled in.
        LicenseBeaconManager.getInstance().beaconThread.start();
    }//constructor


    /**
     * For each comma-separated name in -modules, or in defaultModules when the flag is absent, it
     * loads the class pack + name + ".Module" and creates it with its no-argument constructor.
     * With pack "a.b." and module "stock" the class is "a.b.stock.Module", so pack must end with a
     * dot. StringTokenizer drops empty names, a class that is not found is skipped without a log
     * entry, and the other reflection failures are logged and skipped.
     */
    protected final void loadModules(String[] args, String pack, String defaultModules, Hashtable parameters) {
        String loadedModules = "";
        String modules = AppUtils.lookupOrDefault("-modules",  args, defaultModules);
        ConfigManager config = ConfigManager.getInstance();
        Vector<String> moduleList = new Vector<String>();

        StringTokenizer tokens = new StringTokenizer(modules, ",");
        while(tokens.hasMoreTokens()) moduleList.add(tokens.nextToken());

        for(String module : moduleList) {
            if(Validators.correctString(module)) {
                String className = pack + module + ".Module";
                try {
                    Logger.logDebug(this, "Instantiem : " + className);
                    DataProvider dp = (DataProvider) Class.forName(className).newInstance();
                    dp.setParameters(args, parameters);
                    this.modules.add(dp);
                    loadedModules += module + ",";
                    Logger.logDebug(this, "Instantiere reusita");
                } catch(ClassNotFoundException cnf) {
                } catch(RuntimeException le) {
                    Logger.logException(this, le);
                } catch (InstantiationException e) {
                    Logger.logException(this, e);
                } catch (IllegalAccessException e) {
                    Logger.logException(this, e);
                }
            }
        }
    }

    /**
     * Called exactly once, from the constructor, after settings load and before the GUI or daemon
     * setup and before systemInfo is filled.
     */
    protected abstract void onStart(String[] args, ConfigManager manager);


}
