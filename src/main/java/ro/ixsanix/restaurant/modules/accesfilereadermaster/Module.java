/*
 * Sets up file-based access readers from the -params option and turns reader log files into card
 * checks. For each reader, setParameters creates a lock and an empty pending-command vector and
 * builds a folder tree under the working directory. It then creates an InReader, with an e-mail
 * alert only when all four mail settings are valid, and gives it the contract names. It starts a
 * ResponseWatcherThread and a CommandResultWatcherThread and registers a CallbackVectorAdder with
 * the subscription service. The static accessors hand this module's own tables to code holding a
 * module reference. The three build methods turn a pin-keyed map into one CRLF-ended payload line
 * per pin.
 */
package ro.ixsanix.restaurant.modules.accesfilereadermaster;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.acces.soyal.rules.InReader;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.CallbackVectorAdder;
import unnamed.CardAccessEntry;
import unnamed.CommandResultWatcherThread;
import unnamed.ConfigManager;
import unnamed.Contract;
import unnamed.DataProvider;
import unnamed.EmailAlertLogger;
import unnamed.ResponseWatcherThread;
import unnamed.StringUtils;
import unnamed.SubscriptionService;

@Deprecated
public class Module implements DataProvider {

	/**
	 * Reader interfaces keyed by reader name; processRtlogFile looks a reader up here by the name
	 * it is given.
	 */
	private Hashtable<String, InReader> readers = new Hashtable<String, InReader>();
	/**
	 * One empty vector per configured reader, created in setParameters; these are the same objects
	 * getPendingCommands returns.
	 */
	private Hashtable<String, Vector<LoggerFactory$1>> pendingCommands = new Hashtable<String, Vector<LoggerFactory$1>>();
	// readerName -> Object
	private Hashtable<String, Object> locks = new Hashtable<String, Object>();
	/**
	 * This table and the two maps below are handed out unchanged by their static getters.
	 */
	private Hashtable<String, String> pinByReader = new Hashtable<String, String>();
	private HashMap<String, Boolean> doorStates = new HashMap<String, Boolean>();
	private HashMap<String, String> namesByReader = new HashMap<String, String>();

	@Override
	public final Collection getItems() {
		// Returns null rather than an empty collection.
		return null;
	}

