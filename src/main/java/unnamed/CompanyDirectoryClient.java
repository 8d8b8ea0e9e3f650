/*
 * Lazily created singleton that reads service settings from company_directory.json in the launch
 * directory and resolves a company's address fields. lookupAddress fills the configured URL
 * template with the normalized cui and the formatted date and downloads the reply into a uniquely
 * named temp file. It parses the reply as a list of address components and maps each known field
 * type to its value. Failed downloads, empty replies and exceptions all produce an empty map
 * instead of an error.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.companydirectory.CompanyDirectoryConfigs;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.odf.gearbox.common.domain.address.StructuredAddressComponent;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

/**
 * looks up company addresses through the service configured in the company_directory json file
 *
 */
public final class CompanyDirectoryClient {

    private static CompanyDirectoryClient instance;

    private CompanyDirectoryConfigs configs;

    /**
     * If the file cannot be read, the trace is printed, configs stays null and the RestLogic
     * registration is skipped; lookupAddress then fails inside its try and returns an empty map.
     */
    private CompanyDirectoryClient() {
        try {
            String location= XmlLauncher.launchDir+File.separator+"company_directory.json";
            configs = new GsonBuilder()
                    .setPrettyPrinting().create()
                    .fromJson(new FileReader(location), CompanyDirectoryConfigs.class);
            RestLogic.getInstance().locationInfo = this;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CompanyDirectoryClient getInstance() {
        if (instance == null)
            instance = new CompanyDirectoryClient();
        return instance;
    }


    public final Map<AddressFieldType, String> lookupAddress(String cui, Date date) {

        try {

            cui = StringUtils.normalize(cui);

            // The named arguments cui and date are substituted into the URL template taken from
            // the configuration.
            String url = AlephFormatter.str(configs.getUrl())
                    .arg("cui", cui).arg("date", Formatters.DATE_FORMAT.format(date)).fmt();

            // A random UUID file name keeps separate lookups from writing to the same file.
            String tmp_outputFile = FileUtils.getTempDir() + File.separator + UUID.randomUUID().toString();

            File outputFile = new File(tmp_outputFile);
            String fn = outputFile.getAbsolutePath();

            boolean result = HistoryRow.downloadToFile(url, fn);

            //  just give up, and return with nothing
            if (!result) return new HashMap<AddressFieldType, String>();

            // parse the JSON from the file
            Gson gson = new Gson();

            Type listOfAddressType = new AddressComponentListType().getType();
            // deserialize the list
            List<StructuredAddressComponent> aList = gson.fromJson(FileUtils.readFileToString(fn), listOfAddressType);

            // Both a null result and an empty list give an empty map.
            if (aList == null || aList.size() <= 0)
                return new HashMap<AddressFieldType, String>();

            Map<AddressFieldType, String> result2 = new HashMap<AddressFieldType, String>();

            for (StructuredAddressComponent component : aList) {
                // Gson leaves a field type unknown here null: such components are skipped
                if (component.getFieldType() == null) continue;
                // Conversion is by constant name between the component's type and
                // AddressFieldType; a later component with the same type overwrites an earlier one
                // in the map.
                String fieldName = component.getFieldType().name();
                try {
                    AddressFieldType fieldType = AddressFieldType.valueOf(fieldName);
                    result2.put(fieldType, component.getValue());
                } catch (IllegalArgumentException e) {
                    // field types unknown here are skipped
                }
            }
            return result2;

        } catch (Exception e) {
            e.printStackTrace();
            // just return empty
            return new HashMap<AddressFieldType, String>();
        }

    }

}
