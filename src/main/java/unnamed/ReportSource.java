package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;

/**
 * Persistence operations for commands, records and lines. Each insert/update/delete that returns
 * an int has a paired void variant taking the same arguments.
 */
public interface ReportSource {
    int insertCommand(int agentId, Timestamp documentDate, String reference, boolean isActive, StockLogic.COMANDA_TYPE documentType) throws SQLException;

    void saveCommand(int agentId, Timestamp documentDate, String reference, boolean isActive, StockLogic.COMANDA_TYPE documentType) throws SQLException;

    int insertRecord(int id, Timestamp dateOfIntroduction, String date, boolean isActive) throws SQLException;

    void saveRecord(int id, Timestamp dateOfIntroduction, String date, boolean isActive) throws SQLException;

    int updateRecord(int id, Timestamp dateOfIntroduction, String date, boolean isActive) throws SQLException;

    void storeRecord(int id, Timestamp dateOfIntroduction, String date, boolean isActive) throws SQLException;

    int deleteRecord(int id, Timestamp dateOfIntroduction, String date) throws SQLException;

    void removeRecord(int id, Timestamp dateOfIntroduction, String date) throws SQLException;

    int insertLine(int lineId, Timestamp recordKey, String amountLei) throws SQLException;

    void saveLine(int lineId, Timestamp recordKey, String amountLei) throws SQLException;

    int updateCommand(int agentId, Timestamp documentDate, String reference, boolean isActive, StockLogic.COMANDA_TYPE documentType) throws SQLException;

    void storeCommand(int agentId, Timestamp documentDate, String reference, boolean isActive, StockLogic.COMANDA_TYPE documentType) throws SQLException;

    boolean hasEntryAt(Timestamp date) throws SQLException;

    /**
     * Permission check for an area and action pair; it declares no SQLException, unlike the write
     * methods.
     */
    boolean isAllowed(int area, int action);

    Timestamp findTimestamp(int area, Timestamp intralock);

    void resetFrom(Timestamp timestamp);

    Vector<TipDocument> listItems();

    /**
     * Raw Vector; the element type is fixed only by the implementation.
     */
    Vector listEntries();

    Document2 findRecord(int fileId);
}
