/*
 * Reads and writes subscription data in the database: subscription types, client contracts, their
 * periods, payments, comments and schedules. The constructor prepares the statements once through
 * buildPreparedStatements. Each finder or setter then binds parameters, runs its statement and
 * maps rows through the static read helpers into OptionDialog2, PeriodEntry, SagaExporter,
 * SubscriptionEntry or Contract objects. The public statement fields are left for callers to bind
 * and run themselves. Period and contract states are numeric codes written into the SQL: 1 and 6
 * for the period lists, 1 alone for the active period, 4 for a new contract.
 */
package ro.ixsanix.acces.contracte;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import unnamed.Contract;
import unnamed.DateUtils;
import unnamed.PooledConnection;
import unnamed.OptionDialog2;
import unnamed.PeriodEntry;
import unnamed.SagaExporter;
import unnamed.StatementBuilder;
import unnamed.SubscriptionEntry;

/**
 * Holds one prepared statement per query on a single PooledConnection. Because the statements are reused,
 * calls on the same instance must not overlap.
 */
public class ContracteDao implements StatementBuilder {

	public PreparedStatement insertAbonament;
	public PreparedStatement updateAbonament;
	public PreparedStatement deactivateAbonament;
	public PreparedStatement activeAbonamente;
	private PreparedStatement abonamentById;
	public PreparedStatement abonamenteByOrar;
	public PreparedStatement abonamenteByNume;
	private PreparedStatement insertClient;
	private PreparedStatement clientFilterQuery;
	public PreparedStatement updateClient;
	public PreparedStatement deactivateClient;
	private PreparedStatement clientStatusQuery;
	private PreparedStatement clientsByCard;
	public PreparedStatement insertComment;
	public PreparedStatement comment;
	public PreparedStatement insertPeriod;
	public PreparedStatement updatePeriodForcedDays;
	public PreparedStatement insertPayment;
	private PreparedStatement activePeriodsQuery;
	private PreparedStatement incrementSessions;
	private PreparedStatement paymentsSum;
	public PreparedStatement periodById;
	private PreparedStatement updatePeriodStatus;
	private PreparedStatement periodsByClient;
	private PreparedStatement abonamenteDetailsByClient;
	private PreparedStatement updatePeriodStop;
	private PreparedStatement updatePeriodStart;
	public PreparedStatement clientIdOfContract;
	public PreparedStatement updateCard;
	public PreparedStatement orarByExternalId;
	public PreparedStatement orarById;
	private PreparedStatement allOrare;
	public PreparedStatement updateClientAbonament;

	/**
	 * Connection that every statement is prepared on; the statement fields are only valid while it
	 * stays open.
	 */
	private PooledConnection statementFactory;

	/**
	 * The field must be assigned before buildPreparedStatements runs, because that method prepares
	 * everything through it and would fail on a null factory.
	 */
	public ContracteDao(PooledConnection session) {
		statementFactory = session;
		buildPreparedStatements();
	}

	/**
	 * Despite its name, this writes the status column of the abonamente_clients row whose id is
	 * contractID. The parameters are bound in SQL order, status first and id second.
	 */
	public final void setClientStatus(int contractID, int status) throws SQLException {
		clientStatusQuery.setInt(1, status);
		clientStatusQuery.setInt(2, contractID);
		clientStatusQuery.execute();
	}

	/**
	 * The increment of sedinte_consumate is done inside the SQL, so the current count is never
	 * read here. The period must be an abonamente_perioade id.
	 */
	public final void addSession(int period) throws SQLException {
		incrementSessions.setInt(1, period);
		incrementSessions.execute();
	}

