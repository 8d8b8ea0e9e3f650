/*
 * Stores and reads channel-tagged text messages with an expiry time in the messaging table. The
 * constructor prepares every statement once on the given connection, and each method rebinds and
 * reuses its own statement, so calls on one instance must not overlap.
 */
package ro.ixsanix.utils.messaging.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SortableEntry;

public class MessengerDao implements StatementBuilder {
	private PreparedStatement insertStatement;
	public PreparedStatement deleteAllStatement;
	private PreparedStatement selectStatement;
	private PreparedStatement deleteByChannelStatement;
	private PreparedStatement deleteByIdStatement;
	private PooledConnection database;

	public MessengerDao(PooledConnection database) {
		this.database = database;
		buildPreparedStatements();
	}

	@Override
	public void buildPreparedStatements() {
		deleteAllStatement = database.prepare("delete from messaging");
		deleteByChannelStatement = database.prepare("delete from messaging where channel like ? ");
		deleteByIdStatement = database.prepare("delete from messaging where id = ? ");
		insertStatement = database.prepare("insert into messaging ( channel, text, datevalid ) values ( ?, ?, ? )");
		selectStatement = database.prepare("select * from messaging where channel like ? and datevalid > ? ");
	}

	/**
	 * datevalid is milliseconds since the epoch; the row stays visible to findByChannel until that
	 * moment passes.
	 */
	final public void insert(String channel, String text, long datevalid) throws SQLException {
		insertStatement.setString(1, channel);
		insertStatement.setString(2, text);
		insertStatement.setTimestamp(3, new Timestamp(datevalid));
		insertStatement.execute();
	}

	final public Vector<SortableEntry> findByChannel(String channel) throws SQLException {
		Vector<SortableEntry> result = new Vector<SortableEntry>();
		// The appended % makes this a prefix match under LIKE. For example, channel news also
		// returns rows for newsroom, and any % or _ inside channel acts as a wildcard too.
		selectStatement.setString(1, channel + "%");
		selectStatement.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		ResultSet rs = selectStatement.executeQuery();
		while( rs.next() ) {
			SortableEntry item = new SortableEntry();
			// category is set to the requested prefix, not to the stored channel, and position
			// carries the row id.
			item.category = channel;
			item.position = rs.getInt("id");
			item.name = rs.getString("text");
			result.add(item);
		}
		rs.close();
		return result;
	}

	final public void deleteByChannel(String channel) throws SQLException {
		// Uses the same prefix rule as findByChannel but ignores expiry, so expired rows are
		// removed too.
		deleteByChannelStatement.setString(1, channel + "%");
		deleteByChannelStatement.execute();
	}

	final public void deleteById(int id) throws SQLException {
		deleteByIdStatement.setInt(1, id);
		deleteByIdStatement.execute();
	}


}