	@Override
	public final void setParameters(String[] parameters, Hashtable environment) {

		// The mail settings are read once and shared by every reader; a reader gets an
		// EmailAlertLogger only if all four pass Validators.correctString.
		String emailUser = AppUtils.lookup("-mailUser", parameters);
		String emailPass = AppUtils.lookup("-mailPass", parameters);
		String emailFrom = AppUtils.lookup("-mailFrom", parameters);
		String emailSubjectTemplate = AppUtils.lookup("-mailSubjectTemplate",
				parameters);

		// Each comma-separated entry must hold at least three '='-separated parts,
		// name=basePath=flag, for example "gate1=gates/gate1=true"; an entry with fewer parts
		// makes Vector.get throw, and the readers after it are not set up.
		String parameter = AppUtils.lookup("-params", parameters);
		Vector<String> readerList = StringUtils.split(parameter, ',');
		for (String readerDefinition : readerList) {

			Vector<String> elements = StringUtils.split(readerDefinition, '=');

			String readerName = elements.get(0);
			String basePath = elements.get(1);
			// The lock and the pending vector exist before this reader's threads start. A reader
			// name that appears twice replaces both, and two more threads are started for it.
			locks.put(readerName, new Object());
			pendingCommands.put(readerName, new Vector<LoggerFactory$1>());

			// Boolean.parseBoolean gives true only for "true" in any letter case; any other text
			// gives false.
			Boolean transmitKnownStates = Boolean.parseBoolean(elements.get(2));

			String currentPath = FileUtils.getCurrentDir();
			// All six folders sit under the working directory, for example /app plus basePath
			// gates/gate1 gives /app/gates/gate1/to_process; mkdirs also creates missing parent
			// folders.
			String to_processPath = currentPath + File.separator + basePath
					+ File.separator + "to_process";
			File to_processDir = new File(to_processPath);
			if (!to_processDir.exists()) {
				to_processDir.mkdirs();
			}
			String resultsPath = currentPath + File.separator + basePath
					+ File.separator + "results";
			File resultsDir = new File(resultsPath);
			if (!resultsDir.exists()) {
				resultsDir.mkdirs();
			}
			String okPath = currentPath + File.separator + basePath
					+ File.separator + "ok";
			File okDir = new File(okPath);
			if (!okDir.exists()) {
				okDir.mkdirs();
			}
			String errPath = currentPath + File.separator + basePath
					+ File.separator + "err";
			File errDir = new File(errPath);
			if (!errDir.exists()) {
				errDir.mkdirs();
			}
			String timeoutPath = currentPath + File.separator + basePath
					+ File.separator + "timeout";
			File timeoutDir = new File(timeoutPath);
			if (!timeoutDir.exists()) {
				timeoutDir.mkdirs();
			}
			String archivePath = currentPath + File.separator + basePath
					+ File.separator + "archive";
			File archiveDir = new File(archivePath);
			if (!archiveDir.exists()) {
				archiveDir.mkdirs();
			}

			InReader readerInterface = new InReader(readerName,
					transmitKnownStates);
			// A later entry with the same reader name overwrites this one in the table.
			readers.put(readerName, readerInterface);
			if (Validators.correctString(emailUser)
					&& Validators.correctString(emailPass)
					&& Validators.correctString(emailFrom)
					&& Validators.correctString(emailSubjectTemplate)) {
				readerInterface.setAlertInterface(new EmailAlertLogger(
						emailSubjectTemplate, emailUser, emailPass, emailFrom));
			}

			// The contract list is fetched again for each reader, and each reader gets its own
			// vector of names.
			Vector tipAbonamente = SubscriptionService.getInstance()
					.listContracts();
			Vector<String> tipAbonamenteDB = new Vector<String>();
			for (Iterator iterator = tipAbonamente.iterator(); iterator
					.hasNext();) {
				Contract item = (Contract) iterator.next();
				tipAbonamenteDB.add(item.name);
			}
			readerInterface.setTipAbonamente(tipAbonamenteDB);

			Thread newDir = new ResponseWatcherThread(this, resultsDir,
					readerName, archiveDir, to_processPath, timeoutDir);
			String threadName = "AccesFileReaderMaster_" + readerName + "_"
					+ hashCode();
			newDir.setName(threadName);
			newDir.start();

			// Second thread for this reader, given the ok and err folders and named "Response : "
			// plus the first thread's name.
			Thread resultsHandler = new CommandResultWatcherThread(this, okDir,
					readerName, errDir, errPath);
			resultsHandler.setName("Response : " + threadName);
			resultsHandler.start();

			// One listener per reader is added to the shared listener list of the subscription
			// service.
			SubscriptionService.getInstance().listeners
					.add(new CallbackVectorAdder(this, readerName));
		}
	}

	/**
	 * Each non-blank line is split on commas: field 0 is the date, field 2 is the card and field 6
	 * is the event code. Only lines with code "4" reach the reader. Returns true in every case,
	 * because read errors and bad lines are only logged.
	 */
	private boolean processRtlogFile(File file, String readerName) {
		boolean result = true;
		try {
			Logger.logDebug(this, "Processing RTLOG file : "
					+ file.getAbsolutePath());
			// The reader is closed once the file has been read.
			LineNumberReader reader = new LineNumberReader(
					new FileReader(file));
			try {
			String data = "";
			while ((data = reader.readLine()) != null) {
				// Lines that are empty or only whitespace are skipped.
				if (Validators.correctString(data.trim())) {
					Logger.logDebug(this, "Processing line : " + data);
					// Each line has its own try block, so a line with fewer than seven fields or a
					// date that does not parse is logged and reading goes on.
					try {
						Vector readerEvent = StringUtils.split(data, ',');
						String card = (String) readerEvent.get(2);
						String reading = (String) readerEvent.get(1);
						String date = (String) readerEvent.get(0);
						String nrcadran = (String) readerEvent.get(4);
						String code = (String) readerEvent.get(6);

						// The date is parsed even for lines whose code is not 4, so a bad date on
						// such a line is still logged.
						Date d = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
								.parse(date);
						if (code.equalsIgnoreCase("4")) {
							// pad the card
							card = StringUtils.pad(10, card, '0', true);
							// An unknown reader name gives null here; the resulting exception is
							// caught and logged by the per-line handler.
							InReader readerInterface = readers.get(readerName);
							readerInterface.getResponse(card, d);
						}
					} catch (Exception t) {
						Logger.logException(this, t);
					}
				}
			}
			} finally {
				reader.close();
			}
			Logger.logDebug(this, "Finished Processing RTLOG file : "
					+ file.getAbsolutePath());
		} catch (IOException e) {
			// Errors in opening or reading the file end processing early; the method still returns
			// true.
			Logger.logException(this, e);
		}
		return result;
	}