	/**
	 * Maps one abonamente_perioade row from a select-star query. The period id goes into discount,
	 * the owning contract id into quantity, start and stop into the times, and the consumed
	 * session count into taxGroup.
	 */
	public static OptionDialog2 readContract(ResultSet r) throws SQLException {
		OptionDialog2 d;
		d = new OptionDialog2();
		d.discount = r.getInt("id");
		d.quantity = r.getInt("id_abonamente_clients");
		d.startTime = r.getTimestamp("start");
		d.endTime = r.getTimestamp("stop");
		d.taxGroup = r.getInt("sedinte_consumate");
		r.getInt("forced_days");
		return d;
	}

	/**
	 * The id is matched against id_abonamente_clients, so it is a contract id. Rows are ordered by
	 * start, so the earliest period with status 1 is returned, or null when there is none.
	 */
	public final OptionDialog2 findActivePeriod(int id) throws SQLException {
		OptionDialog2 d = null;
		activePeriodsQuery.setInt(1, id);
		ResultSet r = activePeriodsQuery.executeQuery();
		if (r.next()) {
			d = readContract(r);
		}
		r.close();

		return d;
	}

	/**
	 * The aggregate always yields one row. When the period has no payments, the SQL sum is NULL
	 * and getDouble turns it into 0. For example, payments of 50 and 30 give 80.
	 */
	public final double sumPayments(int perioid) throws SQLException {
		double v = 0;
		paymentsSum.setInt(1, perioid);
		ResultSet r = paymentsSum.executeQuery();
		if (r.next()) {
			v = r.getDouble(1);
		}
		r.close();

		return v;
	}

	/**
	 * Status is bound before the period id, to match the placeholder order in updatePeriodStatus.
	 */
	public final void setPeriodStatus(int perioid, int status) throws SQLException {
		updatePeriodStatus.setInt(1, status);
		updatePeriodStatus.setInt(2, perioid);
		updatePeriodStatus.execute();
	}

	/**
	 * The argument is bound to id_abonamente_clients, so it selects the periods of one contract
	 * that have status 1 or 6. They are ordered by start, and the result is empty when none match.
	 */
	public final Vector<OptionDialog2> findPeriodsByClient(int idClient) throws SQLException {
		OptionDialog2 period;
		Vector<OptionDialog2> ret = new Vector<>();
		periodsByClient.setInt(1, idClient);
		ResultSet r = periodsByClient.executeQuery();
		while (r.next()) {
			period = readContract(r);
			ret.add(period);
		}

		r.close();

		return ret;
	}

	/**
	 * Builds one PeriodEntry per joined row for the given id_client. Only active contracts are
	 * included, and only periods with status 1, 6 or 2. A contract with two such periods therefore
	 * yields two entries.
	 */
	public final Vector<PeriodEntry> findContractDetails(int idClient) throws SQLException {
		Vector<PeriodEntry> contracts = new Vector<>();
		abonamenteDetailsByClient.setInt(1, idClient);
		ResultSet results = abonamenteDetailsByClient.executeQuery();
		PeriodEntry period;
		int folositIntr;
		int intrari;
		String nume;
		Timestamp data_start;
		Timestamp data_stop;
		int id_contract;
		int perioadeID;
		int abonamenteID;
		int periodeStatus;
		boolean partialPay;
		while (results.next()) {

			// The column names read here are the aliases defined in abonamenteDetailsByClient, so
			// renaming an alias there breaks this lookup.
			folositIntr = results.getInt("nr_intrari_folosite");
			intrari = results.getInt("nr_intrari_totale");
			nume = results.getString("nume_abonament");
			data_start = results.getTimestamp("data_start");
			data_stop = results.getTimestamp("data_stop");
			id_contract = results.getInt("id_contract");
			perioadeID = results.getInt("id_perioada");
			abonamenteID = results.getInt("id_tip_contract");
			// Only the value 1 marks partial payment. A 0, any other number or SQL NULL (read as
			// 0) gives false.
			partialPay = results.getInt("plata_partiala") == 1;
			results.getInt("zile_plata_partiala");
			periodeStatus = results.getInt("abonamente_perioade_status");

			period = new PeriodEntry(folositIntr, intrari, data_start, data_stop, id_contract, nume, perioadeID,
					abonamenteID, partialPay, periodeStatus, results.getInt("forced_days"));
			contracts.add(period);
		}

		return contracts;
	}

