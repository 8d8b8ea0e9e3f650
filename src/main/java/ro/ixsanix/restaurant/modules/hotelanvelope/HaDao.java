/*
 * Data access for the tire hotel tables ha_fise, ha_anvelope, ha_modele and ha_istoric. The
 * constructor prepares every statement once through the pooled connection. Each method then binds
 * parameters, runs one statement and maps the rows into FisaRecord or DataRecord objects. The
 * statements are shared fields reused by every call, so overlapping calls on one instance would
 * share the same bindings. The public statements can also be run directly by other code.
 */
package ro.ixsanix.restaurant.modules.hotelanvelope;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import unnamed.ContractState;
import unnamed.DataRecord;
import unnamed.FisaRecord;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class HaDao implements StatementBuilder {

	public PreparedStatement insertModel;
	public PreparedStatement selectAllModels;
	public PreparedStatement insertFisa;
	public PreparedStatement insertAnvelopa;
	private PreparedStatement insertIstoric;
	private PreparedStatement selectAnvelopaByCodbare;
	public PreparedStatement selectMaxAnvelopaId;
	private PreparedStatement selectModelByAnvelopaId;
	private PreparedStatement selectFise;
	public PreparedStatement selectIstoricDetails;
	public PreparedStatement updateFisaStatus;
	public PreparedStatement updateFisa;
	public PreparedStatement deleteIstoric;
	public PreparedStatement updateAnvelopa;
	public PreparedStatement updateFisaPaidMonths;

	public PreparedStatement selectAnvelopaById;
	/** The highest sheet id; sheets are numbered by their id. */
	public PreparedStatement selectMaxFisaNumber;

	private PooledConnection statementFactory;

	public HaDao(PooledConnection pooledConnection) {
		statementFactory = pooledConnection;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		updateFisaPaidMonths = statementFactory.prepare("update ha_fise set nr_luni_platite = ? where id = ?");
		deleteIstoric = statementFactory.prepare("delete from ha_istoric where id_fisa = ?");
		updateFisaStatus = statementFactory.prepare("update ha_fise set status = ? where id = ?");
		insertModel = statementFactory.prepare("insert into ha_modele ( indice_viteza, producator, model, indice_presiune ) values ( ?, ?, ?, ?) ");
		selectAllModels = statementFactory.prepare("select * from ha_modele");
		// The status is written into the SQL as the value of ContractState.TEMPORAR. A new sheet
		// therefore always starts in that state, and the statement takes five parameters, not six.
		insertFisa = statementFactory.prepare(new StringBuilder("insert into ha_fise (id_client, auto, data, nr_km, termen, status ) values ( ?, ?, ?, ?, ?, ").append(ContractState.TEMPORAR.state).append(" )").toString());
		// Updates only the header fields; status and nr_luni_platite change through their own
		// statements.
		updateFisa = statementFactory.prepare("update ha_fise set id_client = ?, auto = ?, data = ?, nr_km = ?, termen = ? where id = ?");
		selectAnvelopaByCodbare = statementFactory.prepare("select * from ha_anvelope where codbare = ?");
		insertAnvelopa = statementFactory.prepare("insert into ha_anvelope ( codbare, id_model, latime, inaltime, diametru, dot ) values ( ?, ?, ?, ?, ?, ? )");
		updateAnvelopa = statementFactory.prepare("update ha_anvelope set codbare = ?, id_model = ?, latime = ?, inaltime = ?, diametru = ?, dot = ? where id = ?");
		insertIstoric = statementFactory.prepare("insert into ha_istoric ( id_anvelopa, id_fisa, uzura, observatii, pozitia_depozit, pozitia_masina, id_product, are_janta, detalii_janta, ppu, discount, id_promotion ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
		selectMaxAnvelopaId = statementFactory.prepare("select max(id) from ha_anvelope");
		selectMaxFisaNumber = statementFactory.prepare("select max(id) from ha_fise");
		selectModelByAnvelopaId = statementFactory.prepare("select ha_modele.* from ha_anvelope inner join ha_modele on ha_anvelope.id_model = ha_modele.id where ha_anvelope.id = ?");
		selectAnvelopaById = statementFactory.prepare("select * from ha_anvelope where id = ?");
		// Each optional filter has the form (column = ? or ? = -1). findFise binds the same value
		// twice, and -1 turns that filter off. Dates form a half-open range, and nr_anvelope
		// counts the sheet's ha_istoric rows.
		String sql5 = "select id_client, ha_fise.id as id_fisa, auto, status, data, nr_luni_platite, nr_km, termen, (select count(id) from ha_istoric where ha_istoric.id_fisa = ha_fise.id) as nr_anvelope from ha_fise where (id_client = ? or ? = -1) and (ha_fise.id = ? or ? = -1 ) and auto like ?  and (status = ? or ? = -1) and data >= ? and data < ?";
		selectFise = statementFactory.prepare(sql5);
		// Returns one row per tire stored on a sheet. The model column joins producator, model,
		// indice_presiune and indice_viteza with underscores, in the same order mapAnvelopa uses.
		// The inner joins drop any history row whose tire or model is missing.
		String detaliiAnvelopa = "select " +
				"ha_anvelope.id as id_anvelopa, " +
				"ha_anvelope.codbare, " +
				"ha_istoric.detalii_janta, " +
				"ha_anvelope.diametru, " +
				"ha_anvelope.dot, " +
				"ha_anvelope.id_model, " +
				"ha_istoric.id_product, " +
				"ha_anvelope.inaltime, " +
				"ha_istoric.are_janta, " +
				"ha_anvelope.latime, " +
				"ha_modele.producator || '_' || ha_modele.model || '_' || ha_modele.indice_presiune || '_' || ha_modele.indice_viteza as model, " +
				"ha_istoric.observatii, " +
				"ha_istoric.pozitia_depozit, " +
				"ha_istoric.pozitia_masina, " +
				"ha_istoric.uzura, " +
				"ha_istoric.ppu, " +
				"ha_istoric.discount, " +
				"ha_istoric.id_promotion " +
				"from ha_fise " +
				"inner join ha_istoric on ha_fise.id = ha_istoric.id_fisa " +
				"inner join ha_anvelope on ha_istoric.id_anvelopa = ha_anvelope.id " +
				"inner join ha_modele on ha_anvelope.id_model = ha_modele.id " +
				"where ha_fise.id = ?";
		selectIstoricDetails = statementFactory.prepare(detaliiAnvelopa);


	}

	/**
	 * Returns null when no tire matches or its model row is missing, because the join is inner.
	 * The record's id comes from ha_modele.*, so it is the model id, not the tire id.
	 */
	public final FisaRecord getModelByAnvelopaId(int id) throws SQLException {
		FisaRecord model = null;
		selectModelByAnvelopaId.setInt(1, id);
		ResultSet results = selectModelByAnvelopaId.executeQuery();
		if(results.next()) {
			model = mapAnvelopa(results);
		}
		results.close();
		return model;
	}

	/**
	 * Returns the tire id for this barcode, or -1 when none matches. If barcodes are duplicated,
	 * the first row returned wins.
	 */
	public final int getIdByCodbare(String codbare) throws SQLException {
		int id = -1;
		selectAnvelopaByCodbare.setString(1, codbare);
		ResultSet resultSet = selectAnvelopaByCodbare.executeQuery();
		if (resultSet.next()) {
			id = resultSet.getInt("id");
		}
		resultSet.close();
		return id;
	}

	/**
	 * Binding follows the SQL column list, not this signature: fisa goes to slot 2 and uzura to
	 * slot 3. areJanta is stored as 1 or 0.
	 */
	public final void insertIstoricRecord(int idAnvelopa, double uzura, String observatii, int fisa, String pozitiaDepozit, String pozitiaMasina, int idProdus, boolean areJanta, String detaliiJanta, double doublePPU, double discount, int idPromotie) throws SQLException {
		insertIstoric.setInt(1, idAnvelopa);
		insertIstoric.setInt(2, fisa);
		insertIstoric.setDouble(3, uzura);
		insertIstoric.setString(4, observatii);
		insertIstoric.setString(5, pozitiaDepozit);
		insertIstoric.setString(6, pozitiaMasina);
		insertIstoric.setInt(7, idProdus);
		insertIstoric.setInt(8, areJanta? 1 : 0);
		insertIstoric.setString(9, detaliiJanta);
		insertIstoric.setDouble(10, doublePPU);
		insertIstoric.setDouble(11, discount);
		// A promotion id of zero or less is stored as SQL NULL. For example, idPromotie 0 writes
		// NULL and 7 writes 7.
		if(idPromotie > 0)
			insertIstoric.setInt(12, idPromotie);
		else
			insertIstoric.setNull(12, Types.INTEGER);
		insertIstoric.execute();
	}

	/**
	 * shortDescription joins the four model columns with underscores; for example, P, M, 91 and V
	 * give P_M_91_V.
	 */
	public static FisaRecord mapAnvelopa(ResultSet resultSet) throws SQLException {
		String producator  = resultSet.getString("producator");
		String model       = resultSet.getString("model");
		String ip          = resultSet.getString("indice_presiune");
		String iv          = resultSet.getString("indice_viteza");
		String shortDescription = producator+"_"+model+"_"+ip+"_"+iv;
		int id             = resultSet.getInt("id");
		return new FisaRecord(id, ip, iv, shortDescription, producator, model);
	}

	/**
	 * Pass -1 for idfisa, selectedStatus or clientId to skip that filter. start is inclusive and
	 * stop is exclusive.
	 */
	public final Vector findFise(int idfisa, int selectedStatus, int clientId, String nrAuto, Timestamp start, Timestamp stop) throws SQLException {
		Vector dcData = new Vector();
		selectFise.setInt(1, clientId);
		selectFise.setInt(2, clientId);
		selectFise.setInt(3, idfisa);
		selectFise.setInt(4, idfisa);
		// The leading % makes this a suffix match on the plate: "123" matches "B123", and an empty
		// string matches every non-null plate.
		selectFise.setString(5, "%"+nrAuto);
		selectFise.setInt(6, selectedStatus);
		selectFise.setInt(7, selectedStatus);
		selectFise.setTimestamp(8, start);
		selectFise.setTimestamp(9, stop);

		ResultSet resultSet = selectFise.executeQuery();
		while(resultSet.next()) {
			// The generic fields carry sheet columns: code is auto, rowType is id_client, rowId is
			// id_fisa, count is nr_anvelope, sequence is nr_km and amount is nr_luni_platite.
			DataRecord dataRecord = new DataRecord();
			dataRecord.code = resultSet.getString("auto");
			dataRecord.rowType = resultSet.getInt("id_client");
			dataRecord.rowId = resultSet.getInt("id_fisa");
			dataRecord.count = resultSet.getInt("nr_anvelope");
			dataRecord.startedAt = resultSet.getTimestamp("data");
			dataRecord.endedAt = resultSet.getTimestamp("termen");
			dataRecord.sequence = resultSet.getInt("nr_km");
			dataRecord.rowStatus = resultSet.getInt("status");
			dataRecord.amount = resultSet.getDouble("nr_luni_platite");
			dcData.add(dataRecord);
		}
		resultSet.close();

		return dcData;
	}

}
