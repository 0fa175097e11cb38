package net.zenvafen;

/**
 * A value could not be encoded or decoded; the cause tells why.
 */
public
class ParseException extends Exception {

    public
    ParseException(Exception cause) {
        super(cause);
    }
}
