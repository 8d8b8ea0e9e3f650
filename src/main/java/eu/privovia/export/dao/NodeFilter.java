package eu.privovia.export.dao;

/**
 * Which children of a node getChildrenNodes returns.
 */
public class NodeFilter {
    private String label;
}
