package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A license (or a license request), as JSON: per license section (Licenta_App, Licenta_Module,
 * DateContact, Node_ID, ...) a list of attribute maps, plus the company attributes.
 */
public final class LicenseBean {
    public Map<String, List<Map<String, String>>> attributes;
    public Map<String, String> commonAttr;
    public String clientName;
    public String bdID;
}
