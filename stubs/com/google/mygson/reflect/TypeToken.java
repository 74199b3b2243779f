// Stand-in for com.google.mygson.reflect.TypeToken (a repackaged Gson, not served): an anonymous
// subclass captures its type argument, which the served gson's TypeToken resolves.
package com.google.mygson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        this.type = com.google.gson.reflect.TypeToken
                .get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public final Type getType() {
        return type;
    }
}
