package eu.privovia.export.dao;

import java.util.List;

/**
 * The rows of a microsheet query: the column names and one array of values a row.
 */
public class Microsheet_Query_Result {
    private List<String> columns;
    private List<Object[]> values;

    public List<String> getColumns() {
        return columns;
    }

    public List<Object[]> getValues() {
        return values;
    }
}
