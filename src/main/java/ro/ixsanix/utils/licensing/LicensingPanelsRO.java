/*
 * Builds the lists of panel class names, configuration group names and feature keys that belong to
 * one application variant, chosen at run time by method name. loadAllForApp joins a
 * caller-supplied prefix with the suffixes Panels, Configs, Functions and Modules. It finds the
 * public methods of this class whose names match case-insensitively and invokes each one
 * statically on the matching caller-owned Vector. The variant methods build on one another: full
 * Panels methods usually add front-office entries and then delegate to the Backoffice method, and
 * Backoffice Configs and Functions delegate to the plain ones. Gold variants largely reuse Silver
 * ones, and Checkin variants reuse Food ones. The class keeps no state of its own, so every result
 * lives only in the vectors passed in.
 */
package ro.ixsanix.utils.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.contabilitate.gui.FinanciarAdvancedPanel;
import ro.ixsanix.contabilitate.gui.FinanciarPanel;
import ro.ixsanix.contabilitate.gui.NirPanel;
import ro.ixsanix.facturi.gui.FacturiPanel;
import ro.ixsanix.jocuri.gui.JocuriEditTables;
import ro.ixsanix.jocuri.gui.MeseGui;
import ro.ixsanix.monitor.gui.AlertePanel;
import ro.ixsanix.pontaj.gui.CounterReport;
import ro.ixsanix.pontaj.gui.IntrariClienti;
import ro.ixsanix.pontaj.gui.PontajPanel;
import ro.ixsanix.pontaj.gui.RapoartePontaj;
import ro.ixsanix.productie.gui.ProductieMain;
import ro.ixsanix.productie.gui.ProductieMainComplex;
import ro.ixsanix.productie.gui.SimpleProductieMain;
import ro.ixsanix.productie.gui.quick.QuickProductieMain;
import ro.ixsanix.promo.gui.FidelitateCreditPanel;
import ro.ixsanix.promo.gui.PromotiiPanel;
import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.ixsanix.restaurant.gui.AdminPanel;
import ro.ixsanix.restaurant.gui.FoodLiteModificationsPanel;
import ro.ixsanix.restaurant.gui.ModificationsPanel;
import ro.ixsanix.restaurant.gui.ProductiePanel;
import ro.ixsanix.restaurant.gui.achizitii.AchizitiiPanel;
import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriHolderPanel;
import ro.ixsanix.restaurant.gui.admin.recipe.RetetarPanel;
import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.ixsanix.restaurant.gui.fastsalenou.TouchMain10;
import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;
import ro.ixsanix.restaurant.gui.reports.ComenziReportPanel;
import ro.ixsanix.restaurant.gui.reports.FoodBronzeRapoartePanel;
import ro.ixsanix.restaurant.gui.reports.FoodBronzeRapoarteShortPanel;
import ro.ixsanix.restaurant.gui.reports.FoodLiteRapoartePanel;
import ro.ixsanix.restaurant.gui.reports.FoodLiteRapoarteShortPanel;
import ro.ixsanix.restaurant.gui.reports.FoodSilverRapoartePanel;
import ro.ixsanix.restaurant.gui.reports.FoodSilverRapoarteShortPanel;
import ro.ixsanix.restaurant.gui.reports.GestionarPanel;
import ro.ixsanix.restaurant.gui.restaurant.RestaurantMain;
import ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel;
import ro.ixsanix.restaurant.gui.shop.ShopBronzeRapoartePanel;
import ro.ixsanix.restaurant.gui.shop.ShopLiteModificationsPanel;
import ro.ixsanix.restaurant.gui.shop.ShopLiteRapoartePanel;
import ro.ixsanix.restaurant.gui.shop.ShopModificationsPanel;
import ro.ixsanix.restaurant.gui.shop.ShopSilverRapoartePanel;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.gui.touch4.TouchMain4;
import ro.ixsanix.restaurant.gui.touch5.TouchMain5;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;
import ro.ixsanix.restaurant.gui.touch7.TouchMain7;
import ro.ixsanix.restaurant.gui.touch8.TouchMain8;
import ro.ixsanix.restaurant.gui.touch9.TouchMain9;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.restaurant.modules.accesmonitor.AccesMonitorPanel;
import ro.ixsanix.restaurant.modules.afisajclient.gui.AfisajClientPanel;
import ro.ixsanix.restaurant.modules.contracte.ContractePanel;
import ro.ixsanix.restaurant.modules.fidelitybo.BackofficeManagerPanel;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityOperatorPanel;
import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;
import ro.ixsanix.restaurant.modules.hotelanvelope.HotelAnvelopePanel;
import ro.ixsanix.restaurant.modules.rezervari.RezervariPanel;
import ro.ixsanix.simplestocks.gui.SimpleStocksPanel;
import ro.ixsanix.stocks.gui.StocuriPanel;
import ro.prinezo.cashkiosk.gui.MainFrame;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.WaiterTablePanel;

