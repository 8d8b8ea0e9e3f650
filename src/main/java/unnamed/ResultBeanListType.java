/*
 * Gson type token that captures List<ErpSapByRpssExportResultBean> for parsing export replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportResultBean;

final class ResultBeanListType extends TypeToken<List<ErpSapByRpssExportResultBean>> {
}
