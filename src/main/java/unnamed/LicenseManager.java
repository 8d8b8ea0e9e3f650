package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Singleton that reads, checks and stores the license and handles beacon responses. requestSender
 * must be set before any license request is sent.
 */
public final class LicenseManager extends UiStrings implements BeaconResponseHandler {
    private static LicenseManager instance = null;

    private LicenseManager() {
    }

    public static synchronized LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    @Override
    public final boolean handle(LicenseBeaconResponse response) {
        boolean refreshGui = false;
        // The mkdirs result is ignored, so a folder that can't be created surfaces as an
        // IOException on the writes below.
        File file = new File(licenseDirectory);
        file.mkdirs();
        byte[] encryptedLicense = response.getEncryptedLicense();
        // A response without a license skips saving. The install-id URL below is handled either
        // way.
        if (encryptedLicense != null) {
            String publicKeyByteArrayBase64 = response.getPublicKeyByteArrayBase64();
            byte[] symmetricalKeyEncrypted = response.getSymmetricalKeyEncrypted();
            // Decrypted only to write the readable fyio.json copy. readStoredLicense reads back
            // the three encrypted files written next.
            LicenseBean licenseBean = LicenseDecryptor.decryptLicense(encryptedLicense, publicKeyByteArrayBase64, symmetricalKeyEncrypted);
            try {
                FileUtils.writeTextToFile(file.getAbsolutePath() + File.separator + "pub.key", publicKeyByteArrayBase64);
                FileUtils.writeBytesToFile(encryptedLicense, file.getAbsolutePath() + File.separator + "license");
                FileUtils.writeBytesToFile(symmetricalKeyEncrypted, file.getAbsolutePath() + File.separator + "sym.key");
                String ljs = AppUtils.toJsonPretty(licenseBean);
                FileUtils.writeTextToFile(file.getAbsolutePath() + File.separator + "fyio.json", ljs);
                // Set only after all four files are written, so a failed save never reports a new
                // license.
                refreshGui = true;
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "NU AM PUTUT SALVA LICENTA !!!", "Contactati suportul tehnic!!");
            }

        }
        String installIdDetailsURL = response.getInstallIdDetailsURL();
        // The URL is saved to a file, opened in the browser, and the user is told to complete the
        // details there.
        if (installIdDetailsURL != null) {
            try {
                FileUtils.writeTextToFile(file.getAbsolutePath() + File.separator + "installIdFillInDetailsUrl.txt", installIdDetailsURL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            UiUtils.openInBrowser(installIdDetailsURL);
            DialogUtils.showError(UiUtils.mainFrame,
                    "Completati detaliile pt acest install ID in fereastra/tabul de browser deschisa automat",
                    atentie);
        }
        if (refreshGui) {
            DialogUtils.showError(UiUtils.mainFrame, "O noua licenta a fost descarcata. ",
                    atentie);
            return true;
        }
        return false;
    }

    private void extendLicense(LicenseBean licenseBean) {
        // prelungire licenta
        requestSender.updateLicense(licenseBean, LicenseRequestType.MUST_EXTEND, null);
    }

    /**
     * UiUtils.requestLicense returns {LicenseBean, UUID}. The casts below depend on that order.
     */
    public final void requestLicense(LicenseRequestType licenseRequestType) {
        // cerereLicenta
        Object[] objects = UiUtils.requestLicense(loadOrCreateLicense());
        LicenseBean licenseBean = (LicenseBean) objects[0];
        UUID uuid = (UUID) objects[1];
        requestSender.updateLicense(licenseBean, licenseRequestType, uuid);
    }

    public static Vector<String> licensedApps = new Vector<String>();
    private static Vector<String> ownedApps = new Vector<>();
    public static Hashtable<String, String> validityDates = new Hashtable<>();
    private Vector<String> enabledPanels = new Vector<>();
    private Vector<String> loadedPanels = new Vector<>();
    /**
     * Resolved once at class load from XmlLauncher.launchDir, so launchDir must be set before this
     * class is first touched.
     */
    private static String licenseDirectory = XmlLauncher.launchDir + File.separator + "license";
    public LicenseBeaconManager requestSender;


    /**
     * Startup check: prompts for missing settings, then applies the stored license or requests
     * one.
     */
    public final void checkLicense() {
        processLicense(new DefaultLicenseVerifier(new MessageNotifier()), new LicenseErrorReporter());
    }

    /**
     * Checks if the given app is among the owned apps.
     */
    public static boolean isLicensedApp(String moduleName) {
        // Reads ownedApps, which loadPanels fills. Returns false until a license has been applied.
        if (ownedApps != null && ownedApps.contains(moduleName)) {
            return true;
        }
        return false;
    }

    public final boolean isPanelEnabled(String panelName) {
        return enabledPanels.contains(panelName);
    }

    /**
     * Returns the stored license stamped with this disk's serial, or builds a new one. Exits if
     * the serial can't be read.
     */
    private static LicenseBean loadOrCreateLicense() {
        Vector hardwareIds = new Vector();
        String diskid = null, key = LicenseElement.Licenta_App.name(), attr = LicenseAttribute.hdd_id.name();
        try {
            diskid = LicenseVerifier.readDiskSerial();
            hardwareIds.add(diskid);
        } catch (IOException e) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Dispozitiv fara hdd id! Programul se va inchide", eroare);
            StringUtils.exitApplication();
        }
        // A stored license whose hdd_id differs gets this disk's serial before it is sent. If that
        // update fails, the app exits.
        LicenseBean licenseBean = readStoredLicense();
        if (licenseBean != null) {
            String savedHdd = LicenseHelper.getAttribute(licenseBean, key, attr);
            String newHdd = (String) hardwareIds.get(0);
            if (!newHdd.equals(savedHdd)) {
                if (!LicenseHelper.setAttribute(licenseBean, key, attr, newHdd)) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Nu pot actualiza LicenseBean. Consultati suportul tehnic!",
                            eroare);
                    StringUtils.exitApplication();
                }
            }
        }

        // A new bean is built from local settings only when nothing could be read or decrypted.
        if (licenseBean == null) {
            // makeLicense Bean
            LicenseInfoProvider infoProvider = new LicenseInfoProvider(hardwareIds);
            LicenseTextProvider textProvider = new LicenseTextProvider();
            licenseBean = LicenseHelper.buildLicense(infoProvider, textProvider);
        }
        return licenseBean;
    }

    @Deprecated
    private static void promptMissingSettings() {
        String aceeasiInfoDeBath = "Textul introdus nu trebuie sa contina spatii!";
        for (PromptKind promptKind : PromptKind.values()) {
            // Empty is the default, so a missing key and an empty value are both prompted again.
            String storedPromptData = ConfigManager.getInstance().getString(promptKind.name(), "");
            if (storedPromptData.isEmpty()) {
                String choice = " ";
                while (choice.contains(" ")) {
                    choice = JOptionPane.showInputDialog(
                            UiUtils.mainFrame,
                            promptKind.message,
                            ""
                    );
                    if (choice.contains(" ")) {
                        DialogUtils.showNimbusMessage(UiUtils.mainFrame, aceeasiInfoDeBath,
                                "Atentie!");
                    }
                }
                ConfigManager.getInstance().setConfigValueSafe(promptKind.name(), choice);
            }
        }
    }

    /**
     * Both delegate to evaluateDate. Apps use checkDate; modules use checkDateAlternate.
     */
    private int checkDate(String licenseKey, Hashtable dates, String datevalue, Vector<String> messages) {
        return evaluateDate(licenseKey, dates, datevalue, messages);
    }

    private int checkDateAlternate(String licenseKey, Hashtable dates, String datevalue, Vector<String> messages) {
        return evaluateDate(licenseKey, dates, datevalue, messages);
    }

    /**
     * Records the license date and checks it against today.
     *
     * @return 0 valid, 1 grace period expired, 2 in grace period, 3 expiring soon, 4 bad date format
     */
    private int evaluateDate(String licenseKey, Hashtable dates, String datevalue, Vector<String> messages) {
        Date now = new Date();
        if (!Validators.correctDate(datevalue, Formatters.DATE_FORMAT)) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                    licenseKey + " : Format data incorect. Contactati distribuitorul!",
                    "Eroare fatala!");
            return 4;
        }
        try {
            Date expirationDate;
            // Recorded before parsing, so expired entries also end up in validityDates.
            dates.put(licenseKey, datevalue);
            expirationDate = Formatters.DATE_FORMAT.parse(datevalue);
            // Expiry on day 20 gives 0 up to day 10, 3 after day 10, 2 after day 20 and 1 after
            // day 27. All comparisons use strict before.
            Date longWarningDueDate = DateUtilsNoarch.addDaysToDate(expirationDate, -10);
            Date graceTimeExpiryDate = DateUtilsNoarch.addDaysToDate(expirationDate, 7);
            if (expirationDate.before(now)) {
                if (graceTimeExpiryDate.before(now)) {
                    messages.add(licenseKey + " : perioada de gratie expirata!");
                    return 1;
                } else {
                    messages.add(licenseKey + " : sunteti in perioada de gratie!");
                    return 2;
                }
            } else {
                if (longWarningDueDate.before(now)) {
                    messages.add(licenseKey + " : licenta va expira curand!" + datevalue + ") !");
                    return 3;
                } else {
                    return 0;
                }
            }
        } catch (ParseException e) {
            Logger.logException(this, e);
            DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                    licenseKey + " : Format data incorect. Contactati distribuitorul!",
                    "Eroare fatala!");
            return 4;
        }
    }

    private void processLicense(LicenseVerifier licenseVerifier, StringListCallback reporter) {
        // The deprecated prompt still runs first on every check.
        promptMissingSettings();
        // the application exits when the disk id can't be read
        try {
            // The result is unused; this only exits early when the disk serial can't be read.
            LicenseVerifier.readDiskSerial();
        } catch (IOException e) {
            Logger.logException(this, e);
            StringUtils.exitApplication();
        }

        LicenseBean licenseBean = readStoredLicense();
        // With no readable license, a new one is requested and a thread exits the app after 10
        // minutes.
        if (licenseBean == null) {
            requestLicense(LicenseRequestType.NO_LICENSE_ON_CLIENT);
            new ShutdownTimerThread().start();
            return;
        }

        applyLicense(licenseVerifier, reporter, licenseBean);
    }

    private static LicenseBean readStoredLicense() {
        LicenseBean licenseBean = null;
        try {
            File licenseDir = new File(licenseDirectory);
            if (licenseDir.exists()) {
                byte[] encryptedLicense = FileUtils.getBytesFromFile(licenseDirectory + File.separator + "license");
                String pubKeyByteArrayBase64 = FileUtils.readFileToString(licenseDirectory + File.separator + "pub.key",
                        "", Charset.defaultCharset());
                byte[] encryptedSymKeyByteArray = FileUtils.getBytesFromFile(licenseDirectory + File.separator + "sym.key");
                licenseBean = LicenseDecryptor.decryptLicense(encryptedLicense, pubKeyByteArrayBase64, encryptedSymKeyByteArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licenseBean;
    }

    private void applyLicense(LicenseVerifier licenseVerifier, StringListCallback reporter, LicenseBean licenseBean) {
        try {
            // If verification fails, a new license is requested and no panels are loaded.
            if (!licenseVerifier.verify(licenseBean)) {
                requestLicense(LicenseRequestType.INVALID_LICENSE);
                return;
            }
            Vector appsList = licenseVerifier.getAppEntries();
            Vector modulesList = licenseVerifier.getModuleEntries();
            licenseVerifier.getCompanyEntries();
            Vector hardwareList = licenseVerifier.getHardwareEntries();

            // verific db daca e ce trebe
            DatabaseConnector.connect();
            Integer dbMajorVersion = DatabaseConnector.getDbMajorVersion();
            // The database major version must equal 2024, the same value the license version is
            // compared with. Null or any other value exits.
            if (dbMajorVersion == null) {
                String message = "DB Major Version is null !! Contactati suportul tehnic !!";
                Logger.logError(this, message);
                System.out.println(message);
                DialogUtils.showNimbusMessage(null, message, nuPotContinua);
                StringUtils.exitApplication();
            } else if (!dbMajorVersion.equals(2024)) {
                String message = "DB Major Version differs from LIBRARIES Major Version !! Contactati suportul tehnic !!";
                Logger.logError(this, message);
                System.out.println(message);
                DialogUtils.showNimbusMessage(null, message, atentie);
                StringUtils.exitApplication();
            }

            // verific licenta, daca e ce trebe
            Integer licenseMajorVersion = licenseVerifier.getMajorVersion();
            // A null license version requests a new license and continues. A different version
            // exits.
            if (licenseMajorVersion == null) {
                String message = "License Major Version is null !! ";
                Logger.logError(this, message);
                System.out.println(message);
                DialogUtils.showNimbusMessage(null, message, atentie);
                requestLicense(LicenseRequestType.INVALID_LICENSE);
            } else if (!licenseMajorVersion.equals(2024)) {
                String message = "License Major Version differs from LIBRARIES Major Version !! Contactati suportul tehnic !!";
                Logger.logError(this, message);
                System.out.println(message);
                DialogUtils.showNimbusMessage(null, message, atentie);
                StringUtils.exitApplication();
            }
            boolean getNewLicense = false;
            boolean extendTime = false;
            boolean timeExpired = false;
            // A license whose hdd1SerNumber doesn't match this disk only logs a warning here.
            boolean extendLocked = !hasMatchingSystemId(hardwareList);
            if (extendLocked) {
                Logger.logWarning(this, "Licenta nu corespunde sistemului !! Prelungirea licentei va fi blocata !");
            }

            boolean longWarning = false;
            Vector<String> licensedMods = new Vector<>();
            Vector<String> licenseDoomM = new Vector<>();
            // Each app date is graded by evaluateDate. Results 0, 2 and 3 count as licensed; 1 and
            // 4 do not. Warning texts collect in licenseDoomM.
            for (int j = 0; j < appsList.size(); j++) {
                LicenseEntry appli = (LicenseEntry) appsList.elementAt(j);
                String value = appli.value;
                if (!Validators.correctDate(value, Formatters.DATE_FORMAT)) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Licenta invalida !! " + "Eroare fatala!",
                            "Contactati distribuitorul!");
                    getNewLicense = true;
                } else {
                    int licValidityResult = checkDate(appli.name, validityDates, value, licenseDoomM);
                    boolean isLicensedMod = false;
                    switch (licValidityResult) {
                        case 0:
                            isLicensedMod = true;
                            break;
                        case 1:
                            timeExpired = true;
                            break;
                        case 2:
                            extendTime = true;
                            isLicensedMod = true;
                            break;
                        case 3:
                            longWarning = true;
                            isLicensedMod = true;
                            break;
                        case 4:
                            getNewLicense = true;
                            break;
                    }
                    if (isLicensedMod) {
                        licensedMods.add(appli.name);
                    }
                }
            }
            Vector<String> modlist = new Vector<>();
            // Modules follow the same rules but go into modlist.
            for (int k = 0; k < modulesList.size(); k++) {
                LicenseEntry modi = (LicenseEntry) modulesList.elementAt(k);
                String value = modi.value;
                if (!Validators.correctDate(value, Formatters.DATE_FORMAT)) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                            "Licenta invalida !! " + "Eroare fatala!",
                            "Contactati distribuitorul!");
                    getNewLicense = true;
                } else {
                    int licValidityResult = checkDateAlternate(modi.name, validityDates, value, licenseDoomM);
                    boolean isLicensedMod = false;
                    switch (licValidityResult) {
                        case 0:
                            isLicensedMod = true;
                            break;
                        case 1:
                            timeExpired = true;
                            break;
                        case 2:
                            extendTime = true;
                            isLicensedMod = true;
                            break;
                        case 3:
                            longWarning = true;
                            isLicensedMod = true;
                            break;
                        case 4:
                            getNewLicense = true;
                            break;
                    }
                    if (isLicensedMod) {
                        modlist.add(modi.name);
                    }
                }
            }
            boolean checkingLicenceMsg = false;
            // Priority is bad date, then expired, then grace, then expiring soon. All but the
            // first show the collected messages and request an extension.
            if (getNewLicense) {
                requestLicense(LicenseRequestType.INVALID_LICENSE);
            } else if (timeExpired) {
                reporter.accept(licenseDoomM);
                extendLicense(licenseBean);
                checkingLicenceMsg = true;
            } else if (extendTime) {
                reporter.accept(licenseDoomM);
                extendLicense(licenseBean);
                checkingLicenceMsg = true;
            } else if (longWarning) {
                reporter.accept(licenseDoomM);
                extendLicense(licenseBean);
                checkingLicenceMsg = true;
            }
            // Modules load only when at least one app is licensed.
            if (licensedMods.size() > 0) {
                loadPanels(licensedMods, modlist);
            } else {
                // No licensed app but an extension was requested: wait up to 10 minutes for a new
                // license, then exit.
                if (checkingLicenceMsg) {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Asteptati descarcarea unei noi licente (max 10 min) !! ", "Asteptati !");
                    new ShutdownTimerPrintingThread().start();
                } else {
                    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Nici o aplicatie licentiata !! ",
                            "Contactati distribuitorul!");
                    StringUtils.exitApplication();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(this, e);
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Fisier licenta corupt. "
                            + "Eroare fatala!",
                    "Contactati distribuitorul!");
        }
    }

    private void loadPanels(Vector<String> apps, Vector<String> modules) throws IllegalAccessException, InvocationTargetException {
        // Apps load first, then modules. LicensingPanelsRO fills the four shared vectors for each
        // name.
        for (int i = 0; i < apps.size(); i++) {
            LicensingPanelsRO.loadAllForApp(apps.elementAt(i), enabledPanels, licensedApps,
                    ownedApps, loadedPanels);
        }
        for (int i = 0; i < modules.size(); i++) {
            LicensingPanelsRO.loadAllForApp(modules.elementAt(i), enabledPanels, licensedApps,
                    ownedApps, loadedPanels);
        }
    }

    private boolean hasMatchingSystemId(Vector<LicenseEntry> hardwareList) {
        String hdd1SerNumber = "hdd1SerNumber";
        try {
            boolean found = false;
            String diskSerial = LicenseVerifier.readDiskSerial();
            if (diskSerial == null) {
                // Replacing a null serial keeps diskSerial.equals below from throwing.
                diskSerial = "bloody sdcard drive";
            }
            for (int i = 0; i < hardwareList.size() && !found; i++) {
                LicenseEntry entry = hardwareList.elementAt(i);
                // The entry name matches case-insensitively; the serial must match exactly.
                if (entry.name.equalsIgnoreCase(hdd1SerNumber) && diskSerial.equals(entry.value)) {
                    found = true;
                }
            }
            return found;
        } catch (IOException e) {
            Logger.logException(this, e);
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Configuratie sistem incorecta! Eroare fatala!",
                    "Contactati distribuitorul!");
            StringUtils.exitApplication();
            // This return after exitApplication is required by the compiler.
            return false;
        }
    }
}
