/*
 * Data access for a clinic module covering doctors, their job functions, diagnoses, per-category
 * commission percentages, weekly schedules, visits, referral tickets and analyses. The constructor
 * prepares the statements once on the given pooled connection. Most are public fields that callers
 * bind and execute, while findVisits, findSalesReport and updateAnalysisStatus bind and run
 * private statements themselves. Because every statement is a shared field, each call rebinds
 * parameters on the same object. readDiagnosis and readSchedule are static row mappers.
 * findSalesReport links doctors to their users' sales and works out revenue and commission for
 * each product line.
 */
package ro.ixsanix.restaurant.clinicabase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.Appointment;
import unnamed.IdLabelItem;
import unnamed.PooledConnection;
import unnamed.ReportItem;
import unnamed.ScheduleDay;
import unnamed.StatementBuilder;

public class ClinicaDao implements StatementBuilder {
    /**
     * database is assigned before buildPreparedStatements, because that method prepares every
     * statement through it.
     */
    public ClinicaDao(PooledConnection database) {
        this.database = database;
        buildPreparedStatements();
    }

    /**
     * The field is public and mutable, but reassigning it after construction does not prepare the
     * statements again.
     */
    public PooledConnection database;

    /**
     * Insert binds seven doctor columns, and update binds the same seven plus id. Deactivation
     * writes status 2, while the active list keeps only status 1.
     */
    public PreparedStatement insertDoctorStatement;
    public PreparedStatement updateDoctorStatement;
    public PreparedStatement deactivateDoctorStatement;
    public PreparedStatement selectActiveDoctorsStatement;

    /**
     * Job functions live in table functie, and the list is ordered by name.
     */
    public PreparedStatement insertFunctionStatement;
    public PreparedStatement updateFunctionStatement;
    public PreparedStatement deleteFunctionStatement;
    public PreparedStatement selectFunctionsStatement;

    /**
     * Diagnoses are keyed by id and by code (cod), and readDiagnosis maps their rows.
     */
    public PreparedStatement selectDiagnosesStatement;
    public PreparedStatement selectDiagnosisByCodeStatement;
    public PreparedStatement insertDiagnosisStatement;
    public PreparedStatement updateDiagnosisStatement;
    public PreparedStatement deleteDiagnosisStatement;

    /**
     * Commission percentages in procente belong to a doctor and category pair.
     * countCommissionsStatement counts rows for the same pair that
     * updateCommissionByDoctorStatement targets.
     */
    public PreparedStatement insertCommissionStatement;
    public PreparedStatement updateCommissionStatement;
    public PreparedStatement updateCommissionByDoctorStatement;
    public PreparedStatement deleteCommissionStatement;
    public PreparedStatement selectCommissionsStatement;
    public PreparedStatement countCommissionsStatement;

    /**
     * A schedule slot in program_medici is identified by doctor, year (an), week and weekday
     * (zi_saptamana).
     */
    public PreparedStatement insertScheduleStatement;
    public PreparedStatement updateScheduleStatement;
    public PreparedStatement selectScheduleSlotStatement;

    /**
     * New visits are inserted with status 1, and updateVisitStatusStatement sets status 2.
     */
    public PreparedStatement insertVisitStatement;
    public PreparedStatement insertReferrerStatement;
    public PreparedStatement updateVisitStatusStatement;
    public PreparedStatement selectVisitsInRangeStatement;
    public PreparedStatement selectScheduleByDayStatement;
    /**
     * Used only by findVisits.
     */
    private PreparedStatement visitsStatement;

    public PreparedStatement insertReferralTicketStatement;
    public PreparedStatement updateReferralTicketStatement;
    public PreparedStatement insertOrderTicketStatement;
    public PreparedStatement selectOrderTicketsStatement;

    public PreparedStatement insertAnalysisStatement;
    public PreparedStatement updateAnalysisValueStatement;
    /**
     * Used only by updateAnalysisStatus.
     */
    private PreparedStatement analysisStatusStatement;

