package gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory that returns Gson-based converters:
 * {@link GsonResponseBodyConverter} for response bodies and
 * {@link GsonRequestBodyConverter} for request bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Shared by every converter this factory creates; adapters are looked up from it per call, so
     * its configuration applies to both directions.
     */
    public final Gson gson;

    /**
     * Rejects null at construction so a missing Gson fails here rather than on the first
     * conversion.
     */
    public GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }


    /**
     * Creates an instance using a default {@link Gson} instance for
     * conversion.
     * */
    public static GsonConverterFactory create() {
        return createWith(new Gson());
    }


    /**
     * Creates an instance using the given {@link Gson} instance for
     * conversion.
     * */
    public static GsonConverterFactory createWith(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                    Annotation[] parameterAnnotations,
                                                    Annotation[] methodAnnotations,
                                                    Retrofit retrofit) {

        // The adapter is resolved from the declared parameter type, so a subtype's extra fields
        // are written only if that type's adapter handles them.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);

    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                      Annotation[] annotations,
                                                      Retrofit retrofit) {

        // Resolved once per call site; the converter reuses this adapter for every response it
        // reads.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
