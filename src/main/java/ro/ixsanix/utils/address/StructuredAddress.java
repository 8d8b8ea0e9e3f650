/*
 * A postal address stored as a map from AddressFieldType to text, rendered through a
 * named-argument AlephFormatter template. toString uses the shared static defaultFormatter
 * template. equals and hashCode depend only on the map contents.
 */
package ro.ixsanix.utils.address;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class StructuredAddress implements Serializable, ExportedByXml, ProguardKeepMethods, ProguardKeepNames {

    public Map<AddressFieldType, String> fields = new HashMap<AddressFieldType, String>();

    /**
     * Static, so one template serves every instance; it is null until assigned, and toString
     * passes it on unchanged.
     */
    public static String defaultFormatter = null;

    // named arguments are the field type names without underscores; missing values become a blank
    public String getAddressStringByFormat(String format) {
        final Map namedParams = new HashMap();
        for ( final AddressFieldType x : AddressFieldType.values() ) {
            // For example, constant GPS_LATITUDE becomes the argument name GPSLATITUDE.
            String key = x.name().replace("_", "");
            String val = this.fields.get(x);
            // Every enum constant gets an entry, so a template may name any field whether or not
            // it is set.
            namedParams.put(key, val != null ? val : " ");
        }
        return AlephFormatter.str(format).args(namedParams).fmt();
    }

    public void setField( final AddressFieldType key, final String value) {
        // A null value is stored as a null mapping, which formatting renders as a single space.
        this.fields.put(key,value);
    }

    public String getField(final AddressFieldType key) {
        return this.fields.get(key);
    }

    @Override
    public String toString() {
        return getAddressStringByFormat(defaultFormatter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a plain
        // StructuredAddress.
        if (o == null || getClass() != o.getClass()) return false;
        StructuredAddress that = (StructuredAddress) o;
        return Objects.equals(fields, that.fields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields);
    }

    public Map<AddressFieldType, String> getFields() {
        return fields;
    }

}
