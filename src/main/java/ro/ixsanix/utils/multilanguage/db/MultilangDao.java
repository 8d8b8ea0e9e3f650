/*
 * Data access for translated messages, message keys, languages and countries. The constructor
 * prepares every statement once on the shared connection, and the methods rebind and reuse them,
 * so calls on one instance must not overlap. Single-row lookups return the first matching row, or
 * null or -1 when none matches. readLanguage and readCountry turn a result row into a NamedId or a
 * ComboItem.
 */
package ro.ixsanix.utils.multilanguage.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.ComboItem;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.NamedId;

public class MultilangDao implements StatementBuilder {
	private PooledConnection database;
	public PreparedStatement languagesStatement;
	private PreparedStatement keyByLabelStatement;
	private PreparedStatement insertKeyStatement;
	public PreparedStatement languageByIdStatement;
	public PreparedStatement activeCountriesStatement;
	private PreparedStatement countryByIdStatement;
	private PreparedStatement countryByNameStatement;
	private PreparedStatement messageStatement;
	private PreparedStatement countryByCodeStatement;

	public MultilangDao(PooledConnection database) {
		this.database = database;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		languagesStatement = database.prepare("select * from languages");

		keyByLabelStatement = database.prepare("select * from keys where label = ?");
		insertKeyStatement = database.prepare("insert into keys(label) values (?)");

		PreparedStatement insertMessageStatement = database.prepare("insert into messages(id_key, id_lang, label) values (?, ?, ?)");

		languageByIdStatement = database.prepare("select id, lang, lang_short from languages where id = ?");

		activeCountriesStatement = database.prepare("select * from tari where status = 1 order by id");
		countryByIdStatement = database.prepare("select * from tari where id = ? and status = 1");
		countryByNameStatement = database.prepare("select * from tari where lower(nume) = ? ");
		countryByCodeStatement = database.prepare("select * from tari where lower(idTara) = lower(?) ");
		PreparedStatement insertCountryStatement = database.prepare("insert into tari ( idTara, nume, status ) values ( ?, ?, 1)");

		// The join is by key label, so getMessage resolves text from a label and a language id
		// without calling getKeyId first.
		messageStatement = database.prepare("select messages.label from messages inner join keys on messages.id_key = keys.id where keys.label = ? and messages.id_lang = ?");
	}

	final public String getMessage(String key, int langid) throws SQLException {
		String result = null;
		messageStatement.setString(1, key);
		messageStatement.setInt(2, langid);
		ResultSet rs = messageStatement.executeQuery();
		// Returns null when the key, or its translation for that language, is missing.
		if( rs.next() ) result = rs.getString(1);
		rs.close();
		return result;
	}

	final public int getKeyId(String key) {
		// -1 marks a label that has no row in keys, for example before insertKey has added it.
		int id = -1;
		try {
			keyByLabelStatement.setString(1, key);
			ResultSet rs = keyByLabelStatement.executeQuery();
			if( rs.next() ) id = rs.getInt("id");
			rs.close();
		} catch( SQLException e ) {
			// Callers get the SQLException itself, unwrapped. Because it is undeclared, a catch of
			// SQLException around these calls does not compile unless another call in the try
			// declares it.
			throw sneakyThrow(e);
		}
		return id;
	}

	final public void insertKey(String key) {
		try {
			insertKeyStatement.setString(1, key);
			insertKeyStatement.execute();
		} catch( SQLException e ) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Expects the columns id, lang and lang_short, as the language statements select them; the
	 * result holds only id and lang.
	 */
	static public NamedId readLanguage(ResultSet rs) throws SQLException {
		int id = rs.getInt("id");
		String name = rs.getString("lang");
		String shortname = rs.getString("lang_short");
		return new NamedId(id, name);
	}


	final public ComboItem findCountryById(int id) {
		ComboItem item = null;
		try {
			// Only countries with status 1 are found; any other status gives null.
			countryByIdStatement.setInt(1, id);
			ResultSet rs = countryByIdStatement.executeQuery();
			if( rs.next() ) item = readCountry(rs);
			rs.close();
		} catch( SQLException e ) {
			throw sneakyThrow(e);
		}
		return item;
	}

	final public ComboItem findCountryByName(String name) {
		ComboItem item = null;
		try {
			// Matching is case-insensitive because the argument is lowered here and the column is
			// lowered by the query. A null name throws NullPointerException.
			countryByNameStatement.setString(1, name.toLowerCase());
			ResultSet rs = countryByNameStatement.executeQuery();
			if( rs.next() ) item = readCountry(rs);
			rs.close();
		} catch( SQLException e ) {
			throw sneakyThrow(e);
		}
		return item;
	}

	final public ComboItem findCountryByCode(String code) {
		ComboItem item = null;
		try {
			// The code is lowered both here and in the query, so any casing matches; a null code
			// throws NullPointerException.
			countryByCodeStatement.setString(1, code.toLowerCase());
			ResultSet rs = countryByCodeStatement.executeQuery();
			if( rs.next() ) item = readCountry(rs);
			rs.close();
		} catch( SQLException e ) {
			throw sneakyThrow(e);
		}
		return item;
	}

	/**
	 * Builds the item from id, nume and idTara. steag_path is also read, so the row must contain
	 * that column.
	 */
	static public ComboItem readCountry(ResultSet rs) throws SQLException {
		int id = rs.getInt("id");
		String country = rs.getString("nume");
		String code = rs.getString("idTara");
		String flag = rs.getString("steag_path");
		return new ComboItem(id, country, code);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the cast is unchecked and the
		// original exception propagates as it is. The declared RuntimeException return type only
		// lets callers write throw sneakyThrow(e); no value is ever returned.
		throw (T) thrown;
	}

}
