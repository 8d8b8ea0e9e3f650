/*
 * Gson TypeToken that captures List<SagaExportModules>, so the generic type survives erasure
 * during deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.contabilitate.export.saganew.SagaExportModules;

final class SagaModulesTypeToken extends TypeToken<List<SagaExportModules>> {
}
