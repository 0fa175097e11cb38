package net.zenvafen;

import org.json.JSONObject;

/**
 * An object that encodes itself through a Protocol or as JSON.
 */
public
interface Codec {

    void read(Protocol iprot) throws ParseException;

    void write(Protocol oprot) throws ParseException;

    void readJson(JSONObject jobj) throws ParseException;

    void writeJson(JSONObject optr) throws ParseException;
}
