package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * Membership of a tablet user in a group. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "user_group")
public class User_Group implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private User id_user;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Groups id_group;

    public User_Group() {
    }
}