    @Override
    public void buildPreparedStatements() {
        // Returns one row per product, category, unit price and commission percent for orders
        // closed in [first, second). The percent comes from the procente row for the sale's
        // category, reached through the doctor's linked users. The third parameter is compared
        // with sales.id_user2 and the fourth with -1, so -1 in the fourth turns that filter off.
        salesReportStatement = database.prepare("select products.label as produs, subcategories.label as categorie, sum(sales.quantity_float) as cantitate, sales.ppu as pret, procente.procent as procent_comision "
                + "from medici "
                + "inner join medici_users on medici.id = medici_users.id_medic "
                + "inner join procente on medici.id = procente.id_medic "
                + "inner join sales on medici_users.id_user = sales.id_user2 "
                + "inner join products on sales.id_product = products.id "
                + "inner join subcategories on products.id_subcategory = subcategories.id "
                + "inner join orders on sales.id_order = orders.id "
                + "where procente.id_category = subcategories.id_category and orders.closedate >= ? and orders.closedate < ? and (sales.id_user2 = ? or ? = -1) "
                + "group by products.label, subcategories.label, sales.ppu, procente.procent");


        analysisStatusStatement = database.prepare("update clinica_analize set status = ? where id = ?");
        insertDoctorStatement = database.prepare("insert into medici ( nume, prenume, id_functie, loc_munca, telefon, telefon_mobil, adresa) values ( ?, ?, ?, ?, ?, ?,?)");
        updateDoctorStatement = database.prepare("update medici set nume = ?, prenume = ?, id_functie = ?, loc_munca = ?, telefon = ?, telefon_mobil = ?, adresa = ? where id = ?");
        deactivateDoctorStatement = database.prepare("update  medici set status = 2 where id = ?");
        database.prepare("select m.*,f.name as numeFunctie from medici m inner join functie f on m.id_functie = f.id where m.id = ?");

        // The left outer join keeps doctors without a function, and numeFunctie is then null.
        selectActiveDoctorsStatement = database.prepare("select m.*, f.name as numeFunctie from medici m left outer join functie f on m.id_functie = f.id where m.status = 1 order by nume, prenume");

        updateScheduleStatement
                = database.prepare("update program_medici set ora_start = ?, ora_stop = ? where id = ?");

        // The where clause filters on program_medici columns, so despite the left outer join a
        // doctor without a matching slot yields no row at all.
        selectScheduleSlotStatement
                = database.prepare("select program_medici.* from medici "
                        + " left outer join program_medici on medici.id = program_medici.id_medic where medici.id = ? and an = ? and week = ? and zi_saptamana = ?");

        // Parameters run in the order doctor, start, stop, weekday, year, week, which differs from
        // selectScheduleByDayStatement.
        insertScheduleStatement
                = database.prepare("insert into program_medici ( id_medic, ora_start, ora_stop, zi_saptamana, an, week) values ( ?, ?, ?, ?, ?, ? )");

        insertFunctionStatement = database.prepare("insert into functie ( name ) values (?)");
        updateFunctionStatement = database.prepare("update functie set name = ? where id = ?");
        deleteFunctionStatement = database.prepare("delete from functie where id = ?");
        selectFunctionsStatement = database.prepare("select * from functie order by name");

        selectDiagnosesStatement = database.prepare("select * from clinica_diagnostice order by name");
        selectDiagnosisByCodeStatement = database.prepare("select * from clinica_diagnostice where cod = ?");
        insertDiagnosisStatement = database.prepare("insert into clinica_diagnostice ( name, cod ) values (?, ?)");
        updateDiagnosisStatement = database.prepare("update clinica_diagnostice set name = ?, cod = ? where id = ?");
        deleteDiagnosisStatement = database.prepare("delete from clinica_diagnostice where id = ?");

        insertCommissionStatement = database.prepare("insert into procente ( id_medic, id_category, procent) values ( ?, ?, ?)");
        updateCommissionStatement = database.prepare("update procente set procent = ? where id = ?");
        updateCommissionByDoctorStatement = database.prepare("update procente set procent = ? where id_medic = ? and id_category = ?");
        deleteCommissionStatement = database.prepare("delete from procente where id = ?");
        database.prepare("select p.*, m.nume || ' ' || m.prenume as numeMedic, c.label as categoryName from procente p inner join medici m on (p.id_medic = m.id) inner join categories c on (p.id_category = c.id) where p.id_medic = ?");
        database.prepare("select p.*, m.nume || ' ' || m.prenume as numeMedic, c.label as categoryName from procente p inner join medici m on (p.id_medic = m.id) inner join categories c on (p.id_category = c.id) where p.id = ?");
        selectCommissionsStatement = database.prepare("select p.*, m.nume || ' ' || m.prenume as numeMedic, c.label as categoryName from procente p inner join medici m on (p.id_medic = m.id) inner join categories c on (p.id_category = c.id) order by numeMedic, categoryName");
        countCommissionsStatement = database.prepare("select count(*) from procente where id_medic = ? and id_category = ?");

        // Parameters run in the order weekday, doctor, year, week.
        selectScheduleByDayStatement
                = database.prepare("select * from program_medici where zi_saptamana = ? and id_medic = ? and an = ? and week = ?");

        // This is an overlap test: a visit matches when it starts before the range end and stops
        // after the range start, so the first parameter is the end. A 10:00-10:30 visit matches
        // the range 10:15-11:00.
        selectVisitsInRangeStatement
                = database.prepare("select * from vizite where vizite.data_vizita < ? and vizite.stopVizita > ? and id_medic = ?");

        // Status is fixed to 1 in the SQL, so seven values are bound. stopVizita is supplied by
        // the caller, not derived from durata.
        insertVisitStatement
                = database.prepare("insert into vizite ( id_pacient, id_medic, id_specialitate, data_vizita, durata, stopVizita, status, consultatie ) values ( ?, ?, ?, ?, ?, ?, 1, ?)");

        insertReferrerStatement
                = database.prepare("insert into referrers ( idVizita, idMedic ) values ( ?, ? )");

        updateVisitStatusStatement
                = database.prepare("update vizite set status = 2 where id = ?");

        // The overlap test is the same as in selectVisitsInRangeStatement, limited to status 1 or
        // 6. The inner joins drop visits that lack a matching specialty, doctor or patient row,
        // and -1 as the third parameter lifts the doctor filter.
        visitsStatement
                = database.prepare("select vizite.*, medici.nume || ' ' || medici.prenume as medic, subcategories.label as specializare, persoane_fizice.nume || ' ' || persoane_fizice.prenume as pacient from vizite"
                + " inner join subcategories on vizite.id_specialitate = subcategories.id"
                + " inner join medici on vizite.id_medic = medici.id"
                + " inner join persoane_fizice on vizite.id_pacient = persoane_fizice.id"
                + " where data_vizita < ? and stopVizita > ? and ("
                + "   vizite.status = 1" //programatatat
                + "   or vizite.status = 6"
                + " ) and (?=-1 or vizite.id_medic = ?) order by medici.nume, medici.prenume, data_vizita");

        database.prepare("update vizite set status = 6 where id = ?");

        // Insert binds nine ticket columns, and update binds the same nine plus id last.
        insertReferralTicketStatement = database.prepare("insert into clinica_bilete_trimitere (id_platitor, id_pachet_cas, serie, numar, cod_diagnostic, diagnostic, cod_parafa, cod_asigurat, id_file) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        updateReferralTicketStatement = database.prepare("update clinica_bilete_trimitere set id_platitor = ? ,id_pachet_cas = ? ,serie = ? ,numar = ? ,cod_diagnostic = ? ,diagnostic = ? ,cod_parafa = ? ,cod_asigurat = ? ,id_file = ? where id = ?");
        insertOrderTicketStatement = database.prepare("insert into clinica_orders_bilete ( id_order, id_bilet) values (?, ?)");
        // id_file is coalesced to -1, so a ticket without a file reads as -1 rather than NULL, for
        // which getInt would return 0.
        selectOrderTicketsStatement = database.prepare("select clinica_bilete_trimitere.id_platitor, clinica_bilete_trimitere.id_pachet_cas, clinica_bilete_trimitere.serie, clinica_bilete_trimitere.numar, clinica_bilete_trimitere.cod_diagnostic, clinica_bilete_trimitere.diagnostic, clinica_bilete_trimitere.cod_parafa, clinica_bilete_trimitere.cod_asigurat, clinica_bilete_trimitere.id, coalesce(clinica_bilete_trimitere.id_file, -1) as id_file from clinica_bilete_trimitere inner join clinica_orders_bilete on clinica_orders_bilete.id_bilet = clinica_bilete_trimitere.id where id_order = ?");
        insertAnalysisStatement = database.prepare("insert into clinica_analize ( id_sale, externa ) values ( ?, ?) ");

        updateAnalysisValueStatement
                = database.prepare("update clinica_analize set valoare = ? where id = ?");
    }

    /**
     * The diagnosis code (cod) becomes the third IdLabelItem argument.
     */
    public static IdLabelItem readDiagnosis(ResultSet rs) throws SQLException {
        return new IdLabelItem(rs.getInt("id"), rs.getString("name"), rs.getString("cod"));
    }

    public final Vector findVisits(Timestamp fromDate, Timestamp toDate, int userId) throws SQLException {
        Vector l_ret = new Vector();
        // toDate is bound first because the SQL tests data_vizita < ? before stopVizita > ?.
        // userId fills both the -1 check and the doctor filter.
        visitsStatement.setTimestamp(1, toDate);
        visitsStatement.setTimestamp(2, fromDate);
        visitsStatement.setInt(3, userId);
        visitsStatement.setInt(4, userId);
        ResultSet rs = visitsStatement.executeQuery();
        while (rs.next()) {
            Appointment a = new Appointment();
            rs.getInt("id_medic");
            a.patientId = rs.getInt("id_pacient");
            a.id = rs.getInt("id");
            rs.getInt("id_specialitate");

            a.doctorName = rs.getString("medic");
            a.specialization = rs.getString("specializare");
            a.patientName = rs.getString("pacient");
            a.consultation = rs.getString("consultatie");
            a.status = rs.getInt("status");
            // Only the time of day is kept in Appointment.time, formatted with
            // Formatters.TIME_FORMAT, and the date part is dropped.
            Timestamp t = rs.getTimestamp("data_vizita");
            a.time = Formatters.TIME_FORMAT.format(t);
            a.fillAliases();
            l_ret.add(a);
        }
        return l_ret;
    }

    /**
     * Copies only id, weekday and start and stop times. Doctor, year and week are not read.
     */
    public static ScheduleDay readSchedule(ResultSet rs) throws SQLException {
        ScheduleDay returnedValue;


        returnedValue = new ScheduleDay();
        returnedValue.id = rs.getInt("id");
        returnedValue.day = rs.getInt("zi_saptamana");
        returnedValue.start = rs.getTime("ora_start");
        returnedValue.end = rs.getTime("ora_stop");
        return returnedValue;
    }

    /**
     * status is bound first because the SQL sets status before it matches id.
     */
    public final void updateAnalysisStatus(int id, int status) throws SQLException {
        analysisStatusStatement.setInt(1, status);
        analysisStatusStatement.setInt(2, id);
        analysisStatusStatement.execute();
    }

    /**
     * Declared here but assigned in buildPreparedStatements along with the others.
     */
    private PreparedStatement salesReportStatement;

    /**
     * idMedic fills both filter parameters, so -1 reports every sale. fromDate is inclusive and
     * stopDate exclusive on orders.closedate.
     */
    public final Vector findSalesReport(int idMedic, Timestamp fromDate, Timestamp stopDate) throws SQLException {
        Vector l_ret = new Vector();
        salesReportStatement.setTimestamp(1, fromDate);
        salesReportStatement.setTimestamp(2, stopDate);
        salesReportStatement.setInt(3, idMedic);
        salesReportStatement.setInt(4, idMedic);

        ResultSet rs = salesReportStatement.executeQuery();
        while (rs.next()) {
            ReportItem i = new ReportItem();
            i.quantity = rs.getDouble("cantitate");
            i.code = rs.getString("categorie");
            i.price = rs.getDouble("pret");
            i.name = rs.getString("produs");

            double commission = rs.getDouble("procent_comision");
            // minimum holds the line revenue and maximum the commission on it: price 50, quantity
            // 3 and percent 10 give 150 and 15.
            i.minimum = i.price * i.quantity;
            i.maximum = i.minimum * commission / 100;

            l_ret.add(i);
        }

        rs.close();

        return l_ret;
    }
}
