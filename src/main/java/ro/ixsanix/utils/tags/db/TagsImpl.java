/*
 * Stores tags and their links to stocks through prepared statements that are compiled once on the
 * given pooled connection when the object is built. Callers set parameters on the public statement
 * fields and run them. findTagsByStock does this itself for one stock and turns each row into a
 * TagEntry through readTag.
 */
package ro.ixsanix.utils.tags.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.TagEntry;

public class TagsImpl implements StatementBuilder{

	private PooledConnection database;
	
	public PreparedStatement insertTagStatement;	
	public PreparedStatement selectAllTagsStatement;
	public PreparedStatement deleteTagStatement;
	public PreparedStatement selectTagByLabelStatement;
	public PreparedStatement insertStockTagStatement;
	private PreparedStatement selectTagsByStockStatement;
	public PreparedStatement deleteStockTagStatement;
	/**
	 * Preparation runs inside the constructor, so if any statement fails to prepare, the
	 * SQLException escapes and no instance is returned.
	 */
	public TagsImpl(PooledConnection database) throws SQLException {
		this.database = database;
		buildPreparedStatements();
	}
	
	@Override
	public void buildPreparedStatements() throws SQLException {	
		String insertStrTag = "insert into tags (label) VALUES (?)";
		insertTagStatement = database.prepare(insertStrTag);
		String delete = "delete from tags where id = ?";
		deleteTagStatement = database.prepare(delete);
		String updateTag = "update tags set label = ? where id = ?";
		database.prepare(updateTag);
		
		String selectAllStr = "select * from tags";
		selectAllTagsStatement = database.prepare(selectAllStr);
		
		String findTagStr = "select * from tags where id = ?";
		database.prepare(findTagStr);
		
		String readByLabelStr = "select * from tags where label = ?";
		selectTagByLabelStatement = database.prepare(readByLabelStr);
		
		String tagStockStr = "insert into stocks_tags (id_stock, id_tag) VALUES (?, ?)";
		insertStockTagStatement = database.prepare(tagStockStr);
		

		// The inner join yields one row per stocks_tags link, so a tag linked twice to the same
		// stock comes back twice.
		String tagReadStockStr = "select tags.* from stocks_tags inner join tags on tags.id = stocks_tags.id_tag where stocks_tags.id_stock = ?";
		selectTagsByStockStatement = database.prepare(tagReadStockStr);
		
		String deleteTagStrStock = "delete from stocks_tags where id_stock = ? and id_tag = ?";
		deleteStockTagStatement = database.prepare(deleteTagStrStock);
		
	}

	/**
	 * Reads the "id" and "label" columns of the current row, so the caller must already have moved
	 * the cursor onto a row with next().
	 */
	public static TagEntry readTag(ResultSet result) throws SQLException {
		int id = result.getInt("id");
		String label = result.getString("label");
		return new TagEntry(id, label);
	}

	/**
	 * Binds idStock as the single parameter and collects every joined row in query order. A stock
	 * with no links yields an empty vector, not null.
	 */
	public final Vector<TagEntry> findTagsByStock(int idStock) throws SQLException {
		Vector<TagEntry> tags = new Vector<TagEntry>();
		selectTagsByStockStatement.setInt(1, idStock);
		ResultSet tagResults = selectTagsByStockStatement.executeQuery();
		while (tagResults.next()) {
			TagEntry tag = TagsImpl.readTag(tagResults);
			tags.add(tag);
		}
		tagResults.close();
		return tags;
	}
	
}
