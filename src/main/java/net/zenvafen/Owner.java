package net.zenvafen;

import org.json.JSONObject;

/**
 * The owner struct of a SyncRecord. It names no fields, so it holds none: the binary reader
 * skips every field it meets and both encoders write an empty struct.
 */
public
class Owner implements Codec {

    private static final StructDesc STRUCT_DESC = new StructDesc("");

    @Override
    public
    void read(Protocol iprot) throws ParseException {
        // A struct with no known fields: read past all of them, up to the stop marker.
        ProtocolUtil.skip(iprot, (byte) 12);
    }

    @Override
    public
    void write(Protocol oprot) throws ParseException {
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public
    void readJson(JSONObject jobj) {
    }

    @Override
    public
    void writeJson(JSONObject optr) {
    }

    /**
     * With no fields, any two owners are the same.
     */
    public
    boolean sameAs(Owner that) {
        return that != null;
    }
}
