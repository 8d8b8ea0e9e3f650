package eu.privovia.export.dao;

/**
 * A microsheet (a table of values) of a node.
 */
public class PrivoviaMicrosheet {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
