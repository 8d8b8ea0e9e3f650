package eu.privovia.export.dao;

/**
 * A condition on a microsheet column for queryMicrosheet.
 */
public class FilterRule {
    private String column;
    private String operator;
    private String value;
}