	/**
	 * Returns every schedule row in whatever order the database yields, or an empty vector when
	 * the table is empty.
	 */
	public final Vector<SagaExporter> findAllOrare() throws SQLException {
		Vector<SagaExporter> orioare = new Vector<>();
		ResultSet results = allOrare.executeQuery();
		SagaExporter t;
		while (results.next()) {
			t = readOrar(results);
			orioare.add(t);
		}
		results.close();

		return orioare;
	}

	/**
	 * The field names do not follow the columns. The label field takes external_id, count takes
	 * the numeric id, value takes the label column, code takes orar_def and timestamp takes
	 * last_modified.
	 */
	public static SagaExporter readOrar(ResultSet r) throws SQLException {
		SagaExporter trio;
		trio = new SagaExporter();
		trio.label = r.getString("external_id");
		trio.count = r.getInt("id");
		trio.value = r.getString("label");
		trio.code = r.getString("orar_def");
		trio.timestamp = r.getTimestamp("last_modified");
		return trio;

	}

	/**
	 * Called once by the constructor. Every statement is prepared against statementFactory, and
	 * only the fields listed above keep a reference for later binding.
	 */
	@Override
	public void buildPreparedStatements() {
		updateClientAbonament = statementFactory.prepare("update abonamente_clients set id_abonament = ? where id = ?");
		statementFactory.prepare(
				"update abonamente_orar set label = ?, external_id = ?, orar_def = ?, last_modified = CURRENT_TIMESTAMP where id = ?");
		statementFactory
				.prepare("insert into abonamente_orar ( label, external_id, orar_def ) values ( ?,?,?)");
		// This plain select is the shared prefix of three schedule queries: all rows, by id and by
		// external_id.
		String select = "select * from abonamente_orar";
		allOrare = statementFactory.prepare(select);
		orarById = statementFactory.prepare(select + " where id = ?");
		orarByExternalId = statementFactory.prepare(select + " where external_id = ?");

		updateCard = statementFactory
				.prepare("update abonamente_clients set card = ?, card_temporar = ? where id_client = ?");
		clientIdOfContract = statementFactory.prepare("select id_client from abonamente_clients where id = ?");
		updatePeriodStop = statementFactory.prepare("update abonamente_perioade set stop = ? where id = ?");
		updatePeriodStart = statementFactory.prepare("update abonamente_perioade set start = ? where id = ?");
		// The aliases in this query are the exact names findContractDetails reads. The joins drop
		// a contract that has no matching period or type.
		abonamenteDetailsByClient = statementFactory.prepare("select abonamente.nume as nume_abonament,"
				+ " abonamente_perioade.start as data_start, abonamente_perioade.stop as data_stop,"
				+ " abonamente_perioade.status as abonamente_perioade_status,"
				+ " abonamente_perioade.sedinte_consumate as nr_intrari_folosite,"
				+ " abonamente_perioade.forced_days as forced_days,"
				+ " abonamente.nr_sedinte as nr_intrari_totale,"
				+ " abonamente_clients.id as id_contract, abonamente_perioade.id as id_perioada,"
				+ " abonamente.id as id_tip_contract, abonamente_clients.plata_partiala,"
				+ " abonamente_clients.zile_plata_partiala"
				+ " from abonamente_clients inner join abonamente_perioade on abonamente_clients.id"
				+ " = abonamente_perioade.id_abonamente_clients inner join abonamente on abonamente_clients.id_abonament"
				+ " = abonamente.id where abonamente_clients.id_client = ? and abonamente_clients.activ = 1 and"
				+ " (abonamente_perioade.status = 1 or abonamente_perioade.status = 6"
				+ " or abonamente_perioade.status = 2 )");
		// The status list here (1 or 6) is narrower than the details query, which also accepts 2.
		periodsByClient = statementFactory.prepare(
				"select * from abonamente_perioade where id_abonamente_clients = ? and ( abonamente_perioade.status = 1 or abonamente_perioade.status = 6 ) order by start");
		updatePeriodStatus = statementFactory.prepare("update abonamente_perioade set status = ? where id = ?");
		periodById = statementFactory.prepare("select * from abonamente_perioade where id = ?");
		paymentsSum = statementFactory.prepare("select sum(suma) from abonamente_payments where id_perioade = ?");
		incrementSessions = statementFactory.prepare(
				"update abonamente_perioade set sedinte_Consumate = sedinte_consumate + 1 where id = ?");
		activePeriodsQuery = statementFactory.prepare(
				"select * from abonamente_perioade where id_abonamente_clients = ? and status = 1 order by start");
		// Only the contract id is supplied, and the status is fixed at 6. Start and stop can be
		// written afterwards through setPeriodStart and setPeriodStop.
		insertPeriod = statementFactory
				.prepare("insert into abonamente_perioade ( id_abonamente_clients, status) values ( ? , 6 ) ");
		updatePeriodForcedDays = statementFactory
				.prepare("update abonamente_perioade set forced_days = ? where id = ?");
		insertPayment = statementFactory
				.prepare("insert into abonamente_payments ( id_perioade, suma ) values ( ?, ? )");
		deactivateClient = statementFactory.prepare("update abonamente_clients set activ = 0 where id = ?");
		comment = statementFactory.prepare("select comment from comments_clienti where id_client = ?");
		insertComment = statementFactory
				.prepare("insert into comments_clienti ( id_client, comment) values ( ? , ? )");
		clientStatusQuery = statementFactory.prepare("update abonamente_clients set status = ? where id = ?");
		statementFactory.prepare("select zile_graced from abonamente where id = ?");
		statementFactory.prepare("select zile_renew from abonamente where id = ?");
		statementFactory.prepare("select zile_abonament from abonamente where id = ?");

		statementFactory
				.prepare("select dateadd from abonamente_payments inner join abonamente_perioade"
						+ " on ( abonamente_payments.id_perioade = abonamente_perioade.id and"
						+ " abonamente_perioade.status = 1 ) where abonamente_perioade.id_abonamente_clients = ?");
		// Takes nine placeholders, with the row id last, after the eight column values.
		updateClient = statementFactory.prepare("update abonamente_clients set id_client = ?,"
				+ " id_abonament = ?, card = ?, card_temporar = ?, status = ? ,"
				+ " id_promotie = ?, plata_partiala = ? , zile_plata_partiala = ? where"
				+ " id = ?");

		// A new contract always starts with status 4 and activ 1. The seven placeholders are bound
		// by addClientContract.
		insertClient = statementFactory
				.prepare("insert into abonamente_clients ( id_abonament, id_client, card,"
						+ " card_temporar, id_promotie, status, activ, plata_partiala,"
						+ " zile_plata_partiala ) values ( ?, ?, ?, ?, ?, 4, 1, ?, ? )");

		// New types are inserted with status 1, which is the value activeAbonamente selects.
		// Deactivation sets the status to 2.
		insertAbonament = statementFactory
				.prepare("insert into abonamente ( nume, zile_abonament, id_produs, zile_renew,"
						+ " zile_graced, nr_sedinte, status ) values ( ?, ?, ?, ?, ?, ?, 1)");
		updateAbonament = statementFactory
				.prepare("update abonamente set nume = ?, zile_abonament = ?, id_produs = ?,"
						+ " zile_renew = ?, zile_graced = ?, nr_sedinte = ? where id = ?");
		deactivateAbonament = statementFactory.prepare("update abonamente set status = 2 where id = ?");
		activeAbonamente = statementFactory.prepare("select * from abonamente where status = 1");

		abonamentById = statementFactory.prepare("select * from abonamente where id = ?");

		abonamenteByOrar = statementFactory.prepare(
				"select abonamente.* from abonamente inner join abonamente_orar on abonamente.id_orar"
						+ " = abonamente_orar.id where abonamente_orar.id = ?");

		// Shared select list for both client queries. The promotion id falls back to -1 and its
		// label to an empty string when no promotion matches. lastpayment is the newest payment
		// date across all periods of the contract, or NULL when none exist.
		String base = "select  id_client, abonamente.nume as abonament, abonamente_clients.status"
				+ " as stare, card, card_temporar, abonamente_clients.id as id_abonament,"
				+ " coalesce(abonamente_clients.id_promotie, -1) as id_promotie,"
				+ " coalesce(promotions.label, '') as promotie,"
				+ " abonamente.zile_abonament, abonamente_clients.creationdate,"
				+ " abonamente.id as tip_abonament, abonamente_clients.plata_partiala,"
				+ " abonamente_clients.zile_plata_partiala, abonamente.nr_sedinte as"
				+ " nr_sedinte, ( select max(dateadd) from abonamente_payments inner join"
				+ " abonamente_perioade on abonamente_payments.id_perioade ="
				+ " abonamente_perioade.id where abonamente_clients.id ="
				+ " abonamente_perioade.id_abonamente_clients) as lastpayment"
				+ " from abonamente_clients inner join abonamente on abonamente_clients.id_abonament"
				+ " = abonamente.id left outer join promotions on abonamente_clients.id_promotie"
				+ " = promotions.id";

		// Matches the type name exactly, so duplicate names return several rows.
		abonamenteByNume = statementFactory.prepare("select * from abonamente where nume = ?");
		// a value of -1 for any of the three parameters disables that filter
		clientFilterQuery = statementFactory.prepare(base
				+ " where abonamente_clients.activ = 1 and (id_abonament = ? or ? = -1 )"
				+ "  and (id_client = ? or ? = -1 ) " + " and (abonamente_clients.status = ? or"
				+ " ? = -1" + " )");

		// One card number is checked against both the permanent and the temporary card column, and
		// only active contracts are returned.
		clientsByCard = statementFactory
				.prepare(base + " where abonamente_clients.activ = 1 and (card = ? or card_temporar = ?)");

	}

