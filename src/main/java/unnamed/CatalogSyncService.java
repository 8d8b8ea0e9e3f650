package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventFilters;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.DeverTopCatalogSyncConfigs;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCategoryBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodProductBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.SpecializedCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials.RawMaterialBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials.RawMaterialCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeItemBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.UM;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.odf.gearbox.common.ODFId;
import ro.prinezo.odf.microservices.stocks.StockInfoItemDDD;
import ro.prinezo.odf.microservices.stocks.StockSettlementEventRequestDDD;
import ro.prinezo.utils.noarch.AsyncComeBackLater;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 *
 * Main entrypoint. Use the {@link #getInstance()} method to obtain the singleton instance,
 * then use {@link #cleanupAndExport(java.util.List, java.util.Set, FileHandler)} to export products.
 * The passed Set is filled with the ids of the products exported to all aliases.<br/>
 *
 * Periodic exports of products and stock quantities run on background threads.
 *
 */
public final class CatalogSyncService implements EventHandler {

    private static CatalogSyncService instance;
    
    /**
     * User configs.
     */
    public DeverTopCatalogSyncConfigs syncConfigs;

    /**
     * The UNITS cache.
     */
    private HandlerRegistry unitsCache;

    /**
     * The STOCKS cache.
     */
    private HandlerRegistry stocksCache;

    /**
     * The PRODUCTS cache.
     */
    private HandlerRegistry productsCache;

    /**
     * The CATEGORIES cache.
     */
    private HandlerRegistry categoriesCache;

    /**
     * The SECTIONS cache.
     */
    private HandlerRegistry sectionsCache;

    /**
     * Registers the caches, listens to product events and starts the periodic export threads.
     */
    private CatalogSyncService() {
        unitsCache = HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_units", new UnitLookupFunction());
        stocksCache = HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_stocks", new StockLookupFunction());
        productsCache = HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_products", new ProductLoadFunction());
        categoriesCache = HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_categories", new CategoryLookupFunction());
        sectionsCache = HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_sectii", new SectionLookupFunction());

        HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_tva", new VatLookupFunction());
        HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_currencies", new ValuteLookupFunction());
        HandlerRegistry.getInstance().registerLoader(this.getClass().getCanonicalName() + "_recipes", new RestLookupFunction());

        ProductManager prodRepo = ProductManager.getInstance();
        // Registers this service as a product listener so handle runs on product changes.
        prodRepo.addObjectListener(this, 0x000A);

        ProductSyncService.getInstance();
        Thread exportProductsThread;
        (exportProductsThread = new QueueDrainThread(this)).setName("exportPeriodicStockQuantitiesThread");
        exportProductsThread.start();
        Thread exportInventory;
        (exportInventory = new QueueFlushThread(this)).setName("exportPeriodicProducts");
        exportInventory.start();
    }

    /**
     * The singleton accessor method.
     *
     * @return The singleton instance.
     */
    @SuppressWarnings("all")
    public synchronized static CatalogSyncService getInstance() {
        // Creation runs inside the synchronized accessor, so the caches, listener and threads are
        // set up only once.
        if (instance == null) {
            instance = new CatalogSyncService();
        }
        return instance;
    }

    /**
     * The main entrypoint. Exports the given products to all configured aliases,
     * after an optional cleanup of the external codes.
     *
     * @param productIds The product ids to export.
     * @param batchTracker A set filled with the ids of the products exported to all aliases.
     *                     Use if you need to keep track of how export is proceeding.
     * @param commitHandler Asks the user for confirmations and shows the error files.
     */
    public final void cleanupAndExport(final List<Integer> productIds, final Set<Integer> batchTracker, final FileHandler commitHandler) {

        // The copy drops duplicate ids but is never read afterwards; exportInBatches gets the
        // original list.
        Set<Integer> theProductIds = new LinkedHashSet<>();
        for (Integer currentId : productIds) {
            theProductIds.add(currentId);
        }

        List<String> allAliases = getAliases();
        for (String urlAlias : allAliases) {
            // Cleanup of the remote codes runs per alias, only when the config asks for it and the
            // user confirms, and it happens before any batch is sent.
            boolean stopIt = syncConfigs.isAskForCleanupBeforeExporting(urlAlias);
            if (stopIt) {
                boolean success = commitHandler.rejectsFile("Stergem codurile externe DE PRODUS pt alias " + urlAlias + " ( apasati DA doar la indicatia personalului tehnic !!!! ) ");
                if (success) {
                    ProductSyncResourceType[] REPLACE_THESE = {ProductSyncResourceType.CATALOG_TLN, ProductSyncResourceType.CATALOG, ProductSyncResourceType.CATEGORY, ProductSyncResourceType.RAW_MATERIAL, ProductSyncResourceType.PRODUCT};
                    List<String> replaceTheseResourceNames = resourceTypeNames(REPLACE_THESE);
                    ProductSyncService.getInstance().replaceProductCodes(urlAlias, replaceTheseResourceNames);
                }
            }

        }

        String msg = "Processing UI TRIGGERED alias #{alias} : batch #{lotstart}-#{lotstop} of #{total} ; overall ETA : #{finish}";
        this.exportInBatches(productIds, false, batchTracker, commitHandler, msg);

    }

    /**
     * Export multiple batches of max 100 items each, for a given set of product ids
     * to all aliases specified in the configuration.
     *
     * @param productIds The product ids to send to server as full catalogs
     * @param deleted if TRUE , the products are exported as deleted.
     * @param batchTracker A set that will be populated with the id's of the products
     *                     exported to all aliases.
     * @param commitHandler Use silent handler if you expect the import to finish without unexpected issues.
     * @param vocabMsg The log message template for each batch.
     */
    private void exportInBatches(List<Integer> productIds, boolean deleted, Set<Integer> batchTracker, FileHandler commitHandler, String vocabMsg) {
        Set<Integer> currentSet = new HashSet<>();
        Set<Integer> completedSuccessfully = new HashSet<>();
        long startLot = System.currentTimeMillis();
        // The first ETA assumes 30 s per product, so the first batch shows a late finish time;
        // later passes use the measured average.
        double avgMillisPerProduct = 30 * 1000; // start off fairly high
        MAIN:
        while (true) {

            currentSet.clear();
            // The batch start is one-based and counts every product already picked, not only the
            // exported ones: with 250 ids, the third batch starts at 201.
            int startIndex = completedSuccessfully.size() + 1;
            // Map product id to the aliases that have not received it yet.
            Map<Integer, Set<String>> unsentProductsToAliases = new HashMap<>();
            // pick the next batch and prepare unsent aliases
            for (Integer currentId : productIds) {
                boolean done = completedSuccessfully.contains(currentId);
                if (done) {
                    continue;
                }
                currentSet.add(currentId);
                // A product counts as picked as soon as it joins a batch, whatever the export
                // result, so no id is ever retried in a later batch. Failures stay visible only
                // through batchTracker and the warning below.
                completedSuccessfully.add(currentId);

                for (String alias : getAliases()) {
                    Set<String> unsentAliases = unsentProductsToAliases.getOrDefault(currentId, new HashSet<>());
                    unsentAliases.add(alias);
                    unsentProductsToAliases.put(currentId, unsentAliases);
                }

                // Batches hold at most 100 products; the last batch takes the remainder, and a
                // loop with no remaining ids leaves the batch empty and ends MAIN.
                if (currentSet.size() < 100) {
                    // Keep adding products
                    continue;
                }
                break;
            }

            if (currentSet.size() == 0) {
                break MAIN;
            }

            // The ETA is the batch start plus average time per product times the full id count; at
            // 2000 ms each for 300 products it is start + 600 s.
            long expectEnd = startLot + ((long) avgMillisPerProduct) * productIds.size();

            for (String alias : getAliases()) {
                int endIndex = startIndex + currentSet.size() - 1;
                String eta = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date(expectEnd));

                String logMsg = AlephFormatter.str(vocabMsg)
                        .arg("alias", alias)
                        .arg("lotstart", startIndex)
                        .arg("lotstop", "" + endIndex)
                        .arg("total", productIds.size())
                        .arg("finish", eta).fmt();

                Set<Integer> confirmedSuccess = new HashSet<>();
                this.exportBatch(currentSet, alias, deleted, confirmedSuccess, logMsg, commitHandler);
                for (Integer nd : confirmedSuccess) {
                    // Remove this alias from the aliases still pending for this product
                    Set<String> oneUnused = unsentProductsToAliases.get(nd);
                    // Every id in confirmedSuccess came from currentSet, so its entry in the map
                    // exists and get never returns null here.
                    oneUnused.remove(alias);
                }
            }

            // Time passed , adjust
            long now = System.currentTimeMillis();
            long totalMillis = now - startLot;
            // The average divides the elapsed time by all picked products, counting failed ones
            // too; the divisor is never zero here because the batch holds at least one id.
            avgMillisPerProduct = ((double) totalMillis) / completedSuccessfully.size();

            // Fully exported products : all aliases completed successfully
            Set<Integer> eligibleForDate = unsentProductsToAliases.keySet().stream().filter((Integer t) -> {
                Set<String> remainingList = unsentProductsToAliases.get(t);
                if (remainingList.size() == 0) // not needed to send to any remaining alias
                {
                    return true;
                }
                return false;
            }).collect(Collectors.toSet());
            batchTracker.addAll(eligibleForDate);

            Set<Integer> unsent = unsentProductsToAliases.keySet().stream().filter((Integer t) -> {
                Set<String> remainingList = unsentProductsToAliases.get(t);
                if (remainingList.size() > 0) // still to be sent to some alias
                {
                    return true;
                }
                return false;
            }).collect(Collectors.toSet());
            Logger.logWarning(this, "Urmatoarele produse au fost exportate partial sau deloc : " + unsent);

            // Waits 10 s between batches, even after the last one, before MAIN sees the empty set
            // and ends.
            pause();
        }
    }

    /**
     * Transforms the first five {@link ProductSyncResourceType} values of an array into a list of their names.
     *
     * @param resourceTypes The array of elements of type {@link ProductSyncResourceType}
     * @return A list of {@link String} objects that represent those enum values.
     */
    private static List<String> resourceTypeNames(ProductSyncResourceType[] resourceTypes) {
        List<String> replaceTheseResourceNames = new ArrayList<>();
        // Only indexes 0 to 4 are read, so the array must hold at least five elements; a shorter
        // one throws ArrayIndexOutOfBoundsException and longer ones lose their extra entries.
        for (int i = 0; i < 5; i++) {
            replaceTheseResourceNames.add(resourceTypes[i].name());
        }
        return replaceTheseResourceNames;
    }

    /**
     * @return A list of all aliases from the product push URLs of the configs.
     */
    private List<String> getAliases() {
        Map<String, String> urls = syncConfigs.getPushProductsUrls();
        List<String> allAliases = new ArrayList<>(urls.keySet());
        return allAliases;
    }

    /**
     * Recursively collect a list of {@link RawMaterialBean} objects needed to push to
     * server all materials , including those of intermediary products.
     *
     * @param productId The product id.
     * @param rawMaterials target map where to store results
     */
    private void collectRawMaterials(int productId, Map<Integer, RawMaterialBean> rawMaterials) {
        Vector<StockEntry> fromStack = null;
        int recipesCount = RestLogic.copyCount().getCachedItemCount(productId);
        boolean hasRecipe = recipesCount > 0;
        if (hasRecipe) {
            String recipesUUID = this.getClass().getCanonicalName() + "_recipes";
            fromStack = (Vector<StockEntry>) HandlerRegistry.getInstance().loadObject(recipesUUID, recipesCount);
        }

        if (!hasRecipe) {
            // Products without a recipe have nothing to collect
            return;
        }

        for (StockEntry ent : fromStack) {
            // A positive id marks a raw material; any other entry is an intermediary product whose
            // own recipe is walked through stockId.
            if (ent.id > 0) {  // RAW MATERIAL
                int rawMatId = ent.id;
                // Each raw material is collected once even when several recipes use it; the first
                // entry wins name and unit.
                if (rawMaterials.get(rawMatId) == null) {
                    RawMaterialBean rmb = new RawMaterialBean(rawMatId,null,ent.name, ent.unit);
                    rawMaterials.put(rawMatId, rmb);
                }

            } else { // INTERMEDIATE PRODUCT
                // just recurse further
                int intermediaryProductId = ent.stockId;
                // The recursion has no visited set, so a recipe that contains itself, directly or
                // through other products, never ends and overflows the stack.
                this.collectRawMaterials(intermediaryProductId, rawMaterials);
            }

        }
    }

    /**
     * Export all raw materials used by the recipes of the given products.
     *
     * @param mainProductIds The product ids.
     * @param endPointAlias  Alias of the export configuration to be used
     * @param messages a place to store relevant messages found during sync
     * @throws SQLException if the external codes cannot be stored
     */
    private void exportRawMaterials(Set<Integer> mainProductIds, String endPointAlias,
                                    Vector<LogEntry> messages) throws SQLException {
        Map<Integer, RawMaterialBean> rawMats = new HashMap<>();

        // Collect the raw materials from the recipes of all products
        for (int productId : mainProductIds) {
            collectRawMaterials(productId, rawMats);
        }

        RawMaterialCatalogBean toExport = new RawMaterialCatalogBean();
        // Each material is copied into a fresh bean that carries the remote id already stored for
        // this alias, so the server can tell new materials from known ones.
        for (Integer rawLocalId : rawMats.keySet()) {
            RawMaterialBean rmb = new RawMaterialBean();
            RawMaterialBean rameil = rawMats.get(rawLocalId);
            rmb.setErpLocalId(rawLocalId);
            rmb.setName(rameil.getName());
            rmb.setUm(rameil.getUm());            
            rmb.setRemoteUUID(ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.RAW_MATERIAL, rawLocalId));
            toExport.add(rmb);
        }

        String uriEndpoint = syncConfigs.getPushRawMaterialsUrls().get(endPointAlias);
        Vector<String> offlineMessages = new Vector<>();
        RawMaterialCatalogBean exported = (RawMaterialCatalogBean) postJson(uriEndpoint, toExport, "POST",
                syncConfigs.getGsonDateFormat(), RawMaterialCatalogBean.class, offlineMessages);
        addAllMessages(offlineMessages, messages);
        // A null reply covers refused requests, I/O failures and an empty body; the ERROR message
        // then makes writeErrorFile stop the batch.
        if (exported == null) {
            messages.add(newMessage("Catalog push refused by server : " + NumberFormatter.toJsonWithFormat(toExport, syncConfigs.getGsonDateFormat()), LogLevel.ERROR));
            return;
        }

        // Add the external ids
        List<RawMaterialBean> rlb = exported.getRawMaterialBeanList();

        // The codes are added without a commit; exportBatch commits or rolls them back together
        // with the rest of the stage.
        for (RawMaterialBean rmb : rlb) {
            String callbackId = "DeverTopCatalogSync.Raw.SetLocalCodesAfterCatalogPush";
            ProductSyncService.getInstance().addExternalCodeNoCommit(endPointAlias, ProductSyncResourceType.RAW_MATERIAL, rmb.getErpLocalId(),
                    rmb.getRemoteUUID(), "", callbackId);
        }
    }


    /**
     * Every server text is logged at INFO, even error bodies, so by themselves they never block a
     * stage.
     */
    private static void addAllMessages(Vector<String> variousMessages, Vector<LogEntry> retMsgs) {
        for (String s : variousMessages) {
            LogLevel type = LogLevel.INFO;
            LogEntry msg = newMessage(s, type);
            retMsgs.add(msg);
        }
    }

    private static LogEntry newMessage(String s, LogLevel type) {
        return new LogEntry(type, s);
    }

    /**
     * Builds the recipes of the given products.
     *
     * @param productIds The product ids.
     * @param endPointAlias Alias of the export configuration to be used
     * @param offlineMessages Messages found while building the recipes
     * @param intermediaryProducts Filled with intermediary products that have no remote id yet
     * @param containingProducts Filled with the products using such intermediary products
     * @param cutoffLevel The export stage; from 2 on, missing remote ids are reported
     * @return The recipes by product id
     */
    private Map<Integer, RecipeBean> buildRecipes(Set<Integer> productIds,
            String endPointAlias,
            Vector<LogEntry> offlineMessages,
            Set<Integer> intermediaryProducts,
            Set<Integer> containingProducts,
            int cutoffLevel)
             {
        Map<Integer, RecipeBean> ret = new HashMap<>();

        for (int pid : productIds) {
            collectRecipe(pid, ret, endPointAlias, intermediaryProducts, containingProducts, offlineMessages, cutoffLevel);
        }

        return ret;
    }

    /**
     * Builds the recipe of one product.
     *
     * @param productId The product id
     * @param buildRecipes Target map for the recipe
     * @param endPointAlias Alias of the export configuration to be used
     * @param recipesToBuild Filled with intermediary products that have no remote id yet
     * @param doNotCollect Filled with the product if it uses such an intermediary product
     * @param messages Messages found while building the recipe
     * @param cutoffLevel The export stage; from 2 on, missing remote ids are reported
     */
    private void collectRecipe(int productId,
            Map<Integer, RecipeBean> buildRecipes,
            String endPointAlias,
            Set<Integer> recipesToBuild,
            Set<Integer> doNotCollect,
            Vector<LogEntry> messages,
            int cutoffLevel) {
        Vector<StockEntry> fromStack = null;
        int recipesCount = RestLogic.copyCount().getCachedItemCount(productId);
        boolean hasRecipe = recipesCount > 0;
        if (hasRecipe) {
            String recipesUUID = this.getClass().getCanonicalName() + "_recipes";
            fromStack = (Vector<StockEntry>) HandlerRegistry.getInstance().loadObject(recipesUUID, recipesCount);
        }

        if (!hasRecipe) {
            // Products without a recipe get no recipe bean
            return;
        }

        RecipeBean rb = new RecipeBean();
        for (StockEntry ent : fromStack) {
            // A positive id marks a raw material; any other entry refers to an intermediary
            // product through stockId.
            if (ent.id > 0) {
                // RAW MATERIAL
                RecipeItemBean rib = new RecipeItemBean();
                int rawMatId = ent.id;
                rib.setRawMaterialOrIntermediaryProductLocalId(rawMatId);

                String rawMatRemoteId = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.RAW_MATERIAL, rawMatId);
                ODFId rid = ODFId.of(rawMatRemoteId);
                rib.setProductId(rid);
                rib.setIntermediaryProduct(false);

                String stocksUUID
                        = this.getClass().getCanonicalName() + "_stocks";
                // The raw material id is used as a stock id, so a raw material must have a stock
                // with the same id, or getIdUnit fails on null.
                Stock rm_stock = (Stock) HandlerRegistry.getInstance().loadObject(stocksUUID, rawMatId);
                int um_id = rm_stock.getIdUnit();
                String unitsUUID = this.getClass().getCanonicalName() + "_units";
                StockMovement um = (StockMovement) HandlerRegistry.getInstance().loadObject(unitsUUID, um_id);
                UM serverSideUm = UM.fromString(um.name);
                // The unit name is tried as is first; the explicit mapping from the config is used
                // only when that name is not a known unit.
                if (serverSideUm == null) {
                    Map<String, String> umMap = syncConfigs.getMeasurementUnitsExplicitMappings();
                    if (umMap != null) {
                        String mapKey = um.name;
                        String ts = umMap.get(mapKey);
                        if (ts != null) {
                            serverSideUm = UM.fromString(ts);
                        }
                    }

                }
                if (serverSideUm == null) {
                    String logMsg = "Cannot map local measurement unit \"" + um.name + "\" to a standardized measurement unit . Skipping. Use config->measurementUnitsExplicitMappings to fix this .";
                    messages.add(newMessage(logMsg, LogLevel.ERROR));
                    // An unmapped unit ends the whole recipe here: the product gets no recipe bean
                    // and the ERROR message stops the stage.
                    return;
                }
                rib.setGrossQty(ent.price);
                rib.setStandardizedMeasurementUnit(serverSideUm);

                rb.add(rib);

            } else {
                // Intermediary Product
                RecipeItemBean rib = new RecipeItemBean();
                int intProdId = ent.stockId; // here this is a product index , not a stock count index, don't get fooled !!!
                rib.setRawMaterialOrIntermediaryProductLocalId(intProdId);
                rib.setGrossQty(ent.price);
                // WE ASSUME PRODUCT RECIPE UNIT is BUC FOR SAFETY
                rib.setStandardizedMeasurementUnit(UM.Buc);
                String productUuid = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.PRODUCT, intProdId);
                // An intermediary product with no remote id yet is left out of the recipe; it is
                // queued for upload and the main product is marked so stage two rebuilds its
                // recipe.
                if (productUuid != null) {
                    ODFId rid = ODFId.of(productUuid);
                    rib.setProductId(rid);
                    rib.setIntermediaryProduct(true);
                    rb.add(rib);
                } else {

                    String productFoodRecipesUUID = this.getClass().getCanonicalName() + "_products";
                    Product mainProduct = (Product) HandlerRegistry.getInstance().loadObject(productFoodRecipesUUID, productId);

                    recipesToBuild.add(intProdId);
                    doNotCollect.add(productId);
                    // Stage one adds no message, because the missing id is expected to appear
                    // after that upload; only stage two reports it.
                    if (cutoffLevel >= 2) {
                        String msg = "Skipping recipe item for main product " + mainProduct.getName()
                                + " : Intermediary product id " + ent.stockId
                                + " ( " + ent.name + " ) has no remoteUUID value (step2)";
                        messages.add(newMessage(msg, LogLevel.WARN));
                    }
                }

            }

        }

        // Net weight (gramaj) parsing
        Integer idIndex = productId;
        Map<String, String> attributes = ProductManager.getInstance().getAttributeMap(idIndex);
        String gramajTxt = attributes.get("gramaj");
        if (Validators.correctString(gramajTxt)) {
            String netText = NumberParser.netPart(gramajTxt);
            String grossText = NumberParser.grossPart(gramajTxt);
            boolean berOMatic = false;
            // The comparison ignores case, so net and gross texts that differ only in letter case
            // count as equal and take the plain branch.
            if (!netText.equalsIgnoreCase(grossText)) {
                berOMatic = true;
            }

            if (Validators.correctDouble(grossText)) {
                // A net part that differs from the gross part is read as a value in kilograms or
                // litres and turned into grams; a gross text of "0.25" gives 0.25 * 1000 = 250
                // after rounding to 0 decimals.
                if (berOMatic) {
                    double volumeInL = Double.parseDouble(grossText);
                    double volumeInMl = volumeInL * 1000;
                    volumeInMl = MathUtils.roundTo(volumeInMl, 0);
                    rb.setNetWeight(volumeInMl);
                    // Warning log 
                    Product productWarningForUser = (Product) this.productsCache.loadObject(this.getClass().getCanonicalName() + "_products", (int) idIndex);
                    String logWarning = "Found \".\" in gramaj net ("+gramajTxt +") at " + productWarningForUser.getName() + " . Considering as kg . Using " + volumeInMl + " as computed net weight in grams !.";
                    messages.add(newMessage(logWarning, LogLevel.WARN));
                } else {
                    rb.setNetWeight(Double.parseDouble(grossText));
                }
            }
        }

        if (NumberParser.isZero(rb.getNetWeight() - 999999.0)) {
            Product currentProduct = ProductManager.getInstance().getCachedProductSafe((int) idIndex);
            String logMsg = "Gramaj nesetat la produsul " + currentProduct.getName();
            messages.add(newMessage(logMsg, LogLevel.WARN));
        }
        buildRecipes.put(productId, rb);

    }

    /**
     * Write a file with the messages of an export stage and decide whether the export may continue.
     *
     * @param messages Messages to write as rows in the error file.
     * @param result The stage name.
     * @param batchStart Time of batch start, for easy diagnostics.
     * @param commitHandler Shows the file and asks the user whether to continue.
     * @throws ModuleException on errors, or on warnings when the user stops the execution
     */
    private void writeErrorFile(Vector<LogEntry> messages, String result, Date batchStart,
                                FileHandler commitHandler) throws ModuleException {

        // Both flags are read from the handler; error files are shown and confirmations asked only
        // when the handler is disabled and not enabled at the same time.
        boolean shouldEvaluateErrorFile = commitHandler.isDisabled();
        boolean neverEvaluateErrorFile = commitHandler.isEnabled();
        int min = -1;
        // Despite its name, min ends up as the highest severity among the messages, or -1 when
        // there are none.
        for (LogEntry message : messages) {
            if (message.source.severity > min) {
                min = message.source.severity;
            }
        }

        // Any error ends the stage with ModuleException, after the file is written and shown as
        // the flags decide.
        if (min >= LogLevel.ERROR.severity) {
            this.logStage(messages, result, batchStart, shouldEvaluateErrorFile, commitHandler);
            throw new ModuleException("Blocking error in stage " + result);
        }

        if (min >= LogLevel.WARN.severity) {
            boolean mustShowAndContinue = false;
            if (!neverEvaluateErrorFile && shouldEvaluateErrorFile) {
                mustShowAndContinue = true;
            }
            this.logStage(messages, result, batchStart, mustShowAndContinue, commitHandler);
            // With warnings and evaluation required, the user must confirm; a refusal stops the
            // stage just like an error.
            if (!neverEvaluateErrorFile && shouldEvaluateErrorFile) {
                // Warnings found and evaluation is required. Ask user to continue.
                boolean blockingAckByUser = commitHandler.acceptsFile("Continuam executia");
                if (blockingAckByUser == false) {
                    throw new ModuleException("Warning in stage " + result + ". Stopping at user request!");
                }
            }

        } else {
            boolean mustShowAndAskYesNo = false;
            this.logStage(messages, result, batchStart, mustShowAndAskYesNo, commitHandler);

        }

    }

    private void logStage(Vector<LogEntry> messages, String result, Date batchStart, boolean displayFile, FileHandler commitHandler) {
        try {
            writeErrorFileAt(batchStart, messages, result, displayFile, commitHandler);
        } catch (IOException ex) {
            Logger.logError(this, ex);
        }
    }

    /**
     * Exports one batch of products to one alias in two stages: first the raw materials,
     * recipes and catalogs, then the products whose recipes use intermediary products
     * that had no remote id yet.
     *
     * @param productIds The product ids of the batch
     * @param endPointAlias Alias of the export configuration to be used
     * @param deleted if TRUE , the products are exported as deleted
     * @param confirmedSuccess Receives all product ids of the batch when both stages succeed
     * @param logMsg Message logged at the start of the batch
     * @param commitHandler Shows the error files and asks the user whether to continue
     */
    private void exportBatch(Set<Integer> productIds, String endPointAlias, boolean deleted, Set<Integer> confirmedSuccess,
                             String logMsg, FileHandler commitHandler) {
        Logger.logInfo(this, logMsg);
        Date batchStart = new Date();
        Set<Integer> eligibleIds = new LinkedHashSet<>();
        Set<Integer> containingProducts = new LinkedHashSet<>();
        try {
            for (Integer currentId : productIds) {
                Product product;
                ColoredItem category;
                ItemKey section;
                // Missing product, category or section counts as excluded
                boolean excluded = true;
                // The product counts as eligible only when product, category and section all load
                // and the config does not exclude the section or category for this alias.
                if ((product = (Product) productsCache.loadObject(this.getClass().getCanonicalName() + "_products", currentId)) != null
                        && (category = (ColoredItem) categoriesCache.loadObject(this.getClass().getCanonicalName() + "_categories", product.getIdCategorie())) != null
                        && (section = (ItemKey) sectionsCache.loadObject(this.getClass().getCanonicalName() + "_sectii", category.sortKey)) != null) {
                    excluded = syncConfigs.isCategoryExcluded(section.name, category.label, endPointAlias);
                }
                if (!excluded) {
                    eligibleIds.add(currentId);
                }
            }
            try {
                Vector<LogEntry> rawMaterialMessages = new Vector<>();
                // Deleted products send no raw materials, but their recipes are still built and
                // the stage files are still written.
                if (!deleted) {
                    exportRawMaterials(eligibleIds, endPointAlias, rawMaterialMessages);
                }
                writeErrorFile(rawMaterialMessages, "ExportMateriiPrime", batchStart, commitHandler);
                Vector<LogEntry> recipeMessages = new Vector<>();
                Set<Integer> intermediaryProducts = new LinkedHashSet<>();
                Map<Integer, RecipeBean> recipes = buildRecipes(eligibleIds, endPointAlias, recipeMessages, intermediaryProducts, containingProducts, 1);
                writeErrorFile(recipeMessages, "ExportCatalogStage12Recipes", batchStart, commitHandler);
                Set<Integer> toUpload = new LinkedHashSet<>();
                // Intermediary products without a remote id are uploaded in the same call as the
                // batch, so they receive ids before stage two.
                toUpload.addAll(intermediaryProducts);
                toUpload.addAll(eligibleIds);
                Vector<LogEntry> uploadMessages = new Vector<>();
                exportCatalogs(toUpload, endPointAlias, deleted, uploadMessages, containingProducts, recipes);
                writeErrorFile(uploadMessages, "ExportCatalogStage12Upload", batchStart, commitHandler);
            } catch (ModuleException ex) {
                Logger.logException(this, ex);
                return;
            } finally {
                // The commit in finally also runs when a ModuleException ends the stage, so codes
                // stored before the failure are kept.
                ConnectionPool.peekInstance().commit();
            }
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                ConnectionPool.peekInstance().rollback();
            } catch (SQLException ex1) {
                Logger.logException(this, ex1);
            }
            return;
        } finally {
            ConnectionPool.peekInstance().close();
        }

        // Second stage: products whose intermediary products have been exported meanwhile
        try {
            try {
                Vector<LogEntry> recipeMessages = new Vector<>();
                Set<Integer> intermediaryProducts = new LinkedHashSet<>();
                Set<Integer> stillContaining = new LinkedHashSet<>();
                // Stage two rebuilds the recipes only of products that used intermediary products
                // without remote ids in stage one; those ids should now exist.
                Map<Integer, RecipeBean> recipes = buildRecipes(containingProducts, endPointAlias, recipeMessages, intermediaryProducts, stillContaining, 2);
                writeErrorFile(recipeMessages, "ExportCatalogStage2Recipes", batchStart, commitHandler);
                Vector<LogEntry> uploadMessages = new Vector<>();
                // Products still waiting on an intermediary product go out without a recipe
                // instead of holding back the batch.
                exportCatalogs(containingProducts, endPointAlias, deleted, uploadMessages, stillContaining, recipes);
                writeErrorFile(uploadMessages, "ExportCatalogStage2Upload", batchStart, commitHandler);
            } catch (ModuleException ex) {
                Logger.logException(this, ex);
                return;
            } finally {
                ConnectionPool.peekInstance().commit();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                ConnectionPool.peekInstance().rollback();
            } catch (SQLException ex1) {
                // ignored
            }
            return;
        } finally {
            ConnectionPool.peekInstance().close();
        }
        // Reached only when both stages end without ModuleException or SQLException, and then the
        // whole batch counts as confirmed, excluded products included.
        confirmedSuccess.addAll(productIds);
    }

    private void writeErrorFileAt(Date batchStart, Vector<LogEntry> messages, String result, boolean mustShowFile,
                                  FileHandler commitHandler) throws IOException {
        String tmpDir = FileUtils.getTempDir();
        // One folder per batch start time, so all stage files of a batch land in the same place
        // and each stage writes its own file.
        String destDir = tmpDir + File.separator + "deverTopCatalogSync" + File.separator + Formatters.currentDateAndTimeForFileSystem.format(batchStart);
        File thisTimeDir = new File(destDir);
        thisTimeDir.mkdirs();
        String lineSeparator = "\r\n";
        String path = destDir + File.separator + result + "_erori.txt";
        int estimatedCharsCount = 0;
        for (LogEntry message : messages) {
            estimatedCharsCount += message.toString().length() + lineSeparator.length();
        }
        if (messages.size() > 0) {
            // The buffer starts at 64 KiB or more, so most message lists fit without resizing.
            StringBuffer sb = new StringBuffer(Math.max(65535, estimatedCharsCount));
            for (LogEntry message : messages) {
                Logger.logWarning(this, message.toString());
                sb.append(message.toString() + lineSeparator);
            }

            FileUtils.writeTextToFile(path, sb.toString());
        } else {
            // No messages: write a short note
            String msg = "Stage " + result + ": fara erori sau avertizari !";
            FileUtils.writeTextToFile(path, msg);
        }
        if (mustShowFile) {
            commitHandler.logFileLocation(path);
        }

    }

    /**
     * Serializes the given object with Gson and sends it to the endpoint.
     *
     * @param uriEndpoint Endpoint URL
     * @param out The object to send
     * @param httpMethod The HTTP method
     * @param DATE_FORMAT_FOR_GSON The date format used by Gson
     * @param returnType The type of the response
     * @param errors Messages from server , this is an "out" parameter.
     * @return The parsed response, or null if nothing was sent or the request failed.
     */
    private static Object postJson(String uriEndpoint, Object out, String httpMethod,
                                   String DATE_FORMAT_FOR_GSON, Class<?> returnType, Vector<String> errors) {
        com.google.gson.GsonBuilder gsonBld = new GsonBuilder().setDateFormat(DATE_FORMAT_FOR_GSON);
        Gson gson = gsonBld.create();
        // A null object sends no request and returns null, like a failed request.
        if (out != null) {

            String json = gson.toJson(out);
            System.out.println("Sending catalog : " + json);
            return sendHttpRequestForClass(uriEndpoint, json, httpMethod, returnType, errors);
        }
        return null;
    }

    /**
     *
     * @param path The URI path
     * @param jsonData The data to transmit
     * @param httpMethod The HTTP method
     * @param retType The type of the response
     * @param errors Messages from server , this is an "out" parameter.
     * @return The parsed response, an {@link AsyncComeBackLater} if the server asks to come back later,
     *         or null on errors.
     */
    @SneakyThrows
    private static Object sendHttpRequest(String path, String jsonData, String httpMethod, Type retType, Vector<String> errors) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The read timeout is 1800 s, that is 30 minutes, so large catalogs can be processed
            // before the reply.
            conn.setReadTimeout(1800 * 1000); // milliseconds
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(httpMethod);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "*/*");

            OutputStream outputStream = conn.getOutputStream();
            // try-with-resources already closes the stream; the flush and close after it act on
            // the closed stream.
            try (OutputStream os = outputStream) {
                byte[] input = jsonData.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            outputStream.flush();
            outputStream.close();

            // Codes below 400 count as success, and with redirects off a 3xx reply also takes this
            // path.
            boolean ok = conn.getResponseCode() < 400;

            if (ok) {
                String jsonRet = StreamUtils.readStream(conn.getInputStream());
                Object ret = null;
                if (Validators.correctString(jsonRet)) {
                    // Every reply body is first read as AsyncComeBackLater; only when it has no
                    // come-back time is it parsed again as the wanted type.
                    AsyncComeBackLater stagedInfo = (AsyncComeBackLater) NumberParser.fromJsonClass(jsonRet, AsyncComeBackLater.class);
                    ret = stagedInfo;
                    // When a come-back time is set, that AsyncComeBackLater object is returned;
                    // sendHttpRequestForClass turns a reply of another type into null.
                    if (stagedInfo.getComeBackMillis() == null) {
                        ret = NumberParser.fromJson(jsonRet, retType);
                    }
                }
                conn.disconnect();
                return ret;
            } else {
                String err = StreamUtils.readStream(conn.getErrorStream());
                err = "ERROR :" + err;
                System.err.println(err);
                errors.add(err);
            }
        } catch (IOException ex) {
            // I/O failures are only printed and give null, so callers cannot tell them from a
            // refused request except by the errors list.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param path The URI path
     * @param jsonData The data to transmit
     * @param httpMethod The HTTP method
     * @param retType The class of the response
     * @param errors Messages from server , this is an "out" parameter.
     * @return The parsed response, or null on errors.
     */
    private static Object sendHttpRequestForClass(String path, String jsonData, String httpMethod, Class<?> retType, Vector<String> errors) {
        Object ret = sendHttpRequest(path, jsonData, httpMethod, retType, errors);
        return retType.isInstance(ret) ? ret : null;
    }

    /**
     * Update all external ID's for a catalog push result bean from the push service.
     *
     * @param catalogs Catalog to iterate and extract values from.
     * @param endPointAlias            A reference to the SERVER endpoint that the catalog refers to.
     * @param allProductIds            IN/OUT parameter - extended with all product ID's from the given catalogs parameter.
     * @throws SQLException if the external codes cannot be stored
     */
    private static void storeExternalIds(FoodCatalogBean catalogs, String endPointAlias, List<Integer> allProductIds) throws SQLException {

        SpecializedCatalogBean toUpdateExternalId = catalogs.getCatalog();
        // The catalog's local id is the section id, and it keys both the catalog and its top-level
        // node codes.
        int erpLocalId = catalogs.getCatalog().getErpLocalId();
        String callbackId = "DeverTopCatalogSync.updateExternalIdsForCatalog.CatalogId.add";
        ProductSyncService.getInstance().addExternalCodeNoCommit(endPointAlias, ProductSyncResourceType.CATALOG, erpLocalId, toUpdateExternalId.getUuid(), "", callbackId);

        String callbackId2 = "DeverTopCatalogSync.updateExternalIdsForCatalog.CatalogTLNId.add";
        ProductSyncService.getInstance().addExternalCodeNoCommit(endPointAlias, ProductSyncResourceType.CATALOG_TLN, erpLocalId, toUpdateExternalId.getTopLevelNodeUUID(), "", callbackId2);

        List<FoodCategoryBean> categories = catalogs.getCategories();
        for (FoodCategoryBean currentCategory : categories) {
            int localCategoryId = currentCategory.getErpLocalId();
            String callbackId3 = "DeverTopCatalogSync.updateExternalIdsForCatalog.Category.add";
            ProductSyncService.getInstance().addExternalCodeNoCommit(endPointAlias, ProductSyncResourceType.CATEGORY, localCategoryId, currentCategory.getUuid(), "", callbackId3);
            List<FoodProductBean> items = currentCategory.getItems();
            for (FoodProductBean currentItem : items) {
                int productId = currentItem.getErpLocalId();
                allProductIds.add(productId);
                String callbackId4 = "DeverTopCatalogSync.updateExternalIdsForCatalog.Product.add";
                ProductSyncService.getInstance().addExternalCodeNoCommit(endPointAlias, ProductSyncResourceType.PRODUCT, productId, currentItem.getUuid(), "", callbackId4);
            }
        }

    }

    /**
     * Exports the given products as catalogs. When not deleting, the related products
     * of the given products are exported first.
     *
     * @param productIds The product ids
     * @param endPointAlias Alias of the export configuration to be used
     * @param deleted if TRUE , the products are exported as deleted
     * @param offlineMessages Messages found during the export
     * @param containingProducts Products exported without their recipe
     * @param recipes The recipes by product id
     * @throws SQLException if the external codes cannot be stored
     */
    private void exportCatalogs(Set<Integer> productIds, String endPointAlias, boolean deleted, Vector<LogEntry> offlineMessages, 
            Set<Integer> containingProducts, Map<Integer, RecipeBean> recipes) throws SQLException {
        List<Integer> productsToProcess = new ArrayList<>(productIds);
        Map<Integer, Vector<Integer>> fetchReferenced = ProductManager.getInstance().fetchRelatedIds(productsToProcess);
        // Related ids are merged into one set, so a product required by several others is exported
        // only once.
        Set<Integer> allRelatedProducts = new HashSet();
        for (Vector<Integer> referenced : fetchReferenced.values()) {
            allRelatedProducts.addAll(referenced);
        }

        // Export the related products first
        if (!deleted) {
            HashSet<Integer> dummy = new HashSet<>();
            HashMap<Integer, RecipeBean> dummy2 = new HashMap<>();
            HashMap<Integer, Vector<Integer>> dummy3 = new HashMap<>();
            buildCatalogs(allRelatedProducts, endPointAlias, false, offlineMessages, dummy, dummy2, dummy3);
        }

        // Add everything else 
        this.buildCatalogs(productIds, endPointAlias, deleted, offlineMessages, containingProducts, recipes, fetchReferenced);
    }

    /**
     * Builds one catalog per section with its categories and products, sends each one
     * and stores the external ids of the accepted ones.
     */
    private void buildCatalogs(Set<Integer> productIds, String endPointAlias,
                               boolean deleted, Vector<LogEntry> offlineMessages, Set<Integer> containingProducts,
                               Map<Integer, RecipeBean> recipes, Map<Integer, Vector<Integer>> fetchRelatedIds) throws SQLException {
        Map<Integer, FoodCatalogBean> catalogs = new HashMap<>();
        Map<Integer, SpecializedCatalogBean> specCatalogs = new HashMap<>();
        Map<Integer, FoodCategoryBean> subCatalogs = new HashMap<>();
        Map<Integer, Map<String, PriceQtyBean>> priceQtyBeans = RestLogic.copyCount().getPriceBeansByIds(productIds);

        MAIN:
        for (Integer currentProductId : productIds) {

            Product product = (Product) HandlerRegistry.getInstance().loadObject(this.getClass().getCanonicalName() + "_products", currentProductId);
            // Exclusion criteria from admin module
            if (product.getStatus() == 2)
            {
                continue MAIN;
            }

            int itemCategory = product.getIdCategorie();

            ColoredItem itemCategoryObject = (ColoredItem) HandlerRegistry.getInstance().loadObject(this.getClass().getCanonicalName() + "_categories", itemCategory);
            ItemKey section = null;
            if (itemCategoryObject.extraTwo == 2)
            {
                continue MAIN;
            }

            int sectionId = itemCategoryObject.sortKey;
            section = (ItemKey) HandlerRegistry.getInstance().loadObject(this.getClass().getCanonicalName() + "_sectii", sectionId);
            if (section.position == 2) {

                continue MAIN;
            }

            String categoryName = itemCategoryObject.label;

            // Top  hierarchy level
            FoodCatalogBean toUpload;
            
            // One catalog per section; catalogs, categories and products are grouped on first
            // sight, so each is built only once per call.
            if ((toUpload = catalogs.get(sectionId)) == null) {
                toUpload = new FoodCatalogBean();

                SpecializedCatalogBean lastCatalog = null;
                int catalogId = section.id;

                if ((lastCatalog = specCatalogs.get(catalogId)) == null) {
                    lastCatalog = new SpecializedCatalogBean();
                    lastCatalog.setLastUpdated(section.createdDate);
                    lastCatalog.setCatalogDescription(section.name);// multi lang later on
                    lastCatalog.setTopLevelNodeDescription(section.name); // same
                    lastCatalog.setCatalogLabel(section.name);// multi lang
                    lastCatalog.setTopLevelNodeLabel(section.name);// multi lang
                    String catalogUidText = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.CATALOG, catalogId);
                    lastCatalog.setUuid(catalogUidText);
                    String topLevelUid = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.CATALOG_TLN, catalogId);
                    lastCatalog.setTopLevelNodeUUID(topLevelUid);
                    lastCatalog.setErpLocalId(catalogId);
                    specCatalogs.put(catalogId, lastCatalog);
                }

                // connect
                toUpload.setCatalog(lastCatalog);

                catalogs.put(sectionId, toUpload);
            }

            // Second hierarchy level. Let's add the category as a bean !!!
            FoodCategoryBean subCategory;
            int categoryId = itemCategoryObject.id;
            if ((subCategory = subCatalogs.get(categoryId)) == null) {

                subCategory = new FoodCategoryBean();
                subCategory.setErpLocalId(categoryId);
                subCategory.setLastUpdated(itemCategoryObject.createdDate);
                subCategory.addName("RO", categoryName);
                subCategory.addDescription("RO", categoryName);
                subCategory.setDepartmentCode(itemCategoryObject.description);
                subCategory.setNrOrdine(itemCategoryObject.count);
                subCategory.setAllowFractionedQuantity(itemCategoryObject.active);
                TvaRate tvaObj = (TvaRate) HandlerRegistry.getInstance().loadObject(this.getClass().getCanonicalName() + "_tva", itemCategoryObject.priority);
                double vatRatePercent = tvaObj.value;
                // The rate is normalized to a fraction and sent as whole percent; a normalized
                // 0.19 becomes 19, and the int cast drops any fraction.
                vatRatePercent = MathUtils.normalizeRate(vatRatePercent) * 100;
                subCategory.setVat((int) vatRatePercent);

                String uuid = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.CATEGORY, categoryId);
                subCategory.setUuid(uuid);
                subCatalogs.put(categoryId, subCategory);

                toUpload.getCategories().add(subCategory);
            }

            FoodProductBean prodBean = new FoodProductBean();
            prodBean.setErpLocalId(currentProductId);
            prodBean.addName("RO", product.getName());
            prodBean.addDescription("RO", product.getName());
            int stockId = StockLogic.getInstance().getStockIdByProduct((int) currentProductId);
            // Only products with a stock are stockable and get its unit symbol; the others use
            // "Buc".
            if (stockId > 0) {
                Stock productStock = (Stock) this.stocksCache.loadObject(this.getClass().getCanonicalName() + "_stocks", stockId);
                int stockUM = productStock.getIdUnit();

                StockMovement unitInfo = (StockMovement) unitsCache.loadObject(this.getClass().getCanonicalName() + "_units", stockUM);
                prodBean.setUnitSymbol(unitInfo.name);
            } else {
                prodBean.setUnitSymbol("Buc");
            }

            Currency cur = (Currency) HandlerRegistry.getInstance().loadObject(this.getClass().getCanonicalName() + "_currencies", itemCategoryObject.extraOne);
            // A category whose currency does not load gets "RON".
            if (cur == null) {
                prodBean.setCurrencyCode("RON");
            } else {
                prodBean.setCurrencyCode(cur.name);
            }
            prodBean.setLastUpdated(product.getLastUpdated());

            double forInt = RestLogic.copyCount().applyAsDouble(currentProductId);
            prodBean.setSellPrice(forInt);

            prodBean.setUuid(ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.PRODUCT, (int) currentProductId));
            prodBean.setParentUUID(subCategory.getUuid());

            prodBean.setDeleted(deleted);
            prodBean.setSellUnlisted(product.isUzIntern());
            if (stockId > 0) {
                prodBean.setStockable(Boolean.TRUE);
            } else {
                prodBean.setStockable(Boolean.FALSE);
            }

            prodBean.setAllowFractionedQuantity(itemCategoryObject.active);
            boolean exporta = product.isExportCantar();
            prodBean.setExportToLabelScale(exporta);
            
            // scale barcodes
            if (exporta) {
                Vector<String> scaleCodesAsIs = ProductManager.getInstance().getBarcodes(product.getId());
                if (scaleCodesAsIs != null) {
                    for (String scaleCodeAsIs : scaleCodesAsIs) {
                        if (Validators.correctString(scaleCodeAsIs) == false) {
                            // Some products don't have codes. Or are cleared out. Skip...
                            continue;
                        }
                        String scaleCode = NumberFormatter.stripLeadingZeros(scaleCodeAsIs);
                        int maxLen = 8;
                        // Scale codes keep only values shorter than 8 characters once leading
                        // zeros are stripped; "000123" becomes "123".
                        if (scaleCode.length() < maxLen) {
                            prodBean.getScaleCodes().add(scaleCode);
                        }
                    }
                }

            }
            // regular barcodes - short (scale) codes are left out if export cantar = yes
            Vector<String> items = ProductManager.getInstance().getBarcodes((int) currentProductId);
            for (String ean13 : items) {
                if (exporta) {
                    // With scale export on, barcodes shorter than 8 characters count as scale
                    // codes and are left out of the EAN list.
                    if (ean13.length() < 8) {
                        // Skip scale codes
                    } else {
                        prodBean.getEan13Codes().add(ean13);
                    }
                } else {
                    // no further checks
                    prodBean.getEan13Codes().add(ean13);
                }
            }

            // Add pre-processed recipes - if any
            boolean isContainingProduct = containingProducts.contains(currentProductId);

            // NO RECIPES EXPORT FOR CONTAINING PRODUCTS . 

            if (!isContainingProduct) {

                RecipeBean rb = recipes.get(currentProductId);
                if (rb != null) {
                    prodBean.setRecipe(rb);
                }

            }

            Vector<Integer> requiredPerItem = fetchRelatedIds.get(currentProductId);
            if (requiredPerItem != null && requiredPerItem.size() > 0) {
                // Related products required per item, counted by remote id
                List<String> uuids = new ArrayList<>();
                for (Integer otherId : requiredPerItem) {
                    // A related product without a remote id is left out, since groupingBy
                    // rejects a null key.
                    String otherUuid = ProductSyncService.getInstance().getCodeForResource(endPointAlias, ProductSyncResourceType.PRODUCT, otherId);
                    if (otherUuid != null) {
                        uuids.add(otherUuid);
                    }
                }
                if (uuids.size() > 0) {
                    // Duplicates are counted per remote id; [a, a, b] becomes {a: "2", b: "1"}.
                    Map<String, Long> aggreg = uuids.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
                    Map<String, String> strMap = new HashMap<>();
                    Consumer<String> cons = s -> strMap.put(s, aggreg.get(s) + "");
                    aggreg.keySet().stream().forEach(cons);
                    prodBean.setRequiredPerItem(strMap);
                }

            }

            Map<String, String> tagsMap = new HashMap<>();
            // The base tag is price per one unit, e.g. "12.50/1.00" for a price of 12.5.
            String tagValue = NumberFormatter.formatMoney2(forInt) + "/" + NumberFormatter.formatMoney2(1.0D);
            String tagName = syncConfigs.getBasePriceTagName();
            tagsMap.put(tagName, tagValue);
            Map<String, PriceQtyBean> priceTagMap = priceQtyBeans.get(currentProductId);
            // Products without quantity prices get no price tags at all, not even the base tag.
            if (priceTagMap != null) {
                for (String label : priceTagMap.keySet()) {
                    PriceQtyBean beanItem = priceTagMap.get(label);
                    double ptPrice = beanItem.getPrice();
                    double ptQty = beanItem.getQty();
                    tagsMap.put(label, NumberFormatter.formatMoney2(ptPrice) + "/" + NumberFormatter.formatMoney2(ptQty));
                }
                prodBean.setPriceTags(tagsMap);
            }

            // add the product to the current category
            subCategory.getItems().add(prodBean);

        }

        // SORTING
        List<Integer> exportedProductIds = new ArrayList<>();
        List<FoodCategoryBean> subList = new ArrayList<>();
        for (FoodCatalogBean currentCatalog : catalogs.values()) {
            // sort by category

            // Sort categories
            Collections.sort(currentCatalog.getCategories(), new FoodCategoryOrderComparator());

            for (FoodCategoryBean category : currentCatalog.getCategories()) {
                // Sort products
                Collections.sort(category.getItems(), new FoodProductNameComparator());
            }

            String destinationUrl = syncConfigs.getPushProductsUrls().get(endPointAlias);

            Vector<String> variousMessages = new Vector<>();
            offlineMessages.add(newMessage("Sending catalog / items " + currentCatalog, LogLevel.INFO));
            FoodCatalogBean pushedCatalog = (FoodCatalogBean) postJson(destinationUrl, currentCatalog, "POST", syncConfigs.getGsonDateFormat(), FoodCatalogBean.class, variousMessages);
            addAllMessages(variousMessages, offlineMessages);
            // A refused catalog is logged as ERROR but the remaining catalogs are still sent; the
            // error then stops the stage in writeErrorFile.
            if (pushedCatalog == null) {
                offlineMessages.add(newMessage("Catalog push refused by server : " + NumberFormatter.toJsonWithFormat(currentCatalog, syncConfigs.getGsonDateFormat()), LogLevel.ERROR));
                //not all could fail, let's continue anyway
                continue;
            }
            storeExternalIds(pushedCatalog, endPointAlias, exportedProductIds);
        }
    }

    /**
     * Simple wait method.
     */
    static void pause() {
        try {
            Thread.sleep(10_000);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Generate the necessary JSON and send it out for all stock quantities for
     * all configured destinations.
     *
     * @param db Not used.
     * @param allProductIds The ids whose stock quantities are exported.
     * @param pastProductCodes  The aliases still to be exported; each alias is removed once handled.
     */
    private void exportStockQuantities(Vector db, Set allProductIds, Set pastProductCodes) {
        Map<String, String> urlMap = this.syncConfigs.getPushStockQuantitiesUrls();

        for (String currentEndpoint : urlMap.keySet()) {

            String destinationUrl = syncConfigs.getPushStockQuantitiesUrls().get(currentEndpoint);
            // Quantities by remote product id and store
            Map<ODFId, Map<String, StockInfoItemDDD>> stocksMap = Collections.synchronizedMap(new LinkedHashMap<>());
            // A product counts when a location index is among the changed ids; each such product
            // or raw material is resolved to its remote id for this alias.
            for (ArticleInfo ael : StockLogic.getInstance().getAllArticles()) {
                Collection<LocationRecord> allLocationRecords = StockLogic.getInstance().getLocations(ael.getId());
                for (LocationRecord currentLocationRecord : allLocationRecords) {

                    double available = currentLocationRecord.stock;
                    int locationId = currentLocationRecord.index;
                    boolean productOp = allProductIds.contains(locationId);
                    if (productOp) {

                        Product currentProduct = (Product) HandlerRegistry.getInstance().loadObject(CacheNames.PRODUCTS, locationId);
                        String remoteProductCode;

                        // Indexes that do not load as products are looked up as raw materials;
                        // records with no remote code are skipped.
                        if ((currentProduct) != null) {
                            int productId = currentProduct.getId();
                            String productCodeText = ProductSyncService.getInstance().getCodeForResource(currentEndpoint, ProductSyncResourceType.PRODUCT, productId);
                            if (Validators.correctString(productCodeText)) {
                                remoteProductCode = productCodeText;
                            } else {
                                remoteProductCode = null;
                            }
                        } else {
                            String rawMaterialCodeText = ProductSyncService.getInstance().getCodeForResource(currentEndpoint, ProductSyncResourceType.RAW_MATERIAL, locationId);
                            if (Validators.correctString(rawMaterialCodeText)) {
                                remoteProductCode = rawMaterialCodeText;
                            } else {
                                remoteProductCode = null;
                            }

                        }
                        if (remoteProductCode != null) {
                            ODFId productId = ODFId.of(remoteProductCode);
                            Map<String, StockInfoItemDDD> positions = stocksMap.getOrDefault(productId, Collections.synchronizedMap(new LinkedHashMap<>()));
                            stocksMap.put(productId, positions);
                            String storeCode = ael.name;
                            StockInfoItemDDD position = positions.getOrDefault(storeCode, StockInfoItemDDD.builder().build());
                            // quantities of the same product in the same store add up
                            double onStockQuantity = position.getTotal() + available;
                            position.setTotal(onStockQuantity);
                            position.setCanSell(onStockQuantity);
                            position.setStore(storeCode);
                            positions.put(storeCode, position);
                        }

                    }
                }
            }
            // end stock loop and product loops ; stocks are prepared. we need to prepare and send the events
            boolean sent = true;
            if (stocksMap.size() > 0) {
                Map<Integer, List<StockSettlementEventRequestDDD>> positions = Collections.synchronizedMap(new LinkedHashMap<>());
                // Max 100 products on page                
                int requestsIndex = 0;
                for (ODFId productCode : stocksMap.keySet()) {
                    List<StockSettlementEventRequestDDD> eventsList;
                    Map<String, StockInfoItemDDD> map = stocksMap.get(productCode);
                    List<StockInfoItemDDD> stocks = new ArrayList(map.values());
                    StockSettlementEventRequestDDD stockSettlementRequest
                            = StockSettlementEventRequestDDD.builder()
                                    .setEventDate(LocalDateTime.now()).setStockInStores(stocks)
                                    .setProductId(productCode).setVenueId(ODFId.generateNew())
                                    .build();
                    eventsList = positions.getOrDefault(requestsIndex, new ArrayList<>());
                    eventsList.add(stockSettlementRequest);
                    positions.put(requestsIndex, eventsList);
                    // Pages hold at most 100 events; a full page moves the index on, so the next
                    // product starts a new page.
                    if (eventsList.size() >= 100) {
                        requestsIndex++;
                        continue;
                    }
                }

                // Push the lists of lists !!!!
                Vector<String> variousMessages = new Vector<>();

                ObjectMapper mapper = new ObjectMapper();
                JavaTimeModule javaTimeModule = new JavaTimeModule();
                mapper.registerModules(new Module[]{javaTimeModule});
                String eventsJson;
                try {
                    for (Integer index : positions.keySet()) {
                        eventsJson = mapper.writeValueAsString(positions.get(index));
                        Logger.logDebugVerbose(this, "Sending stock settlement (page " + (index.intValue() + 1) + " of " + (positions.size()) + ") , request " + eventsJson);
                        Map<String, Integer> dummy = null;
                        dummy = (Map<String, Integer>) sendHttpRequest(destinationUrl, eventsJson, "POST",
                                new OperationResultMapType().getType(), variousMessages);
                        System.out.println("Result for stock quantities push " + dummy);
                        if (dummy == null) {
                            sent = false;
                        }

                    }

                } catch (JsonProcessingException ex) {
                    Logger.logException(this, ex);
                    sent = false;
                }

            } else {
                System.out.println("No stocks quantities to sync !!");
            }

            // The alias is removed only when every request got a reply, so failed changes are
            // sent again on the next run.
            if (sent) {
                pastProductCodes.remove(currentEndpoint);
            }
        }

    }

    /**
     * Exports the new or updated products and the deleted products to the configured endpoints.
     *
     * @param validProductIds Product id's for ADD/MODIFY operations.
     * @param deletedProductIds Product id's for DELETE operations.
     * @param pastAllProductCodes The aliases still to be exported; each alias is removed once handled.
     */
    private void exportProducts(Map validProductIds, Map deletedProductIds, Set pastAllProductCodes) {

        // Post the active set of products first
        for (String endPointAlias : syncConfigs.getPushProductsUrls().keySet()) {

            // Both export passes run inside the loop over aliases, and each one again exports to
            // all aliases, so every alias is sent the data as many times as there are aliases.
            Set<Integer> allIds = validProductIds.keySet();
            Set<Integer> writerTracker = new HashSet<>();
            List<Integer> actualIds = new ArrayList<>(allIds);
            FileHandler commitHandler = new SilentFileHandler();
            String OptionalMsg = "DEVERTOP_CATALOG_SYNC_Background NEW or UPDATED alias #{alias} : batch #{lotstart}-#{lotstop} of #{total} ; overall ETA : #{finish}";
            boolean deleted = false;
            this.exportInBatches(actualIds, deleted, writerTracker, commitHandler, OptionalMsg);
            Set<Integer> notExported = allIds.stream().filter((Integer t) -> {
                if (!writerTracker.contains(t)) {
                    return true;
                }
                return false;
            }).collect(Collectors.toSet());

            Set<Integer> allDeletedIds = deletedProductIds.keySet();
            Set<Integer> writerTrackerForDeleted = new HashSet<>();
            List<Integer> toActuallyDelete = new ArrayList<>(allDeletedIds);
            FileHandler commitHandler2 = new SilentFileHandler();
            String optionalMsg2 = "DEVERTOP_CATALOG_SYNC_Background DELETED alias #{alias} : batch #{lotstart}-#{lotstop} of #{total} ; overall ETA : #{finish}";

            deleted = true;
            this.exportInBatches(toActuallyDelete, deleted, writerTrackerForDeleted, commitHandler2, optionalMsg2);
            Set<Integer> notDeleted = allDeletedIds.stream().filter((Integer t) -> {
                if (!writerTrackerForDeleted.contains(t)) {
                    return true;
                }
                return false;
            }).collect(Collectors.toSet());

            boolean errors = false;
            if (notExported.size() > 0) {
                errors = true;
                Logger.logWarning(this, "DEVERTOP_CATALOG_SYNC_Background : NEW or UPDATED SYNC ERRORS : these product IDS were not synced : " + notExported);
            }

            if (notDeleted.size() > 0) {
                errors = true;
                Logger.logWarning(this, "DEVERTOP_CATALOG_SYNC_Background : DELETED SYNC ERRORS : these product IDS were not synced : " + notDeleted);
            }

            if (errors == false) {
                Logger.logInfo(this, "DEVERTOP_CATALOG_SYNC_Background : SYNC FINISHED WITHOUT ERRORS ");
            }

            pastAllProductCodes.remove(endPointAlias);
        }
    }

    private static void exportBatchFor(CatalogSyncService catalogSyncService, 
            Set p1, String p2, Set p3, String p4, FileHandler fileHandler){
        // Always passes deleted = false, so batches sent through here go out as live products.
        catalogSyncService.exportBatch(p1, p2, false, p3,p4, fileHandler);
    }

    /**
     * Exports the stock quantities changed since the last processed stock event.
     * The last processed time is saved only when all aliases were handled.
     */
    static void exportPeriodicStockQuantities(CatalogSyncService service, Vector messages) {
        // The list lets the lambda pass out the newest timestamp; it gets a value only if some
        // event came after the last processed time.
        List<Timestamp> newestEvent = new ArrayList<>();
        GlobalEventService events = GlobalEventService.getInstance();
        GlobalEventTopicEnum topic = GlobalEventTopicEnum.STOCK_QUANTITY;
        Set<Integer> changedStockIds = new HashSet<>();
        TaskRunner.runRead(() -> {
            Timestamp lastProcessed = events.getLastCreatedAt(topic);
            List<GlobalEventResultItem> items = events.findEventsSince(topic, lastProcessed);
            Timestamp newest = lastProcessed;
            for (GlobalEventResultItem item : items) {
                GlobalEventFilters filters = item.getFilters();
                if (filters != null) {
                    int stockId = filters.getStockid();
                    filters.getStoreid();
                    changedStockIds.add(stockId);
                    // The newest timestamp is tracked only over events that have filters.
                    if (newest.before(item.getCreateAt())) {
                        newest = item.getCreateAt();
                    }
                }
            }
            if (newest.after(lastProcessed)) {
                newestEvent.add(newest);
            }
        });
        // The last processed time moves on only if every alias was removed from pendingAliases, so
        // changes are sent again on the next run otherwise.
        if (newestEvent.size() > 0) {
            Timestamp timestamp = newestEvent.get(0);
            Set<String> pendingAliases = service.syncConfigs.getPushStockQuantitiesUrls().keySet().stream().collect(Collectors.toSet());
            TaskRunner.run(() -> {
                service.exportStockQuantities(messages, changedStockIds, pendingAliases);
            });
            // This check assumes the TaskRunner.run above has already finished by the time it
            // runs.
            if (pendingAliases.size() == 0) {
                TaskRunner.run(() -> {
                    events.markSettled(topic, timestamp);
                });
                return;
            }
            Logger.logWarning(service, "Nu am putut exporta exportPeriodicStockQuantities pt aliasurile " + pendingAliases);
        }
    }

    /**
     * Exports the products changed or deleted since the last processed product event.
     * The last processed time is saved only when all aliases were handled.
     */
    static void exportPeriodicProducts(CatalogSyncService service) {
        List<Timestamp> newestEvent = new ArrayList<>();
        GlobalEventService events = GlobalEventService.getInstance();
        GlobalEventTopicEnum topic = GlobalEventTopicEnum.PRODUCT;
        Map<Integer, Timestamp> validProductIds = new HashMap<>();
        Map<Integer, Timestamp> deletedProductIds = new HashMap<>();
        TaskRunner.runRead(() -> {
            Timestamp lastProcessed = events.getLastCreatedAt(topic);
            List<GlobalEventResultItem> items = events.findEventsSince(topic, lastProcessed);
            Timestamp newest = lastProcessed;
            for (GlobalEventResultItem item : items) {
                GlobalEventFilters filters = item.getFilters();
                if (filters != null) {
                    int productId = filters.getProductid();
                    // the latest event of a product decides whether it is updated or deleted
                    if (filters.isDeleted()) {
                        Timestamp createAt = item.getCreateAt();
                        Timestamp previous = validProductIds.get(productId);
                        if (previous != null) {
                            if (createAt.after(previous)) {
                                validProductIds.remove(Integer.valueOf(productId));
                                deletedProductIds.put(productId, createAt);
                            }
                        } else {
                            deletedProductIds.put(productId, createAt);
                        }
                    } else {
                        Timestamp createAt = item.getCreateAt();
                        Timestamp previous = deletedProductIds.get(productId);
                        if (previous != null) {
                            if (createAt.after(previous)) {
                                deletedProductIds.remove(Integer.valueOf(productId));
                                validProductIds.put(productId, createAt);
                            }
                        } else {
                            validProductIds.put(productId, createAt);
                        }
                    }
                    if (newest.before(item.getCreateAt())) {
                        newest = item.getCreateAt();
                    }
                }
            }
            if (newest.after(lastProcessed)) {
                newestEvent.add(newest);
            }
        });
        // Drop the cached data so the export reads current values
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_products");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_categories");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_stocks");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_sectii");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_recipes");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_units");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_tva");
        HandlerRegistry.getInstance().invalidate(service.getClass().getCanonicalName() + "_currencies");
        if (newestEvent.size() > 0) {
            Timestamp timestamp = newestEvent.get(0);
            Set<String> pendingAliases = service.syncConfigs.getPushProductsUrls().keySet().stream().collect(Collectors.toSet());
            TaskRunner.run(() -> {
                service.exportProducts(validProductIds, deletedProductIds, pendingAliases);
            });
            if (pendingAliases.size() == 0) {
                TaskRunner.run(() -> {
                    events.markSettled(topic, timestamp);
                });
                return;
            }
            Logger.logWarning(service, "Nu am putut exporta Products pt aliasurile " + pendingAliases);
        }
    }

    /**
     * Listen for product events and export the product right away to all aliases.
     * @param obj The modified product
     */
    @Override
    public final void handle(Object obj) {
        // Each product event is exported at once as a single-item batch for every alias, through
        // exportBatchFor.
        Product product = (Product)obj;
        
        LinkedHashSet<Integer> idsOfPiece = new LinkedHashSet<>();
        idsOfPiece.add(product.getId());
        List<String> allAliases = CatalogSyncService.getInstance().getAliases();
        Set<Integer> batchTracker = new HashSet<>();
        for (String alias : allAliases) {
            CatalogSyncService.exportBatchFor( CatalogSyncService.getInstance(), idsOfPiece, alias, batchTracker,
                 "Exporting singular item, on the spot!", new SilentFileHandler());
        }
    }

}
