/*
 * Reads and writes printer setup per machine, where a machine is found by its name in the network
 * table. The constructor prepares every statement once, and each method rebinds parameters on
 * those same statement objects. findPrintersByMachine turns each printer row of a machine into a
 * PrinterConfig and fills its three mapping tables from printer_categories, mapping_printer_nota
 * and mapping_printers_items, using Hashtables with placeholder values as sets. Several statements
 * are public fields, so updates and deletes on them can be run from outside this class.
 */
package ro.ixsanix.print.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.print.PRINTER_CONNECTION;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.PrinterManager;
import unnamed.PrinterConfig;

/**
 * Persistenta pentru masinile de printat.
 */

public class PrintersImpl implements StatementBuilder {

    /**
     * Used only to prepare the statements, from the constructor.
     */
    private PooledConnection database;

    private PreparedStatement selectPrintersStmt;
    public PreparedStatement updatePrinterStmt;
    private PreparedStatement insertPrinterStmt;
    public PreparedStatement deletePrinterStmt;

    private PreparedStatement selectCategoriesStmt;
    public PreparedStatement insertCategoryStmt;
    public PreparedStatement deleteCategoriesStmt;

    public PreparedStatement insertItemMappingStmt;
    private PreparedStatement selectItemMappingStmt;
    public PreparedStatement deleteItemMappingStmt;
    public PreparedStatement selectItemByLabelStmt;
    public PreparedStatement selectItemLabelsStmt;

    private PreparedStatement selectNotaMappingStmt;
    public PreparedStatement deleteNotaMappingStmt;
    public PreparedStatement insertNotaMappingStmt;

    public PrintersImpl(PooledConnection database) {
        this.database = database;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
		// Filters by machine name; a name with no network row gives an empty result.
		selectPrintersStmt = database
				.prepare("select * from printers "
						+ "where id_machine in ( select id from network where name = ? )");
		PreparedStatement deletePrinterMapStmt = database
				.prepare("delete from printers "
						+ "where id_machine in ( select id from network where name = ? )");
		updatePrinterStmt = database
				.prepare("update printers set classname = ? where id = ?");
        // The machine id comes from a subquery on the name; with no matching network row the
        // scalar subquery yields NULL, and more than one matching row makes the insert fail.
        insertPrinterStmt = database
				.prepare("insert into printers (label, classname, id_machine, printer_connection_type ) "
                + "values "
                + "( ?, ?, ( select id from network where name = ? ) ,? ) ");
        deletePrinterStmt = database
        		.prepare("delete from printers where id = ?");
        insertCategoryStmt = database
				.prepare("insert into printer_categories( id_category, id_printer, id_locatie ) values ( ?, ?, ?) ");
        selectCategoriesStmt = database
				.prepare("select * from printer_categories where id_printer = ?");
        PreparedStatement deleteCatrgoryMapStmt = database
        		.prepare("delete from printer_categories where id_printer in ( select printers.id as id from printers inner join network on printers.id_machine = network.id where network.name = ? ) ");
        deleteCategoriesStmt = database
        		.prepare("delete from printer_categories where id_printer = ?");

        PreparedStatement deletePrinterMapItemStmt = database
				.prepare("delete from mapping_printers_items where id_printer in ( select printers.id as id from printers inner join network on printers.id_machine = network.id where network.name = ? ) ");
        deleteItemMappingStmt = database
        		.prepare("delete from mapping_printers_items where id_printer = ?");

    	insertItemMappingStmt = database.prepare("insert into mapping_printers_items (id_item, id_printer) values (?,?)");
    	selectItemMappingStmt = database.prepare("select * from mapping_printers_items where id_printer = ?");
        // Lists printer item ids with their translated label for one language id, joining through
        // keys and messages.
        this.selectItemLabelsStmt = database.prepare( "select printer_items.id as id, messages.label as label from printer_items inner join keys on printer_items.id_key = keys.id inner join messages on keys.id = messages.id_key where messages.id_lang = ?");
        // Finds item ids whose untranslated key label matches exactly.
        this.selectItemByLabelStmt = database.prepare("select printer_items.id as id from printer_items inner join keys on printer_items.id_key = keys.id where keys.label = ?");

        PreparedStatement deletePrinterCategories = database.prepare("delete from printer_categories");


        // Nota mappings link a printer to locatie ids.
        this.selectNotaMappingStmt = database.prepare("select * from mapping_printer_nota where id_printer = ?");
        this.deleteNotaMappingStmt = database.prepare("delete from mapping_printer_nota where id_printer = ?");
        this.insertNotaMappingStmt = database.prepare("insert into mapping_printer_nota (id_printer, id_locatie) values (?,?)");
    }

