package ro.ixsanix.simplestocks.db;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PreparedStatementBuilder;
import unnamed.StatementFactory;
import unnamed.PooledConnection;
import unnamed.StockAvailability;

public class SimpleStocksDao implements PreparedStatementBuilder {
    private StatementFactory statementFactory;
    public PreparedStatement consumStatement;
    public PreparedStatement consum2Statement;
    public PreparedStatement intrareStatement;
    public PreparedStatement intrarePartialaStatement;
    public PreparedStatement fapticStatement;
    private PreparedStatement selectStatement;
    private PreparedStatement insertStatement;
    private PreparedStatement resetFapticStatement;
    private PreparedStatement initialFromFapticStatement;
    private PreparedStatement initialFromIntrareStatement;
    public PreparedStatement processPartialStatement;
    public PreparedStatement partialIncrementStatement;

    @Override
    public void buildPreparedStatements() {
        consumStatement = statementFactory.prepare("update fisa_stoc set consum = consum + ?  where id_stock = ? and id_magazie = ?");
        consum2Statement = statementFactory.prepare("update fisa_stoc set consum2 = consum2 + ?  where id_stock = ? and id_magazie = ?");
        intrareStatement = statementFactory.prepare("update fisa_stoc set intrare = ?  where id_stock = ? and id_magazie = ?");
        intrarePartialaStatement = statementFactory.prepare("update fisa_stoc set intrare_partiala = ?  where id_stock = ? and id_magazie = ?");
        partialIncrementStatement = statementFactory.prepare("update fisa_stoc set intrare_partiala = intrare_partiala + ?  where id_stock = ? and id_magazie = ?");
        fapticStatement = statementFactory.prepare("update fisa_stoc set faptic = ? , faptic_set = 1 where id_stock = ? and id_magazie = ?");
        selectStatement = statementFactory.prepare("select fisa_stoc.*, stocks.label as nume, magazii.label as magazie from stocks inner join fisa_stoc on stocks.id = fisa_stoc.id_stock inner join magazii on fisa_stoc.id_magazie = magazii.id where id_magazie = ? and ( id_stock = ANY(?) or ? = -1 ) and (stocks.status = ? OR ? = -1 ) order by stocks.label, magazie");
        insertStatement = statementFactory.prepare("insert into fisa_stoc ( id_stock, id_magazie, initial, intrare, consum, consum2, faptic ) values ( ?, ?, 0, 0, 0, 0, 0 ) ");
        resetFapticStatement = statementFactory.prepare("update fisa_stoc set faptic = 0, intrare = 0, intrare_partiala = 0, consum = 0, consum2 = 0, faptic_set = 0");
        initialFromIntrareStatement = statementFactory.prepare("update fisa_stoc set initial = initial + intrare - consum - consum2 where faptic_set = 0 ");
        initialFromFapticStatement = statementFactory.prepare("update fisa_stoc set initial = faptic where faptic_set = 1 ");
        processPartialStatement = statementFactory.prepare("update fisa_stoc set intrare = intrare + intrare_partiala, intrare_partiala = 0 where (id_magazie = ? or ? = -1 )");
        clearInitialStatement = statementFactory.prepare("update fisa_stoc set initial = 0 where ( id_magazie = ? or ? = -1 )");
        clearConsumStatement = statementFactory.prepare("update fisa_stoc set consum = 0, consum2 = 0 where ( id_magazie = ? or ? = -1 )");
        clearIntrareStatement = statementFactory.prepare("update fisa_stoc set intrare = 0, intrare_partiala = 0 where ( id_magazie = ? or ? = -1 )");
        clearFapticStatement = statementFactory.prepare("update fisa_stoc set faptic = 0, faptic_set = 0 where ( id_magazie = ? or ? = -1 )");
        setInitialStatement = statementFactory.prepare("update fisa_stoc set initial = ? where id_stock = ? and id_magazie = ?");
    }

    public final void resetPeriod() throws SQLException {
        initialFromFapticStatement.execute();
        initialFromIntrareStatement.execute();
        resetFapticStatement.execute();
    }

    public SimpleStocksDao(StatementFactory statementFactory) {
        this.statementFactory = statementFactory;
    }

    // The connection pool builds its statement sets from a constructor taking one PooledConnection.
    public SimpleStocksDao(PooledConnection connection) {
        this(new StatementFactory(connection));
    }

    public final void insertStockRecord(int stockId, int magazieId)
            throws
            SQLException {
        insertStatement.setInt( 1, stockId );
        insertStatement.setInt( 2, magazieId );
        insertStatement.execute();
    }

    @SuppressWarnings("unchecked")
    public final Map<Integer, StockAvailability> findRecords(
            int magazieId, int reportType,
            Integer... rawStockIds
    ) throws
            SQLException {
        Map<Integer, StockAvailability> stocks = Collections.synchronizedMap( new LinkedHashMap() );
        selectStatement.setInt( 1, magazieId );
        Array arr = statementFactory.createArrayOf( "int", rawStockIds );
        selectStatement.setArray( 2, arr );
        selectStatement.setInt( 3, rawStockIds[0] );
        selectStatement.setInt( 4, 1 );
        selectStatement.setInt( 5, 1 );
        ResultSet rs = selectStatement.executeQuery();
        while ( rs.next() ) {
            StockAvailability stock = mapRecord( rs, reportType );
            stocks.put( stock.getId(), stock );
        }
        rs.close();
        return stocks;
    }

    private static StockAvailability mapRecord(ResultSet rs, int reportType) throws SQLException {
        StockAvailability stock = new StockAvailability();
        int magazieId = rs.getInt( "id_magazie" );
        stock.name = rs.getString( "nume" );
        stock.id = rs.getInt( "id_stock" );
        stock.initial = rs.getDouble( "initial" );
        stock.intrare = rs.getDouble( "intrare" );
        stock.intrarePartiala = rs.getDouble( "intrare_partiala" );
        // reportType selects which consumption columns are counted
        switch ( reportType ) {
            case 1:
                stock.consum = rs.getDouble( "consum2" ) + rs.getDouble( "consum" );
                break;
            case 2:
                stock.consum = rs.getDouble( "consum" );
                break;
            case 3:
                stock.consum = rs.getDouble( "consum2" );
                break;
        }
        stock.faptic = rs.getDouble( "faptic" );
        // read but not used
        rs.getInt( "id" );
        stock.magazieId = magazieId;
        stock.magazie = rs.getString( "magazie" );
        stock.computeTotals();
        return stock;
    }

    public PreparedStatement clearInitialStatement;
    public PreparedStatement clearConsumStatement;
    public PreparedStatement clearFapticStatement;
    public PreparedStatement clearIntrareStatement;
    public PreparedStatement setInitialStatement;
}
