package ro.prinezo.android.kitchendroid;

/**
 * The colours a kitchen display tablet uses for a sale in one status: background and text of the
 * header, the hour, the options, the product and the quantity (colour strings as in the device XML).
 */
public class ColorConfig implements java.io.Serializable {
    private String headerBgColor;
    private String headerFgColor;
    private String hourBgColor;
    private String hourFgColor;
    private String optionsBgColor;
    private String optionsFgColor;
    private String productBgColor;
    private String productFgColor;
    private String quantityBgColor;
    private String quantityFgColor;

    public ColorConfig(String headerBgColor, String headerFgColor, String hourBgColor, String hourFgColor, String optionsBgColor, String optionsFgColor, String productBgColor, String productFgColor, String quantityBgColor, String quantityFgColor) {
        this.headerBgColor = headerBgColor;
        this.headerFgColor = headerFgColor;
        this.hourBgColor = hourBgColor;
        this.hourFgColor = hourFgColor;
        this.optionsBgColor = optionsBgColor;
        this.optionsFgColor = optionsFgColor;
        this.productBgColor = productBgColor;
        this.productFgColor = productFgColor;
        this.quantityBgColor = quantityBgColor;
        this.quantityFgColor = quantityFgColor;
    }

    public String getHeaderBgColor() {
        return headerBgColor;
    }

    public String getHeaderFgColor() {
        return headerFgColor;
    }

    public String getHourBgColor() {
        return hourBgColor;
    }

    public String getHourFgColor() {
        return hourFgColor;
    }

    public String getOptionsBgColor() {
        return optionsBgColor;
    }

    public String getOptionsFgColor() {
        return optionsFgColor;
    }

    public String getProductBgColor() {
        return productBgColor;
    }

    public String getProductFgColor() {
        return productFgColor;
    }

    public String getQuantityBgColor() {
        return quantityBgColor;
    }

    public String getQuantityFgColor() {
        return quantityFgColor;
    }

}
