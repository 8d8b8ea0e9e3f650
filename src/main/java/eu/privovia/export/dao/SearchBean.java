package eu.privovia.export.dao;

/**
 * What searchNodes looks for.
 */
public class SearchBean {
    private String text;
}
