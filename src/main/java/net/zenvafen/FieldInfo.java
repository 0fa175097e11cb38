package net.zenvafen;

/**
 * Describes a field: its name, its type code and its id.
 */
public
final class FieldInfo {

    private final String name;
    public final byte type;
    public final short id;

    public
    FieldInfo(String name, byte type, short id, Metadata metadata) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    /**
     * Return the field name.
     */
    public
    String name() {
        return name;
    }
}
