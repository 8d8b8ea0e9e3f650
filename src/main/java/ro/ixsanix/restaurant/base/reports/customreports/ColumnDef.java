package ro.ixsanix.restaurant.base.reports.customreports;

/**
 * One column of a custom report, read from the report's JSON definition: db names the column of
 * the query result, ui the name the report shows for it (the db name when missing).
 */
public class ColumnDef {
    private String db;
    private String ui;

    public String getDb() {
        return db;
    }

    public String getUi() {
        return ui;
    }
}