	/**
	 * The same number fills both placeholders. A card stored as permanent on one contract and
	 * temporary on another returns both contracts.
	 */
	public final Vector<SubscriptionEntry> findClientsByCard(String nr) throws SQLException {
		clientsByCard.setString(1, nr);
		clientsByCard.setString(2, nr);
		Vector<SubscriptionEntry> ra = new Vector<>();
		ResultSet rs = clientsByCard.executeQuery();
		while (rs.next()) {
			ra.add(readClientAbonament(rs));
		}

		rs.close();

		return ra;
	}

	/**
	 * Maps a row of the shared base query. position takes the contract id alias, parentId and code
	 * take the promotion id and label, renewals takes the client id, graceDays takes the type id,
	 * and expiryDate takes the creation date.
	 */
	private static SubscriptionEntry readClientAbonament(ResultSet rs) throws SQLException {
		SubscriptionEntry a = new SubscriptionEntry();

		a.owner = rs.getString("card");
		a.position = rs.getInt("id_abonament");
		a.parentId = rs.getInt("id_promotie");
		a.code = rs.getString("promotie");
		a.renewals = rs.getInt("id_client");
		a.name = rs.getString("abonament");
		a.statusCode = rs.getInt("stare");
		a.graceDays = rs.getInt("tip_abonament");
		a.reference = rs.getString("card_temporar");

		Timestamp lastPay = rs.getTimestamp("lastpayment");

		if (lastPay == null) {
			lastPay = DateUtils.epochTimestamp();
		}

		a.expiryDate = rs.getTimestamp("creationdate");

		rs.getInt("zile_abonament");
		rs.getInt("nr_sedinte");
		a.active = rs.getInt("plata_partiala") == 1;
		a.priority = rs.getInt("zile_plata_partiala");
		// Called only after every field above has been assigned.
		a.updateStatus();

		return a;

	}

