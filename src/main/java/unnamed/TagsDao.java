package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.utils.tags.db.TagsImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * The tags (tags) and the tags of each stock (stocks_tags), on the pooled connection of the calling
 * thread. pool and connectionManager name the pool, for callers that commit, roll back and release
 * their own work.
 */
public final class TagsDao {

	private static TagsDao instance = null;

	public ConnectionPool pool;
	public ConnectionPool connectionManager;

	private TagsDao() {
		pool = connectionManager = ConnectionPool.peekInstance();
	}

	public static synchronized TagsDao getInstance() {
		if (instance == null) {
			instance = new TagsDao();
		}
		return instance;
	}

	/** The tags statements on the calling thread's connection, which stays taken until released. */
	public final synchronized TagsImpl getDao() {
		PooledConnection connection = pool.getConnection();
		TagsImpl dao = null;
		while (dao == null) {
			dao = (TagsImpl) pool.getStatement(TagsImpl.class, connection);
			if (dao == null) {
				pool.registerStatements(TagsImpl.class.getName(), connection);
			}
		}
		return dao;
	}

	public final TagsImpl getConnection() {
		return getDao();
	}

	private Vector<TagEntry> readTags(PreparedStatement ps) throws SQLException {
		Vector<TagEntry> result = new Vector<>();
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			result.add(TagsImpl.readTag(rs));
		}
		rs.close();
		return result;
	}

	/** Every tag, ordered by name. */
	public final Vector<TagEntry> findAll() {
		try {
			PreparedStatement ps = pool.getConnection().prepare("select * from tags order by label");
			Vector<TagEntry> result = readTags(ps);
			ps.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			pool.releaseConnection();
		}
	}

	/** The tag with this name, or null. */
	public final TagEntry findByName(String name) {
		try {
			PreparedStatement ps = pool.getConnection().prepare("select * from tags where label = ? order by id");
			ps.setString(1, name);
			Vector<TagEntry> result = readTags(ps);
			ps.close();
			return result.isEmpty() ? null : result.get(0);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			pool.releaseConnection();
		}
	}

	/** The tags of a stock. */
	public final Vector<TagEntry> findByValuteId(int stockId) {
		try {
			return getDao().findTagsByStock(stockId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<>();
		} finally {
			pool.releaseConnection();
		}
	}

	/** Replaces the tags of a stock with the given ones (TagEntry). */
	public final void saveTags(int stockId, Vector tags) {
		try {
			PooledConnection connection = pool.getConnection();
			PreparedStatement delete = connection.prepare("delete from stocks_tags where id_stock = ?");
			delete.setInt(1, stockId);
			delete.execute();
			delete.close();
			if (tags != null) {
				PreparedStatement insert = connection.prepare("insert into stocks_tags (id_stock, id_tag) values (?, ?)");
				for (Object o : tags) {
					insert.setInt(1, stockId);
					insert.setInt(2, ((TagEntry) o).id);
					insert.execute();
				}
				insert.close();
			}
			pool.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				pool.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			pool.releaseConnection();
		}
	}
}
