/*
 * Wraps a kotlinx Encoder so that a top-level encodeString call is stored in value instead of
 * being written, while every other call, including structure, collection and nested value
 * encoding, is forwarded to the wrapped encoder. Callers construct it with a starting string, run
 * a serializer against it, and then read value back. When the serializer writes no top-level
 * string, value keeps the initial string.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

internal class StringCaptureEncoder(
    private val source: Encoder,
    initialValue: String,
) : Encoder {
    /**
     * Readable by callers but changed only by encodeString; when it is called twice, for example
     * with "a" and then "b", value ends as "b".
     */
    var value: String = initialValue
        private set

    override val serializersModule: SerializersModule
        get() = source.serializersModule

    /**
     * Nothing reaches the source here, so the string is kept only in this wrapper.
     */
    override fun encodeString(value: String) {
        this.value = value
    }

    /**
     * Elements written through the returned CompositeEncoder go to the source and never update
     * value.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        return source.beginCollection(descriptor, collectionSize)
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        return source.beginStructure(descriptor)
    }

    override fun encodeBoolean(value: Boolean) = source.encodeBoolean(value)
    override fun encodeByte(value: Byte) = source.encodeByte(value)
    override fun encodeChar(value: Char) = source.encodeChar(value)
    override fun encodeDouble(value: Double) = source.encodeDouble(value)
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = source.encodeEnum(enumDescriptor, index)
    override fun encodeFloat(value: Float) = source.encodeFloat(value)
    /**
     * Returning the source's encoder means a string written inside an inline class is not
     * captured.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = source.encodeInline(descriptor)
    override fun encodeInt(value: Int) = source.encodeInt(value)
    override fun encodeLong(value: Long) = source.encodeLong(value)

    @ExperimentalSerializationApi
    override fun encodeNotNullMark() = source.encodeNotNullMark()

    @ExperimentalSerializationApi
    override fun encodeNull() = source.encodeNull()

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T?) {
        source.encodeNullableSerializableValue(serializer, value)
    }

    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        source.encodeSerializableValue(serializer, value)
    }

    override fun encodeShort(value: Short) = source.encodeShort(value)
}