/**
 * Every public static method here that takes one Vector can be reached through loadAllForApp by
 * its name. Renaming one changes which prefix selects it, and a new public method whose name ends
 * in Panels, Configs, Functions or Modules becomes selectable. The private common helpers are not
 * returned by getMethods, so they can only be reached through the public methods that call them.
 */
public class LicensingPanelsRO implements ProguardKeepMethods {

    /**
     * Se executa toate metodele publice din clasa asta al caror nume (fara diferenta intre litere mari si mici)
     * e prefixul urmat de Panels, Configs, Functions sau Modules.
     * Fiecare adauga elemente in vectorul corespunzator:
     * ...Panels - numele claselor de panouri
     * ...Configs - grupurile de configurari
     * ...Functions - functionalitatile specifice
     * ...Modules - modulele
     */
    public static void loadAllForApp(String prefix,
                                     Vector<String> panels,
                                     Vector<String> configs,
                                     Vector<String> functions,
                                     Vector<String> modules
    ) throws IllegalAccessException, InvocationTargetException {
        // getMethods returns only public methods, including those inherited from Object, in no
        // guaranteed order. Because each vector is filled by only one suffix, that order does not
        // change the contents of any single vector. Example: prefix "deverFoodLite" puts 13 names
        // in panels (8 front-office, then 5 backoffice) and 4 groups in configs. It leaves
        // functions and modules as passed, because no deverFoodLiteFunctions method exists.
        Method[] methods = LicensingPanelsRO.class.getMethods();
        // A null prefix concatenates to "nullPanels" and so on, which matches no method here, so
        // all four vectors are left unchanged. An unknown prefix behaves the same way.
        String panelsName = prefix + "Panels";
        String configsName = prefix + "Configs";
        String functionsName = prefix + "Functions";
        String modulesName = prefix + "Modules";
        // If two public methods ever differed only in letter case, both would match the same
        // target name and both would append to the same vector.
        for (Method method : methods) {
            String name = method.getName();
            // equalsIgnoreCase lets "DEVERFOODGOLD" select deverFoodGoldPanels. Since the four
            // suffixes differ, a method name can match at most one of these four tests.
            if (name.equalsIgnoreCase(panelsName)) {
                // The null receiver works because every matched method is static. An exception
                // thrown inside the called method, including one from add on a null vector,
                // reaches the caller wrapped in InvocationTargetException.
                method.invoke(null, panels);
            }
            if (name.equalsIgnoreCase(configsName)) {
                method.invoke(null, configs);
            }
            if (name.equalsIgnoreCase(functionsName)) {
                method.invoke(null, functions);
            }
            // No public method here currently ends in Modules, so for every prefix the modules
            // vector is returned exactly as passed.
            if(name.equalsIgnoreCase(modulesName)){
                method.invoke(null,modules);
            }
        }
    }

    /**
     * The small public building blocks such as this one are selectable on their own; prefix
     * "jocuri" fills panels with these two names. They are also reused inside the Gold variants.
     * Entries come from getName, so they track the class if it is renamed or moved.
     */
    public static void jocuriPanels(Vector names) {
        names.add(JocuriEditTables.class.getName());
        names.add(MeseGui.class.getName());
    }

    public static void afisajClientPanels(Vector names) {
        names.add(AfisajClientPanel.class.getName());
    }

    public static void financiarAvansatPanels(Vector names) {
        names.add(FinanciarAdvancedPanel.class.getName());
    }

    /**
     * Adds TouchMain7 alongside ProductiePanel. The Food Gold and Gestiune Gold backoffice lists
     * both pull these two in through this method.
     */
    public static void productiePanels(Vector names) {
        names.add(ProductiePanel.class.getName());
        names.add(TouchMain7.class.getName());
    }

    public static void achizitiiPanels(Vector names) {
        names.add(AchizitiiPanel.class.getName());
    }

    public static void meniuriPanels(Vector names) {
        names.add(MeniuriHolderPanel.class.getName());
    }

    public static void comenziFurnizoriSimplePanels(Vector names) {
        names.add(ComenziReportPanel.class.getName());
    }

    public static void actiuniPanels(Vector names) {
        names.add(ActiuniPanel.class.getName());
    }

    /**
     * There is no matching Configs or Functions method, so prefix "deverFoodKitchen" fills only
     * the panels vector, with six names.
     */
    public static void deverFoodKitchenPanels(Vector names) {
        names.add(ProductieMain.class.getName());
        names.add(ProductieMainComplex.class.getName());
        names.add(SimpleProductieMain.class.getName());
        names.add(WaiterTablePanel.class.getName());
        names.add(QuickProductieMain.class.getName());
        names.add(AdminPanel.class.getName());
    }

    /**
     * Both "deverPontaj" and "pontaj" prefixes therefore yield the same four names.
     */
    public static void deverPontajPanels(Vector names) {
        pontajPanels(names);
    }