	/**
	 * Static bridge to the private processRtlogFile for code that holds a Module reference.
	 */
	public static boolean processRtlogFileFor(Module module, File file,
			String readerName) {
		return module.processRtlogFile(file, readerName);
	}

	/**
	 * These getters return the module's own tables, not copies, so changes made through them
	 * change this module's state.
	 */
	public static Hashtable<String, Vector<LoggerFactory$1>> getPendingCommands(Module module) {
		return module.pendingCommands;
	}

	public static Hashtable getLocks(Module module) {
		return module.locks;
	}

	public static Hashtable<String, String> getPinByReader(Module module) {
		return module.pinByReader;
	}

	public static HashMap<String, Boolean> getDoorStates(Module module) {
		return module.doorStates;
	}

	public static HashMap<String, String> getNamesByReader(Module module) {
		return module.namesByReader;
	}

	/**
	 * Maps each pin to a timezone id, with the door fixed to 1. For example {"7":"2"} gives
	 * "Pin=7\tAuthorizeTimezoneId=2\tAuthorizeDoorId=1\r\n". Line order follows the map's key
	 * order, and an empty map gives an empty payload.
	 */
	public static LoggerFactory$1 buildAuthorizeCommand(Map commandStructureMap) {
		String entryTemplate = "Pin={0}\tAuthorizeTimezoneId={1}\tAuthorizeDoorId={2}";
		String body = "";
		for (String pin : (Set<String>) commandStructureMap.keySet()) {
			String timezoneId = (String) commandStructureMap.get(pin);
			String entry = MessageFormat.format(entryTemplate, new String[] {
					pin, timezoneId, "1" });
			body = body + entry + "\r\n";
		}
		LoggerFactory$1 commandStructure = new LoggerFactory$1();
		commandStructure.setCommand("SET_AUTH");
		commandStructure.setPayload(body);
		return commandStructure;
	}

	/**
	 * Every user line sets Password to the accesUserPassword setting, 1234 where none is set. CardNo
	 * is the entry description with leading zeros removed. Start and end times use
	 * ACCESS_CONTROL_LOGIC_FORMAT. A null validFrom or validTo makes the formatter throw.
	 */
	public static LoggerFactory$1 buildSetUsersCommand(Map commandStructureMap) {
		// The values must be AppUtils2 entries, or the cast throws. For example, pin "5" with
		// description "000123" gives "Pin=5\tCardNo=123\tPassword=…\tStartTime=…;\tEndTime=…;".
		String entryTemplate = "Pin={0}\tCardNo={1}\tPassword={2}\tStartTime={3};\tEndTime={4};";
		LoggerFactory$1 commandStructure = new LoggerFactory$1();
		String body = "";
		// The password setting is read once per call and used on every line.
		String userPassword = ConfigManager.getInstance().getString("accesUserPassword", "1234");
		for (String pin : (Set<String>) commandStructureMap.keySet()) {
			AppUtils2 cle = (AppUtils2) commandStructureMap.get(pin);
			Date validFrom = cle.validFrom;
			Date validTo = cle.validTo;
			String codUtilizator = AppUtils
					.stripLeadingZeros(cle.description);
			String line = MessageFormat.format(entryTemplate, new String[] {
					pin,
					codUtilizator,
					userPassword,
					Formatters.ACCESS_CONTROL_LOGIC_FORMAT
							.format(validFrom),
					Formatters.ACCESS_CONTROL_LOGIC_FORMAT
							.format(validTo) });
			body = body + line + "\r\n";
		}
		commandStructure.setCommand("SET_USERS");
		commandStructure.setPayload(body);
		return commandStructure;
	}

	/**
	 * Maps each pin to a timezone id; the format of each line comes from
	 * CardAccessEntry.buildTimezoneEntry, and each line ends with CRLF.
	 */
	public static LoggerFactory$1 buildTimezoneCommand(Map commandStructureMap) {
		String body = "";
		for (String pin : (Set<String>) commandStructureMap.keySet()) {
			String timezoneId = (String) commandStructureMap.get(pin);
			String line = CardAccessEntry.buildTimezoneEntry(pin, timezoneId);
			body = body + line + "\r\n";
		}
		LoggerFactory$1 commandStructure = new LoggerFactory$1();
		commandStructure.setCommand("SET_TIMEZONE");
		commandStructure.setPayload(body);
		return commandStructure;
	}

}
