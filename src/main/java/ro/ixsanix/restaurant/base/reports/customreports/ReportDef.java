package ro.ixsanix.restaurant.base.reports.customreports;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom report, read from the definition.json of its folder under conf/reports: the name shown
 * in the reports combo and the columns; the SQL template (execute.sql of the same folder) is set
 * after reading.
 */
public class ReportDef {
    private String name;
    private List<ColumnDef> columns = new ArrayList<ColumnDef>();
    private String sqlTemplateFilename;

    public String getName() {
        return name;
    }

    public List<ColumnDef> getColumns() {
        return columns;
    }

    public String getSqlTemplateFilename() {
        return sqlTemplateFilename;
    }

    public void setSqlTemplateFilename(String sqlTemplateFilename) {
        this.sqlTemplateFilename = sqlTemplateFilename;
    }

    @Override
    public String toString() {
        return name;
    }
}
