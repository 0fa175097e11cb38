package net.zenvafen;

/**
 * Metadata shared by field descriptors.
 */
public
final class Metadata {

    private static final Metadata DEFAULT = new Metadata();

    private
    Metadata() {
    }

    public static
    Metadata get() {
        return DEFAULT;
    }
}
