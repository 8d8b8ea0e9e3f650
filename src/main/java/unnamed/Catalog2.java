/*
 * Contract for adding Document2 objects and looking them up by name or index.
 */
package unnamed;

public interface Catalog2 {

    void add(Document2 previewedDocument);

    String[] getNames();

    String getName(int i);

    public Document2 find(final String name);

}
