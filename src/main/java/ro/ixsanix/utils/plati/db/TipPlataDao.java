/*
 * Holds the SQL for the tip_plata table as prepared statements on one pooled connection and turns
 * result rows into PaymentType objects. The constructor prepares every statement once, and each
 * finder binds parameters on those shared statements, runs them and maps the first row or every
 * row with fromResultSet. getAll, findFirst, getDefault and findByName see only rows with status
 * 1, while findById and the by-account and by-ECR-code statements also return soft-deleted rows.
 * The write statements are public fields that callers bind and execute themselves.
 */
package ro.ixsanix.utils.plati.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import lombok.SneakyThrows;

import unnamed.PaymentType;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class TipPlataDao implements StatementBuilder
{

    private PooledConnection database;
    private PreparedStatement selectAllStmt;
    private PreparedStatement selectByIdStmt;

    public PreparedStatement insertStmt;
    public PreparedStatement updateStmt;

    public PreparedStatement softDeleteStmt;
    public PreparedStatement clearDefaultStmt;
    public PreparedStatement setDefaultStmt;
    private PreparedStatement selectDefaultStmt;

    public PreparedStatement selectByMapEcrStmt;
    private PreparedStatement selectByNameStmt;
    public PreparedStatement selectByContStmt;


    public TipPlataDao(PooledConnection database)
    {
        this.database = database;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements()
    {
        // Every select shares this column list; coalesce turns a null tip_cont or id_promo into
        // -1, which PaymentType carries and the panel treats as nothing selected.
        final String query =
            "select id,name,map_ecr,is_default,request_comment," +
                "request_password, request_pos_payment," +
                " coalesce(tip_cont,-1) as cont,coalesce(id_promo,-1) as promo," +
                " document_de_plata " +
                "from tip_plata";
        // Only active rows, sorted by name; this sort also decides what findFirst returns.
        selectAllStmt = database.prepare(query+" where status = 1 order by name");
        selectByContStmt = database.prepare(query + " where tip_cont = ?");
        selectDefaultStmt = database.prepare(query + " where status = 1 and is_default = 1");
        selectByIdStmt = database.prepare(query+" where id = ?");
        selectByMapEcrStmt = database.prepare(query+" where map_ecr = ?");
        selectByNameStmt = database.prepare(query + " where status = 1 and name = ?");

        // Insert parameters come in this order: name, map_ecr, is_default, tip_cont, id_promo,
        // request_comment, request_password, document_de_plata. updateStmt takes the same eight
        // and then the id as parameter 9, and neither statement writes status or
        // request_pos_payment.
        insertStmt = database.prepare("insert into tip_plata ( name, map_ecr, is_default, tip_cont, " +
            "id_promo, request_comment, request_password, document_de_plata ) values ( ? , ? , ? , ? , ?, ?, ?, ? )");
        updateStmt = database.prepare("update tip_plata set name = ?, map_ecr = ?, is_default = ?, " +
            "tip_cont = ?, id_promo = ?, request_comment = ?, request_password = ?, document_de_plata = ? " +
            "where id = ?");
        // A soft delete keeps the row, but status 2 keeps it out of every query filtered on status
        // = 1.
        softDeleteStmt = database.prepare("update tip_plata set status = 2 where id = ?");
        // Clears the flag on every row, deleted ones included; running it before setDefaultStmt
        // for one id leaves that id as the only default.
        clearDefaultStmt = database.prepare("update tip_plata set is_default = 0");
        setDefaultStmt = database.prepare("update tip_plata set is_default = 1 where id = ?");


    }

    public final PaymentType getDefault() throws SQLException {
        PaymentType defaultTipPlata = null;
        ResultSet defaultTipPlataRS;
        // Only the first row is mapped, so if several active rows carry is_default = 1 the rest
        // are ignored; no row gives null.
        if ((defaultTipPlataRS = selectDefaultStmt.executeQuery()).next()) {
            defaultTipPlata = fromResultSet(defaultTipPlataRS);
        }
        defaultTipPlataRS.close();
        return defaultTipPlata;
    }

    public final Vector<PaymentType> getAll() throws SQLException
    {
        Vector<PaymentType> allTipPlata = new Vector<PaymentType>();
        ResultSet allTipPlataRS = selectAllStmt.executeQuery();
        while (allTipPlataRS.next ()) {
            allTipPlata.add (fromResultSet (allTipPlataRS));
        }
        allTipPlataRS.close();
        return allTipPlata;
    }

    /**
     * The first active payment type in the name order of getAll, or null when there is none.
     */
    public final PaymentType findFirst() throws SQLException
    {
        Vector<PaymentType> allTipPlata = getAll();
        return allTipPlata.size() > 0 ? allTipPlata.elementAt(0) : null;
    }

    /**
     * Columns are read by label, so any result of the shared select fits, with its cont and promo
     * aliases. A flag is true only for the exact value 1: is_default 1 gives true, while 0 or 2
     * give false.
     */
    public static PaymentType fromResultSet(ResultSet rs) throws SQLException
    {
        int id = rs.getInt("id"),
            idCont = rs.getInt("cont"),
            idPromo = rs.getInt("promo");
        String mapEcr = rs.getString("map_ecr"),
            name = rs.getString("name");
        boolean def = rs.getInt("is_default") == 1,
            requestComment = rs.getInt("request_comment") == 1,
            requestPassword = rs.getInt("request_password") == 1,
            documentDePlata = rs.getInt("document_de_plata") == 1,
            requestPayment = rs.getInt("request_pos_payment") == 1;

        return new PaymentType(id,name,mapEcr,def,idCont,idPromo,requestComment,requestPassword,documentDePlata,requestPayment);
    }

    /**
     * SneakyThrows lets an SQLException from binding or executing escape without a throws clause.
     */
    @SneakyThrows
    public final PaymentType findById(int id)
    {
        PaymentType tipPlata = null;
        selectByIdStmt.setInt(1,id);
        ResultSet tipPlataRS;
        if((tipPlataRS = selectByIdStmt.executeQuery()).next()) {
            tipPlata = fromResultSet(tipPlataRS);
        }
        tipPlataRS.close();
        return tipPlata;
    }

    public final PaymentType findByName(String name) throws SQLException
    {
        PaymentType tipPlata = null;
        // Exact name match among active rows only; if several match, the first row the database
        // returns is used.
        selectByNameStmt.setString(1, name);
        ResultSet tipPlataRS;
        if((tipPlataRS = selectByNameStmt.executeQuery()).next()) {
            tipPlata = fromResultSet(tipPlataRS);
        }
        tipPlataRS.close();
        return tipPlata;
    }

}
