package com.pelmero.relaxed;

/**
 * A protobuf schema source, as ProtobufRuntime loads it.
 */
public abstract class SchemaFactory<T> {
}
