/*
 * Passes over a value of unknown type by reading it through a Protocol and dropping the result,
 * recursing into structs, maps and lists so a whole nested value is consumed.
 */
package net.zenvafen;

/**
 * Helpers over a Protocol.
 */
public
final class ProtocolUtil {

    /**
     * Private so the class holds only static helpers.
     */
    private
    ProtocolUtil() {
    }

    /**
     * Reads past one value of the given type code, nested structs, maps and lists included.
     */
    public static
    void skip(Protocol iprot, byte type) throws ParseException {
        // The type codes are Thrift's: 2 bool, 8 i32, 10 i64, 11 string, 12 struct, 13 map, 15
        // list.
        switch (type) {
            case 2:
                iprot.readBool();
                break;

            case 8:
                iprot.readI32();
                break;

            case 10:
                iprot.readI64();
                break;

            case 11:
                iprot.readString();
                break;

            case 12:
                iprot.readStructBegin();
                while (true) {
                    FieldInfo fi = iprot.readFieldBegin();
                    // Type 0 is the stop marker, so the struct ends here.
                    if (fi.type == 0)
                        break;
                    skip(iprot, fi.type);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                break;

            case 13:
                MapHeader map = iprot.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    // A key then a value per entry: a map of types 11 to 8 with size 2 reads
                    // string, i32, string, i32.
                    skip(iprot, map.keyType);
                    skip(iprot, map.valueType);
                }
                iprot.readMapEnd();
                break;

            case 15:
                ListHeader list = iprot.readListBegin();
                for (int i = 0; i < list.size; i++)
                    skip(iprot, list.elemType);
                iprot.readListEnd();
                break;

            default:
                // A type with no case, such as 3 or 14, ends the whole read with this exception.
                throw new ParseException(new IllegalArgumentException("Unknown type code " + type));
        }
    }
}