	/**
	 * Each filter is bound twice: once for the comparison and once for the -1 test that disables
	 * it. For example, (5, -1, 1) returns active rows whose id_abonament is 5 and whose status is
	 * 1, for any client.
	 */
	public final Vector<SubscriptionEntry> findClientAbonamente(int idAbonament, int idClient, int status) throws SQLException {
		Vector<SubscriptionEntry> ra = new Vector<>();

		clientFilterQuery.setInt(1, idAbonament);
		clientFilterQuery.setInt(2, idAbonament);
		clientFilterQuery.setInt(3, idClient);
		clientFilterQuery.setInt(4, idClient);
		clientFilterQuery.setInt(5, status);
		clientFilterQuery.setInt(6, status);
		ResultSet rs = clientFilterQuery.executeQuery();
		while (rs.next()) {
			ra.add(readClientAbonament(rs));
		}

		return ra;
	}

	/**
	 * A promotion id of 0 or below is stored as SQL NULL. The list queries later report it as -1
	 * through coalesce. Partial payment is stored as 1 or 0.
	 */
	public final void addClientContract(int idTip, int idClient, int idPromo, String cardDrept,
			String cardTemp, boolean plataPartiala, int zilePlata) throws SQLException {
		insertClient.setInt(1, idTip);
		insertClient.setInt(2, idClient);

		insertClient.setString(3, cardDrept);
		insertClient.setString(4, cardTemp);

		if (idPromo > 0) {
			insertClient.setInt(5, idPromo);
		} else {
			insertClient.setNull(5, Types.INTEGER);
		}

		insertClient.setInt(6, plataPartiala ? 1 : 0);
		insertClient.setInt(7, zilePlata);

		insertClient.execute();
	}

