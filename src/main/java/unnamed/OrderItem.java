package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <p> Nod intr-o structura de tip arbore </p>
 */
public final class OrderItem {

    public String title;//titlul obiectului
    public String subtitle;//subtitlul obiectului

    public String description;//descrierea obiectului
    public String icon;
    public int depth;
    public Vector<Integer> parentIds;
    /**
     * The synchronized LinkedHashMap keeps insertion order and allows concurrent access to single
     * calls.
     */
    public Map<PriceTagField, String> properties;

    //daca e setat, inlocuieste titlul la afisare
    private String overrideTitle;

    //copiii acestui nod
    public Vector<OrderItem> children = new Vector<>();

    public OrderItem(final String title, final String subtitle,
                     final String description, final String icon, final int depth,
                     final Vector<Integer> parentIds, final String overrideTitle) {

        this.properties = Collections.synchronizedMap(new LinkedHashMap<>());
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.depth = depth;
        this.parentIds = parentIds;
        this.overrideTitle = overrideTitle;
    }


    //adauga un copil la acest item
    public final void addChild(final OrderItem oi) {
        children.add(oi);
    }


    /**
     * A non-null overrideTitle wins, even an empty one.
     */
    public final String getDisplayName() {
        if (overrideTitle != null) {
            return overrideTitle;
        }
        return title;
    }
}
