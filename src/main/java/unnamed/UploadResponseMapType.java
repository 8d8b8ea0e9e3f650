/*
 * Gson TypeToken subclass that captures Map<String, UploadResponse>, so the value type survives
 * erasure during deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.facturi.efactura.UploadResponse;

final class UploadResponseMapType extends TypeToken<Map<String, UploadResponse>> {
	
}
