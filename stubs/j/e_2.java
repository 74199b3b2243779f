// Stand-in for the shrunk retrofit2.Converter (j.e, not served) and its Factory (a_2). Only the
// package gson.converter uses it.
package j;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface e_2<F, T> {

    T convert(F value) throws IOException;

    abstract class a_2 {

        public e_2<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, m retrofit) {
            return null;
        }

        public e_2<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, m retrofit) {
            return null;
        }
    }
}
