/*
 * Builds two schema factories once at class load: a lite one directly, and a full one by
 * reflection that stays null when that class cannot be loaded or constructed; getSchemaOrThrow
 * rejects that null.
 */
package com.pelmero.relaxed;

public final class ProtobufRuntime {

    public static final SchemaFactory<?> liteSchema = new LiteSchemaFactory();

    public static final SchemaFactory<?> schema = loadFullSchema();

    public static SchemaFactory<?> getLiteSchema() {
        return liteSchema;
    }

    public static SchemaFactory<?> getSchemaOrThrow() {
        if (schema == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        return schema;
    }

    public static SchemaFactory<?> loadFullSchema() {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
        } catch (Exception e) {
            // Returning null rather than throwing keeps class initialization from failing when the
            // full runtime is absent.
            return null;
        }

        try {
            return (SchemaFactory<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

}
