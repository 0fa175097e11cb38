/*
 * Reads or writes one Thrift-style binary encoding over a data stream and turns every IOException
 * into ParseException, so callers deal with one checked exception. Encoders such as Owner call the
 * write side in the order a reader will later call the read side, and ProtocolUtil.skip uses the
 * read side to pass over values it does not know. The end calls and struct begin calls are no-ops
 * that let encoders pair begin and end.
 */
package net.zenvafen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Binary protocol over a stream, in Thrift's binary layout: a field is its type byte and i16 id,
 * the stop marker one 0 byte, numbers big-endian, a string its i32 byte length and UTF-8 bytes, a
 * map its key type, value type and i32 size, a list its element type and i32 size. Struct begin
 * and end, and field, map and list end, take no bytes. A Protocol made over an InputStream only
 * reads, one over an OutputStream only writes.
 */
public
class Protocol {

    /**
     * Only one of the two streams is non-null, set by the constructor; write methods need an
     * output Protocol and read methods an input one.
     */
    private final DataInputStream in;
    private final DataOutputStream out;

    public
    Protocol(InputStream in) {
        // DataInputStream reads numbers big-endian, matching how DataOutputStream writes them.
        this.in = new DataInputStream(in);
        this.out = null;
    }

    public
    Protocol(OutputStream out) {
        this.in = null;
        this.out = new DataOutputStream(out);
    }

    public
    void writeStructBegin(StructDesc desc) {
    }

    public
    void writeStructEnd() {
    }

    public
    void writeFieldBegin(FieldInfo field) throws ParseException {
        try {
            // Example: field type 8 with id 3 writes the three bytes 08 00 03.
            out.writeByte(field.type);
            out.writeShort(field.id);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeFieldEnd() {
    }

    public
    void writeFieldStop() throws ParseException {
        try {
            // A lone zero type byte, with no id after it, closes a struct.
            out.writeByte(0);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeMapBegin(MapHeader map) throws ParseException {
        try {
            // Example: a map from type 11 to type 8 with 2 entries starts 0B 08 00 00 00 02, and
            // the entries follow.
            out.writeByte(map.keyType);
            out.writeByte(map.valueType);
            out.writeInt(map.size);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeMapEnd() {
    }

    public
    void writeListBegin(ListHeader list) throws ParseException {
        try {
            // Example: 5 elements of type 8 start 08 00 00 00 05.
            out.writeByte(list.elemType);
            out.writeInt(list.size);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeListEnd() {
    }

    public
    void writeBool(boolean value) throws ParseException {
        try {
            // True is written as 1 and false as 0; readBool takes any non-zero byte as true.
            out.writeByte(value ? 1 : 0);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeI32(int value) throws ParseException {
        try {
            // Four bytes, big-endian: 258 becomes 00 00 01 02.
            out.writeInt(value);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeI64(long value) throws ParseException {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void writeString(String value) throws ParseException {
        try {
            // The length counts UTF-8 bytes, not chars: "é" is one char but writes length 2.
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void readStructBegin() {
    }

    public
    void readStructEnd() {
    }

    /**
     * Reads a field header. A stop marker gives type 0 and id 0.
     */
    public
    FieldInfo readFieldBegin() throws ParseException {
        try {
            byte type = in.readByte();
            // The stop byte carries no id, so the id is read only for a non-zero type; reading one
            // after a stop would consume bytes past the struct.
            short id = type == 0 ? 0 : in.readShort();
            // The binary form carries no name, so it is empty; readers identify fields by id and
            // type.
            return new FieldInfo("", type, id, Metadata.get());
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void readFieldEnd() {
    }

    public
    MapHeader readMapBegin() throws ParseException {
        try {
            byte keyType = in.readByte();
            byte valueType = in.readByte();
            // The size is passed on unchecked; ProtocolUtil.skip loops zero times for a size of
            // zero or less.
            return new MapHeader(keyType, valueType, in.readInt());
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void readMapEnd() {
    }

    public
    ListHeader readListBegin() throws ParseException {
        try {
            byte elemType = in.readByte();
            return new ListHeader(elemType, in.readInt());
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    void readListEnd() {
    }

    public
    boolean readBool() throws ParseException {
        try {
            return in.readByte() != 0;
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    int readI32() throws ParseException {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    long readI64() throws ParseException {
        try {
            return in.readLong();
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    public
    String readString() throws ParseException {
        try {
            byte[] bytes = new byte[in.readInt()];
            // Blocks until every byte arrives; a stream that ends early throws EOFException, which
            // is wrapped like any other IOException.
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }
}
