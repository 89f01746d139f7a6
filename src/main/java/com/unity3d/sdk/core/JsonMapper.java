package com.unity3d.sdk.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import serialization.FieldAlias;

/**
 * JSON mapper over Gson: a non-empty FieldAlias is the JSON key of its field, an empty one means the field name.
 * Non-static member classes are built through their constructor on a new enclosing instance, so field defaults hold.
 */
public class JsonMapper {

    private static final JsonMapper instance = new JsonMapper();

    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                FieldAlias alias = field.getAnnotation(FieldAlias.class);
                return alias == null || alias.value().isEmpty() ? field.getName() : alias.value();
            })
            .registerTypeAdapterFactory(new MemberClassFactory())
            .create();

    public static JsonMapper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    private static Object newInstance(Class<?> type) {
        try {
            if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                Constructor<?> constructor = type.getDeclaredConstructor(type.getEnclosingClass());
                constructor.setAccessible(true);
                return constructor.newInstance(newInstance(type.getEnclosingClass()));
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonIOException("Unable to create " + type.getName(), e);
        }
    }

    /** Gives each member class a Gson of its own that creates it with newInstance. */
    private static final class MemberClassFactory implements TypeAdapterFactory {
        private final Map<Gson, Set<Class<?>>> created = Collections.synchronizedMap(new WeakHashMap<>());

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final Class<?> raw = type.getRawType();
            Set<Class<?>> known = created.getOrDefault(gson, Collections.emptySet());
            if (!raw.isMemberClass() || Modifier.isStatic(raw.getModifiers()) || known.contains(raw)) {
                return null;
            }
            Gson own = gson.newBuilder()
                    .registerTypeAdapter(raw, (InstanceCreator<Object>) t -> newInstance(raw))
                    .create();
            Set<Class<?>> ownKnown = new HashSet<>(known);
            ownKnown.add(raw);
            created.put(own, ownKnown);
            return own.getAdapter(type);
        }
    }
}
