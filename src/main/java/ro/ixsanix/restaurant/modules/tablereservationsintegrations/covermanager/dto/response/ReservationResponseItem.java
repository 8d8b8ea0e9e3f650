package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response;

import com.google.gson.annotations.SerializedName;

/**
 * One reservation of the CoverManager reservations read. The values come as text; tables and
 * table_names are comma separated, myfor (json "for") is the number of people.
 */
public class ReservationResponseItem {
    private String id_reserv;
    private String status;
    private String date;
    private String time;
    @SerializedName("for")
    private String myfor;
    private String tables;
    private String table_names;
    private String name_zone;
    private String is_group;
    private String user_name;
    private String user_phone;
    private String email;
    private String company;
    private String country;
    private String origin;
    private String food_restriction;
    private String food_preference;
    private String commentary;
    private String commentary_client;
    private String commentary_restaurant;

    public String getId_reserv() {
        return id_reserv;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMyfor() {
        return myfor;
    }

    public String getTables() {
        return tables;
    }

    public String getTable_names() {
        return table_names;
    }

    public String getName_zone() {
        return name_zone;
    }

    public String getIs_group() {
        return is_group;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getOrigin() {
        return origin;
    }

    public String getFood_restriction() {
        return food_restriction;
    }

    public String getFood_preference() {
        return food_preference;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getCommentary_client() {
        return commentary_client;
    }

    public String getCommentary_restaurant() {
        return commentary_restaurant;
    }
}
