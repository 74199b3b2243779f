/*
 * Serializes a value with the given Gson TypeAdapter into an in-memory Okio buffer as UTF-8 and
 * wraps the bytes in a RequestBody labelled as JSON.
 */
package gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * Writes a value as UTF-8 JSON into a {@link RequestBody}.
 */
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Both constants are shared by every converter instance; the media type's charset matches the
     * writer's encoding.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JSON writer flushes the wrapped writer into the buffer; reading before this
        // could miss text still held by the writer.
        jsonWriter.close();

        // readByteString takes every byte from the buffer, so the body holds the full JSON and the
        // buffer ends up empty.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
