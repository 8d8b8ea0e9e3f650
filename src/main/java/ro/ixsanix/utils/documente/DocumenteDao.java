/*
 * Keeps documents and their versions in the files and file_versions tables through statements
 * prepared on one pooled connection. buildPreparedStatements has to run before any other method,
 * because every lookup and insert uses the statement fields it fills. New versions are encrypted
 * by the database with AppStarter.masterKey and marked 'C'. saveFileVersion decrypts marked rows,
 * returns unmarked rows as stored, and writes a file's newest version to disk. Lookups return -1
 * or null when nothing matches.
 */
package ro.ixsanix.utils.documente;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.AppStarter;

public class DocumenteDao implements StatementBuilder
{
	private PooledConnection statementFactory;

	private PreparedStatement insertFileStatement;
	public PreparedStatement updateFileStatement;

	private PreparedStatement insertVersionStatement;
	private PreparedStatement selectVersionStatement;

	private PreparedStatement findFileIdStatement;
	private PreparedStatement findFileNameStatement;

	public DocumenteDao(PooledConnection conn)
	{
		statementFactory = conn;
	}

	/**
	 * The constructor does not call this, so the owner must call it once before use. The select
	 * text is built here and embeds AppStarter.masterKey as it is at call time, while the insert's
	 * encrypt clause took the key when the class was loaded.
	 */
	@Override
	public void buildPreparedStatements()
	{
		findFileIdStatement = statementFactory.prepare(FIND_FILEID_SQL);
		findFileNameStatement = statementFactory.prepare(FIND_FILENAME_SQL);
		insertFileStatement = statementFactory.prepare(INSERT_FILE_SQL);
		updateFileStatement = statementFactory.prepare(UPDATE_FILE_SQL);
		statementFactory.prepare(DELETE_FILE_SQL);
		insertVersionStatement = statementFactory.prepare(INSERT_FILE_VERSION_SQL);
		// versions without the crypt marker are returned as stored
		String selectVersionSql = new StringBuilder("select filename,  (case WHEN (crypt is null) THEN bytes ELSE decrypt(bytes, '")
		.append(AppStarter.masterKey)
		.append("','aes') END) as decrypted_bytes from file_versions inner join files on file_versions.id_file = files.id where id_file = ? order by date_add desc")
		.toString();
		selectVersionStatement = statementFactory.prepare(selectVersionSql);
	}
	
	public final void addFile(String title,String filename) throws SQLException
	{
		insertFileStatement.setString(1,title);
		insertFileStatement.setString(2,filename);
		insertFileStatement.execute();
	}

	/**
	 * count is the byte length handed to setBinaryStream, and the stream is read during execute,
	 * so it must stay open until this returns. The database fills date_add with current_timestamp
	 * and crypt with 'C'.
	 */
	public final void addFileVersion(int idFile,String autor,String comm,InputStream bytes,int count) throws SQLException
	{
		insertVersionStatement.setInt(1,idFile);
		insertVersionStatement.setString(2,autor);
		insertVersionStatement.setString(3,comm);
		insertVersionStatement.setBinaryStream(4,bytes,count);
		insertVersionStatement.execute();
	}
	
	/**
	 * The left join yields one row per version, newest first, and only the first row is read. When
	 * several files share a name, the one with the most recently added version wins. A file with
	 * no versions has a null date_add, whose place in the order depends on the database.
	 */
	public final int findFileId(String filename) throws SQLException
	{
		int idfile = -1;
		findFileIdStatement.setString(1, filename);
		ResultSet result = findFileIdStatement.executeQuery();
		if(result.next())
            idfile = result.getInt("id");
		result.close();
		return idfile;
	}
	
	/**
	 * The stored file name (with its extension) of the file, null when there is no such file.
	 */
	public final String findFileName(int idFile) throws SQLException
	{
		String filename = null;
		findFileNameStatement.setInt(1, idFile);
		ResultSet result = findFileNameStatement.executeQuery();
		if(result.next())
			filename = result.getString("filename");
		result.close();
		return filename;
	}
	
	/**
	 * id is a file id, not a version id: rows are ordered by date_add descending, so only the
	 * latest version is copied, and out is truncated before writing. With no version row or null
	 * bytes, only a debug line is logged and no file is created.
	 */
	public final void saveFileVersion(int id,File out) throws IOException,SQLException
	{
		InputStream is = null;
		selectVersionStatement.setInt(1, id);
		ResultSet result = selectVersionStatement.executeQuery();
		if(result.next())
			is = result.getBinaryStream("decrypted_bytes");
		if(is != null)
		{
			Logger.logDebug(this,"Saving file id : " + id + " to location '" + out.getAbsolutePath() + "'");
			FileUtils.copyFiles(is,new FileOutputStream(out));
		}
		else
			Logger.logDebug(this,"No file version for idFile : "+id);
		result.close();
	}
	
	/**
	 * Built once when the class initialises; its ? becomes the fourth parameter of the version
	 * insert, the raw bytes.
	 */
	private static String encryptClause = new StringBuilder(" encrypt( ? , '")
	.append(AppStarter.masterKey)
	.append("', 'aes') ")
	.toString();
	
	private static final String FIND_FILEID_SQL = "select files.id from files left join file_versions on files.id=file_versions.id_file where filename = ? order by file_versions.date_add desc";
	private static final String FIND_FILENAME_SQL = "select filename from files where id = ?";
	private static final String INSERT_FILE_SQL = "insert into files(title, filename) values (?,?)";
	private static final String UPDATE_FILE_SQL = "update files set title = ?, filename = ? where id = ?";
	private static final String DELETE_FILE_SQL = "delete from files where id = ?";
	private static final String INSERT_FILE_VERSION_SQL = new StringBuilder("insert into file_versions(id_file, autor, comentarii, bytes, date_add, crypt) values (?, ?, ?, ")
	.append(encryptClause)
	.append(", current_timestamp,'C')")
	.toString();
}
