/*
 * Wraps a kotlinx Decoder so that decodeString on the wrapper returns a string fixed at
 * construction, while every other call, including structure and nested value decoding, goes
 * straight to the wrapped decoder. A serializer whose top level reads one string can therefore be
 * run against a value obtained elsewhere, still using the source's serializers module.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule

internal class StringCaptureDecoder(
    private val source: Decoder,
    private val value: String,
) : Decoder {
    override val serializersModule: SerializersModule
        get() = source.serializersModule

    /**
     * Never touches the source, so repeated calls all return the same constructor value.
     */
    override fun decodeString(): String = value

    /**
     * Strings read through the returned CompositeDecoder come from the source, not from the
     * captured value.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return source.beginStructure(descriptor)
    }

    override fun decodeBoolean(): Boolean = source.decodeBoolean()
    override fun decodeByte(): Byte = source.decodeByte()
    override fun decodeChar(): Char = source.decodeChar()
    override fun decodeDouble(): Double = source.decodeDouble()
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = source.decodeEnum(enumDescriptor)
    override fun decodeFloat(): Float = source.decodeFloat()
    /**
     * The source's decoder is returned, so a string read inside an inline class bypasses the
     * captured value.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = source.decodeInline(descriptor)
    override fun decodeInt(): Int = source.decodeInt()
    override fun decodeLong(): Long = source.decodeLong()

    @ExperimentalSerializationApi
    override fun decodeNotNullMark(): Boolean = source.decodeNotNullMark()

    @ExperimentalSerializationApi
    override fun decodeNull(): Nothing? = source.decodeNull()

    @ExperimentalSerializationApi
    override fun <T : Any> decodeNullableSerializableValue(deserializer: DeserializationStrategy<T?>): T? {
        return source.decodeNullableSerializableValue(deserializer)
    }

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return source.decodeSerializableValue(deserializer)
    }

    override fun decodeShort(): Short = source.decodeShort()
}