    public final void insertPrinter(PrinterConfig printer, String machineName, PRINTER_CONNECTION printerConnection) throws SQLException {
        insertPrinterStmt.setString(1, printer.name);
        insertPrinterStmt.setString(2, printer.className);
        insertPrinterStmt.setString(3, machineName);
        // The enum constant's name is stored, e.g. LOCAL_PRINT_SYSTEM, which findPrintersByMachine
        // turns back into the constant with valueOf; a null connection throws NullPointerException
        // here.
        insertPrinterStmt.setString(4, printerConnection.name());
        insertPrinterStmt.execute();
    }

    public final Vector<PrinterConfig> findPrintersByMachine(final String machineName) throws SQLException {
        Vector<PrinterConfig> printerList = new Vector<PrinterConfig>();
        selectPrintersStmt.setString(1, machineName);
        ResultSet rs = selectPrintersStmt.executeQuery();
        // For each printer row three more queries run while this result set is still open; they
        // use other statements, so this cursor is not disturbed.
        while (rs.next()) {
            PrinterConfig printerConfig = new PrinterConfig();
            int printerId = rs.getInt("id");
            printerConfig.id = printerId;
            printerConfig.name = rs.getString("label");
            printerConfig.className = rs.getString("classname");
            // valueOf throws IllegalArgumentException when the stored text is not a constant name,
            // and NullPointerException when the column is NULL.
            printerConfig.connection = PRINTER_CONNECTION.valueOf(rs.getString("printer_connection_type"));
            printerConfig.pairMappings = loadCategories(printerId);
            printerConfig.singleMappings = loadNotaLocations(printerId);
            printerConfig.idMappings = loadItemIds(printerId);
            printerList.add(printerConfig);
        }
        rs.close();
        return printerList;
    }

    private Hashtable loadCategories(final int printerId) throws SQLException {
        Hashtable catPairs = new Hashtable();

        selectCategoriesStmt.setInt(1, printerId);
        ResultSet rs1 = selectCategoriesStmt.executeQuery();
        while (rs1.next()) {
            int catId = rs1.getInt("id_category");
            int locId = rs1.getInt("id_locatie");
            // Each row adds one key built from the category and location pair; the value is a
            // placeholder, so duplicate pairs collapse into one entry.
            catPairs.put(PrinterManager.formatRange(catId, locId), new Object());
        }
        rs1.close();
        return catPairs;
    }

    private Hashtable loadNotaLocations(final int printerId) throws SQLException {
        Hashtable locIds = new Hashtable();
        selectNotaMappingStmt.setInt(1, printerId);
        ResultSet rs = selectNotaMappingStmt.executeQuery();
        while (rs.next()) {
            int locId = rs.getInt("id_locatie");
            // Keys come from formatNoteKey on each location id, giving a set of locations.
            locIds.put(PrinterManager.formatNoteKey(locId), new Object());
        }
        rs.close();
        return locIds;
    }

    private Hashtable loadItemIds(final int printerId) throws SQLException {
        Hashtable ids = new Hashtable();
        selectItemMappingStmt.setInt(1, printerId);
        ResultSet rs = selectItemMappingStmt.executeQuery();
        while (rs.next()) {
            // getInt returns 0 for a NULL id_item, so such rows add the key 0; duplicate ids
            // collapse into one entry.
            ids.put(new Integer(rs.getInt("id_item")), new Object());
        }
        rs.close();
        return ids;
    }

}
