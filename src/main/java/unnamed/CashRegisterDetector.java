/*
 * Finds and opens a cash register on a serial port and keeps its receipts on disk. Detection lists
 * serial ports through PureJavaComm or RXTX, builds one EcrConfig per allowed port and baud rate,
 * and puts the config saved after the last successful probe at the head of the list.
 * detectCashRegister opens one config, probes it with waitForReady and, when it answers, saves it
 * under the same file name. Receipts are written as timestamped .log files under a per-register
 * folder and parsed back from their names, and one background ReceiptArchiver zips every day but
 * the newest into a folder of its own.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public class CashRegisterDetector {
    /**
     * Speeds tried on every allowed port, in this order; findCandidates builds one config per
     * entry, so each port yields up to four candidates.
     */
    private static Integer[] baudRates = new Integer[]{4800, 9600, 19200, 38400};
    /**
     * Accepted receipt names: a four-digit year, two-digit month and day, an underscore, hour and
     * minute, a double underscore, a Z number of one to five digits with an optional minus sign,
     * an underscore, a receipt number of one to three digits and .log, in any letter case. A name
     * from saveReceipt is only listed again if it fits this shape, so a receipt numbered above 999
     * or a Z number above 99999 is never picked up for archiving.
     */
    static final Pattern RECEIPT_FILE_PATTERN = Pattern.compile("[0-9]{4}-[0-1][0-9]-[0-3][0-9]_[0-2][0-9]-[0-6][0-9]__[-]?[0-9]{1,5}_[0-9]{1,3}[.]log", Pattern.CASE_INSENSITIVE);
    /**
     * Held around each receipt write in saveReceipt, so those writes run one at a time.
     */
    private static final Object ARCHIVE_LOCK = new Object();
    /**
     * The one archiver started in this JVM; it is set only inside the synchronized startArchiver,
     * so later calls, even for another register index, start nothing.
     */
    private static Thread archiverThread;

    /**
     * An interruption is printed and swallowed, so the call returns early and the caller carries
     * on as if the sleep had ended.
     */
    public static void sleepMillis(int milliseconds) {
        try {
            Thread.sleep((long)milliseconds);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns only serial-type port names from the chosen library; the TreeSet drops duplicates
     * and sorts them, so candidates are later built port by port in name order, and an unknown
     * library gives an empty list.
     */
    private static Vector<String> listPortNames(PortLibrary portLibrary) {
        TreeSet names;
        Enumeration en;
        switch(portLibrary) {
            case PURE_JAVA:
                names = new TreeSet();

                en = CommPortIdentifier.getPortIdentifiers();
                while(en.hasMoreElements()) {
                    CommPortIdentifier portId = (CommPortIdentifier)en.nextElement();
                    if(portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        String portName = portId.getName();
                        names.add(portName);
                    }
                }

                return new Vector(names);
            case RXTX:
                names = new TreeSet();

                en = gnu.io.CommPortIdentifier.getPortIdentifiers();
                while(en.hasMoreElements()) {
                    gnu.io.CommPortIdentifier portId = (gnu.io.CommPortIdentifier)en.nextElement();
                    if(portId.getPortType() == gnu.io.CommPortIdentifier.PORT_SERIAL) {
                        String names1 = portId.getName();
                        names.add(names1);
                    }
                }

                return new Vector(names);
            default:
                return new Vector();
        }
    }

    /**
     * Returns the configs to probe: the saved last-detected one comes first, if its file exists
     * and holds an EcrConfig, followed by every fresh candidate except that one. Register id 0
     * reads the file _ecr_last_detected_ with no suffix and id 2 reads _ecr_last_detected_2;
     * detectCashRegister writes the same names, so a successful probe makes that config lead the
     * next list.
     */
    public static Vector<EcrConfig> detectCashRegisters(int cashRegisterId, Vector<String> allowedPortNames, boolean fixedRts, PortLibrary portLibrary) {
        Vector result = new Vector();
        EcrConfig lastEcrDetected = null;
        Object lastEcrDetectedObj;
        if((lastEcrDetectedObj = readObjectFile("_ecr_last_detected_" + (cashRegisterId == 0?"":String.valueOf(cashRegisterId)))) instanceof EcrConfig) {
            lastEcrDetected = (EcrConfig)lastEcrDetectedObj;
        }

        System.out.println("last detected " + lastEcrDetected);
        if(lastEcrDetected != null) {
            result.add(lastEcrDetected);
        }

        result.addAll(findCandidates(allowedPortNames, lastEcrDetected, fixedRts, portLibrary));
        return result;
    }

    /**
     * Each serial port whose name fully matches one of the allowed entries, used as regular
     * expressions, gets one config per baud rate with the given library and RTS flag. Example:
     * with allowed entries ttyS0 and ttyUSB.* and ports ttyS0, ttyS1 and ttyUSB0, the result is
     * eight configs (two ports times four rates), minus one if the saved config equals one of
     * them.
     */
    private static Vector<EcrConfig> findCandidates(Vector<String> allowedPortNames, EcrConfig lastEcrDetected, boolean rts, PortLibrary portLibrary) {
        Vector allEcr = new Vector();
        Vector portNames = listPortNames(portLibrary);

        for(int i = 0; i < portNames.size(); ++i) {
            String portName = (String)portNames.get(i);
            boolean allowed = false;

            // verifica daca portul apartine listei porturi in care vrem sa detectam
            for(int ecr = 0; ecr < allowedPortNames.size() && !allowed; ++ecr) {
                // This local holds one allowed-port entry and hides the static baudRates array
                // only inside this loop.
                String baudRates = allowedPortNames.elementAt(ecr);

                // daca portul e valid dar se incepe cu el /dev atunci facem hack la nume
                // doar cand folosim pure java profiles!!!!
                if(portLibrary.equals(PortLibrary.PURE_JAVA) && baudRates.startsWith("/dev/")) {
                    // Example: with PURE_JAVA the entry /dev/ttyS0 becomes ttyS0 before matching,
                    // while with RXTX the full entry is matched.
                    baudRates = baudRates.substring("/dev/".length(), baudRates.length());
                }

                // String.matches needs the whole name to match, so the entry ttyS matches neither
                // ttyS0 nor ttyS1; regex metacharacters in an entry take effect.
                if(portName.matches(baudRates)) {
                    allowed = true;
                }
            }

            if(allowed) {
                // vitezele pe care incercam detectia pe portul permis
                Integer[] rates = baudRates;

                for(int j = 0; j < rates.length; ++j) {
                    Integer baudRate = rates[j];
                    EcrConfig ecr1 = new EcrConfig(portName, baudRate.intValue());
                    ecr1.library = portLibrary;
                    ecr1.rts = rts;
                    // Skips the config that detectCashRegisters already placed first, so it is not
                    // probed twice; EcrConfig.equals decides what counts as the same config.
                    if(lastEcrDetected == null || !ecr1.equals(lastEcrDetected)) {
                        allEcr.add(ecr1);
                    }
                }
            }
        }
        return allEcr;
    }

    /**
     * Opens the port described by the config with its library, then probes it. A valid reply
     * returns the open connection after saving the config as the last detected one for this id.
     * Otherwise it returns null and closes any port it opened; this covers a failed open, no valid
     * reply within the probe window, a library that is neither case, and any thrown exception.
     */
    public static CashRegisterConnection detectCashRegister(EcrConfig cashRegister, int cashRegisterId) {
        CashRegisterConnection port = null;
        try {
            PortSettings settings = null;
            switch(cashRegister.library) {
                case PURE_JAVA:
                    settings = new PortSettings();
                    settings.speed = cashRegister.speed;
                    settings.name = cashRegister.name;
                    settings.rts = cashRegister.rts;
                    port = initPureJavaPort(settings);
                    break;
                case RXTX:
                    // RXTX gets DefaultPortSettings while PURE_JAVA gets the base PortSettings;
                    // the open helpers read data bits, stop bits, parity and port type from these
                    // objects.
                    settings = new DefaultPortSettings();
                    settings.speed = cashRegister.speed;
                    settings.name = cashRegister.name;
                    settings.rts = cashRegister.rts;
                    port = initRxtxPort(settings);
                    break;
                default:
                    break;
            }

            // For an unknown library both settings and port stay null, and the method returns here
            // before settings is read.
            if(port == null) {
                return null;
            } else {
                Logger.logVerbose(CashRegisterDetector.class.getName(), ">>>>>>>>>>>>>>>>>>>>> DETECTARE CASA cu id " + cashRegisterId + " : port=" + settings.name + " speed=" + settings.speed + " <<<<<<<<<<<<<<<<<<<");
                if(!waitForReady(port.writer, port.reader)) {
                    Logger.logVerbose(CashRegisterDetector.class.getName(), ">>>>> casa cu id " + cashRegisterId + " NU a fost detectata!");
                    port.close();
                    return null;
                } else {
                    Logger.logVerbose(CashRegisterDetector.class.getName(), ">>>>> casa cu id " + cashRegisterId + " a fost detectata pe port " + settings.name + " viteza " + settings.speed);
                    if(cashRegister != null) {
                        // The config is saved only after a valid probe reply, so one that fails
                        // never becomes the remembered config.
                        serializeToFile(cashRegister, "_ecr_last_detected_" + (cashRegisterId == 0?"":String.valueOf(cashRegisterId)));
                    }

                    return port;
                }
            }
        } catch (Exception ex) {
            // Closes the port when the failure comes after opening, such as during the probe or
            // the save, so the port is not left held.
            if(port != null) {
                port.close();
            }

            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
            return null;
        }
    }

    /**
     * Finds the PureJavaComm identifier whose type equals the settings' port type and whose name
     * equals the settings' name, opens it with a 2000 ms timeout and wraps it in PurePortAdapter.
     * It then applies RTS and the line settings and returns a connection over the adapter's
     * streams. A null name or a missing identifier throws inside the try, so every failure reaches
     * the catch, which closes any adapter already built and returns null.
     */
    private static CashRegisterConnection initPureJavaPort(PortSettings portSettings) {
        Logger.logVerbose(CashRegisterDetector.class.getName(), ">>>>>>>>>>>>>>>>>>> INITIALIZARE: port=" + portSettings.name + " speed=" + portSettings.speed + " <<<<<<<<<<<<<<<<<<");
        SerialPortAdapter adapter = null;

        try {
            String port = portSettings.name;

            if(port == null) {
                Logger.logWarning(CashRegisterDetector.class.getName(), ">>>>> nume port = null");
                throw new NullPointerException();
            } else {
                Enumeration en = CommPortIdentifier.getPortIdentifiers();

                CommPortIdentifier serialPort;
                do {
                    if(!en.hasMoreElements()) {
                        Logger.logWarning(CashRegisterDetector.class.getName(), "port indisponibil");
                        throw new NoSuchPortException();
                    }

                    serialPort = (CommPortIdentifier)en.nextElement();
                } while(serialPort.getPortType() != portSettings.getPortType() || !serialPort.getName().equals(port));

                Logger.logInfo(CashRegisterDetector.class.getName(), ">>>>> Opening port: " + port);

                SerialPort openedPort = (SerialPort)serialPort.open("datecs2GenPureJava", 2000);
                adapter = new PurePortAdapter();
                adapter.setPort(openedPort);
            }

            // RTS is set before the serial parameters; a failure in either, or in getting the
            // streams, closes the adapter in the catch.
            adapter.setRts(portSettings.rts);
            adapter.setSerialPortParams(portSettings.speed, portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
            InputStream inputStream = adapter.getInputStream();
            OutputStream outputStream = adapter.getOutputStream();
            Logger.logInfo(CashRegisterDetector.class.getName(), ">>>>> Initializare port corecta");
            return new CashRegisterConnection(inputStream, outputStream, adapter);
        } catch (Exception ex) {
            // Only the adapter is passed because no stream is held outside it yet; closePort
            // ignores a null adapter, which is the case when opening itself failed.
            closePort(null, null, adapter);
            Logger.logWarning(CashRegisterDetector.class.getName(), ">>>>> Eroare de initializare port, portul se va inchide");
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
            return null;
        }
    }

    /**
     * Takes the same steps as initPureJavaPort, but through the RXTX identifiers and
     * RxtxPortAdapter with its own owner name. When no identifier matches it still throws the
     * PureJavaComm NoSuchPortException, which the catch treats like any other failure.
     */
    private static CashRegisterConnection initRxtxPort(PortSettings portSettings) {
        Logger.logVerbose(CashRegisterDetector.class.getName(), ">>>>>>>>>>>>>>>>>>> INITIALIZARE: port=" + portSettings.name + " speed=" + portSettings.speed + " <<<<<<<<<<<<<<<<<<");
        SerialPortAdapter adapter = null;

        try {
            String port = portSettings.name;

            if(port == null) {
                Logger.logWarning(CashRegisterDetector.class.getName(), ">>>>> nume port = null");
                throw new NullPointerException();
            } else {
                Enumeration en = gnu.io.CommPortIdentifier.getPortIdentifiers();

                gnu.io.CommPortIdentifier portId;
                do {
                    if(!en.hasMoreElements()) {
                        Logger.logWarning(CashRegisterDetector.class.getName(), "port indisponibil");
                        throw new NoSuchPortException();
                    }

                    portId = (gnu.io.CommPortIdentifier)en.nextElement();
                } while(portId.getPortType() != portSettings.getPortType() || !portId.getName().equals(port));

                Logger.logInfo(CashRegisterDetector.class.getName(), ">>>>> Opening port: " + port);

                gnu.io.SerialPort openedPort = (gnu.io.SerialPort)portId.open("datecs2ndGenRxtx", 2000);
                adapter = new RxtxPortAdapter();
                adapter.setPort(openedPort);
            }

            adapter.setRts(portSettings.rts);
            adapter.setSerialPortParams(portSettings.speed, portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
            InputStream inputStream = adapter.getInputStream();
            OutputStream outputStream = adapter.getOutputStream();
            Logger.logInfo(CashRegisterDetector.class.getName(), ">>>>> Initializare port corecta");
            return new CashRegisterConnection(inputStream, outputStream, adapter);
        } catch (Exception ex) {
            closePort(null, null, adapter);
            Logger.logWarning(CashRegisterDetector.class.getName(), ">>>>> Eroare de initializare port, portul se va inchide");
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
            return null;
        }
    }

    /**
     * Probes the register for up to 2000 ms: each round writes ControlBytes.EMPTY_B and reads one
     * response with argument 100, and the first valid response returns true. The clock is checked
     * only before a round, so the last round can end a little after 2000 ms; a write or read
     * exception ends the probe with false.
     */
    @Deprecated
    private static boolean waitForReady(CommandWriter commandWriter, AbstractResponseReader responseReader) {
        try {
            boolean ready = false;
            long t = System.currentTimeMillis();

            while(System.currentTimeMillis() - t < 2000L) {
                commandWriter.write(ControlBytes.EMPTY_B);
                if(responseReader.readResponse(100).isValid()) {
                    ready = true;
                    break;
                }
            }

            return ready;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
            return false;
        }
    }

    /**
     * Closes each non-null argument in its own try, so a failure on one is logged and the next is
     * still closed; any argument may be null.
     */
    public static void closePort(InputStream is, OutputStream os, SerialPortAdapter port) {
        try {
            if(is != null) {
                is.close();
            }
        } catch (Throwable ex) {
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
        }

        try {
            if(os != null) {
                os.close();
            }
        } catch (Throwable ex) {
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
        }

        try {
            if(port != null) {
                port.close();
            }
        } catch (Throwable ex) {
            Logger.logWarning(CashRegisterDetector.class.getName(), ex.toString());
        }

    }

    /**
     * Returns the Vector stored in the file, or a new empty Vector when the file is missing,
     * unreadable or holds another type, so the result is never null. It synchronizes on the class
     * together with saveList, so a load does not overlap a save made through saveList.
     */
    public static synchronized List loadList(String fileName) {
        Vector result = new Vector();
        Object obj = readObjectFile(fileName);
        if(obj instanceof Vector) {
            result = (Vector)obj;
        }

        return result;
    }

    /**
     * Null is stored as an empty Vector; a collection that is not a Vector is written as it is,
     * and loadList then yields an empty list for that file.
     */
    public static synchronized void saveList(Collection objList, String fileName) {
        if(objList == null) {
            objList = new Vector();
        }

        serializeToFile(objList, fileName);
    }

    /**
     * Reads one serialized object from a path relative to the working directory. A missing file
     * returns null quietly, any other failure prints the trace and returns null, and the stream is
     * closed in every case.
     */
    private static Object readObjectFile(String fileName) {
        ObjectInputStream objStream = null;
        Object result = null;

        try {
            objStream = new ObjectInputStream(new FileInputStream(fileName));
            result = objStream.readObject();
        } catch (FileNotFoundException ex) {
            // fisierul lipseste: nu exista obiect salvat
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if(objStream != null) {
                    objStream.close();
                }
            } catch (Exception ex) {
                ;
            }

        }

        return result;
    }

    /**
     * Replaces any earlier file content. close runs in the finally so the buffer is flushed; any
     * exception, including one from an object that is not serializable, is swallowed, so callers
     * get no signal of failure.
     */
    private static void serializeToFile(Object obj, String toOutput) {
        try {
            ObjectOutput output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(toOutput)));

            try {
                output.writeObject(obj);
            } finally {
                output.close();
            }
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * Treats CR and LF alike, trims each line and drops empty ones, so CRLF pairs and blank lines
     * leave no entries. Example: the text a, CR, LF, two spaces, b, a space, LF, LF gives [a, b],
     * and null gives an empty list.
     */
    public static Vector<String> splitLines(String text) {
        Vector lines = new Vector();
        if(text != null) {
            String[] parts = text.replace('\r', '\n').split("\n");

            for(int i = 0; i < parts.length; ++i) {
                String line = parts[i];
                line = line.trim();
                if(line != null && line.length() > 0) {
                    lines.add(line);
                }
            }
        }

        return lines;
    }

    /**
     * Salveaza un bon pe disc in directorul 'bonuri'
     *
     * @param textContent continutul textului
     * @param zNumber     numar Z
     * @param receiptNumber numar bon
     * @param date          data bonului
     * @param registerIdx index casa
     */
    public static void saveReceipt(final String textContent, final int zNumber, final int receiptNumber, final Date date, final int registerIdx) {
        // Example: Z number 12 and receipt 7 give the formatted date followed by __12_7.log; the Z
        // number may be negative, as in __-1_7.log.
        final String fileName = Formatters.currentDateAndTimeForFileSystem.format(date) + "__" + zNumber + "_" + receiptNumber + ".log";
        try {
            // Register index 0 writes to bonuri and index 3 to bonuri3; mkdirs creates the folder
            // on first use and leaves an existing one alone.
            final String path = "bonuri" + (registerIdx == 0?"":String.valueOf(registerIdx)) + File.separator;
            new File(path).mkdirs();
            synchronized (ARCHIVE_LOCK) {
                FileUtils.writeTextToFile(path + fileName, textContent);
            }
        } catch (Exception e) {
            Logger.logWarning(CashRegisterDetector.class.getName(), e.toString());
        }
    }

    /**
     * Incarca toate fisierele de log din directorul cu bonuri
     *
     * @param registerIdx index casa
     * @return lista fisiere de log
     */
    public static ArrayList<LogFile2> listReceipts(final int registerIdx) {
        // Files are sorted by full path. Matching names start with a fixed-width date and time, so
        // days and minutes come out in time order, but within one minute the order is textual:
        // __12_10 sorts before __12_7. For a name made of the date, an underscore, the time and
        // __12_7.log, the parsed fields are dateTime = date_time, zNr = 12, receiptNr = 7 and
        // dataKey = date. A missing folder gives an empty list.
        ArrayList logs = new ArrayList();
        final String placeForReceipts = "bonuri" + (registerIdx == 0?"":String.valueOf(registerIdx));

        final File dir = new File(placeForReceipts);
        if (dir.exists() && dir.isDirectory()) {
            final File[] f = dir.listFiles(new LogFileFilter3());
            Arrays.sort(f);

            for(int i = 0; i < f.length; ++i) {
                File file = f[i];
                LogFile2 log = new LogFile2();
                String name = file.getName();
                log.file = file;
                log.dateTime = (name.substring(0, name.indexOf("__")));
                log.zNr = (extractZNumberFromLogFileName(name));
                log.receiptNr = (extractReceiptNrFromLogFileName(name));
                log.dataKey = (extractDataKey(name));
                logs.add(log);
            }
        }

        return logs;
    }

    // numarul Z: intre "__" si urmatorul "_"
    private static String extractZNumberFromLogFileName(String name) {
        // Starts right after the first double underscore and stops at the next underscore; the
        // minus of a negative Z number is kept, so __-1_5 gives -1.
        String result = null;
        int start = name.indexOf("__") + 2;
        int end = name.indexOf("_", start);
        if (start != -1) {
            result = name.substring(start, end);
        }
        return result;
    }

    // numarul bonului: dupa numarul Z, pana la "."
    private static String extractReceiptNrFromLogFileName(String name) {
        // Skips past the underscore that ends the Z number and stops at the first dot after it, so
        // __-1_5.log gives 5.
        String result = null;
        int start = name.indexOf("_", name.indexOf("__") + 2) + 1;
        int end = name.indexOf(".", start);
        if (start != -1) {
            result = name.substring(start, end);
        }
        return result;
    }

    // data: tot ce e inainte de primul "_"
    private static String extractDataKey(String name) {
        // Keeps only the date part, because the first underscore separates date from time;
        // receipts with the same key form one day group in ReceiptArchiver.
        return name.substring(0, name.indexOf("_"));
    }

    /**
     * The archive folders and .zip files created by archiveReceipts fail this test, so they never
     * show up among the receipts.
     */
    static boolean isReceiptFile(File file) {
        if (file != null && file.exists() && file.isFile() && RECEIPT_FILE_PATTERN.matcher(file.getName()).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Moves a group of receipts from one day into a folder named by day and z range, zips it, then
     * deletes the folder; when the zip fails the folder stays.
     */
    static void archiveReceipts(ArrayList bonuriPozitie, int registerIdx) {
        // Expects a group of LogFile2 from one day in list order; an empty group does nothing.
        if (bonuriPozitie.size() > 0) {
            // punem intr-o mapa
            String zStartx = ((LogFile2) bonuriPozitie.get(0)).zNr;
            String zEndx = ((LogFile2) bonuriPozitie.get(bonuriPozitie.size() - 1)).zNr;
            if (zStartx.equals("-1")) zStartx = "0";
            if (zEndx.equals("-1")) zEndx = "0";

            String range = zStartx.equals(zEndx) ? zStartx : zStartx + "-" + zEndx;

            File[] bonuriPozitieArray = new File[bonuriPozitie.size()];
            for (int ii = 0; ii < bonuriPozitie.size(); ii++) {
                bonuriPozitieArray[ii] = ((LogFile2) bonuriPozitie.get(ii)).file;
            }

            // Example: register 3, day key D and range 12-14 give the folder bonuri3/D__12-14,
            // with the platform separator, and then the zip bonuri3/D__12-14.zip.
            final String targetDir = "bonuri" + (registerIdx == 0 ? "" : String.valueOf(registerIdx)) + File.separator + ((LogFile2) bonuriPozitie.get(0)).dataKey + "__" + range;
            // Once moved, the files no longer sit in the top-level folder, so later listReceipts
            // calls do not see them even if zipping fails.
            FileUtils.moveFilesToDir(bonuriPozitieArray, new File(targetDir), true);
            final String targetZip = targetDir + ".zip";
            try {
                LoggerFactory$1.zipCreateRecursive(targetDir, targetZip);
            } catch (Exception ex) {
                Logger.logException(CashRegisterDetector.class.getName(), ex);
                // A partial zip is removed on failure and the folder with the receipts is kept.
                FileUtils.removeFileRecurse(new File(targetZip));
                return;
            }

            FileUtils.removeFileRecurse(new File(targetDir));
        }
    }

    /**
     * Porneste thread-ul care face arhivarea periodica
     *
     * @param registerIdx casa pentru care facem arhiva
     */
    public static synchronized void startArchiver(final int registerIdx) {
        // Starts at most one archiver per JVM: the check and the assignment run under the class
        // lock, and only the register index of the first call is archived.
        if (archiverThread == null) {
            archiverThread = new ReceiptArchiver(registerIdx);
            archiverThread.start();
        }
    }

}
