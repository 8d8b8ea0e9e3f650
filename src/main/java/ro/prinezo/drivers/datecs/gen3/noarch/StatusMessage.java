/*
 * Bundles one reported event: when it happened, the LogerInterfaceMessage constant, a free-text
 * message, the PopupMode action and a base64 string. It is Serializable. The device serial number
 * and company fiscal id are not set by the constructor and stay null until a setter or
 * same-package code assigns them.
 */
package ro.prinezo.drivers.datecs.gen3.noarch;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PopupMode;

public class StatusMessage implements Serializable,ProguardKeepMethods,ProguardKeepNames{
	/**
	 * Fields have package access, so classes in this package can read and change them without
	 * going through the getters and setters.
	 */
	Date eventDate;
	LogerInterfaceMessage m2mMessage;
	String m2hMessage;
	PopupMode recommendedAction;
	String base64 ;
	String deviceSerialNumber;
	String companyFiscalId;

	/**
	 * No no-argument constructor is declared, so every instance needs these five values up front,
	 * and none of them is checked for null.
	 */
	public StatusMessage(Date eventDate, LogerInterfaceMessage m2mMessage, String m2hMessage, PopupMode recommendedAction, String base64) {
		this.eventDate = eventDate;
		this.m2mMessage = m2mMessage;
		this.m2hMessage = m2hMessage;
		this.recommendedAction = recommendedAction;
		this.base64 = base64;
	}
	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public LogerInterfaceMessage getM2mMessage() {
		return m2mMessage;
	}

	public void setM2mMessage(LogerInterfaceMessage m2mMessage) {
		this.m2mMessage = m2mMessage;
	}

	public String getM2hMessage() {
		return m2hMessage;
	}

	public void setM2hMessage(String m2hMessage) {
		this.m2hMessage = m2hMessage;
	}

	public PopupMode getRecommendedAction() {
		return recommendedAction;
	}

	public void setRecommendedAction(PopupMode recommendedAction) {
		this.recommendedAction = recommendedAction;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}

	public void setDeviceSerialNumber(String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}

	public String getCompanyFiscalId() {
		return companyFiscalId;
	}

	public void setCompanyFiscalId(String companyFiscalId) {
		this.companyFiscalId = companyFiscalId;
	}
	
	
}
