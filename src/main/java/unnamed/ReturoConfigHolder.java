/*
 * Lazily created singleton that reads returo2.json from the launch directory with Gson. It then
 * collects every product in the configured warranty subcategories as a NamedValue of id, current
 * price and name. If any are found, the list is registered in RestLogic's productGroups under the
 * voucher payment type name from the config.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.returo2.Returo2Config;
import ro.ixsanix.xmllauncher.XmlLauncher;

/**
 * Singleton class to hold configuration for returo2 product definitions
 */
public final class ReturoConfigHolder
{
    /**
     * Stays null if opening the file throws an IOException.
     */
    private Returo2Config config;
    /**
     * Singleton pattern. 
     */
    private static ReturoConfigHolder instance;
    
    /**
     * Singleton pattern. 
     */
    private ReturoConfigHolder()
    {
        try {
            String path = XmlLauncher.launchDir + File.separator + "returo2.json";
            Class clasa = Returo2Config.class;
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            this.config = (Returo2Config) gson.fromJson(new FileReader(path), clasa);
            List list = new ArrayList<NamedValue>();
            for (String categorie : config.getCategoriiGarantii()) {
                
                ColoredItem category = ProductManager.getInstance().findSubCategoryByName(categorie);
                // Subcategory names that are not found are skipped without notice.
                if (category != null) {
                    Vector items = ProductManager.getInstance().getProductsInSubCategory(category);
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        Product product = (Product) it.next();
                        double price = RestLogic.copyCount().getPriceSafe(product.getId());
                        NamedValue value = new NamedValue(product.getId(), price, product.getName());
                        list.add(value);
                    }
                }
            }
            //   - register the new voucher groups
            if (list.size() > 0) {
                // The new map replaces productGroups as a whole, so afterwards it holds only this
                // one group.
                HashMap map = new HashMap<String, List>();
                map.put(config.getTipPlataVoucherName(), list);
                RestLogic.copyCount().productGroups = map;        
            }
        } catch (IOException ex) {
            // The error is only printed, and the partly built instance is still stored, so the
            // file is not read again.
            ex.printStackTrace();
        }
    }
    
    /**
     * Singleton pattern : the only 
     * visible access point.
     * 
     * @return 
     */
    public synchronized static ReturoConfigHolder getInstance()
    {
        // Synchronized so that concurrent first calls build just one instance.
        if (instance == null) {
            instance = new ReturoConfigHolder();
        }
        return instance;
    }
}
