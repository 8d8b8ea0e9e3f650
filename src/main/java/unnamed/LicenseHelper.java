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
     * Builds a license request from the values of the request form and the pc name.
     */
    public static LicenseBean buildLicense(LicenseInfoSource info, PcNameProvider pcNameProvider) {
        LicenseBean bean = buildRequest(info.getProductName(), pcNameProvider.getPcName(), info.getHddId(), info.getMainVersion(),
                info.getSequence(), info.getExpiryDate(), info.getModules(), info.getClientName(), info.getBdId());
        addContact(bean, ContactType.Email, info.getEmail());
        addContact(bean, ContactType.Tel, info.getMobile());
        bean.commonAttr.put(CompanyAttribute.brand.name(), info.getBrand());
        bean.commonAttr.put(CompanyAttribute.societate.name(), info.getSocietate());
        bean.commonAttr.put(CompanyAttribute.cui.name(), info.getCui());
        return bean;
    }

    /**
     * Builds the first license request of an install that has no license yet, from the install's
     * values and the pc name: the edition it runs is the license type asked for, with the disk id,
     * the major version and the request sequence, dated (expiring) now, and the pending apps as
     * modules; the install's ids go in as client and database id. Company and contact data are not
     * known here (the company goes to the license server with the system info). This is only a
     * request: it is sent to the license server and never taken for a license.
     */
    public static LicenseBean buildLicense(LicenseInstallInfo install, PcNameProvider pcNameProvider) {
        return buildRequest(install.getEditionName(), pcNameProvider.getPcName(), install.getHardwareId(), install.getMajorVersion(),
                install.getCheckInterval(), install.now(), install.getPendingApps(), install.getPrimaryId(), install.getSecondaryId());
    }

    /**
     * A license request: the application entry (type, pc name, disk id, major version, sequence and
     * expiry date), one module entry for each module with the same expiry date, the client and the
     * database id; the contact list and the company attributes start empty.
     */
    private static LicenseBean buildRequest(String productName, String pcName, String hddId, String mainVersion, int sequence,
            java.util.Date expiryDate, Vector<String> moduleNames, String clientName, String bdId) {
        LicenseBean bean = new LicenseBean();
        bean.attributes = new HashMap<String, List<Map<String, String>>>();
        bean.commonAttr = new HashMap<String, String>();

        String expiry = Formatters.DATE_FORMAT.format(expiryDate);

        Map<String, String> app = new HashMap<String, String>();
        app.put(LicenseAttribute.tip_aplicatie.name(), productName);
        app.put(LicenseAttribute.name.name(), pcName);
        app.put(LicenseAttribute.hdd_id.name(), hddId);
        app.put(LicenseAttribute.main_version.name(), mainVersion);
        app.put(LicenseAttribute.sequence.name(), String.valueOf(sequence));
        app.put(LicenseAttribute.data_expirare.name(), expiry);
        List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
        apps.add(app);
        bean.attributes.put(LicenseElement.Licenta_App.name(), apps);

        List<Map<String, String>> modules = new ArrayList<Map<String, String>>();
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

        // the contacts as the request form reads them back: one entry (tip, valoare) per contact
        bean.attributes.put(LicenseElement.DateContact.name(), new ArrayList<Map<String, String>>());

        bean.clientName = clientName;
        bean.bdID = bdId;
        Map<String, String> node = new HashMap<String, String>();
        node.put("bdId", bdId);
        List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
        nodes.add(node);
        bean.attributes.put(LicenseElement.Node_ID.name(), nodes);
        return bean;
    }

    /** Adds a contact (e-mail or phone) to the request; nothing when the value is missing. */
    private static void addContact(LicenseBean bean, ContactType type, String value) {
        if (value == null) {
            return;
        }
        Map<String, String> contact = new HashMap<String, String>();
        contact.put(ValueType.tip.name(), type.name());
        contact.put(ValueType.valoare.name(), value);
        bean.attributes.get(LicenseElement.DateContact.name()).add(contact);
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