    /**
     * This adds ClientiPanel, so callers that add ClientiPanel themselves end up with it twice. A
     * Vector keeps both entries.
     */
    public static void fidelitatePanels(Vector names) {
        names.add(ClientiPanel.class.getName());
        names.add(FidelitateCreditPanel.class.getName());
    }

    public static void niruriPanels(Vector names) {
        names.add(NirPanel.class.getName());
    }

    public static void clientiPanels(Vector names) {
        names.add(ClientiPanel.class.getName());
    }

    /**
     * Alias, so "parteneri" and "clienti" both yield only ClientiPanel.
     */
    public static void parteneriPanels(Vector names) {
        clientiPanels(names);
    }

    /**
     * Gives FidelityFoPanel followed by the 10 backoffice entries, 11 in all.
     */
    public static void deverFidelityPanels(Vector names) {
        names.add(FidelityFoPanel.class.getName());
        deverFidelityBackofficePanels(names);
    }

    /**
     * Yields 10 entries: six direct ones, RetetarPanel, ClientiPanel, then fidelitatePanels adds
     * ClientiPanel again and FidelitateCreditPanel. ClientiPanel therefore appears twice.
     */
    public static void deverFidelityBackofficePanels(Vector names) {
        names.add(FidelityOperatorPanel.class.getName());
        names.add(BackofficeManagerPanel.class.getName());
        names.add(FoodSilverRapoartePanel.class.getName());
        names.add(FoodSilverRapoarteShortPanel.class.getName());
        names.add(AdminPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        retetarPanels(names);
        names.add(ClientiPanel.class.getName());
        fidelitatePanels(names);

    }

    /**
     * Config lists are literal group names. The Backoffice configs method delegates here, so both
     * prefixes give the same five groups.
     */
    public static void deverFidelityConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFidelityBackofficeConfigs(Vector names) {
        deverFidelityConfigs(names);
    }

    /**
     * This shared front-office list of 8 names is the first part of the Lite, Bronze, Silver and
     * Gold food Panels, and through them of the Checkin variants.
     */
    public static void deverFoodFrontofficePanels(Vector names) {
        names.add(TouchMain2.class.getName());
        names.add(TouchMain6.class.getName());
        names.add(TouchMain8.class.getName());
        names.add(TouchMain9.class.getName());
        names.add(TouchMain10.class.getName());
        //pentru livrari
        names.add(LivrariMainPanel.class.getName());
        names.add(RestaurantMain.class.getName());
        names.add(AlertePanel.class.getName());
    }

    /**
     * Front office first, then backoffice: 8 + 5 = 13 names, matching what the Backoffice prefix
     * alone gives plus the 8 front-office names before it.
     */
    public static void deverFoodLitePanels(Vector names) {
        deverFoodFrontofficePanels(names);
        deverFoodLiteBackofficePanels(names);
    }


    public static void deverFoodLiteBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        names.add(FoodLiteModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(FoodLiteRapoartePanel.class.getName());
        names.add(FoodLiteRapoarteShortPanel.class.getName());
    }

    /**
     * Lite has four groups; Bronze adds "clienti" and "fisastoc" to these for six.
     */
    public static void deverFoodLiteConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
    }

    public static void deverFoodLiteBackofficeConfigs(Vector names) {
        deverFoodLiteConfigs(names);
    }

    public static void deverFoodBronzePanels(Vector names) {
        deverFoodFrontofficePanels(names);
        deverFoodBronzeBackofficePanels(names);
    }

    /**
     * Adds 8 names directly and 2 through facturarePanels, 10 in all, with ClientiPanel appearing
     * twice. The full Bronze list is therefore 18 names.
     */
    public static void deverFoodBronzeBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(FoodBronzeRapoartePanel.class.getName());
        names.add(FoodBronzeRapoarteShortPanel.class.getName());
        names.add(SimpleStocksPanel.class.getName());
        names.add(PromotiiPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        facturarePanels(names);
    }

