/*
 * Serializable value object for one payment line: two optional text lines, a payment mode string
 * and an amount.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.upperObject;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PaymentType3;

public class Payment implements Serializable, ProguardKeepMethods, ProguardKeepNames{
    private String line1Info;
    private String line2Info;
    private String payMode;
    /**
     * A boxed Double, so the amount may be null.
     */
    private Double sumAmount;

    public Payment(String line1Info, String line2Info, String payMode, Double sumAmount) {
        this.line1Info = line1Info;
        this.line2Info = line2Info;
        // A null mode at construction defaults to the string form of PaymentType3.Cash.
        if(payMode != null){
            this.payMode = payMode;
        } else {
            this.payMode = PaymentType3.Cash + "";
        }
        this.sumAmount = sumAmount;
    }

    public String getLine1Info() {
        return line1Info;
    }

    public void setLine1Info(String line1Info) {
        this.line1Info = line1Info;
    }

    public String getLine2Info() {
        return line2Info;
    }

    public void setLine2Info(String line2Info) {
        this.line2Info = line2Info;
    }

    public String getPayMode() {
        return payMode;
    }

    /**
     * Unlike the constructor, this setter stores null as given, with no default.
     */
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public Double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(Double sumAmount) {
        this.sumAmount = sumAmount;
    }
}
