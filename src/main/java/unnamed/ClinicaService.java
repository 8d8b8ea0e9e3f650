/*
 * Clinic-side service over one shared ConnectionPool: it reads doctors, functions, diagnoses,
 * commission rates, schedules, free appointment slots, referral tickets and analysis results into
 * Vectors of small records. It also writes analysis rows and statuses, and fills document
 * templates that are printed and stored as attachments of a client. Each database method gets the
 * ClinicaDao statement set through getDao and runs its statements, and its finally block commits
 * (reads too) and then releases the connection; insertAnalysis and updateStatus instead commit
 * inside the try and roll back on failure. Most readers log an SQLException and return an empty
 * Vector or null rather than throwing. searchAnalysisResults and printAnalysisReport share a field
 * layout: the records the first returns are the rows the second prints.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.OrdersImpl;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Only one instance exists, built by the private constructor through getInstance; every query
 * method below runs on the connection that getDao takes from dbSession.
 */
public final class ClinicaService extends ListenerRegistry {
    /**
     * Set lazily by getInstance under the class lock and never reset.
     */
    private static ClinicaService instance;
    /**
     * The pool every method commits, rolls back and releases through; the constructor takes it
     * from ConnectionPool.peekInstance().
     */
    public ConnectionPool dbSession;
    /**
     * Alias of dbSession, set to the same object in the constructor.
     */
    public ConnectionPool db;
    /** The same pool, under the names the listeners use. */
    public ConnectionPool connection, database, transaction;
    /**
     * Length of one appointment slot in minutes, used as the step in getFreeSlots; the static
     * initializer sets it to 20.
     */
    private static int slotMinutes;

    /**
     * Takes a connection from dbSession and returns its ClinicaDao statement set, registering that
     * set for the connection when it is missing and then looking it up again. Callers must end
     * with commitConnection or rollbackConnection and then releaseConnection on dbSession, as
     * every method here does. The method is synchronized on the service, so only one thread at a
     * time runs the lookup and registration.
     */
    public final synchronized ClinicaDao getDao() {
        PooledConnection localStatements = this.dbSession.getConnection();
        ClinicaDao clinicaDao = null;

        // The lookup is repeated after registration, and the loop ends as soon as getStatement
        // returns a non-null set.
        while (clinicaDao == null) {
            clinicaDao = (ClinicaDao)this.dbSession.getStatement(ro.ixsanix.restaurant.clinicabase.ClinicaDao.class, localStatements);
            if (clinicaDao == null) {
                this.dbSession.registerStatements(ro.ixsanix.restaurant.clinicabase.ClinicaDao.class.getName(), localStatements);
            }
        }

        return clinicaDao;
    }