    public static void deverFoodBronzeConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
        names.add("fisastoc");
    }

    public static void deverFoodBronzeBackofficeConfigs(Vector names) {
        deverFoodBronzeConfigs(names);
    }

    public static void deverFoodBronzeBackofficeFunctions(Vector names) {
        deverFoodBronzeFunctions(names);
    }

    /**
     * Shared by Food Bronze and, through delegation, by all four Checkin Bronze Functions
     * prefixes.
     */
    public static void deverFoodBronzeFunctions(Vector names) {
        names.add("simplestocks");
        names.add("simplestocks_show_retetar_items");
    }

    public static void deverFoodSilverPanels(Vector names) {
        deverFoodFrontofficePanels(names);
        deverFoodSilverBackofficePanels(names);
    }

    /**
     * Yields 15 names: AdminPanel, NirPanel via niruriPanels, ten more direct names,
     * MeniuriHolderPanel, then ClientiPanel and FidelitateCreditPanel from fidelitatePanels.
     * ClientiPanel therefore appears twice.
     */
    public static void deverFoodSilverBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        niruriPanels(names);
        names.add(StocuriPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(PromotiiPanel.class.getName());
        names.add(FoodSilverRapoartePanel.class.getName());
        names.add(FoodSilverRapoarteShortPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(FinanciarPanel.class.getName());
        names.add(GestionarPanel.class.getName());
        names.add(FacturiPanel.class.getName());
        meniuriPanels(names);
        fidelitatePanels(names);
    }

    /**
     * The Silver and Gold food config lists are written out separately even though they are
     * identical, so editing one leaves the other unchanged.
     */
    public static void deverFoodSilverConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFoodSilverBackofficeConfigs(Vector names) {
        deverFoodSilverConfigs(names);
    }

    /**
     * These three keys are the base that deverFoodGoldFunctions extends.
     */
    public static void deverFoodSilverFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
        names.add("cantar");
    }

    public static void deverFoodSilverBackofficeFunctions(Vector names) {
        deverFoodSilverFunctions(names);
    }

    /**
     * Front office (8) and pontaj (4) come first. The Gold backoffice then calls deverPontajPanels
     * again, so the four pontaj names appear twice in the 52-entry result.
     */
    public static void deverFoodGoldPanels(Vector names) {
        deverFoodFrontofficePanels(names);
        deverPontajPanels(names);
        deverFoodGoldBackofficePanels(names);
    }

    /**
     * Sums to 40 entries: fidelity 11, pontaj 4, meniuri 1, productie 2, financiar 1, achizitii 1,
     * jocuri 2, afisaj 1, comenzi 1, actiuni 1, then the 15 Silver backoffice names. AdminPanel,
     * RetetarPanel and ClientiPanel recur.
     */
    public static void deverFoodGoldBackofficePanels(Vector names) {
        deverFidelityPanels(names);
        deverPontajPanels(names);
        meniuriPanels(names);
        productiePanels(names);
        financiarAvansatPanels(names);
        achizitiiPanels(names);
        jocuriPanels(names);
        afisajClientPanels(names);
        comenziFurnizoriSimplePanels(names);
        actiuniPanels(names);
        deverFoodSilverBackofficePanels(names);
    }

    public static void deverFoodGoldConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFoodGoldBackofficeConfigs(Vector names) {
        deverFoodGoldConfigs(names);
    }

    /**
     * Six keys: the three Silver keys first, then three Gold-only keys appended after them.
     */
    public static void deverFoodGoldFunctions(Vector names) {
        deverFoodSilverFunctions(names);
        names.add("INVENTAR_CU_TERMINAL_INVENTARIERE");
        names.add("PRODUCTIE_CU_INVENTAR_INTERMITENT");
        names.add("FO_PRODUSE_RECOMANDATE");
    }

    public static void deverFoodGoldBackofficeFunctions(Vector names) {
        deverFoodGoldFunctions(names);
    }

    /**
     * RezervariPanel is appended only to the full Checkin Panels lists. The Checkin Backoffice
     * Panels methods delegate to Food without it.
     */
    public static void deverCheckinBronzePanels(Vector names) {
        deverFoodBronzePanels(names);
        names.add(RezervariPanel.class.getName());
    }

    public static void deverCheckinBronzeBackofficePanels(Vector names) {
        deverFoodBronzeBackofficePanels(names);
    }

    public static void deverCheckinBronzeConfigs(Vector names) {
        deverFoodBronzeConfigs(names);
    }

    public static void deverCheckinBronzeBackofficeConfigs(Vector names) {
        deverFoodBronzeBackofficeConfigs(names);
    }

    public static void deverCheckinBronzeFunctions(Vector names) {
        deverFoodBronzeFunctions(names);
    }

    /**
     * Calls the Food Bronze plain method directly rather than the Backoffice one, which gives the
     * same two keys because the latter only delegates.
     */
    public static void deverCheckinBronzeBackofficeFunctions(Vector names) {
        deverFoodBronzeFunctions(names);
    }

    public static void deverCheckinSilverPanels(Vector names) {
        deverFoodSilverPanels(names);
        names.add(RezervariPanel.class.getName());
    }

    public static void deverCheckinSilverBackofficePanels(Vector names) {
        deverFoodSilverBackofficePanels(names);
    }

    public static void deverCheckinSilverConfigs(Vector names) {
        deverFoodSilverConfigs(names);
    }

    public static void deverCheckinSilverBackofficeConfigs(Vector names) {
        deverFoodSilverBackofficeConfigs(names);
    }

    public static void deverCheckinSilverFunctions(Vector names) {
        deverFoodSilverFunctions(names);
    }

    public static void deverCheckinSilverBackofficeFunctions(Vector names) {
        deverFoodSilverBackofficeFunctions(names);
    }

    public static void deverCheckinGoldPanels(Vector names) {
        deverFoodGoldPanels(names);
        names.add(RezervariPanel.class.getName());
    }

    public static void deverCheckinGoldBackofficePanels(Vector names) {
        deverFoodGoldBackofficePanels(names);
    }

    public static void deverCheckinGoldConfigs(Vector names) {
        deverFoodGoldConfigs(names);
    }

    public static void deverCheckinGoldBackofficeConfigs(Vector names) {
        deverFoodGoldBackofficeConfigs(names);
    }

    public static void deverCheckinGoldFunctions(Vector names) {
        deverFoodGoldFunctions(names);
    }

    public static void deverCheckinGoldBackofficeFunctions(Vector names) {
        deverFoodGoldBackofficeFunctions(names);
    }

    /**
     * Private, so prefix "shopCommon" selects nothing. These four names reach callers only through
     * the Shop Lite, Bronze, Silver and Gold Panels methods.
     */
    private static void shopCommonPanels(Vector names) {
        names.add(KeysTouchMain.class.getName());
        names.add(AlertePanel.class.getName());
        names.add(TouchMain6.class.getName());
        names.add(TouchMain10.class.getName());
    }

    public static void deverShopLitePanels(Vector names) {
        shopCommonPanels(names);
        deverShopLiteBackofficePanels(names);
    }

    public static void deverShopLiteBackofficePanels(Vector names) {
        names.add(ShopLiteModificationsPanel.class.getName());
        names.add(AdminPanel.class.getName());
        names.add(ShopLiteRapoartePanel.class.getName());
    }

    public static void deverShopLiteBackofficeConfigs(Vector names) {
        deverShopLiteConfigs(names);
    }

    /**
     * Shop configs use "shop" where the food variants use "food"; Lite has four groups.
     */
    public static void deverShopLiteConfigs(Vector names) {
        names.add("all");
        names.add("shop");
        names.add("sistem");
         names.add("societate");
    }

    public static void deverShopBronzePanels(Vector names) {
        shopCommonPanels(names);
        deverShopBronzeBackofficePanels(names);
    }

    /**
     * Yields 10 names. ClientiPanel and FacturiPanel are each added directly and again by
     * facturarePanels, so both appear twice.
     */
    public static void deverShopBronzeBackofficePanels(Vector names) {
        names.add(ShopBronzeModificationsPanel.class.getName());
        names.add(AdminPanel.class.getName());
        names.add(ShopBronzeRapoartePanel.class.getName());
        names.add(SimpleStocksPanel.class.getName());
        names.add(NirPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(FacturiPanel.class.getName());
        retetarPanels(names);
        facturarePanels(names);
    }

    public static void deverShopBronzeBackofficeConfigs(Vector names) {
        deverShopBronzeConfigs(names);
    }

    /**
     * Eight groups, adding "fisastoc", "clienti", "facturare" and "conta" to the Lite four.
     */
    public static void deverShopBronzeConfigs(Vector names) {
        names.add("all");
        names.add("shop");
        names.add("sistem");
        names.add("societate");
        names.add("fisastoc");
        names.add("clienti");
        names.add("facturare");
        names.add("conta");
    }

    public static void deverShopBronzeFunctions(Vector names) {
        names.add("simplestocks");
        names.add("cantar");
    }

    public static void deverShopBronzeBackofficeFunctions(Vector names) {
        deverShopBronzeFunctions(names);
    }

    public static void deverShopSilverPanels(Vector names) {
        shopCommonPanels(names);
        deverShopSilverBackofficePanels(names);
    }

    /**
     * Yields 14 names: ten direct ones, then meniuri, retetar and the two facturare names.
     * ClientiPanel, FacturiPanel and RetetarPanel each appear twice.
     */
    public static void deverShopSilverBackofficePanels(Vector names) {
        names.add(ShopModificationsPanel.class.getName());
        names.add(AdminPanel.class.getName());
        names.add(ShopSilverRapoartePanel.class.getName());
        names.add(StocuriPanel.class.getName());
        names.add(NirPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(FacturiPanel.class.getName());
        names.add(PromotiiPanel.class.getName());
        names.add(FinanciarPanel.class.getName());
        names.add(GestionarPanel.class.getName());
        meniuriPanels(names);
        retetarPanels(names);
        facturarePanels(names);
    }

    public static void deverShopSilverConfigs(Vector names) {
        names.add("all");
        names.add("shop");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
        names.add("facturare");
        names.add("conta");
        names.add("stocuri");
    }

    public static void deverShopSilverBackofficeConfigs(Vector names) {
        deverShopSilverConfigs(names);
    }

    /**
     * Four keys; "cantar_etichete" is the one not present in the food Silver list.
     */
    public static void deverShopSilverFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
        names.add("cantar");
        names.add("cantar_etichete");
    }

    public static void deverShopSilverBackofficeFunctions(Vector names) {
        deverShopSilverFunctions(names);
    }

    /**
     * AfisajClientPanel is added after the backoffice part. The "deverShopGoldBackoffice" prefix
     * alone therefore never includes it, while the full Gold list ends with it.
     */
    public static void deverShopGoldPanels(Vector names) {
        shopCommonPanels(names);
        deverShopGoldBackofficePanels(names);
        afisajClientPanels(names);
    }

    /**
     * Yields 19 names: the 14 Silver backoffice names, then comenzi, the two fidelitate names,
     * actiuni and RetetarPanel, which by then appears three times.
     */
    public static void deverShopGoldBackofficePanels(Vector names) {
        deverShopSilverBackofficePanels(names);
        comenziFurnizoriSimplePanels(names);
        fidelitatePanels(names);
        actiuniPanels(names);
        retetarPanels(names);
    }

    /**
     * Same eight groups as Shop Silver, but kept as a separate literal list.
     */
    public static void deverShopGoldConfigs(Vector names) {
        names.add("all");
        names.add("shop");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
        names.add("facturare");
        names.add("conta");
        names.add("stocuri");
    }

    public static void deverShopGoldBackofficeConfigs(Vector names) {
        deverShopGoldConfigs(names);
    }

    /**
     * Four Silver keys, then two Gold keys, six in all.
     */
    public static void deverShopGoldFunctions(Vector names) {
        deverShopSilverFunctions(names);
        names.add("INVENTAR_CU_TERMINAL_INVENTARIERE");
        names.add("FO_PRODUSE_RECOMANDATE");
    }

    public static void deverShopGoldBackofficeFunctions(Vector names) {
        deverShopGoldFunctions(names);
    }

    /**
     * Private and only reachable through the Fitness Panels methods. The Bronze and Silver
     * backoffice lists also add IntrariClienti and ContractePanel, so the full lists carry those
     * two twice.
     */
    private static void fitnessCommonPanels(Vector names) {
        names.add(AccesFOPanel.class.getName());
        names.add(TouchMain2.class.getName());
        names.add(IntrariClienti.class.getName());
        names.add(ContractePanel.class.getName());
    }

    public static void deverFitnessBronzePanels(Vector names) {
        fitnessCommonPanels(names);
        deverFitnessBronzeBackofficePanels(names);
    }

    /**
     * Stands alone with only a Panels method, so prefix "deverFitnessAcces" fills only panels with
     * one name.
     */
    public static void deverFitnessAccesPanels(Vector names) {
        names.add(AccesMonitorPanel.class.getName());
    }

    /**
     * Yields 10 names: eight direct ones plus ClientiPanel and FacturiPanel from facturarePanels.
     * It includes FoodBronzeRapoartePanel but not the short report panel used by the food Bronze
     * list.
     */
    public static void deverFitnessBronzeBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(FoodBronzeRapoartePanel.class.getName());
        names.add(SimpleStocksPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(ContractePanel.class.getName());
        names.add(IntrariClienti.class.getName());
        facturarePanels(names);
    }

    public static void deverFitnessBronzeBackofficeConfigs(Vector names) {
        deverFitnessBronzeConfigs(names);
    }

    /**
     * Fitness configs use "wellness" as the domain group alongside the shared ones.
     */
    public static void deverFitnessBronzeConfigs(Vector names) {
        names.add("all");
        names.add("wellness");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFitnessBronzeBackofficeFunctions(Vector names) {
        deverFitnessBronzeFunctions(names);
    }

    public static void deverFitnessBronzeFunctions(Vector names) {
        names.add("simplestocks");
        names.add("simplestocks_show_retetar_items");
    }

    public static void deverFitnessSilverPanels(Vector names) {
        fitnessCommonPanels(names);
        deverFitnessSilverBackofficePanels(names);
    }

    /**
     * Yields 16 names: thirteen direct ones, then ClientiPanel and FidelitateCreditPanel, then
     * MeniuriHolderPanel.
     */
    public static void deverFitnessSilverBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(FoodSilverRapoartePanel.class.getName());
        names.add(StocuriPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(ContractePanel.class.getName());
        names.add(NirPanel.class.getName());
        names.add(PromotiiPanel.class.getName());
        names.add(FinanciarPanel.class.getName());
        names.add(GestionarPanel.class.getName());
        names.add(FacturiPanel.class.getName());
        names.add(IntrariClienti.class.getName());
        fidelitatePanels(names);
        meniuriPanels(names);
    }

    public static void deverFitnessSilverBackofficeConfigs(Vector names) {
        deverFitnessSilverConfigs(names);
    }

    public static void deverFitnessSilverConfigs(Vector names) {
        names.add("all");
        names.add("wellness");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFitnessSilverBackofficeFunctions(Vector names) {
        deverFitnessSilverFunctions(names);
    }

    public static void deverFitnessSilverFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
    }

    /**
     * Common (4) and pontaj (4) come first; the Gold backoffice adds pontaj again, so those four
     * names appear twice.
     */
    public static void deverFitnessGoldPanels(Vector names) {
        fitnessCommonPanels(names);
        deverPontajPanels(names);
        deverFitnessGoldBackofficePanels(names);
    }

    /**
     * Builds on the 16 Silver backoffice names plus financiar, actiuni, pontaj (4) and comenzi, 23
     * in all.
     */
    public static void deverFitnessGoldBackofficePanels(Vector names) {
        deverFitnessSilverBackofficePanels(names);
        financiarAvansatPanels(names);
        actiuniPanels(names);
        deverPontajPanels(names);
        comenziFurnizoriSimplePanels(names);
    }

    public static void deverFitnessGoldConfigs(Vector names) {
        names.add("all");
        names.add("wellness");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverFitnessGoldBackofficeConfigs(Vector names) {
        deverFitnessGoldConfigs(names);
    }

    /**
     * Repeats the two Fitness Silver keys literally instead of delegating, then adds one more.
     * Changing deverFitnessSilverFunctions does not change this list.
     */
    public static void deverFitnessGoldFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
        names.add("FO_PRODUSE_RECOMANDATE");
    }

    public static void deverFitnessGoldBackofficeFunctions(Vector names) {
        deverFitnessGoldFunctions(names);
    }

    /**
     * Private; the Repair Bronze and Silver Panels methods add these two names first, and Repair
     * Gold gets them through the Silver Panels method.
     */
    private static void repairCommonPanels(Vector names) {
        names.add(TouchMain5.class.getName());
        names.add(TouchMain4.class.getName());
    }

    public static void deverRepairBronzePanels(Vector names) {
        repairCommonPanels(names);
        deverRepairBronzeBackofficePanels(names);
    }

    public static void deverRepairBronzeConfigs(Vector names) {
        names.add("all");
        names.add("auto");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    /**
     * A single key, unlike the food and fitness Bronze lists, which also add
     * "simplestocks_show_retetar_items".
     */
    public static void deverRepairBronzeFunctions(Vector names) {
        names.add("simplestocks");
    }

    /**
     * Yields 9 names: seven direct ones plus the two facturare names, with ClientiPanel twice.
     */
    public static void deverRepairBronzeBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(FoodBronzeRapoartePanel.class.getName());
        names.add(FoodBronzeRapoarteShortPanel.class.getName());
        names.add(SimpleStocksPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        facturarePanels(names);
    }

    public static void deverRepairBronzeBackofficeFunctions(Vector names) {
        deverRepairBronzeFunctions(names);
    }

    public static void deverRepairBronzeBackofficeConfigs(Vector names) {
        deverRepairBronzeConfigs(names);
    }

    public static void deverRepairSilverPanels(Vector names) {
        repairCommonPanels(names);
        deverRepairSilverBackofficePanels(names);
    }

    public static void deverRepairSilverConfigs(Vector names) {
        names.add("all");
        names.add("auto");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverRepairSilverFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
    }

    /**
     * Yields 15 names in the same order as the food Silver backoffice, except that
     * MeniuriHolderPanel comes after the fidelitate pair.
     */
    public static void deverRepairSilverBackofficePanels(Vector names) {
        names.add(AdminPanel.class.getName());
        niruriPanels(names);
        names.add(StocuriPanel.class.getName());
        names.add(ModificationsPanel.class.getName());
        names.add(RetetarPanel.class.getName());
        names.add(PromotiiPanel.class.getName());
        names.add(FoodSilverRapoartePanel.class.getName());
        names.add(FoodSilverRapoarteShortPanel.class.getName());
        names.add(ClientiPanel.class.getName());
        names.add(FinanciarPanel.class.getName());
        names.add(GestionarPanel.class.getName());
        names.add(FacturiPanel.class.getName());
        fidelitatePanels(names);
        meniuriPanels(names);
    }

    public static void deverRepairSilverBackofficeConfigs(Vector names) {
        deverRepairSilverConfigs(names);
    }

    public static void deverRepairSilverBackofficeFunctions(Vector names) {
        deverRepairSilverFunctions(names);
    }

    /**
     * Starts from the full Silver list (2 + 15). The Gold backoffice then repeats all 15 Silver
     * backoffice names and adds nine more, and HotelAnvelopePanel, meniuri and pontaj are appended
     * once again. The result is 47 entries.
     */
    public static void deverRepairGoldPanels(Vector names) {
        deverRepairSilverPanels(names);
        deverRepairGoldBackofficePanels(names);
        names.add(HotelAnvelopePanel.class.getName());
        meniuriPanels(names);
        pontajPanels(names);
    }

    public static void deverRepairGoldConfigs(Vector names) {
        names.add("all");
        names.add("auto");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    public static void deverRepairGoldFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
    }

    /**
     * Yields 24 names: the 15 Silver backoffice names, meniuri, pontaj (4), financiar, actiuni,
     * comenzi and HotelAnvelopePanel.
     */
    public static void deverRepairGoldBackofficePanels(Vector names) {
        deverRepairSilverBackofficePanels(names);
        meniuriPanels(names);
        pontajPanels(names);
        financiarAvansatPanels(names);
        actiuniPanels(names);
        comenziFurnizoriSimplePanels(names);
        names.add(HotelAnvelopePanel.class.getName());
    }

    public static void deverRepairGoldBackofficeConfigs(Vector names) {
        deverRepairGoldConfigs(names);
    }

    public static void deverRepairGoldBackofficeFunctions(Vector names) {
        deverRepairGoldFunctions(names);
    }

    /**
     * The backoffice part starts with the pontaj names and this method appends them again
     * afterwards, so they appear twice.
     */
    public static void deverGestiuneGoldPanels(Vector names) {
        names.add(ErpMainPanel.class.getName());
        names.add(AlertePanel.class.getName());
        deverGestiuneGoldBackofficePanels(names);
        deverPontajPanels(names);
    }

     /**
      * There is no Gestiune Silver Panels, Configs or Functions method, so prefix
      * "deverGestiuneSilverBackoffice" fills only panels with these 15 names.
      */
     public static void deverGestiuneSilverBackofficePanels(Vector names) {
         names.add(AdminPanel.class.getName());
         names.add(NirPanel.class.getName());
         names.add(StocuriPanel.class.getName());
         names.add(ModificationsPanel.class.getName());
         names.add(RetetarPanel.class.getName());
         names.add(PromotiiPanel.class.getName());
         names.add(FoodSilverRapoartePanel.class.getName());
         names.add(FoodSilverRapoarteShortPanel.class.getName());
         names.add(ClientiPanel.class.getName());
         names.add(FinanciarPanel.class.getName());
         names.add(GestionarPanel.class.getName());
         names.add(FacturiPanel.class.getName());
         fidelitatePanels(names);
         meniuriPanels(names);
    }

    /**
     * achizitiiPanels is called twice, so AchizitiiPanel appears twice among the 26 entries.
     */
    public static void deverGestiuneGoldBackofficePanels(Vector names) {
        deverPontajPanels(names);
        financiarAvansatPanels(names);
        meniuriPanels(names);
        achizitiiPanels(names);
        comenziFurnizoriSimplePanels(names);
        achizitiiPanels(names);
        productiePanels(names);
        deverGestiuneSilverBackofficePanels(names);
    }

    /**
     * Eight groups, including "financiar", which no other variant list adds.
     */
    public static void deverGestiuneGoldConfigs(Vector names) {
        names.add("all");
        names.add("stocuri");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
        names.add("facturare");
        names.add("financiar");
        names.add("conta");
    }

    public static void deverGestiuneGoldFunctions(Vector names) {
        names.add("descarcare");
        names.add("CHECK_STOCK_IN_DEPOSIT_SYSTEM_WIDE");
        names.add("FO_PRODUSE_RECOMANDATE");
    }

    public static void deverGestiuneGoldBackofficeConfigs(Vector names) {
        deverGestiuneGoldConfigs(names);
    }

    public static void deverGestiuneGoldBackofficeFunctions(Vector names) {
        deverGestiuneGoldFunctions(names);
    }

    /**
     * Selectable as prefix "facturare" and reused by every Bronze backoffice list and the Shop
     * Silver one.
     */
    public static void facturarePanels(Vector names) {
        names.add(ClientiPanel.class.getName());
        names.add(FacturiPanel.class.getName());
    }

    public static void retetarPanels(Vector names) {
        names.add(RetetarPanel.class.getName());
    }

    /**
     * These four names are what every pontaj reference in this class expands to, directly or via
     * deverPontajPanels.
     */
    public static void pontajPanels(Vector names) {
        names.add(PontajPanel.class.getName());
        names.add(RapoartePontaj.class.getName());
        names.add(IntrariClienti.class.getName());
        names.add(CounterReport.class.getName());
    }

    /**
     * Adds the MainFrame from the cashkiosk package. With only Panels and Configs methods, this
     * prefix leaves functions unchanged.
     */
    public static void deverCanteenCashKioskPanels(Vector names) {
        names.add(MainFrame.class.getName());
    }

    public static void deverCanteenCashKioskConfigs(Vector names) {
        names.add("all");
        names.add("food");
        names.add("sistem");
        names.add("societate");
        names.add("clienti");
    }

    /**
     * Standalone prefix with a single panel name and no companion lists.
     */
    public static void centralizareComenziAprovizionarePanels(Vector names) {
        names.add(CentralizareComenziReport.class.getName());
    }
}
