/*
 * Prepares three statements on the ecr_online_bons table: insert a bon, select the rows that match
 * a bon, and read the largest bon. The statements are public fields tied to the one connection
 * given to the constructor. Callers bind the single parameter where there is one and execute the
 * statement themselves.
 */
package ro.ixsanix.ecronline.db;

import java.sql.PreparedStatement;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class EcrOnlineDao implements StatementBuilder {

	private PooledConnection connection;
	public PreparedStatement insertBonStatement;
	
	//---------------------------------------------------------------------------------------------------------------------------
	// dao
	public PreparedStatement selectBonStatement;
	
	public PreparedStatement maxBonStatement;
	
	//---------------------------------------------------------------------------------------------------------------------------
	public EcrOnlineDao(PooledConnection c) 
	{
		connection = c;
		// The statements are built in the constructor, so the public fields are ready as soon as
		// the object exists.
		buildPreparedStatements();		
	}

	@Override
	public void buildPreparedStatements() 
	{
		insertBonStatement = connection.prepare("insert into ecr_online_bons ( bon ) values ( ? )");		
		selectBonStatement = connection.prepare("select * from ecr_online_bons where bon = ?");
		maxBonStatement = connection.prepare("select max(bon) from ecr_online_bons");
	}
}
