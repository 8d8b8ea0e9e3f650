package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * License request helpers: builds the request bean sent to the license server, reads and updates
 * attributes of a license bean and parses the product/module lists of the request form.
 */
public final class LicenseHelper {

    private LicenseHelper() {
    }

    /**
     * The launcher's hidden security parameters are not decoded by this build: the content of the
     * stream is only checked for presence and null is returned, so the launcher goes on without
     * them.
     */
    public static String decryptStream(InputStream in) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            if (bytes.size() > 0) {
                Logger.logWarning(LicenseHelper.class.getName(), "security parameters present but not readable, ignored");
            }
        } catch (IOException e) {
            // no security parameters shipped
            Logger.logDebug(LicenseHelper.class.getName(), "no security parameters");
        } catch (RuntimeException e) {
            Logger.logException(LicenseHelper.class.getName(), e);
        }
        return null;
    }

    /**
     * Builds a license request from the values of the request form (or of this install) and the pc
     * name.
     */
    public static LicenseBean buildLicense(LicenseInfoSource info, PcNameProvider pcNameProvider) {
        LicenseBean bean = new LicenseBean();
        bean.attributes = new HashMap<String, List<Map<String, String>>>();
        bean.commonAttr = new HashMap<String, String>();

        String expiry = Formatters.DATE_FORMAT.format(info.getExpiryDate());

        Map<String, String> app = new HashMap<String, String>();
        app.put(LicenseAttribute.tip_aplicatie.name(), info.getProductName());
        app.put(LicenseAttribute.name.name(), pcNameProvider.getPcName());
        app.put(LicenseAttribute.hdd_id.name(), info.getHddId());
        app.put(LicenseAttribute.main_version.name(), info.getMainVersion());
        app.put(LicenseAttribute.sequence.name(), String.valueOf(info.getSequence()));
        app.put(LicenseAttribute.data_expirare.name(), expiry);
        List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
        apps.add(app);
        bean.attributes.put(LicenseElement.Licenta_App.name(), apps);

        List<Map<String, String>> modules = new ArrayList<Map<String, String>>();
        Vector<String> moduleNames = info.getModules();
        if (moduleNames != null) {
            for (String moduleName : moduleNames) {
                if (Validators.correctString(moduleName)) {
                    Map<String, String> module = new HashMap<String, String>();
                    module.put(LicenseAttribute.name.name(), moduleName.trim());
                    module.put(LicenseAttribute.data_expirare.name(), expiry);
                    modules.add(module);
                }
            }
        }
        bean.attributes.put(LicenseElement.Licenta_Module.name(), modules);

        Map<String, String> contact = new HashMap<String, String>();
        contact.put("email", info.getEmail());
        contact.put("mobile", info.getMobile());
        contact.put("clientName", info.getClientName());
        List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
        contacts.add(contact);
        bean.attributes.put(LicenseElement.DateContact.name(), contacts);

        Map<String, String> node = new HashMap<String, String>();
        node.put("bdId", info.getBdId());
        List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
        nodes.add(node);
        bean.attributes.put(LicenseElement.Node_ID.name(), nodes);

        bean.commonAttr.put(CompanyAttribute.brand.name(), info.getBrand());
        bean.commonAttr.put(CompanyAttribute.societate.name(), info.getSocietate());
        bean.commonAttr.put(CompanyAttribute.cui.name(), info.getCui());
        return bean;
    }

    /**
     * Value of attribute attr in the first entry of license section key, null when missing.
     */
    public static String getAttribute(LicenseBean bean, String key, String attr) {
        if (bean == null || bean.attributes == null) {
            return null;
        }
        List<Map<String, String>> entries = bean.attributes.get(key);
        if (entries == null || entries.isEmpty() || entries.get(0) == null) {
            return null;
        }
        return entries.get(0).get(attr);
    }

    /**
     * Sets attribute attr in the first entry of license section key; false when the section is
     * missing.
     */
    public static boolean setAttribute(LicenseBean bean, String key, String attr, String value) {
        if (bean == null || bean.attributes == null) {
            return false;
        }
        List<Map<String, String>> entries = bean.attributes.get(key);
        if (entries == null || entries.isEmpty() || entries.get(0) == null) {
            return false;
        }
        entries.get(0).put(attr, value);
        return true;
    }

    /**
     * Parses a product or module list: names separated by commas, semicolons or new lines.
     */
    public static Vector<ConfigEntry2> parseConfig(String config) {
        Vector<ConfigEntry2> result = new Vector<ConfigEntry2>();
        if (config == null) {
            return result;
        }
        StringTokenizer tokens = new StringTokenizer(config, ",;\r\n");
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken().trim();
            if (name.length() > 0) {
                result.add(new ConfigEntry2(name));
            }
        }
        return result;
    }
}
