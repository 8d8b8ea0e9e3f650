package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.TimerTask;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductImportPage;
import ro.ixsanix.restaurant.modules.onlineshopproductsimport.OnlineShopProductsImportConfiguration;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * import task
 *
 */
public final class OnlineShopProductImportTask extends TimerTask {
  private OnlineShopProductsImportConfiguration configuration;

  public OnlineShopProductImportTask(OnlineShopProductsImportConfiguration configuration) {
    super();
    this.configuration = configuration;
  }
  
  @Override
  public final void run() {
    //fetch all products
    long lastProcessedReference = -1;
    
    //obtinem values
    String lastImportedReferenceKey = configuration.productImportLastImportedReferenceKEY;
    String referenceValue = ConfigManager.getInstance().getStringRawQuiet(lastImportedReferenceKey);
    if (Validators.correctLong(referenceValue)) {
      lastProcessedReference = Long.parseLong(referenceValue);
    }
    
    //parser json
    Gson gson = new GsonBuilder().setDateFormat(configuration.dateFormat).create();
    
    //paginare
    int indexPage = 1;
    // This starts unbounded and is replaced by totalIndex from the first parsed page. Example:
    // totalIndex 3 fetches pages 1, 2 and 3, since the loop needs indexPage <= maximumPages.
    int maximumPages = Integer.MAX_VALUE;
    //loop peste index
    while (indexPage <= maximumPages) {
      //fetch url
      String result = HistoryRow.fetch(AlephFormatter.str(this.configuration.importUrl).arg("lastProcessedReference", String.valueOf(lastProcessedReference)).args("pageIndex", indexPage).fmt());
      
      try {
        //validam string result
        if (Validators.correctString(result)) {
           //convertim in obiect java
           OnlineShopProductImportPage productImportPage = gson.fromJson(result, OnlineShopProductImportPage.class);
           //obtinem numarul maxim de pagini
           maximumPages = productImportPage.totalIndex;
           
           //debug
           Logger.logDebug(this, "OnlineShopImporter : TotalPages : " + productImportPage.totalIndex + 
                   " current Page is " + productImportPage.index + " totalItems : " + productImportPage.totalCount);
           
           //importam pagina
           lastProcessedReference = RestLogic.copyCount().importOnlineShopPage(productImportPage, this.configuration.roundDecimals, this.configuration.fallbackGrandparentCategory, 
                   this.configuration.fallbackParentCategory, this.configuration.addCategoryAutomatically, this.configuration.addProductAutomatically, 
                   this.configuration.addSectieAutomatically, this.configuration.fallbackTypeIndication);
           
           //setam valoare safe
           ConfigManager.getInstance().setConfigValueSafe(lastImportedReferenceKey, String.valueOf(lastProcessedReference));
           
           //incrementam pagina
           indexPage++;
        }
        else {
          //empty url fetch
          Logger.logError(this, "Empty URL Fetched");
          
          //abandonam importul
          break;
        }
      }
      catch (JsonSyntaxException exc) {
        //error la parsarea json
        Logger.logError(this, "result from importUrl : \"" + result + "\" triggered " + exc.getMessage());
        // A malformed JSON page stops the whole run, and the response is included in the log.
        exc.printStackTrace();
        
        //abandonam importul
        break;
      }
     }
  }
}
