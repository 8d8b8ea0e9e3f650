/*
 * Reads and writes rows of the external_codes table, which tie local resources to codes of an
 * external source. The constructor keeps the pooled connection and prepares the statements once.
 * Each method then binds fresh parameters on one of those shared PreparedStatement fields and runs
 * it, so calls on one instance reuse the same statement objects. Java lists are sent as SQL arrays
 * built by the connection and matched with ANY(?), and result rows become ProductSyncBean objects
 * through mapBean.
 */
package ro.ixsanix.nomenclatura.db;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class ProductSyncImpl implements StatementBuilder {

  public PooledConnection statementFactory;
  //statements
  private PreparedStatement selectCodesByResource;
  private PreparedStatement insertCode;
  private PreparedStatement selectCodesByCode;
  public PreparedStatement selectCodesById;
  public PreparedStatement deleteBySource;
  public PreparedStatement deleteByCode;

  /**
   * Statements are prepared here, so the load and insert methods can bind parameters right after
   * construction.
   */
  public ProductSyncImpl(PooledConnection connection){
    this.statementFactory = connection;
    buildPreparedStatements();
  }

  @Override
  public void buildPreparedStatements() {
    selectCodesByResource = statementFactory.prepare("select local_resource, code , external_unit, local_unit, ratio, " +
            "magazie_preferred, id  from external_codes where resource_type = ? and local_resource = ANY(?) and external_source = ?");
    insertCode = statementFactory.prepare("INSERT INTO external_codes (local_resource, resource_type, external_source, code, external_unit, local_unit, " +
            "ratio, magazie_preferred, " +
            "caller) " +
            "VALUES (?,?,?,?,?, ?,?,?, ?) ");
    // The last clause lets the fifth parameter switch the unit filter off. When it is the literal
    // 'ALL', the OR is true for every row; otherwise only rows whose external_unit is in the
    // fourth parameter's array pass.
    selectCodesByCode = statementFactory.prepare("select code, local_resource , external_unit, local_unit, ratio, magazie_preferred, id  from external_codes " +
            "where resource_type = ? " +
            " and external_source = ? and code = ANY(?) " +
            " and ( external_unit = ANY(?) " +
            "OR 'ALL' = ? ) ");
    statementFactory.prepare("select code, local_resource , external_unit, local_unit, ratio, magazie_preferred, id  from external_codes " +
            "where resource_type = ? " +
            " and local_resource = ANY(?) ");
    selectCodesById = statementFactory.prepare("select code, local_resource , external_unit, local_unit, ratio, magazie_preferred, id  from external_codes " +
            "where id = ANY(?) ");
    deleteBySource = statementFactory.prepare("delete from external_codes where external_source = ? and resource_type = ANY(?) ");
    deleteByCode = statementFactory.prepare("delete from external_codes where external_source = ? and resource_type = ? and code = ? ");
  }

  public final void insert(int localResource, ProductSyncResourceType resourceType, String externalSource, String code, String externalUnit,
                         String localUnit, double ratio, int magazie_preferred, String caller) throws SQLException {
    insertCode.setInt(1, localResource);
    insertCode.setString(2, resourceType.name());
    insertCode.setString(3, externalSource);
    insertCode.setString(4, code);
    insertCode.setString(5, externalUnit);
    insertCode.setString(6, localUnit);
    insertCode.setDouble(7, ratio);
    insertCode.setInt(8, magazie_preferred);
    insertCode.setString(9, caller);
    insertCode.execute();
  }

  @SneakyThrows
  public final Map<Integer, String> loadLocalCodes(
          List<Integer> localResources,
          ProductSyncResourceType resourceType,
          String externalSource) {
    selectCodesByResource.setString(1, resourceType.name());
    Array array = statementFactory.createArrayOf("int", localResources.toArray());
    selectCodesByResource.setArray(2, array);
    selectCodesByResource.setString(3, externalSource);
    Map<Integer, String> result = new HashMap<>();
    ResultSet rs = selectCodesByResource.executeQuery();
    while (rs.next()) {
      result.put(rs.getInt("local_resource"), rs.getString("code"));
    }
    rs.close();
    return result;
  }

  @SneakyThrows
  public final Map<String, ProductSyncBean> loadBeansByCode(
          List<String> externalCodes,
          String externalSource,
          ProductSyncResourceType resourceType,
          List<String> externalUnits) {
    selectCodesByCode.setString(1, resourceType.name());
    selectCodesByCode.setString(2, externalSource);

    selectCodesByCode.setArray(3, statementFactory.createArrayOf("text", externalCodes.toArray()));
    selectCodesByCode.setArray(4, statementFactory.createArrayOf("text", externalUnits.toArray()));
    // Chooses the unit filter. A first unit equal to ALL in any case binds the string ALL, which
    // makes the unit clause true for every row. Any other first unit binds a random UUID, which
    // never equals 'ALL', so the unit array filters. For example, ["all"] returns rows of every
    // unit, while ["KG", "L"] returns only rows in those two units.
    selectCodesByCode.setString(5, externalUnits != null && !externalUnits.get(0).equalsIgnoreCase("ALL") ? UUID.randomUUID().toString() : "ALL");

    // Keyed by code in row order; a code that appears with several units keeps only the last row
    // read.
    Map<String, ProductSyncBean> result = Collections.synchronizedMap(new LinkedHashMap<>());

    ResultSet rs = selectCodesByCode.executeQuery();
    while (rs.next()) {
      ProductSyncBean bean = mapBean(rs);
      result.put(bean.getCode(), bean);
    }
    rs.close();
    return result;
  }

  /**
   * Reads columns by name, so it can map rows from any of the select statements here; each one
   * returns the same seven columns.
   */
  public static ProductSyncBean mapBean(ResultSet rs) throws SQLException {
    ProductSyncBean bean = new ProductSyncBean();
    bean.setCode(rs.getString("code"));
    bean.setLocalResource(rs.getInt("local_resource"));
    bean.setExternalUnit(rs.getString("external_unit"));
    bean.setLocalUnit(rs.getString("local_unit"));
    bean.setRatio(rs.getDouble("ratio"));
    bean.setIdMagaziePreferred(rs.getInt("magazie_preferred"));
    bean.setId(rs.getInt("id"));
    return bean;
  }
}
