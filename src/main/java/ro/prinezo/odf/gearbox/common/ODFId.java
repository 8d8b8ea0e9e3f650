package ro.prinezo.odf.gearbox.common;

import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * The id of an object of the ODF services (a uuid text). It is written to json as the plain text.
 */
@JsonAdapter(ODFId.GsonAdapter.class)
public final class ODFId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;

    private ODFId(String value) {
        this.value = value;
    }

    @JsonCreator
    public static ODFId of(String value) {
        return new ODFId(value);
    }

    public static ODFId generateNew() {
        return new ODFId(UUID.randomUUID().toString());
    }

    @JsonValue
    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ODFId)) {
            return false;
        }
        ODFId other = (ODFId) o;
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * Writes and reads the id as its text.
     */
    static final class GsonAdapter extends TypeAdapter<ODFId> {
        @Override
        public void write(JsonWriter out, ODFId id) throws IOException {
            if (id == null) {
                out.nullValue();
            } else {
                out.value(id.value);
            }
        }

        @Override
        public ODFId read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new ODFId(in.nextString());
        }
    }
}
