package com.pelmero.relaxed;

/**
 * The schema source of the lite runtime, always present.
 */
public final class LiteSchemaFactory<T> extends SchemaFactory<T> {
}
