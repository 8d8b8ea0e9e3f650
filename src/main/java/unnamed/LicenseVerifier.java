/*
 * Derives a hardware id from the machine's disk serial by running platform commands, checks a
 * license string against a SHA1 of that id, and unpacks a decrypted license bean into lists of
 * entries. readDiskSerial picks readers by operating system; each runs a command through
 * runCommand or an exec stream and parses its output, and the Linux readers share readRootDevice
 * to find the root filesystem device. The static part keeps no state. The instance side fills four
 * vectors and a major version in verify, resets them on every call, and exposes them through
 * getters.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class LicenseVerifier {

    /**
     * Builds the seed hashed by isLicenseValid: the disk serial from readDiskSerial, followed by
     * the fixed value "88" passed through StringUtils.pad with width 2 and '0'. An IOException
     * from the serial lookup is logged and yields null, which isLicenseValid treats as invalid.
     */
    private static String buildLicenseSeed() {
        try {
            final StringBuilder serialBuilder = new StringBuilder();
            serialBuilder.append(readDiskSerial());
            String fixVal = "88";
            serialBuilder.append(StringUtils.pad(2, fixVal, '0', true));
            return serialBuilder.toString();
        } catch (IOException e) {
            Logger.logException("LicenseVerifier", e);
        }
        return null;
    }

    // The license is the SHA1 of the disk serial seed plus a salt, as unpadded hex
    public static boolean isLicenseValid(String licenseString) {
        try {
            String seed = buildLicenseSeed();
            // A null or empty seed skips hashing and falls through to return false.
            if (seed != null && seed.length() > 0) {
                final MessageDigest mDigest = MessageDigest.getInstance("SHA1");
                // String.getBytes with no charset uses the platform default encoding, so a seed
                // with non-ASCII characters can hash differently across platforms.
                mDigest.update((seed + "LICENSE_SALT").getBytes());
                byte[] result = mDigest.digest();
                StringBuffer hexString = new StringBuffer(result.length);
                for (int i = 0; i < result.length; i++) {
                    // Each byte is written without a leading zero: 0x0A becomes "a" and 0xFF
                    // becomes "ff". The string can therefore be shorter than 40 characters, and a
                    // license must be produced the same way to match.
                    hexString.append(Integer.toHexString(0xFF & result[i]));
                }
                // The comparison ignores case, so an upper-case hex license also matches; a null
                // licenseString never matches.
                if (hexString.toString().equalsIgnoreCase(licenseString)) {
                    return true;
                }
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Public wrapper for readDiskSerial that logs an IOException and returns the literal
     * "EXCEPTION" instead of throwing; a null from readDiskSerial still passes through.
     */
    public static String getDiskId() {
        try {
            return readDiskSerial();
        } catch (IOException e) {
            ro.prinezo.utils.noarch.Logger.logException(LicenseVerifier.class.getName(), e);
            return "EXCEPTION";
        }
    }

    /**
     * Picks readers by the lower-cased os.name prefix and falls through them in order until one
     * yields a value that passes Validators.correctString. On Windows it tries the diskid32
     * output, then the vol serial; on Linux the SD card CID, NVMe, SCSI, then hdparm. Mac uses
     * system_profiler alone, without the correctString check, and any other OS returns null.
     */
    public static String readDiskSerial() throws IOException {
        String osname = System.getProperty("os.name").toLowerCase();
        boolean isLinux = osname.startsWith("linux");
        boolean isWin = osname.startsWith("windows");
        boolean isMac = osname.startsWith("mac");

        System.out.println("osname : "+osname);

        String hddId = null;
        if (isWin) {
            hddId = readDiskIdSerials();
            System.out.println("diskid hddId : "+hddId);
            if (!Validators.correctString(hddId)) {
                hddId = readWindowsVolumeSerial();
                System.out.println("win hddId : "+hddId);
            }
        } else if (isLinux) {
            hddId = readSdCardId();
            System.out.println("sdcard hddId : "+hddId);
            if (!Validators.correctString(hddId)) {
                hddId = readNvmeSerial();
                System.out.println("nvme hddId : "+hddId);
                if (!Validators.correctString(hddId)) {
                    hddId = readScsiSerial();
                    System.out.println("scsi hddId : "+hddId);
                    if (!Validators.correctString(hddId)) {
                        hddId = readHdparmSerial();
                        System.out.println("hdparm hddId : "+hddId);
                    }

                }
            }
        } else if (isMac) {
            hddId = readMacDiskSerial();
            System.out.println("mac Hdd id : "+hddId);
        }

        return hddId;
    }

    private static String readSdCardId() throws IOException {
        // File.length is 0 for a missing file, so a missing /bin/cat also returns null here; this
        // size check runs before any command.
        File f = new File("/bin/cat");
        if (f.length() <= 20000) {
            return null;
        }
        String diskinfo = runCommand("/bin/cat /sys/block/mmcblk0/device/cid");

        int lineno = 0;
        // Only the first line of the cid output is used; empty output still splits into one empty
        // string, so this returns "" rather than null and the caller's correctString check
        // decides.
        String[] lines = diskinfo.split("\n");
        if (lineno < lines.length ) {
           System.out.println("line: "+lines[lineno]);
            String serial_no = lines[lineno];
            return serial_no;
        }
        return null;
    }

    /**
     * Runs system_profiler for the SATA data type, then for NVMe if no serial was found. Within a
     * report, a "Serial Number:" line counts only after a line starting with "Capacity" has been
     * seen, and the serial is the second ':'-separated token, trimmed: "Serial Number: ABC123"
     * gives "ABC123". An error in one pass is logged and the next pass still runs; null comes back
     * when both fail.
     */
    private static String readMacDiskSerial() {
        String serial_no = null;
        int section = 0;
        String[] profile_sections = new String[] { "SPSerialATADataType", // SATA
            // discs
            "SPNVMeDataType", // NVMe Discs
        };
        do {
            try {
                InputStream in;
                in = StringUtils.execStream(System.getProperty("user.dir"), "/usr/sbin/system_profiler", profile_sections[section++]);
                boolean inCapacitySection = false;
                LineNumberReader lin = new LineNumberReader(new InputStreamReader(in));
                String line = lin.readLine();
                outer_bloc: while (line != null) {
                    line = line.trim();
                    Logger.logDebug(LicenseVerifier.class.getName(), "Line : "+line);
                    if (line.startsWith("Capacity")) {
                        inCapacitySection = true;
                        Logger.logDebug(LicenseVerifier.class.getName(), "Found Capacity !!");
                    }
                    if (inCapacitySection && line.startsWith("Serial Number:")) {
                        Vector tokens = StringUtils.split(line, ':');
                        serial_no = (String) tokens.get(1);
                        serial_no = serial_no.trim();
                        Logger.logDebug(LicenseVerifier.class.getName(), "Found serial number: "+serial_no);
                        break outer_bloc;
                    }
                    line = lin.readLine();
                }
            } catch (Throwable t) {
                Logger.logError("getHddId_mac", t);
            }

        } while (serial_no == null && section < profile_sections.length);
        return serial_no;

    }

    /**
     * Uses the root filesystem device from readRootDevice and reads its serial from the output of
     * hdparm -I.
     */
    private static String readHdparmSerial() throws IOException {
        String device = readRootDevice();

        if (device.length() <= 0) {
            return null;
        }

        // For an md RAID device the serial comes from a member disk: the last space-separated
        // token of the first mdadm --detail line mentioning "/sd", such as "/dev/sda1". If no such
        // line exists, the md device itself goes to hdparm.
        if (device.startsWith("/dev/md")) {
            String cmd2 = "/sbin/mdadm --detail " + device;
            String diskinfo2 = runCommand(cmd2);
            String[] lines2 = diskinfo2.split("\n");
            for (int i2 = 0; i2 < lines2.length; i2++) {
                String line2 = lines2[i2];
                if (line2.contains("/sd")) {
                    Vector tokens = StringUtils.split(line2, ' ');
                    if (tokens.size() > 0) {
                        device = (String)tokens.get(tokens.size() - 1);
                        break;
                    }
                }
            }
        }

        String cmd = "hdparm -I " + device;
        String serial_no = null;
        String diskinfo = runCommand(cmd);

        String[] lines = diskinfo.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Takes the text after the first colon of the first matching line, so "Serial Number:
            // WD-XYZ" gives "WD-XYZ"; no match leaves null.
            if (line.contains(("Serial Number:"))) {
                int pos = line.indexOf(':');
                serial_no = line.substring(pos + 1, line.length());
                serial_no = serial_no.trim();
                break;
            }
        }
        return serial_no;

    }

    private static String readNvmeSerial() throws IOException {
        // The root device is looked up before the nvme binary check, so df runs even when this
        // method then returns null for a missing nvme tool or one of 100000 bytes or less.
        String device = readRootDevice();

        File f = new File("/usr/sbin/nvme");
        if (f.length() <= 100000) {
            return null;
        }

        String cmd = "nvme id-ctrl " + device + " | grep sn";
        String serial_no = null;
        String diskinfo = runCommand(cmd);

        String[] lines = diskinfo.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            System.out.println("line: "+lines[i]);
            // Expects a line such as "sn : S123" and keeps the trimmed second ':'-separated token,
            // "S123"; the first such line wins.
            if (line.startsWith(("sn"))) {
                Vector tokens = StringUtils.split(line, ':');
                serial_no = (String) tokens.get(1);
                serial_no = serial_no.trim();
                break;
            }
        }
        return serial_no;

    }

    /**
     * For md RAID or device-mapper roots, first tries to map to a member "/sd" disk via mdadm.
     * When no member line is found, or mdadm cannot be run, the filesystem UUID from readLvmUuid
     * is returned instead if there is one. Whatever device remains is then queried with scsiinfo
     * -s.
     */
    private static String readScsiSerial() throws IOException {
        String device = "";
        String cmd2 = "";

        String diskinfo2 = "";
        String[] lines2 = null;

        String diskinfo = "";

        String serial_no = null;

        device = readRootDevice();

        if (device.length() <= 0) {
            return null;
        }

        if (device.startsWith("/dev/md") || device.startsWith("/dev/mapper/")) {
            cmd2 = "/sbin/mdadm --detail " + device;
            boolean found = false;
            try {
                diskinfo2 = runCommand(cmd2);
                lines2 = diskinfo2.split("\n");
                for (int i2 = 0; i2 < lines2.length; i2++) {
                    System.out.println("line: "+lines2[i2]);
                    String line2 = lines2[i2];
                    if (line2.contains("/sd")) {
                        Vector tokens = StringUtils.split(line2, ' ');
                        if (tokens.size() > 0) {
                            device = (String)tokens.get(tokens.size() - 1);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    String uuid = readLvmUuid(device);
                    if (uuid != null) {
                        return uuid;
                    }
                }
            } catch (IOException ex) {
                String uuid = readLvmUuid(device);
                if (uuid != null) {
                    return uuid;
                }
                // failover
                device = "/dev/sda";
            }
        } else {
            System.out.println("device not raid");
        }

        // The scsiinfo size check comes after the RAID handling, so a UUID can be returned even
        // when scsiinfo is absent.
        File f = new File("/sbin/scsiinfo");
        if (f.length() <= 20000) {
            return null;
        }

        String cmd = "/sbin/scsiinfo -s " + device;
        diskinfo = runCommand(cmd);

        String[] lines = diskinfo.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("Serial Number")) {
                // The serial is the text between the first and last single quote, trimmed: "Serial
                // Number 'ABC123  '" yields "ABC123".
                int pos = line.indexOf('\'');
                int pos2 = line.lastIndexOf('\'');
                serial_no = line.substring(pos + 1, pos2);
                serial_no = serial_no.trim();
                break;
            }
        }
        return serial_no;

    }

    /**
     * Runs udevadm info for the device, with the #{device} placeholder filled by the formatter. It
     * returns the text after "disk/by-uuid/" on the first line whose remainder parses as a UUID;
     * values that do not parse are printed and skipped, and null means none matched.
     */
    private static String readLvmUuid(String device) throws IOException {
        String nameExpr = "/usr/bin/udevadm info --query=all --name=#{device}";
        String query = AlephFormatter.str(nameExpr).arg("device", (Object) device).fmt();
        System.out.println("lvm query: "+query);
        String diskinfo = runCommand(query);
        String[] lines = diskinfo.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            System.out.println("lvm line: "+line);
            String separator = "disk/by-uuid/";
            if (line.contains(separator)) {
                int pos = line.indexOf(separator);
                String uuid = line.substring(pos + separator.length()).trim();
                try {
                    UUID.fromString(uuid);
                    return uuid;
                } catch (IllegalArgumentException ex) {
                    // skip
                    System.out.println("NOT AN UUID: "+uuid);
                }
            }
        }
        return null;
    }

    /**
     * Reads the volume serial of the drive holding the working directory: for a user.dir of
     * "C:\app" the drive is "C:" and the command is "cmd /c vol C:". With no colon in user.dir the
     * drive part is empty and vol runs with no argument.
     */
    private static String readWindowsVolumeSerial() throws IOException {
        String user_dir = System.getProperty("user.dir");

        String[] discs = new String[] {
            user_dir.substring(0, user_dir.indexOf(':') + 1),
        };

        String serial_no = null;
        String cmd;
        cmd = "cmd /c vol " + discs[0];

        String diskinfo = runCommand(cmd);

        String[] lines = diskinfo.split("\n");
        String volume_label = "Volume Serial Number is";

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int pos = line.indexOf(volume_label);
            if (pos >= 0) {
                // The serial is everything after the label on its line, trimmed; only the first
                // matching line is used.
                serial_no = line.substring(pos + volume_label.length(), line.length()).trim();
                break;
            }
        }

        return serial_no;
    }

    /**
     * Parses diskid32.exe output with two waiting states: a "Drive Model Number" line waits for a
     * "Drive Serial Number" line, and a "Volume Serial Number is" line waits for a "Serial Number"
     * line. Each completed pair becomes one key from putDiskKey, and duplicates collapse because
     * they are table keys. The result is the keys joined by single spaces in Hashtable iteration
     * order, or null when no pair was found or the tool could not run.
     */
    private static String readDiskIdSerials() {
        String wdir = System.getProperty("user.dir");
        Hashtable hddIds = new Hashtable();

        String drive_model_label = "Drive Model Number";
        String drive_serial_label = "Drive Serial Number";

        String volume_label = "Volume Serial Number is";
        String serial_number_label = "Serial Number";

        boolean waitingForSerialNo = false;
        boolean waitingForVolumeSerial = false;

        String currentKey = "";
        try {
            InputStream in = StringUtils.execStream(wdir, "diskid32.exe");
            LineNumberReader lin = new LineNumberReader(new InputStreamReader(in));
            String line = lin.readLine();
            while (line != null) {
                System.out.println("diskid: " + line);
                // A new header line takes priority and replaces currentKey, even while an earlier
                // header is still waiting for its serial.
                if (line.startsWith(drive_model_label)) {
                    waitingForSerialNo = true;
                    currentKey = extractBracketValue(line);
                } else if (line.startsWith(volume_label)) {
                    waitingForVolumeSerial = true;
                    currentKey = extractBracketValue(line);
                } else if (waitingForSerialNo) {
                    if (line.startsWith(drive_serial_label)) {
                        waitingForSerialNo = false;

                        String serial_no = extractBracketValue(line);

                        putDiskKey(currentKey, serial_no, hddIds);
                        currentKey = "";
                    } else {
                        System.out.println("diskid : was expecting " + drive_serial_label);
                    }
                } else if (waitingForVolumeSerial) {
                    if (line.startsWith(serial_number_label)) {
                        waitingForVolumeSerial = false;

                        String serial_no = extractBracketValue(line);

                        putDiskKey(currentKey, serial_no, hddIds);
                        currentKey = "";
                    } else {
                        System.out.println("diskid : was expecting " + serial_number_label);
                    }
                }

                line = lin.readLine();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (hddIds.size() > 0) {
            String hddId = "";

            Iterator iter = hddIds.keySet().iterator();
            while (iter.hasNext()) {
                hddId += (String) (iter.next()) + " ";
            }
            return hddId.trim();
        }
        return null;
    }

    /**
     * Builds the key by replacing spaces with '-' and lower-casing both parts, joined by '_':
     * model "WDC WD10" and serial "AB 12" give "wdc-wd10_ab-12". Only the key is read later; the
     * stored value is a placeholder object.
     */
    private static void putDiskKey(String currentKey, String serial_no, Hashtable hddIds) {
        PlaceholderHolder vt = new PlaceholderHolder();
        String key = (currentKey.replaceAll(" ", "-").toLowerCase() + "_" + serial_no.replaceAll(" ", "-").toLowerCase());
        System.out.println("diskid : Key= " + key);
        hddIds.put(key, vt);

    }

    /**
     * Returns the trimmed text between the last '[' and the next ']' after it: "Drive Model
     * Number: [ WDC WD10 ]" gives "WDC WD10". A line with neither bracket gives "".
     */
    private static String extractBracketValue(String line) {
        String result = "";
        int brkt_ini = line.lastIndexOf("[");
        int brkt_fin = line.indexOf("]", brkt_ini);
        if (brkt_fin > brkt_ini) {
            result = line.substring(brkt_ini + 1, brkt_fin).trim();
        }
        return result;
    }

    /**
     * Runtime.exec with a single string splits it on whitespace and runs it without a shell, so
     * quotes, pipes and redirects are passed as plain arguments. Only standard output is
     * collected, each line followed by "\n", and the exit code is not checked. IOException arises
     * when the program cannot be started; a command that runs but fails returns whatever it
     * printed.
     */
    private static String runCommand(String cmd) throws IOException {
        StringBuffer diskInfo = new StringBuffer();

        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            diskInfo.append(line);
            diskInfo.append("\n");
        }
        in.close();
        return diskInfo.toString();
    }

    /**
     * Takes the first token of the first df -TP / line ending with "/": "/dev/sda1 ext4 ... /"
     * gives "/dev/sda1". Returns null when no line matches.
     */
    private static String readRootDevice() throws IOException {
        String cmd = "df -TP /";
        String disk = null;
        String diskinfo = runCommand(cmd);

        String[] lines = diskinfo.split("\n");

        for (int i = 0; i < lines.length; i++) {
            System.out.println("line: "+lines[i]);
            String line = lines[i];
            if (line.endsWith("/")) {
                StringTokenizer pi = new StringTokenizer(line);
                if (pi.hasMoreTokens()) {
                    disk = pi.nextToken();
                    break;
                }
            }
        }

        return disk;
    }

    /**
     * Filled by verify and read through the getters; each verify call clears them first, so they
     * describe only the last license checked.
     */
    private Vector<LicenseEntry> appEntries = new Vector<LicenseEntry>();
    private Vector<LicenseEntry> moduleEntries = new Vector<LicenseEntry>();
    private Vector<LicenseEntry> companyEntries = new Vector<LicenseEntry>();
    private Vector<LicenseEntry> hardwareEntries = new Vector<LicenseEntry>();
    /**
     * Null when no application carries a purely numeric main_version.
     */
    private Integer majorVersion;

    /**
     * Reads the sections of a decrypted license: its applications and modules with their expiry
     * dates, the company attributes, the disk ids and the major version. A license with no
     * application section is not valid.
     */
    public boolean verify(LicenseBean licenseBean) {
        appEntries.clear();
        moduleEntries.clear();
        companyEntries.clear();
        hardwareEntries.clear();
        majorVersion = null;
        if (licenseBean == null || licenseBean.attributes == null) {
            return false;
        }
        // Each element of a section is one attribute map; the application section is required, and
        // each of its maps yields both an application entry and a hardware entry.
        java.util.List<java.util.Map<String, String>> apps = licenseBean.attributes.get(LicenseElement.Licenta_App.name());
        if (apps == null || apps.isEmpty()) {
            return false;
        }
        for (java.util.Map<String, String> app : apps) {
            appEntries.add(entry(app.get(LicenseAttribute.tip_aplicatie.name()), app.get(LicenseAttribute.data_expirare.name())));
            // The hardware entry name is fixed, so several applications give several
            // "hdd1SerNumber" entries, one per application map.
            hardwareEntries.add(entry("hdd1SerNumber", app.get(LicenseAttribute.hdd_id.name())));
            String version = app.get(LicenseAttribute.main_version.name());
            // Only the first all-digit main_version is used, after trimming: " 7 " gives 7, while
            // "7.1" is skipped. A digit string beyond int range makes Integer.valueOf throw
            // NumberFormatException out of verify.
            if (majorVersion == null && Validators.correctString(version) && version.trim().matches("\\d+")) {
                majorVersion = Integer.valueOf(version.trim());
            }
        }
        // Modules and company attributes are optional; missing ones leave their lists empty and
        // the license still counts as valid.
        java.util.List<java.util.Map<String, String>> modules = licenseBean.attributes.get(LicenseElement.Licenta_Module.name());
        if (modules != null) {
            for (java.util.Map<String, String> module : modules) {
                moduleEntries.add(entry(module.get(LicenseAttribute.name.name()), module.get(LicenseAttribute.data_expirare.name())));
            }
        }
        if (licenseBean.commonAttr != null) {
            for (java.util.Map.Entry<String, String> attribute : licenseBean.commonAttr.entrySet()) {
                companyEntries.add(entry(attribute.getKey(), attribute.getValue()));
            }
        }
        return true;
    }

    private static LicenseEntry entry(String name, String value) {
        LicenseEntry entry = new LicenseEntry();
        entry.name = name;
        entry.value = value;
        return entry;
    }

    /**
     * The getters return the live vectors, which the next verify call clears and refills.
     */
    public Vector<LicenseEntry> getAppEntries() {
        return appEntries;
    }

    public Vector<LicenseEntry> getModuleEntries() {
        return moduleEntries;
    }

    public Vector<LicenseEntry> getCompanyEntries() {
        return companyEntries;
    }

    public Vector<LicenseEntry> getHardwareEntries() {
        return hardwareEntries;
    }

    public Integer getMajorVersion() {
        return majorVersion;
    }
}