	/**
	 * The id is looked up in the abonamente table, so it names a subscription type. The method
	 * returns null when no row matches.
	 */
	public final Contract findAbonament(int contractID) throws SQLException {
		Contract abonament = null;
		ResultSet result;
		abonamentById.setInt(1, contractID);
		result = abonamentById.executeQuery();
		if (result.next()) {
			abonament = readAbonament(result);
		}

		result.close();

		return abonament;

	}

	/**
	 * Expects a full abonamente row, including id_orar; a missing column raises SQLException.
	 * fillAliases runs only after all columns are copied.
	 */
	public static Contract readAbonament(ResultSet resultSet) throws SQLException {
		Contract abonament = new Contract();
		abonament.id = resultSet.getInt("id");
		abonament.name = resultSet.getString("nume");
		abonament.abonamentDays = resultSet.getInt("zile_abonament");
		abonament.renewDays = resultSet.getInt("zile_renew");
		abonament.graceDays = resultSet.getInt("zile_graced");
		abonament.productId = resultSet.getInt("id_produs");
		abonament.sessions = resultSet.getInt("nr_sedinte");
		abonament.orarId = resultSet.getInt("id_orar");
		abonament.fillAliases();
		return abonament;

	}

	/**
	 * Overwrites the stop timestamp of one period, binding the timestamp first and the id second.
	 */
	public final void setPeriodStop(int periodID, Timestamp stop) throws SQLException {
		updatePeriodStop.setTimestamp(1, stop);
		updatePeriodStop.setInt(2, periodID);
		updatePeriodStop.execute();
	}

	/**
	 * Overwrites the start timestamp of one period, using the same parameter order as
	 * setPeriodStop.
	 */
	public final void setPeriodStart(int periodID, Timestamp start) throws SQLException {
		updatePeriodStart.setTimestamp(1, start);
		updatePeriodStart.setInt(2, periodID);
		updatePeriodStart.execute();
	}
}