    /**
     * Lists id and name pairs, one IdNameItem per row of selectFunctionsStatement, in the order
     * the query returns them. A database error yields an empty Vector, never null.
     */
    public final Vector getClinicList() {
        Vector vector = null;

        try {
            ClinicaDao clinicaDao = this.getDao();
            vector = new Vector();
            ResultSet rs = clinicaDao.selectFunctionsStatement.executeQuery();

            while (rs.next()) {
                ResultSet rsx;
                vector.add(new IdNameItem((rsx = rs).getInt("id"), rsx.getString("name")));
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            // Rows read before the failure are dropped, so callers see either the full list or an
            // empty one.
            vector = new Vector();
        } finally {
            try {
                // Commit runs even for this read, ending the transaction before the connection
                // goes back to the pool; a failing commit is only logged.
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            // Release comes after commit so the connection goes back with no open transaction.
            this.dbSession.releaseConnection();
        }

        return vector;
    }

    /**
     * Reads every diagnosis through ClinicaDao.readDiagnosis, which turns the current row into one
     * item. Returns an empty Vector on a database error.
     */
    public final Vector listItems() {
        try {
            ClinicaDao clinicaDao = this.getDao();
            Vector vector = new Vector();
            ResultSet rs = clinicaDao.selectDiagnosesStatement.executeQuery();

            while (rs.next()) {
                vector.add(ro.ixsanix.restaurant.clinicabase.ClinicaDao.readDiagnosis(rs));
            }

            // Closed before the return; the finally block still commits and releases afterwards.
            rs.close();
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Looks up one diagnosis by its code. Only the first matching row is read. Returns null both
     * when no row matches and when the query fails, so callers cannot tell those two cases apart.
     */
    public final IdLabelItem findByCode(String code) {
        try {
            ClinicaDao clinicaDao = this.getDao();
            IdLabelItem result = null;
            // Parameter 1 of the shared prepared statement is overwritten on each call, so the
            // whole method must run on the connection getDao just handed out.
            clinicaDao.selectDiagnosisByCodeStatement.setString(1, code);
            ResultSet rs;
            if ((rs = clinicaDao.selectDiagnosisByCodeStatement.executeQuery()).next()) {
                result = ro.ixsanix.restaurant.clinicabase.ClinicaDao.readDiagnosis(rs);
            }

            rs.close();
            return result;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Builds one PurchaseLine per commission row from its id, doctor name, category name and
     * percentage; empty Vector on error. getProcente returns this same list.
     */
    public final Vector getMedicDiscounts() {
        Vector vector = null;

        try {
            ClinicaDao clinicaDao = this.getDao();
            vector = new Vector();
            ResultSet rs = clinicaDao.selectCommissionsStatement.executeQuery();

            while (rs.next()) {
                ResultSet rsx;
                int id = (rsx = rs).getInt("id");
                rsx.getInt("id_medic");
                String numeMedic = rsx.getString("numeMedic");
                rsx.getInt("id_category");
                String numeCategory = rsx.getString("categoryName");
                // The percentage is passed on exactly as stored, with no scaling.
                double procent = rsx.getDouble("procent");
                PurchaseLine purchaseLine = new PurchaseLine(id, numeMedic, numeCategory, procent);
                vector.add(purchaseLine);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            vector = new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }

        return vector;
    }

    /**
     * Lists the free appointment starts for one doctor on one date. It finds the doctor's schedule
     * row for that weekday, week and year, then walks the working hours in slotMinutes steps and
     * keeps each start for which the visit query finds no row. Returns an empty Vector when there
     * is no schedule row, when its start or end is null, or when the first query fails; a failure
     * during the walk returns the starts found so far.
     */
    public final Vector getFreeSlots(Date date, int idDoctor) {
        Vector vector = new Vector();
        int weekOfYear = DateUtils.getWeekOfYear(date);
        int calendarYear = DateUtils.getCalendarYear(date);
        // A late-December day in week 1 belongs to week 1 of the next year, as the schedule is saved.
        if (weekOfYear == 1 && DateUtils.getMonth(date) == 12) {
            calendarYear++;
        }

        try {
            // getDay() gives 0 for Sunday, the schedule stores it as day 7
            int day;
            // Monday to Saturday keep 1 to 6, so day numbers run from 1 for Monday to 7 for
            // Sunday, the same numbering getWeeklySchedule uses.
            if ((day = date.getDay()) == 0) {
                day = 7;
            }

            ClinicaDao clinicaDao = this.getDao();
            ClinicaDao clinicaDao1 = clinicaDao;
            // Parameters are bound in the statement's order: day, doctor, year, week.
            clinicaDao.selectScheduleByDayStatement.setInt(1, day);
            clinicaDao1.selectScheduleByDayStatement.setInt(2, idDoctor);
            clinicaDao1.selectScheduleByDayStatement.setInt(3, calendarYear);
            clinicaDao1.selectScheduleByDayStatement.setInt(4, weekOfYear);
            ResultSet rs;
            ScheduleDay scheduleDay;
            // Only the first matching schedule row is used. A missing row or a null start or end
            // skips the slot walk and leaves the result empty.
            if ((scheduleDay = ((rs = clinicaDao1.selectScheduleByDayStatement.executeQuery()).next() ? ro.ixsanix.restaurant.clinicabase.ClinicaDao.readSchedule(rs) : null)) != null && scheduleDay.start != null && scheduleDay.end != null) {
                Time timp1 = scheduleDay.start;
                Time timp2 = scheduleDay.end;
                // Start of work in milliseconds after midnight: 08:30 gives (8*3600 + 30*60)*1000
                // = 30,600,000. Seconds are ignored. The product is computed in int and then
                // widened, and a full day, 86,400,000, still fits.
                long start = (timp1.getHours() * 3600 + timp1.getMinutes() * 60) * 1000;
                long stop = (timp2.getHours() * 3600 + timp2.getMinutes() * 60) * 1000;
                // Both bounds are anchored to DateUtils.startOfDay(date), so the time part of the
                // date passed in does not matter.
                Timestamp startDate = new Timestamp(DateUtils.startOfDay(date).getTime() + start);
                Timestamp stopDate = new Timestamp(DateUtils.startOfDay(date).getTime() + stop);
                // slotEnd is the end of the slot that begins at startDate, one slotMinutes step
                // later. With 20-minute slots and an 08:00 start, the first slot runs 08:00 to
                // 08:20.
                Timestamp slotEnd = new Timestamp(DateUtils.addMinutes(startDate, slotMinutes).getTime());

                System.out.println("startDate : " + startDate + " stopDate : " + slotEnd);

                boolean done = false;

                // Each pass checks one slot and then moves both ends forward by slotMinutes. With
                // working hours 08:00 to 09:00 and 20-minute slots the starts checked are 08:00,
                // 08:20, 08:40 and 09:00; then the start becomes 09:20, which is after stopDate,
                // and the loop ends. A start equal to the end time is still checked, because only
                // a start strictly after stopDate stops the loop.
                while (!done) {
                    Timestamp stopDate1 = slotEnd;
                    Timestamp startDate1 = startDate;
                    // getDao is called again on every pass and returns the statement set of the
                    // connection it hands out.
                    clinicaDao = this.getDao();
                    clinicaDao1 = clinicaDao;
                    // The slot end goes into parameter 1, the slot start into parameter 2 and the
                    // doctor into 3.
                    clinicaDao.selectVisitsInRangeStatement.setTimestamp(1, stopDate1);
                    clinicaDao1.selectVisitsInRangeStatement.setTimestamp(2, startDate1);
                    clinicaDao1.selectVisitsInRangeStatement.setInt(3, idDoctor);
                    rs = clinicaDao1.selectVisitsInRangeStatement.executeQuery();
                    // Any row at all counts as a booking; the row's content is not read.
                    boolean booked = rs.next();

                    if (!booked) {
                        // A free slot is kept only as its start time, wrapped in a
                        // TimestampHolder.
                        TimestampHolder timestampHolder = new TimestampHolder();
                        timestampHolder.timestamp = startDate;
                        vector.add(timestampHolder);
                    }

                    // The next slot starts where this one ended, so the slots are back to back
                    // with no gap.
                    startDate = slotEnd;
                    slotEnd = new Timestamp(DateUtils.addMinutes(slotEnd, slotMinutes).getTime());
                    if (startDate.after(stopDate)) {
                        done = true;
                    }
                }
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }

        return vector;
    }

    /**
     * Returns the doctor's visits from midnight of the given date up to midnight of the next day,
     * through ClinicaDao.findVisits; empty Vector on a database error.
     */
    public final Vector getAppointmentsForDay(Date date, int doctorId) {
        Vector vector = new Vector();

        try {
            Date startOfDay = DateUtils.startOfDay(date);
            Timestamp startDate = new Timestamp(startOfDay.getTime());
            // The upper bound is the next day's start, from addDaysFixed(startOfDay, 1).
            Timestamp endDate = new Timestamp(DateUtils.addDaysFixed(startOfDay, 1).getTime());
            ClinicaDao clinicaDao = this.getDao();
            vector = clinicaDao.findVisits(startDate, endDate, doctorId);
        } catch (SQLException e) {
            Logger.logException(this, e);
            vector = new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }

        return vector;
    }

    /**
     * Reads a subcategory name from the clinicaCategoriePacheteCAS setting, finds that subcategory
     * and returns its products. The method uses no connection of this service, so it has no commit
     * or release of its own.
     */
    public static Vector getCasePacheteCategories() {
        String numecasa = ConfigManager.getInstance().getStringOrDefault("clinicaCategoriePacheteCAS", null);
        ColoredItem subCategory = ProductManager.getInstance().findSubCategoryByName(numecasa);
        Vector vector = ProductManager.getInstance().getProductsInSubCategory(subCategory);
        return vector;
    }

    /**
     * Returns the ClientManager search for the fixed group key below, with index 1; the search
     * itself happens in ClientManager.
     */
    public static Vector getCompanyGroups() {
        String GROUPS_KEY = "pers_juridice_groups_clinica_case_sanatate";
        int index = 1;
        Vector vector = ClientManager.getInstance().searchClientsByGroup(GROUPS_KEY, index);
        return vector;
    }

    /**
     * Fills a WeeklySchedule for one doctor, year and week by running the day query seven times,
     * for day numbers 1 to 7. Returns null, not an empty schedule, when a query fails.
     */
    public final WeeklySchedule getWeeklySchedule(int idMedic, String numeMedic, int year, int week) {
        WeeklySchedule weeklySchedule = new WeeklySchedule(idMedic, numeMedic);

        try {
            ClinicaDao clinicaDao = this.getDao();
            // Slot i holds day number i + 1; a day with no schedule row stays null in the array.
            ScheduleDay[] scheduleDays = new ScheduleDay[7];

            for (int i = 0; i < 7; i++) {
                // All four parameters are bound again on each pass, since the same statement is
                // reused for every day.
                clinicaDao.selectScheduleSlotStatement.setInt(1, idMedic);
                clinicaDao.selectScheduleSlotStatement.setInt(2, year);
                clinicaDao.selectScheduleSlotStatement.setInt(3, week);
                clinicaDao.selectScheduleSlotStatement.setInt(4, i + 1);
                ResultSet rs;
                if ((rs = clinicaDao.selectScheduleSlotStatement.executeQuery()).next()) {
                    scheduleDays[i] = ro.ixsanix.restaurant.clinicabase.ClinicaDao.readSchedule(rs);
                }
            }

            // The array is attached only after all seven queries have succeeded.
            weeklySchedule.days = scheduleDays;
            return weeklySchedule;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Private, so getInstance is the only way to build the service. dbSession, db, connection,
     * database and transaction all end up pointing at the pool returned by
     * ConnectionPool.peekInstance().
     */
    private ClinicaService() {
        this.dbSession = ConnectionPool.peekInstance();
        this.db = this.dbSession;
        this.connection = this.database = this.transaction = this.dbSession;
        String CLINICA_KEY_NAME = "clinicaExternaKey";
        String clinicaAPIKey = ConfigManager.getInstance().getStringOrDefault(CLINICA_KEY_NAME, null);
        RestLogic rl = RestLogic.copyCount();
        EmptyListener communicator = new EmptyListener();
    }

    /**
     * Same list as getStaffList.
     */
    public final Vector getMedici() {
        return this.getStaffList();
    }

    /**
     * Same list as getMedicDiscounts.
     */
    public final Vector getProcente() {
        return this.getMedicDiscounts();
    }

    /**
     * Builds one ClinicItem per row of selectActiveDoctorsStatement with last name, first name,
     * function name, workplace, phone, mobile, address, id and function id. Returns an empty
     * Vector on a database error.
     */
    public final Vector getStaffList() {
        Vector vector = null;

        try {
            ClinicaDao clinicaDao = this.getDao();
            vector = new Vector();
            ResultSet rs = clinicaDao.selectActiveDoctorsStatement.executeQuery();

            while (rs.next()) {
                ResultSet rsx;
                String nume = (rsx = rs).getString("nume");
                String prenume = rsx.getString("prenume");
                String functia = rsx.getString("numeFunctie");
                String locMunca = rsx.getString("loc_munca");
                String telefon = rsx.getString("telefon");
                String mobil = rsx.getString("telefon_mobil");
                String adresa = rsx.getString("adresa");
                int id = rsx.getInt("id");
                int personFunction = rsx.getInt("id_functie");
                // The argument order must match ClinicItem's constructor: the seven strings come
                // first, then the id and the function id.
                ClinicItem clinicItem = new ClinicItem(nume, prenume, functia, locMunca, telefon, mobil, adresa, id, personFunction);
                vector.add(clinicItem);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            vector = new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }

        return vector;
    }

    /**
     * Replaces every match of targetStr, read as a regular expression, with replaceStr, in which $
     * and backslash keep their replacement meaning. A null replaceStr deletes the matches, and a
     * null text throws NullPointerException. Example: replaceAllText("a.b", ".", "-") gives "---",
     * since the dot matches every character.
     */
    public static String replaceAllText(String text, String targetStr, String replaceStr) {
        String replaceStrLocal = "";
        if (replaceStr != null) {
            replaceStrLocal = replaceStr;
        }

        return text.replaceAll(targetStr, replaceStrLocal);
    }

    /**
     * Reads one referral ticket by id. Returns null when the id matches no row or the query fails.
     * Several columns go into fields whose names differ from the column names, so keep this
     * mapping in step with InvoiceRecord2's readers.
     */
    public final InvoiceRecord2 getTicketById(int idBilet) {
        try {
            ClinicaDao c = this.getDao();
            InvoiceRecord2 bt = null;
            c.selectOrderTicketsStatement.setInt(1, idBilet);
            ResultSet rs;
            if ((rs = c.selectOrderTicketsStatement.executeQuery()).next()) {
                bt = new InvoiceRecord2();
                bt.order = rs.getInt("id_platitor");
                bt.status = rs.getInt("id_pachet_cas");
                bt.series = rs.getString("serie");
                bt.number = rs.getString("numar");
                bt.issuer = rs.getString("cod_diagnostic");
                bt.diagnosis = rs.getString("diagnostic");
                bt.issuedBy = rs.getString("cod_parafa");
                bt.remarks = rs.getString("cod_asigurat");
                bt.id = rs.getInt("id");
                bt.flags = rs.getInt("id_file");
            }

            // The result set is closed here, before the finally block commits and releases.
            rs.close();
            return bt;
        } catch (SQLException s) {
            Logger.logException(this, s);
            return null;
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Saves the file at the given path through DocumentGenerator.saveStream, passing the path as
     * both name arguments and an empty barcode and MIME type, and returns saveStream's result.
     * Returns -1 when the file cannot be opened or the save throws SQLException; only the SQL case
     * rolls back. The connection is released in every case.
     */
    public final int storeFile(String filename) {
        try {
            // File.length() is cast to int and is 0 for a path that does not exist; that case then
            // ends in FileNotFoundException on the next line.
            int fileSize = (int)new File(filename).length();
            FileInputStream fis = new FileInputStream(filename);
            String barcode = "";
            String mime = "";
            return DocumentGenerator.getInstance().saveStream(filename, barcode, filename, mime, fis, fileSize);
        } catch (FileNotFoundException e) {
            Logger.logException(this, e);
            return -1;
        } catch (SQLException e) {
            Logger.logException(this, e);

            try {
                this.dbSession.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            return -1;
        } finally {
            this.dbSession.releaseConnection();
        }
    }

    /**
     * Fills a template from the configured template folder with the client's data, prints it on
     * the printer set under printer_items_facturi, and attaches the filled file to the client
     * under the given subcategory in the Documente generate folder. Returns whether printing
     * succeeded; the file is attached whatever that result is.
     */
    public static boolean generateDocument(ClientPersFizica client, String filename, String subcategory) {
        boolean result = false;
        String currentDir = FileUtils.getCurrentDir();
        String templateFolder = AppSettings.getInstance().templateFolder;
        // The template path is <current dir>/<templateFolder>/<filename>, and the output path is
        // always generated.odt in the temp directory.
        String temporaryPath = currentDir + File.separator + templateFolder + File.separator + filename;
        currentDir = FileUtils.getTempDir();
        String generatedPath = currentDir + File.separator + "generated.odt";
        Hashtable replacements = new Hashtable();
        // Today's date in Formatters.DATE_FORMAT_RO fills the data placeholder.
        String data = Formatters.DATE_FORMAT_RO.format(new Date());
        replacements.put("data", data);
        data = "";
        int companyId;
        // The employer name is filled only when the client has a company id above 0; otherwise
        // angajator is an empty string.
        if ((companyId = client.getIdPersJuridica()) > 0) {
            ClientManager manager = ClientManager.getInstance();
            data = manager.getPersJuridicaById(companyId).getCompanyName();
        }

        replacements.put("angajator", data);
        data = client.getFirstname();
        replacements.put("prenume", data);
        data = client.getLastname();
        replacements.put("nume", data);
        // companyId is reused here to hold the identity card id.
        companyId = client.getIdBuletin();
        ClientManager manager;
        BiCi biCi;
        // Without a stored identity card the cnp placeholder is set to an empty string.
        if ((biCi = (manager = ClientManager.getInstance()).loadIdentityCard(companyId)) != null) {
            data = biCi.getCnp();
            replacements.put("cnp", data);
        } else {
            replacements.put("cnp", "");
        }

        data = Formatters.DATE_FORMAT_RO.format(client.getDataNasterii());
        replacements.put("data_nasterii", data);
        // The file name returned by generateDocument, not generatedPath, is what gets printed and
        // attached.
        String filename1 = PrinterManager.getInstance().generateDocument(temporaryPath, replacements, generatedPath);
        String printerKey = "printer_items_facturi";
        result = PrinterManager.getInstance().printOpenOffice(filename1, printerKey);
        String folderKey = "Documente generate";
        int id = client.getId();
        manager = ClientManager.getInstance();
        manager.storeAttachedFile(filename1, subcategory, folderKey, id);
        return result;
    }

    /**
     * Prints a work sheet for an order: fills conf/clinica_template_fisa_lucru.odt with client and
     * operator data, the order barcode image and the item rows, prints it and attaches it to the
     * client under Fisa lucru. Returns whether printing succeeded. The order may first get a new
     * barcode, which is written to the database before the document is built.
     */
    public static boolean printWorkSheet(ClientPersFizica client, Vector items, StockRecord chelner, Order order) {
        boolean result = false;
        String currentDir = FileUtils.getCurrentDir();
        String templateName = "clinica_template_fisa_lucru.odt";
        String temporaryPath = currentDir + File.separator + "conf" + File.separator + templateName;
        currentDir = FileUtils.getTempDir();
        currentDir = currentDir + File.separator + "template_fisa_lucru.odt";
        Hashtable replacements = new Hashtable();
        String data = "";
        int companyId;
        if ((companyId = client.getIdPersJuridica()) > 0) {
            ClientManager manager = ClientManager.getInstance();
            data = manager.getPersJuridicaById(companyId).getCompanyName();
        }

        replacements.put("angajator", data);
        data = client.getFirstname();
        replacements.put("prenume", data);
        data = client.getLastname();
        replacements.put("nume", data);
        // The operator placeholder takes the code of the StockRecord passed as chelner.
        data = chelner.code;
        replacements.put("operator", data);
        RestLogic rest = RestLogic.copyCount();
        String basePath = "barcodes_orders";
        // Makes sure the barcodes_orders folder exists under the temp directory before the PNG is
        // saved there.
        FileUtils.buildDir(FileUtils.getTempDir(), basePath);
        String orderBarcode;
        // An order barcode that is not a valid EAN-13 is replaced by rest.nextBarcode(), set on
        // the order in memory and then saved through barcodeUpdate.
        if (!Validators.correctCodBareEAN13(orderBarcode = order.getBarcode())) {
            orderBarcode = rest.nextBarcode();
            order.setBarcode(orderBarcode);

            try {
                OrdersImpl specification = rest.productCatalog();
                int orderId = order.getId();
                String barcode = order.getBarcode();
                // barcodeUpdate takes the barcode as parameter 1 and the order id as parameter 2.
                specification.barcodeUpdate.setString(1, barcode);
                specification.barcodeUpdate.setInt(2, orderId);
                specification.barcodeUpdate.execute();
                // This update runs on rest.transactionManager, not dbSession, and is committed,
                // rolled back and released on that manager on its own.
                rest.transactionManager.commitConnection();
            } catch (SQLException e) {
                // If the update fails, the order object keeps the new barcode and the sheet is
                // still printed with it; only the database row keeps its old value.
                Logger.logException(rest, e);

                try {
                    rest.transactionManager.rollbackConnection();
                } catch (SQLException e1) {
                    Logger.logException(rest, e1);
                }
            } finally {
                rest.transactionManager.releaseConnection();
            }
        }

        String pattern = FileUtils.getTempDir() + File.separator + basePath + File.separator;
        // The image is named after the order id, for example barcodes_orders/42.png, and encodes
        // orderBarcode, which equals the order's barcode in both branches above.
        String imgBarcodePath = rest.saveBarcodePng(pattern + order.getId() + ".png", orderBarcode);

        // The items table gets exactly one row: a blank description line, today's date in the
        // quantity column and the barcode image in the picture column.
        List items2Map = new ArrayList();
        Map item2Map;
        (item2Map = new HashMap()).put("description", "_____");
        data = Formatters.DATE_FORMAT_RO.format(new Date());
        item2Map.put("quantity", data);
        item2Map.put("picture", imgBarcodePath);
        items2Map.add(item2Map);
        replacements.put("items", items2Map);
        int companyId1 = client.getIdBuletin();
        ClientManager manager;
        BiCi biCi;
        if ((biCi = (manager = ClientManager.getInstance()).loadIdentityCard(companyId1)) != null) {
            data = biCi.getCnp();
            replacements.put("cnp", data);
        } else {
            replacements.put("cnp", "");
        }

        data = Formatters.DATE_FORMAT_RO.format(client.getDataNasterii());
        replacements.put("data_nasterii", data);

        // Row i of the template takes item i: a<i> gets the description and b<i> the code. Items
        // past the tenth still get keys a10, b10 and so on.
        for (int i = 0; i < items.size(); ++i) {
            KeyValuePair2 item = (KeyValuePair2) items.elementAt(i);
            String codeString = new StringBuilder().append(item.description).toString();
            replacements.put("a".concat(String.valueOf(i)), codeString);
            replacements.put("b".concat(String.valueOf(i)), item.code);
        }

        // the template has ten rows; the unused ones are blanked
        for (int i = items.size(); i < 10; ++i) {
            // With 3 items, a0 to a2 and b0 to b2 hold item data and a3 to a9 and b3 to b9 become
            // a single space; with ten or more items this loop does not run.
            replacements.put("a".concat(String.valueOf(i)), " ");
            replacements.put("b".concat(String.valueOf(i)), " ");
        }

        String filename = PrinterManager.getInstance().generateDocument(temporaryPath, replacements, currentDir);
        String printerKey = "printer_items_facturi";
        result = PrinterManager.getInstance().printOpenOffice(filename, printerKey);
        String subcategory = "Fisa lucru";
        String parentFolder = "Documente generate";
        int id = client.getId();
        manager = ClientManager.getInstance();
        manager.storeAttachedFile(filename, subcategory, parentFolder, id);
        return result;
    }

    /**
     * Fills conf/clinica_rezultat_analize.odt with client data and one table row per analysis
     * record, prints it, attaches it to the client under Buletin analiza, then runs the configured
     * export command on the generated file. Returns the print result; export errors are only
     * logged.
     */
    public final boolean printAnalysisReport(ClientPersFizica client, Vector items) {
        boolean result = false;
        String currentDir = FileUtils.getCurrentDir();
        String templateSubdir = "conf";
        String templateName = "clinica_rezultat_analize.odt";
        String temporaryPath = currentDir + File.separator + templateSubdir + File.separator + templateName;
        currentDir = FileUtils.getTempDir();
        String generatedPath = currentDir + File.separator + "result_clinica_rezultat_analize.odt";
        Hashtable replacements = new Hashtable();
        String extern = "";
        String data;
        int companyId;
        if ((companyId = client.getIdPersJuridica()) > 0) {
            ClientManager manager = ClientManager.getInstance();
            extern = manager.getPersJuridicaById(companyId).getCompanyName();
        }

        replacements.put("angajator", extern);
        data = client.getFirstname();
        replacements.put("prenume", data);
        data = client.getLastname();
        replacements.put("nume", data);
        List items2Map = new ArrayList();

        for (int i = 0; i < items.size(); ++i) {
            // The records are those built by searchAnalysisResults: cashier holds the product
            // name, quantity the result value, total the minimum and discount the maximum of the
            // reference range.
            ReceiptRecord2 receiptRecord = (ReceiptRecord2) items.elementAt(i);
            Map item2Map;
            (item2Map = new HashMap()).put("description", receiptRecord.cashier);
            // The result is formatted with formatMoney6 and the two limits with formatMoney2.
            extern = AppUtils.formatMoney6(receiptRecord.quantity);
            item2Map.put("quantity", extern);
            extern = AppUtils.formatMoney2(receiptRecord.total);
            item2Map.put("minvalue", extern);
            extern = AppUtils.formatMoney2(receiptRecord.discount);
            item2Map.put("maxvalue", extern);
            items2Map.add(item2Map);
        }

        replacements.put("items", items2Map);
        companyId = client.getIdBuletin();
        ClientManager manager;
        BiCi biCi;
        if ((biCi = (manager = ClientManager.getInstance()).loadIdentityCard(companyId)) != null) {
            data = biCi.getCnp();
            replacements.put("cnp", data);
        } else {
            replacements.put("cnp", "");
        }

        data = Formatters.DATE_FORMAT_RO.format(client.getDataNasterii());
        replacements.put("data_nasterii", data);
        String filename1 = PrinterManager.getInstance().generateDocument(temporaryPath, replacements, generatedPath);
        String printerKey = "printer_items_facturi";
        result = PrinterManager.getInstance().printOpenOffice(filename1, printerKey);
        String subcategory = "Buletin analiza";
        String parentFolder = "Documente generate";
        int id = client.getId();
        manager = ClientManager.getInstance();
        manager.storeAttachedFile(filename1, subcategory, parentFolder, id);

        // hands the generated file to the configured export command
        String localPath;
        try {
            localPath = filename1;
            // The command template is read on every call from
            // conf/export_file_to_external_server_command.txt. Every %%file%% in it becomes the
            // generated path. The path is inserted as literal text.
            data = FileUtils.readFileToString("conf/export_file_to_external_server_command.txt").replace("%%file%%", localPath);

            try {
                // Runtime.exec(String) splits the command on whitespace, so a generated path
                // containing spaces becomes several arguments. The process is started and not
                // waited for; its exit code and output are not read.
                Runtime.getRuntime().exec(data);
            } catch (IOException e) {
                Logger.logException(this, e);
            }
        } catch (Exception e) {
            // Any other failure, such as a missing command file, is logged and the print result is
            // still returned.
            Logger.logException(this, e);
        }

        return result;
    }

    /**
     * Finds referral-linked orders in two queries. The first collects ids of orders joined to a
     * referral ticket with status 3 or 4, plus 5 and 1 when includeClosed is set, narrowed by the
     * optional keys in parameters; the second loads the sale lines of those orders, grouped by
     * waiter, table, product, price and order. printed selects fiscal orders with 2, non-fiscal
     * ones with 3, and both with any other value.
     */
    public final Vector searchOrders(Hashtable parameters, boolean includeClosed, int printed) {
        try {
            ClinicaDao clinicaDao = this.getDao();
            String query = " select orders.id as id from orders inner join clinica_orders_bilete on orders.id = clinica_orders_bilete.id_order inner join clinica_bilete_trimitere on clinica_orders_bilete.id_bilet = clinica_bilete_trimitere.id where (status = 4 or status = 3";
            if (includeClosed) {
                query = query + " or status = 5 or status = 1";
            }

            query = query + ")";
            Object param;
            // Each filter is added only when its key is present; an absent key leaves that column
            // unrestricted.
            if ((param = parameters.get("user_fo")) != null) {
                StockRecord userFo = (StockRecord)param;
                query = query + " and id_user = " + userFo.id;
            }

            if ((param = parameters.get(ReportKeys.START_KEY)) != null) {
                Date startDate = (Date)param;
                Timestamp startTimestamp = new Timestamp(startDate.getTime());
                // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form used inside the
                // SQL literal; both date bounds are inclusive.
                query = query + " and closedate >= '" + startTimestamp + "'";
            }

            if ((param = parameters.get(ReportKeys.STOP_KEY)) != null) {
                Date stopDate = (Date)param;
                Timestamp stopTimestamp = new Timestamp(stopDate.getTime());
                query = query + " and closedate <= '" + stopTimestamp + "'";
            }

            if ((param = parameters.get("BILET_NUMAR")) != null) {
                String numar = (String)param;
                // Each single quote in the value is doubled, the SQL way of writing a quote inside
                // a string literal.
                query = query + " and clinica_bilete_trimitere.numar = '" + numar.replace("'", "''") + "'";
            }

            if ((param = parameters.get("BILET_SERIE")) != null) {
                String numar = (String)param;
                query = query + " and clinica_bilete_trimitere.serie = '" + numar.replace("'", "''") + "'";
            }

            if ((param = parameters.get("BILET_COD_PARAFA")) != null) {
                String numar = (String)param;
                query = query + " and clinica_bilete_trimitere.cod_parafa = '" + numar.replace("'", "''") + "'";
            }

            if ((param = parameters.get("BILET_COD_ASIGURAT")) != null) {
                String numar = (String)param;
                query = query + " and clinica_bilete_trimitere.cod_asigurat = '" + numar.replace("'", "''") + "'";
            }

            if ((param = parameters.get("BILET_COD_DIAGNOSTIC")) != null) {
                String numar = (String)param;
                query = query + " and clinica_bilete_trimitere.cod_diagnostic = '" + numar.replace("'", "''") + "'";
            }

            if ((param = parameters.get("BILET_PLATITOR")) != null) {
                String numar = (String)param;
                // The payer and client filters must be whole numbers after trimming; any other
                // text throws NumberFormatException, which ends the search with an empty Vector.
                query = query + " and clinica_bilete_trimitere.id_platitor = " + Integer.parseInt(numar.trim());
            }

            if ((param = parameters.get("BILET_CLIENT")) != null) {
                String numar = (String)param;
                query = query + " and orders.id_client = " + Integer.parseInt(numar.trim());
            }

            switch (printed) {
                case 2:
                    query = query + " and fiscal='true' ";
                    break;
                case 3:
                    query = query + " and (fiscal='false' or fiscal is null)";
                    break;
                default:
                    break;
            }

            System.out.println("executing query : " + query);
            Logger.logDebugVerbose(clinicaDao, "executing query : " + query);
            // Both queries run through SqlUtils.executeQuery2 on the DAO's database, since their
            // text is built at run time.
            ResultSet rs = SqlUtils.executeQuery2(query, clinicaDao.database);
            Vector ids = new Vector();

            while (rs.next()) {
                ids.add(Integer.valueOf(rs.getInt(1)));
            }

            Vector vector;
            // The second query runs only for 1 to 48000 ids; zero ids, or more than 48000, give an
            // empty Vector.
            if (ids.size() != 0 && ids.size() <= 48000) {
                String query1 = "select users.name as waiter, users.id as waiter_id, sum(sales.quantity_float) as cantitate, sum(sales.quantity_float) * sales.ppu as suma, sum(sales.quantity_float) * sales.discount as discount_suma, tables.label || ' ' || locations.name as masa, products.label as nume_produs, sales.id_product as id_product, orders.closedate, orders.opendate, orders.id as id_order, orders.fiscal as fiscal, tables.id as id_table, locations.id as id_location from orders inner join sales on orders.id = sales.id_order inner join products on sales.id_product = products.id inner join users on orders.id_user = users.id inner join tables on orders.id_table = tables.id inner join locations on tables.id_locatie = locations.id";
                // AppUtils.joinList builds the in-list for the where clause from the collected
                // ids.
                String recordsPart = AppUtils.joinList((List)ids);
                query1 = query1 + " where id_order in " + recordsPart;
                query1 = query1 + " group by users.name, users.id, sales.ppu, sales.discount, tables.label, products.label, orders.closedate, orders.opendate, orders.id, orders.fiscal, tables.id, sales.id_product, locations.id, locations.name order by closedate desc";
                rs = SqlUtils.executeQuery2(query1, clinicaDao.database);
                vector = new Vector();
                String masa = "";
                Timestamp data = null;
                // groupRow is the first record of the current run of consecutive rows that share a
                // waiter,table label and a date; every row of the run adds its sum to that
                // record's total.
                ReportRow2 groupRow = null;

                while (rs.next()) {
                    // Field mapping: amount is the summed quantity, month the product id, code the
                    // product name, price the line sum, vat the discount sum, count the order id,
                    // year the table id, day the waiter id and active the fiscal flag.
                    ReportRow2 record;
                    (record = new ReportRow2()).amount = rs.getDouble("cantitate");
                    int idProduct = rs.getInt("id_product");
                    String numeProdus = rs.getString("nume_produs");
                    record.month = idProduct;
                    record.code = numeProdus;
                    String waiter = rs.getString("waiter") + "," + rs.getString("masa");
                    Timestamp closeDate;
                    if ((closeDate = rs.getTimestamp("closedate")) == null) {
                        // An order with no close date is dated by its open date.
                        closeDate = rs.getTimestamp("opendate");
                    }

                    // a new waiter/table or date starts a new group that collects the totals
                    if (!masa.equalsIgnoreCase(waiter) || !data.equals(closeDate)) {
                        // masa starts empty and each waiter string contains a comma, so the first
                        // row always starts a group and data, still null then, is never
                        // dereferenced. Only a group's first row gets name and date. Example:
                        // consecutive rows for one waiter and date with sums 10 and 5, then a row
                        // for another table with 7, leave totals 15 and 7 on the two group rows.
                        record.name = waiter;
                        masa = waiter;
                        data = closeDate;
                        record.date = closeDate;
                        groupRow = record;
                    }

                    double suma = rs.getDouble("suma");
                    record.price = suma;
                    record.vat = rs.getDouble("discount_suma");
                    record.count = rs.getInt("id_order");
                    record.year = rs.getInt("id_table");
                    record.day = rs.getInt("waiter_id");
                    boolean fiscal = false;
                    String fiscalFlag;
                    // fiscal is true only for a value that passes Validators.correctString and
                    // equals true ignoring case; null or any other text gives false.
                    if (Validators.correctString(fiscalFlag = rs.getString("fiscal")) && fiscalFlag.equalsIgnoreCase("true")) {
                        fiscal = true;
                    }

                    record.active = fiscal;
                    // The sum goes onto the group's first record, so that record's total covers
                    // the whole run, its own line included.
                    groupRow.total += suma;
                    vector.add(record);
                }

                rs.close();
            } else {
                vector = new Vector();
            }

            return vector;
        } catch (SQLException s) {
            Logger.logException(this, s);
            return new Vector();
        } catch (NumberFormatException e) {
            // A non-numeric payer or client filter lands here.
            Logger.logException(this, e);
            return new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Sends one SMS per Appointment in clientIds to the mobile number of the client it names,
     * using the clinicaProgramariSmsText template with %data% replaced by day and %ora% by the
     * appointment hour. The template is read once for all clients, and each message goes out
     * through MailUtils.sendSmsAsync.
     */
    public static void sendSmsReminders(Vector clientIds, String day) {
        String smsTemplate = ConfigManager.getInstance().getStringOrDefault("clinicaProgramariSmsText", null);

        for (int i = 0; i < clientIds.size(); ++i) {
            Appointment appointment;
            int clientId = (appointment = (Appointment) clientIds.elementAt(i)).clientId;
            ClientPersFizica clientPersFizica = ClientManager.getInstance().loadPersFizica(clientId);
            String hour = appointment.hour;
            // replaceAll reads day and hour as replacement strings, so a $ or backslash in them
            // has special meaning.
            String text = smsTemplate.replaceAll("%data%", day).replaceAll("%ora%", hour);
            MailUtils.sendSmsAsync(clientPersFizica.getTelefonMobil(), text);
        }

    }

    /**
     * Lists analysis results in the clinic's analysis category, each joined to its sale, order,
     * product and patient and, when there is one, its referral ticket. The category and the two
     * attributes holding the minimum and maximum of the normal range are found by the names in the
     * clinicaSectieAnalize, clinicaValoareMinimaKey and clinicaValoareMaximaKey settings; these
     * lookups run before the try block, so their failures do not become an empty result. Optional
     * keys in parameters narrow the query, and the Rezultat key filters rows in Java after
     * reading.
     */
    public final Vector searchAnalysisResults(Hashtable parameters) {
        String cat = ConfigManager.getInstance().getStringOrDefault("clinicaSectieAnalize", null);
        int cat1 = ProductManager.getInstance().findCategoryByNameSafe(cat).id;
        String min = ConfigManager.getInstance().getStringOrDefault("clinicaValoareMinimaKey", null);
        ProductInfo minAttribute = ProductManager.getInstance().getAttributeByName(min);
        String max = ConfigManager.getInstance().getStringOrDefault("clinicaValoareMaximaKey", null);
        ProductInfo maxAttribute = ProductManager.getInstance().getAttributeByName(max);
        int min1 = minAttribute.id;
        int max1 = maxAttribute.id;

        try {
            ClinicaDao clinicaDao = this.getDao();
            // The min and max columns come from per-product attribute values, and a missing result
            // is turned into a single space by coalesce. The ticket joins are outer joins, so
            // analyses without a referral ticket still appear.
            String query = "select (select(value) from mapping_product_attribute where mapping_product_attribute.id_product = products.id and mapping_product_attribute.id_attribute = " + min1 + ") as min_value, (select(value) from mapping_product_attribute where mapping_product_attribute.id_product = products.id and mapping_product_attribute.id_attribute = " + max1 + ") as max_value, coalesce( cast(clinica_analize.valoare as text), ' ') as rezultat_analiza, products.label as nume_produs, subcategories.label as nume_categorie, sales.saledate as data_comanda, orders.id as id_order, sales.ppu as pret, products.id as id_produs, clinica_analize.externa as is_externa, persoane_fizice.id as id_pers_fizica, persoane_fizice.id_pers_juridica as id_companie, persoane_fizice.nume || ' ' || persoane_fizice.prenume as nume_pacient, clinica_analize.id as id_analiza, clinica_analize.status as status_analiza, coalesce(clinica_bilete_trimitere.id, -1) as id_bilet_trimitere from clinica_analize inner join sales on clinica_analize.id_sale = sales.id inner join orders on sales.id_order = orders.id inner join products on sales.id_product = products.id inner join subcategories on products.id_subcategory = subcategories.id inner join clienti on orders.id_client = clienti.id inner join persoane_fizice on clienti.idpersfizica = persoane_fizice.id left outer join clinica_orders_bilete on orders.id = clinica_orders_bilete.id_order left outer join clinica_bilete_trimitere on clinica_orders_bilete.id_bilet = clinica_bilete_trimitere.id where subcategories.id_category = " + cat1;
            Date startDate;
            if ((startDate = (Date)parameters.get(ReportKeys.START_KEY)) != null) {
                Timestamp startTimestamp = new Timestamp(startDate.getTime());
                query = query + " and sales.saledate >= '" + startTimestamp + "'";
            }

            Date stopDate;
            if ((stopDate = (Date)parameters.get(ReportKeys.STOP_KEY)) != null) {
                Timestamp stopTimestamp = new Timestamp(stopDate.getTime());
                query = query + " and sales.saledate <= '" + stopTimestamp + "'";
            }

            if (parameters.get("Categorie") != null) {
                ColoredItem categorie;
                int idCategorie = (categorie = (ColoredItem)parameters.get("Categorie")).id;
                query = query + " and subcategories.id = " + idCategorie;
            }

            if (parameters.get("Product") != null) {
                Integer idProdus = (Integer)parameters.get("Product");
                query = query + " and products.id = " + idProdus;
            }

            if (parameters.get("Bilet trimitere") != null) {
                String numar = (String)parameters.get("Bilet trimitere");
                query = query + " and clinica_bilete_trimitere.numar = '" + numar.replace("'", "''") + "'";
            }

            if (parameters.get("Casa sanatate") != null) {
                Integer idCasa = (Integer)parameters.get("Casa sanatate");
                query = query + " and clinica_bilete_trimitere.id_platitor = " + idCasa;
            }

            if (parameters.get("Locala / Externa") != null) {
                String externa;
                // Externa matches externa = 1 and Locala matches externa = 0; any other text adds
                // no filter.
                if ((externa = (String)parameters.get("Locala / Externa")).equalsIgnoreCase("Externa")) {
                    query = query + " and clinica_analize.externa = 1";
                } else if (externa.equalsIgnoreCase("Locala")) {
                    query = query + " and clinica_analize.externa = 0";
                }
            }

            if (parameters.get("Status analiza") != null) {
                Integer idStatus = (Integer)parameters.get("Status analiza");
                query = query + " and clinica_analize.status = " + idStatus;
            }

            String barcode;
            if (parameters.get("Cod bare comanda") != null) {
                barcode = (String)parameters.get("Cod bare comanda");
                query = query + " and orders.barcode = '" + barcode.replace("'", "''") + "'";
            }

            // A Pacient filter wins, and the Angajati ids list is used only when no patient is
            // given. The barcode variable is reused to hold the joined id list.
            if (parameters.get("Pacient") != null) {
                Client idPacient;
                int id = (idPacient = (Client)parameters.get("Pacient")).getId();
                query = query + " and orders.id_client = " + id;
            } else if (parameters.get("Angajati ids") != null) {
                Vector angajatiIds = (Vector)parameters.get("Angajati ids");
                barcode = AppUtils.joinList((List)angajatiIds);
                query = query + " and orders.id_client in " + barcode;
            }

            ResultSet rs = SqlUtils.executeQuery2(query, clinicaDao.database);
            Vector results = new Vector();

            while (rs.next()) {
                // Field mapping: paid means external, id is the patient id, customer the patient
                // name, cashier the product name, total and discount the minimum and maximum,
                // paymentType the subcategory name, status the analysis id, count the analysis
                // status, flags the order id and tax the price. printAnalysisReport relies on
                // cashier, quantity, total and discount.
                ReceiptRecord2 r;
                (r = new ReceiptRecord2()).paid = rs.getInt("is_externa") == 1;
                r.id = rs.getInt("id_pers_fizica");
                r.customer = rs.getString("nume_pacient");
                rs.getInt("id_produs");
                r.cashier = rs.getString("nume_produs");
                // getDouble returns 0 for an SQL NULL, so a product without a min or max attribute
                // gets 0 as that limit.
                double minValue = rs.getDouble("min_value");
                r.total = minValue;
                double maxValue = rs.getDouble("max_value");
                r.discount = maxValue;
                r.paymentType = rs.getString("nume_categorie");
                r.status = rs.getInt("id_analiza");
                r.count = rs.getInt("status_analiza");
                rs.getInt("id_bilet_trimitere");
                r.flags = rs.getInt("id_order");
                r.tax = rs.getDouble("pret");
                String rezultatAnaliza;
                // quantity holds the parsed result, and cancelled marks a row that has a numeric
                // result.
                if (Validators.correctDouble(rezultatAnaliza = rs.getString("rezultat_analiza"))) {
                    double rezultatValue = StringUtils.parseDouble(rezultatAnaliza);
                    r.quantity = rezultatValue;
                    r.cancelled = true;
                    // rows whose value does not match the requested result filter are skipped
                    if (parameters.get("Rezultat") != null) {
                        String rezultatFilter;
                        // With min 4 and max 10, a result of 12 is dropped by Normal and Hipo and
                        // kept by Anormal and Hiper, while 7 is kept only by Normal. The limits
                        // themselves count as normal.
                        if ((rezultatFilter = (String)parameters.get("Rezultat")).equalsIgnoreCase("Normal")) {
                            if (rezultatValue > maxValue || rezultatValue < minValue) {
                                continue;
                            }
                        } else if (rezultatFilter.equalsIgnoreCase("Anormal")) {
                            if (rezultatValue <= maxValue && rezultatValue >= minValue) {
                                continue;
                            }
                        } else if (rezultatFilter.equalsIgnoreCase("Hiper")) {
                            if (rezultatValue <= maxValue) {
                                continue;
                            }
                        } else if (rezultatFilter.equalsIgnoreCase("Hipo")) {
                            if (rezultatValue >= minValue) {
                                continue;
                            }
                        }
                    }
                } else {
                    // A row without a numeric result keeps quantity 0 and cancelled false.
                    r.quantity = 0.0D;
                    r.cancelled = false;
                }

                Timestamp dataComanda = rs.getTimestamp("data_comanda");
                r.date = dataComanda;
                // When a Rezultat filter is set, rows without a numeric result are dropped, even
                // for filter text that matches none of the four values; with no filter every row
                // is kept.
                if (r.cancelled || parameters.get("Rezultat") == null) {
                    results.add(r);
                }
            }

            rs.close();
            return results;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * Maps a status label to its number, ignoring case: Noua 1, In lucru 2, Lipsa proba 3,
     * Finalizata 4, Validata and Predata both 5, Nefinalizata 6, anything else -1. A null label
     * throws NullPointerException.
     */
    public static int parseStatus(String statusId) {
        if (statusId.equalsIgnoreCase("Noua")) {
            return 1;
        } else if (statusId.equalsIgnoreCase("In lucru")) {
            return 2;
        } else if (statusId.equalsIgnoreCase("Lipsa proba")) {
            return 3;
        } else if (statusId.equalsIgnoreCase("Finalizata")) {
            return 4;
        } else if (statusId.equalsIgnoreCase("Validata")) {
            return 5;
        } else if (statusId.equalsIgnoreCase("Predata")) {
            return 5;
        } else {
            return statusId.equalsIgnoreCase("Nefinalizata") ? 6 : -1;
        }
    }

    /**
     * Records the analysis of a sale line in its own transaction: externa 1 for an analysis done
     * outside, 0 for one done here. The change is rolled back if the insert or the commit fails.
     */
    public final void insertAnalysis(int saleId, int externa) {
        try {
            ClinicaDao dao = this.getDao();
            dao.insertAnalysisStatement.setInt(1, saleId);
            dao.insertAnalysisStatement.setInt(2, externa);
            dao.insertAnalysisStatement.execute();
            this.dbSession.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);

            try {
                this.dbSession.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            this.dbSession.releaseConnection();
        }
    }

    /**
     * Changes an analysis's status through ClinicaDao.updateAnalysisStatus in its own transaction:
     * commit on success, rollback and log on SQLException, release in every case.
     */
    public final void updateStatus(int analysisId, int statusId) {
        try {
            this.getDao().updateAnalysisStatus(analysisId, statusId);
            this.dbSession.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);

            try {
                this.dbSession.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            return;
        } finally {
            this.dbSession.releaseConnection();
        }
    }

    /**
     * Scans the coupon list in order and returns the promotion of the first card whose type equals
     * the given one, or null when none matches. Every element of listCoupons is cast to
     * ClientCard.
     */
    public static Promotion findRegistryItemByType(int type) {
        Vector promotions = (PromotionManager.getInstance()).listCoupons();

        for(int i = 0; i < promotions.size(); ++i) {
            ClientCard card;
            if ((card = (ClientCard)promotions.elementAt(i)).type == type) {
                return (PromotionManager.getInstance()).getPromotion(card.promotionId);
            }
        }

        return null;
    }

    /**
     * Expects USER_KEY as an Integer and START_KEY and STOP_KEY as Dates in k, and returns
     * findSalesReport for that user and range. A missing key throws NullPointerException, which is
     * not caught here, though the finally block still commits and releases.
     */
    public final Vector getOrdersBetween(Hashtable k) {
        try {
            int userId = (Integer)k.get(ReportKeys.USER_KEY);
            Date startDate = (Date)k.get(ReportKeys.START_KEY);
            Date stopDate = (Date)k.get(ReportKeys.STOP_KEY);
            Timestamp start = new Timestamp(startDate.getTime());
            Timestamp stop = new Timestamp(stopDate.getTime());
            return this.getDao().findSalesReport(userId, start, stop);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            try {
                this.dbSession.commitConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }

            this.dbSession.releaseConnection();
        }
    }

    /**
     * The first call builds the service and later calls return the same object; the class lock
     * keeps two threads from both building one.
     */
    public static synchronized ClinicaService getInstance() {
        if (instance == null) {
            instance = new ClinicaService();
        }

        return instance;
    }

    static {
        // Slot length read by getFreeSlots.
        slotMinutes = 20;
    }
}
