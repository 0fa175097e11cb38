/*
 * Plain JUnit tests of SyncRecord's two encodings: binary through Protocol over in-memory streams,
 * and JSON through writeJson and readJson. fullRecord sets every field with edge values:
 * negatives, the extremes of int and long, non-ASCII text and empty maps. Both round trips must
 * give back an equal record. The binary reader must also skip unknown field ids and known ids that
 * carry an unexpected type, including nested containers. It must throw ParseException on a
 * truncated stream or on a type it cannot skip.
 */
package net.zenvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class SyncRecordTest {

    /**
     * A record with every field set, read from JSON since SyncRecord has no setters.
     */
    private static SyncRecord fullRecord() throws Exception {
        // Keys come from each descriptor's name(), so the JSON follows whatever field names
        // SyncRecord declares.
        JSONObject json = new JSONObject();
        json.put(SyncRecord.nameDesc.name(), "phone battery");
        json.put(SyncRecord.enabledDesc.name(), false);
        json.put(SyncRecord.descriptionDesc.name(), "naïve – ünïcode");
        json.put(SyncRecord.priorityDesc.name(), -3);
        json.put(SyncRecord.tagsDesc.name(), new JSONObject().put("a", "1").put("b", ""));
        json.put(SyncRecord.attributesDesc.name(), new JSONObject().put("colour", "red"));
        json.put(SyncRecord.optionsDesc.name(), new JSONObject());
        json.put(SyncRecord.extrasDesc.name(), new JSONObject().put("x", "y"));
        json.put(SyncRecord.urlDesc.name(), "http://example.com/a");
        json.put(SyncRecord.pathDesc.name(), "/data/a");
        json.put(SyncRecord.ownerDesc.name(), new JSONObject());
        json.put(SyncRecord.emailDesc.name(), "a@example.com");
        json.put(SyncRecord.phoneDesc.name(), "+1 555");
        json.put(SyncRecord.addressDesc.name(), "1 Main St");
        json.put(SyncRecord.levelDesc.name(), 87);
        // Long.MAX_VALUE here and Integer.MIN_VALUE below check that i64 and i32 values keep their
        // extreme bits through both encodings.
        json.put(SyncRecord.timestampsDesc.name(), new JSONArray().put(1L).put(Long.MAX_VALUE));
        json.put(SyncRecord.versionDesc.name(), Integer.MIN_VALUE);
        json.put(SyncRecord.idsDesc.name(), new JSONArray().put(-1L));
        json.put(SyncRecord.startTimeDesc.name(), 1700000000000L);
        json.put(SyncRecord.endTimeDesc.name(), -5L);
        json.put(SyncRecord.noteDesc.name(), "note");
        json.put(SyncRecord.activeDesc.name(), false);
        SyncRecord record = new SyncRecord();
        record.readJson(json);
        return record;
    }

    /**
     * The codec writes its whole encoding into a memory stream, and the bytes come back as an
     * array.
     */
    private static byte[] encode(Codec codec) throws ParseException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        codec.write(new Protocol(bytes));
        return bytes.toByteArray();
    }

    /**
     * A fresh record is filled from the bytes. read throws ParseException when the bytes end early
     * or hold a type it cannot skip.
     */
    private static SyncRecord decode(byte[] bytes) throws ParseException {
        SyncRecord record = new SyncRecord();
        record.read(new Protocol(new ByteArrayInputStream(bytes)));
        return record;
    }

    @Test
    public void binaryRoundTrip() throws Exception {
        SyncRecord record = fullRecord();
        assertEquals(87, record.getLevel());
        SyncRecord back = decode(encode(record));
        // Whole-record equality relies on SyncRecord.equals comparing the fields. The two checks
        // after it spell out the list of longs and the non-ASCII string.
        assertEquals(record, back);
        assertEquals(Arrays.asList(1L, Long.MAX_VALUE), back.getTimestamps());
        assertEquals("naïve – ünïcode", back.getDescription());
    }

    @Test
    public void jsonRoundTrip() throws Exception {
        SyncRecord record = fullRecord();
        JSONObject json = new JSONObject();
        record.writeJson(json);
        SyncRecord back = new SyncRecord();
        // Reparsing the text output makes readJson see values as org.json parses them, not the
        // objects writeJson put in.
        back.readJson(new JSONObject(json.toString()));
        assertEquals(record, back);
    }

    @Test
    public void unknownFieldsAndWrongTypesAreSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Protocol out = new Protocol(bytes);
        // Unknown id 99: a map of string to list of i64.
        out.writeFieldBegin(new FieldInfo("x", (byte) 13, (short) 99, Metadata.get()));
        out.writeMapBegin(new MapHeader((byte) 11, (byte) 15, 1));
        out.writeString("k");
        out.writeListBegin(new ListHeader((byte) 10, 2));
        out.writeI64(1);
        out.writeI64(2);
        // Unknown id 98: a struct holding a list of strings.
        out.writeFieldBegin(new FieldInfo("y", (byte) 12, (short) 98, Metadata.get()));
        // This field and the stop after its string belong to struct 98. The reader must skip to
        // that inner stop and then go on with the record's own fields.
        out.writeFieldBegin(new FieldInfo("z", (byte) 15, (short) 1, Metadata.get()));
        out.writeListBegin(new ListHeader((byte) 11, 1));
        out.writeString("s");
        out.writeFieldStop();
        // Known ids with the wrong type: level as a string, name as an i32.
        out.writeFieldBegin(new FieldInfo("l", (byte) 11, (short) 42, Metadata.get()));
        out.writeString("not a number");
        out.writeFieldBegin(new FieldInfo("n", (byte) 8, (short) 1, Metadata.get()));
        out.writeI32(5);
        out.writeFieldBegin(SyncRecord.levelDesc);
        out.writeI32(7);
        out.writeFieldBegin(SyncRecord.urlDesc);
        out.writeString("u");
        // This stop ends the record itself.
        out.writeFieldStop();

        SyncRecord record = decode(bytes.toByteArray());
        assertEquals(7, record.getLevel());
        assertEquals("u", record.getUrl());
        // Name's only value had the wrong type, so the name stays null.
        assertNull(record.getName());
    }

    @Test
    public void brokenStreamsFail() throws Exception {
        byte[] whole = encode(fullRecord());
        // Cuts at 0, 1, 10, half and one byte short must each raise ParseException. Any other
        // exception, or a decode that returns, fails the test.
        for (int length : new int[] {0, 1, 10, whole.length / 2, whole.length - 1}) {
            try {
                decode(Arrays.copyOf(whole, length));
                fail("cut at " + length);
            } catch (ParseException expected) {
                // the stream ended inside a value
            }
        }

        // Type code 4 (double) is none the protocol knows how to skip.
        byte[] unknownType = {4, 0, 99, 0};
        try {
            decode(unknownType);
            fail("unknown type");
        } catch (ParseException expected) {
            // expected
        }
    }
}
