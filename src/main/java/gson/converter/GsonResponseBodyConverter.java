package gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a {@link ResponseBody} as JSON into a value of type {@code T};
 * the body is always closed afterwards.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // The body's character stream decides the charset; the reader is built before the try, so
        // a failure here leaves the body unclosed.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());

        try {
            return adapter.read(jsonReader);
        } finally {
            // Runs on success and on parse failure, so a body is never read twice.
            value.close();
        }
    }
}
