package eu.privovia.export.dao;

/**
 * A node of the exported tree.
 */
public class PrivoviaNode {
    private Long id;
    private Long parent_id;
    private String label;
}
