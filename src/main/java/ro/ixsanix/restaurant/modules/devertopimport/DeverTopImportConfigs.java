/*
 * Holds the import settings as a serializable bean whose defaults are set at construction. Every
 * map is keyed by strings, and the getters return the live maps rather than copies, so a caller
 * that changes a returned map changes the configuration itself. Setters replace a field wholesale.
 * Three maps, locationsPerAlias, addProductOnTheFlyIfCodeNotFound and the nested location-code
 * rules, have only getters, so they can be changed only through the map returned.
 */
package ro.ixsanix.restaurant.modules.devertopimport;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.restaurant.modules.onlineshopproductsimport.ProductTypeIndication;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class DeverTopImportConfigs implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Starts as a synchronized LinkedHashMap, so entries iterate in insertion order and single
     * calls are synchronized, but iterating still needs a lock on the map.
     */
    private Map<String, String> getOrdersToImportUrls;
    private Map<String, String> pushFeedbackUrls;
    private Map<String, String> apiKeys=new HashMap<>();
    private String gsonDateFormat;
    private Map<String, String> paymentDetailsToPaymentTypeRemapping;
    private String fallbackGrandparentCategory;
    private String fallbackParentCategory;
    private Map<String, ProductTypeIndication> addProductOnTheFlyIfCodeNotFound = new HashMap<>();
    private Map<String, String> fallbackUserEmailPerAlias;
    private Map<String, String> locationsPerAlias;
    /**
     * The outer map starts empty, and inner maps exist only once a caller puts them in.
     */
    private Map<String, Map<String, String>> locationsPerAliasRevenueAndZoneMapToLocationCodeRules;

    public DeverTopImportConfigs() {
        // A date pattern with underscores between fields, down to milliseconds, which
        // setGsonDateFormat can replace.
        gsonDateFormat = "yyyy_MM_dd_HH_mm_ss_SSS";
        fallbackGrandparentCategory = "SECTIE TEMP";
        fallbackParentCategory = "CATEG TEMP";
        fallbackUserEmailPerAlias = new HashMap<>();
        locationsPerAlias = new HashMap<>();
        locationsPerAliasRevenueAndZoneMapToLocationCodeRules = new HashMap<>();
        getOrdersToImportUrls = new LinkedHashMap<>();
        // Rebinding the field to the wrapper leaves the plain LinkedHashMap reachable only through
        // synchronized calls.
        getOrdersToImportUrls = Collections.synchronizedMap(getOrdersToImportUrls);
        // A Hashtable is synchronized per call but, unlike the other maps, it rejects null keys
        // and values with NullPointerException.
        pushFeedbackUrls = new Hashtable<>();
        paymentDetailsToPaymentTypeRemapping = new LinkedHashMap<>();
        paymentDetailsToPaymentTypeRemapping = Collections.synchronizedMap(paymentDetailsToPaymentTypeRemapping);
    }

    public Map<String, String> getGetOrdersToImportUrls() {
        return getOrdersToImportUrls;
    }

    /**
     * Stores the map as given, so a plain map passed here replaces the synchronized wrapper set in
     * the constructor.
     */
    public void setGetOrdersToImportUrls(Map<String, String> getOrdersToImportUrls) {
        this.getOrdersToImportUrls = getOrdersToImportUrls;
    }

    public Map<String, String> getPushFeedbackUrls() {
        return pushFeedbackUrls;
    }

    public void setPushFeedbackUrls(Map<String, String> pushFeedbackUrls) {
        this.pushFeedbackUrls = pushFeedbackUrls;
    }

    public String getGsonDateFormat() {
        return gsonDateFormat;
    }

    public void setGsonDateFormat(String gsonDateFormat) {
        this.gsonDateFormat = gsonDateFormat;
    }

    public Map<String, String> getPaymentDetailsToPaymentTypeRemapping() {
        return paymentDetailsToPaymentTypeRemapping;
    }

    public void setPaymentDetailsToPaymentTypeRemapping(Map<String, String> paymentDetailsToPaymentTypeRemapping) {
        this.paymentDetailsToPaymentTypeRemapping = paymentDetailsToPaymentTypeRemapping;
    }

    public String getFallbackGrandparentCategory() {
        return fallbackGrandparentCategory;
    }

    public void setFallbackGrandparentCategory(String fallbackGrandparentCategory) {
        this.fallbackGrandparentCategory = fallbackGrandparentCategory;
    }

    public String getFallbackParentCategory() {
        return fallbackParentCategory;
    }

    public void setFallbackParentCategory(String fallbackParentCategory) {
        this.fallbackParentCategory = fallbackParentCategory;
    }

    public Map<String, String> getFallbackUserEmailPerAlias() {
        return fallbackUserEmailPerAlias;
    }

    public void setFallbackUserEmailPerAlias(Map<String, String> fallbackUserEmailPerAlias) {
        this.fallbackUserEmailPerAlias = fallbackUserEmailPerAlias;
    }

    public Map<String, String> getLocationsPerAlias() {
        return locationsPerAlias;
    }

    public Map<String, ProductTypeIndication> getAddProductOnTheFlyIfCodeNotFound() {
        return addProductOnTheFlyIfCodeNotFound;
    }

    public Map<String, Map<String, String>> getLocationsPerAliasRevenueAndZoneMapToLocationCodeRules() {
        return locationsPerAliasRevenueAndZoneMapToLocationCodeRules;
    }
}
