/*
 * Serializable value object for one reservation from a remote booking service, holding table,
 * zone, guest and timing details through plain getters and setters. toString renders it as a
 * one-line summary. Table names and ids are kept in sets, so a duplicate name or id is stored only
 * once.
 */
package ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.StringUtils;

public class Reservation implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String remoteReservationId;

    /**
     * Starts as an empty set, so the getter returns a non-null set until a setter stores null.
     */
    private Set<String> remoteTableNames = new HashSet<>();

    private String remoteZoneName;

    /**
     * Starts empty like the table names; toString prints it in parentheses right after them.
     */
    private Set<String> remoteTableIds = new HashSet<>();

    /**
     * In the shown code this only decides whether toString adds the group prefix.
     */
    private boolean groupReservation;

    private String person;

    private String foodRestrictions;

    private String foodPreference;

    private String company;

    private String country;

    private String phone;

    private String origin;

    private String email;

    private String comments;

    private Date checkinAt;

    /**
     * Stays 0 when never set; toString prints it just before the persons label.
     */
    private int howManyPeople;

    public String getRemoteReservationId() {
        return remoteReservationId;
    }

    public void setRemoteReservationId(String remoteReservationId) {
        this.remoteReservationId = remoteReservationId;
    }

    public Set<String> getRemoteTableNames() {
        return remoteTableNames;
    }

    public void setRemoteTableNames(Set<String> remoteTableNames) {
        // Keeps the caller's set itself rather than a copy, so later changes to that set show
        // through this reservation.
        this.remoteTableNames = remoteTableNames;
    }

    public String getRemoteZoneName() {
        return remoteZoneName;
    }

    public void setRemoteZoneName(String remoteZoneName) {
        this.remoteZoneName = remoteZoneName;
    }

    public Set<String> getRemoteTableIds() {
        return remoteTableIds;
    }

    public void setRemoteTableIds(Set<String> remoteTableIds) {
        this.remoteTableIds = remoteTableIds;
    }

    public boolean isGroupReservation() {
        return groupReservation;
    }

    public void setGroupReservation(boolean groupReservation) {
        this.groupReservation = groupReservation;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getFoodRestrictions() {
        return foodRestrictions;
    }

    public void setFoodRestrictions(String foodRestrictions) {
        this.foodRestrictions = foodRestrictions;
    }

    public String getFoodPreference() {
        return foodPreference;
    }

    public void setFoodPreference(String foodPreference) {
        this.foodPreference = foodPreference;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this reservation.
     */
    public Date getCheckinAt() {
        return checkinAt;
    }

    public void setCheckinAt(Date checkinAt) {
        this.checkinAt = checkinAt;
    }

    public int getHowManyPeople() {
        return howManyPeople;
    }

    public void setHowManyPeople(int howManyPeople) {
        this.howManyPeople = howManyPeople;
    }

    @Override
    public String toString() {
        // Joins the parts in a fixed order: group prefix, zone and table names, table ids in
        // parentheses, person, formatted check-in time and head count. The restrictions,
        // preferences and comments fragments come last, built from #{value} templates. For
        // example, a group booking in zone Z with tables [5] and ids [12] starts with Grup! and
        // two spaces before Mese Z-[5]([12]) /. Without the group flag the text starts with a
        // single space.
        return (groupReservation?"Grup! ":"" ) + " Mese " + this.remoteZoneName + "-" + this.remoteTableNames + "(" + this.remoteTableIds + ") / " +
                person + " / " + Formatters.DATE_AND_TIME_FORMAT.format(this.checkinAt) + " / " + howManyPeople + " persoane" +  StringUtils.formatOptional(foodRestrictions, " / restrictii #{value}")+ StringUtils.formatOptional(foodPreference, " / preferinte #{value}") + StringUtils.formatOptional(comments, " / comentarii #{value}");
    }

    public static final void main(String[] args) {

    }
}
