/*
 * Wraps a pooled connection with prepared statements for the valute table and turns its rows into
 * Currency objects. The constructor prepares the statements once, so findById and callers of the
 * public statement fields reuse them instead of preparing the SQL again. Every read that maps a
 * row goes through mapValute.
 */
package ro.ixsanix.utils.valute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.SneakyThrows;

import unnamed.Currency;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class ValuteImpl 
	implements StatementBuilder
{

	private PooledConnection connection;
	public PreparedStatement insertStatement;
	public PreparedStatement selectAllStatement;
	private PreparedStatement selectByIdStatement;
	public PreparedStatement updateStatement;
	public PreparedStatement deleteStatement;
	public PreparedStatement selectActiveStatement;
	
	public ValuteImpl(PooledConnection connection) {
		this.connection = connection;
		// Statements are prepared here, so they exist before any query method or statement field
		// is used.
		buildPreparedStatements();
	}
	
	@Override
	public void buildPreparedStatements() {
		insertStatement = connection.prepare("insert into valute (denumire, principala, paritate) values (?, ?, ?)");
		selectAllStatement = connection.prepare("select * from valute order by id");
		selectByIdStatement = connection.prepare("select * from valute where id = ?");
		updateStatement = connection.prepare("update valute set denumire = ?, principala = ?, paritate = ? where id = ?");
		deleteStatement = connection.prepare("delete from valute where id = ?");
		selectActiveStatement = connection.prepare("select * from valute where principala = 1");
		connection.prepare("select * from valute where denumire = ?");
	}

	public static Currency mapValute(ResultSet rs) throws SQLException {
		Currency valuta = new Currency();
		valuta.id = rs.getInt("id");
		valuta.name = rs.getString("denumire");
		// The principala column is stored as an integer, and only the value 1 counts as principal,
		// so 0, 2 or any other value map to false.
		valuta.principal = (rs.getInt("principala") == 1);
		valuta.parity = rs.getDouble("paritate");
		return valuta;
	}
	
	@SneakyThrows
	public final Currency findById(int key) {
		selectByIdStatement.setInt(1, key);
		ResultSet rs = selectByIdStatement.executeQuery();
		if(rs.next()) {
			return mapValute(rs);
		}
		// No matching row returns null rather than throwing; SQL errors still propagate unchecked
		// through @SneakyThrows.
		return null;
	}
}
