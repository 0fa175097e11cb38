package net.zenvafen;

/**
 * Describes a struct by its name.
 */
public
final class StructDesc {

    public final String name;

    public
    StructDesc(String name) {
        this.name = name;
    }
}
