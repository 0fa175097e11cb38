/*
 * Holds one record's fields and converts them to and from two forms: a tagged binary stream driven
 * through Protocol, and a JSONObject keyed by each field descriptor's name. The read method loops
 * over field headers and dispatches on the numeric field id. It accepts a value only when its wire
 * type matches the expected code and skips it otherwise. The write method emits the same ids in
 * ascending order and then a stop marker, which is what the read loop waits for. Both JSON methods
 * mirror the binary ones field for field, and sameAs and equals compare the decoded values. Object
 * fields count as present when non-null, while primitive fields are always written and seven set
 * flags are kept alongside them.
 */
package net.zenvafen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields start at Java defaults except enabled and active, which start true, and note, which
 * starts as stopDesc's name. Each decoder assigns only the fields found in its input, so reusing
 * an instance for a second decode keeps earlier values for every field the new input leaves out.
 */
public
class SyncRecord implements Codec {

    /**
     * Holds one flag for each primitive field that has no null state: index 0 enabled, 1 priority,
     * 2 level, 3 version, 4 startTime, 5 endTime, 6 active. The decoders raise a flag when they
     * assign that field. write, writeJson and sameAs never read these flags.
     */
    private boolean[] setFlags = new boolean[7];

    private String name;
    private boolean enabled = true;
    private String description;
    private int priority;

    /**
     * The four string-to-string tables are handled the same way. Entries are decoded as string
     * pairs and written under a map header whose key and value types are both 11. On write every
     * key and value is cast to String, so putting a non-String into one makes write throw
     * ClassCastException and writeJson throw ParseException.
     */
    private Hashtable tags;
    private Hashtable attributes;
    private Hashtable options;
    private Hashtable extras;

    private String url;
    private String path;

    /**
     * Nested struct, decoded and encoded by delegating to its own read/write and
     * readJson/writeJson rather than being flattened into this record.
     */
    private Owner owner;

    private String email;
    private String phone;
    private String address;

    private int level;
    /**
     * Timestamps and ids hold boxed Long elements, and the encoders cast each element to Long, so
     * any other element type fails at write time. Unlike the tables, element order is kept and
     * matters to sameAs, because Vector equality is positional.
     */
    private Vector timestamps;
    private int version;
    private Vector ids;

    private long startTime;
    private long endTime;

    /**
     * Static initialization finishes before any instance exists, so stopDesc is already built when
     * this runs, even though it is declared further down. Because note is not null by default,
     * both encoders emit it for a fresh record.
     */
    private String note = stopDesc.name();
    private boolean active = true;

    /**
     * Return the field value.
     */
    public
    int getLevel() {
        return level;
    }

    /**
     * Return the field value.
     */
    public
    Vector getTimestamps() {
        return timestamps;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasTimestamps() {
        return timestamps != null;
    }

    /**
     * Return the field value.
     */
    public
    int getVersion() {
        return version;
    }

    /**
     * Return the field value.
     */
    public
    Vector getIds() {
        return ids;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasIds() {
        return ids != null;
    }

    /**
     * Return the field value.
     */
    public
    long getStartTime() {
        return startTime;
    }

    /**
     * Return the field value.
     */
    public
    long getEndTime() {
        return endTime;
    }

    /**
     * Return the field value.
     */
    public
    String getNote() {
        return note;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasNote() {
        return note != null;
    }

    /**
     * Return the field value.
     */
    public
    boolean isActive() {
        return active;
    }

    /**
     * Empty hook. read calls it after decoding, while readJson, write and writeJson call it before
     * doing any work, so a check added here runs at those points and sees different states in
     * each.
     */
    public void validate() {
    }

    /**
     * Return the field value.
     */
    public
    String getName() {
        return name;
    }

    /**
     * Deserialize the object using the specified Protocol.
     */
    @Override
    public
    void read(Protocol iprot) throws ParseException {
        // Reads the struct header, then consumes field headers until one has type 0. Each known id
        // is accepted only when its wire type equals the expected code. Anything else, including
        // ids not listed, goes to ProtocolUtil.skip so the stream stays positioned at the next
        // field header.
        iprot.readStructBegin();
        while (true) {
            FieldInfo fi = iprot.readFieldBegin();
            // A type 0 header ends the loop without reading a value, so readFieldEnd is not called
            // for it.
            if (fi.type == 0)
                break;
            switch (fi.id) {
                case 1:
                    // Type 11 is the string code used for id 1, matching nameDesc. A different
                    // type on id 1 is skipped, and name keeps its prior value.
                    if (fi.type == 11)
                        name = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 2:
                    // Booleans carry type 2. Only a matching read raises the enabled flag, so a
                    // mistyped field leaves both the value and the flag unchanged.
                    if (fi.type == 2) {
                        enabled = iprot.readBool();
                        setEnabledSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, fi.type);
                    }
                    break;

                case 10:
                    if (fi.type == 11)
                        description = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 11:
                    // Type 8 is the 32-bit integer code that priority, level and version share.
                    if (fi.type == 8) {
                        priority = iprot.readI32();
                        setPrioritySet(true);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 20:
                    // Type 13 marks a map. The table gets twice the entry count as its initial
                    // capacity, so 5 entries give capacity 10, which stays under Hashtable's
                    // default 0.75 load threshold of 7.5 and avoids a rehash while filling. A
                    // duplicate key keeps the last value read.
                    if (fi.type == 13) {
                        MapHeader map = iprot.readMapBegin();
                        tags = new Hashtable(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            String key = iprot.readString();
                            String value = iprot.readString();
                            tags.put(key, value);
                        }
                        iprot.readMapEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 21:
                    if (fi.type == 13) {
                        MapHeader map = iprot.readMapBegin();
                        // Same map pattern as tags, for field id 21. A new table replaces any
                        // earlier one rather than merging into it, so entries held before the read
                        // are dropped.
                        attributes = new Hashtable(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            String key = iprot.readString();
                            String value = iprot.readString();
                            attributes.put(key, value);
                        }
                        iprot.readMapEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 22:
                    if (fi.type == 13) {
                        MapHeader map = iprot.readMapBegin();
                        options = new Hashtable(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            String key = iprot.readString();
                            String value = iprot.readString();
                            options.put(key, value);
                        }
                        iprot.readMapEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 23:
                    if (fi.type == 13) {
                        MapHeader map = iprot.readMapBegin();
                        // Same map pattern for id 23. The loop reads exactly map.size key/value
                        // string pairs before readMapEnd closes the map.
                        extras = new Hashtable(map.size * 2);
                        for (int i = 0; i < map.size; i++) {
                            String key = iprot.readString();
                            String value = iprot.readString();
                            extras.put(key, value);
                        }
                        iprot.readMapEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 24:
                    // Ids 24 and 25 follow the same string pattern as name. A skipped or absent
                    // field leaves the old value in place.
                    if (fi.type == 11)
                        url = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 25:
                    if (fi.type == 11)
                        path = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 30:
                    // Type 12 is a nested struct. A fresh Owner is built each time, so a repeated
                    // id 30 field replaces the earlier owner, and Owner.read consumes the nested
                    // struct through its own end.
                    if (fi.type == 12) {
                        owner = new Owner();
                        owner.read(iprot);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 31:
                    if (fi.type == 11)
                        email = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 40:
                    if (fi.type == 11)
                        phone = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 41:
                    if (fi.type == 11)
                        address = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 42:
                    // Same 32-bit pattern as priority, for id 42. The level flag is raised only on
                    // a type 8 match.
                    if (fi.type == 8) {
                        level = iprot.readI32();
                        setLevelSet(true);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 43:
                    // Type 15 marks a list. Each element is read as a 64-bit integer and boxed as
                    // a Long in wire order, and the Vector is sized to the declared count.
                    if (fi.type == 15) {
                        ListHeader list = iprot.readListBegin();
                        timestamps = new Vector(list.size);
                        for (int i = 0; i < list.size; i++) {
                            timestamps.addElement(new Long(iprot.readI64()));
                        }
                        iprot.readListEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 44:
                    if (fi.type == 8) {
                        version = iprot.readI32();
                        setVersionSet(true);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 45:
                    // Same list pattern for id 45. A previous ids Vector is replaced, not appended
                    // to.
                    if (fi.type == 15) {
                        ListHeader list = iprot.readListBegin();
                        ids = new Vector(list.size);
                        for (int i = 0; i < list.size; i++) {
                            ids.addElement(new Long(iprot.readI64()));
                        }
                        iprot.readListEnd();
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 46:
                    // Type 10 is the 64-bit integer code used for startTime and endTime.
                    if (fi.type == 10) {
                        startTime = iprot.readI64();
                        setStartTimeSet(true);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 47:
                    if (fi.type == 10) {
                        endTime = iprot.readI64();
                        setEndTimeSet(true);
                    } else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 60:
                    // Id 60 carries note. When it is absent or mistyped, note keeps whatever it
                    // held, which for a fresh record is stopDesc's name.
                    if (fi.type == 11)
                        note = iprot.readString();
                    else
                        ProtocolUtil.skip(iprot, fi.type);
                    break;

                case 61:
                    if (fi.type == 2) {
                        // Same boolean pattern as enabled, for id 61, raising flag index 6.
                        active = iprot.readBool();
                        setActiveSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, fi.type);
                    }
                    break;

                default:
                    // Unknown field ids are skipped by their type, which lets this class read
                    // streams that carry fields it does not handle.
                    ProtocolUtil.skip(iprot, fi.type);
                    break;
            }
            // Closes every field except the stop field, whether it was decoded or skipped.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Runs only after the whole struct is consumed, so it sees the final field values.
        validate();
    }

    /**
     * Deserialize the object using the specified JSONObject.
     */
    @Override
    public
    void readJson(JSONObject jobj) throws ParseException {
        // Unlike read, this runs before any field is assigned, so validate sees the values held
        // before this call.
        validate();
        // Any exception raised while decoding is wrapped in ParseException. This includes a
        // NullPointerException when a map, list or owner key holds a value of the wrong JSON kind
        // and the opt getter returns null. Fields assigned before the failure keep their new
        // values.
        try {
            // Each key is looked up by its descriptor's name(). A missing key leaves the field
            // untouched and does not raise its set flag.
            if (jobj.has(nameDesc.name())) {
                name = jobj.optString(nameDesc.name());
            }
            if (jobj.has(enabledDesc.name())) {
                // optBoolean gives false for a value it cannot read as a boolean. The flag is
                // still raised, because only the key's presence is checked.
                enabled = jobj.optBoolean(enabledDesc.name());
                setEnabledSet(true);
            }
            if (jobj.has(descriptionDesc.name())) {
                description = jobj.optString(descriptionDesc.name());
            }
            if (jobj.has(priorityDesc.name())) {
                // optInt falls back to 0 for a value it cannot convert, such as a nested object.
                // In that case priority becomes 0 and its flag is set.
                priority = jobj.optInt(priorityDesc.name());
                setPrioritySet(true);
            }
            if (jobj.has(tagsDesc.name())) {
                // Each entry value passes through optString, so the table holds only strings, and
                // the String casts in write and writeJson succeed on a record filled this way.
                JSONObject map = jobj.optJSONObject(tagsDesc.name());
                tags = new Hashtable(map.length() * 2);
                for (Iterator it = map.keys(); it.hasNext();) {
                    String key = (String) it.next();
                    tags.put(key, map.optString(key));
                }
            }
            if (jobj.has(attributesDesc.name())) {
                JSONObject map = jobj.optJSONObject(attributesDesc.name());
                attributes = new Hashtable(map.length() * 2);
                for (Iterator it = map.keys(); it.hasNext();) {
                    String key = (String) it.next();
                    attributes.put(key, map.optString(key));
                }
            }
            if (jobj.has(optionsDesc.name())) {
                JSONObject map = jobj.optJSONObject(optionsDesc.name());
                options = new Hashtable(map.length() * 2);
                for (Iterator it = map.keys(); it.hasNext();) {
                    String key = (String) it.next();
                    options.put(key, map.optString(key));
                }
            }
            if (jobj.has(extrasDesc.name())) {
                JSONObject map = jobj.optJSONObject(extrasDesc.name());
                extras = new Hashtable(map.length() * 2);
                for (Iterator it = map.keys(); it.hasNext();) {
                    String key = (String) it.next();
                    extras.put(key, map.optString(key));
                }
            }
            if (jobj.has(urlDesc.name())) {
                url = jobj.optString(urlDesc.name());
            }
            if (jobj.has(pathDesc.name())) {
                path = jobj.optString(pathDesc.name());
            }
            if (jobj.has(ownerDesc.name())) {
                // The owner is rebuilt from the nested object. Owner.readJson receives null when
                // the value under this key is not a JSON object.
                owner = new Owner();
                owner.readJson(jobj.optJSONObject(ownerDesc.name()));
            }
            if (jobj.has(emailDesc.name())) {
                email = jobj.optString(emailDesc.name());
            }
            if (jobj.has(phoneDesc.name())) {
                phone = jobj.optString(phoneDesc.name());
            }
            if (jobj.has(addressDesc.name())) {
                address = jobj.optString(addressDesc.name());
            }
            if (jobj.has(levelDesc.name())) {
                level = jobj.optInt(levelDesc.name());
                setLevelSet(true);
            }
            if (jobj.has(timestampsDesc.name())) {
                // optLong turns each array entry into a long, using 0 for entries it cannot
                // convert, and the Vector keeps the array's order.
                JSONArray list = jobj.optJSONArray(timestampsDesc.name());
                timestamps = new Vector(list.length());
                for (int i = 0; i < list.length(); i++) {
                    timestamps.addElement(new Long(list.optLong(i)));
                }
            }
            if (jobj.has(versionDesc.name())) {
                version = jobj.optInt(versionDesc.name());
                setVersionSet(true);
            }
            if (jobj.has(idsDesc.name())) {
                JSONArray list = jobj.optJSONArray(idsDesc.name());
                ids = new Vector(list.length());
                for (int i = 0; i < list.length(); i++) {
                    ids.addElement(new Long(list.optLong(i)));
                }
            }
            if (jobj.has(startTimeDesc.name())) {
                startTime = jobj.optLong(startTimeDesc.name());
                setStartTimeSet(true);
            }
            if (jobj.has(endTimeDesc.name())) {
                endTime = jobj.optLong(endTimeDesc.name());
                setEndTimeSet(true);
            }
            if (jobj.has(noteDesc.name())) {
                note = jobj.optString(noteDesc.name());
            }
            if (jobj.has(activeDesc.name())) {
                // Same presence rule as enabled: the key alone raises flag index 6, whatever
                // optBoolean returns.
                active = jobj.optBoolean(activeDesc.name());
                setActiveSet(true);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * Mark the enabled field as set.
     */
    public
    void setEnabledSet(boolean v) {
        // Writes index 0 of setFlags. read and readJson call it with true whenever they assign
        // enabled.
        setFlags[0] = v;
    }

    /**
     * Test for equality of the object against the specified object.
     */
    public
    boolean sameAs(SyncRecord that) {
        // Compares field by field in one short-circuit chain. A nullable field matches when both
        // sides are null, or both are non-null and equal: null against "a" fails, while null
        // against null passes. Primitives compare with ==, owner uses Owner.sameAs, the tables
        // compare as unordered maps and the Long vectors compare in order. The set flags take no
        // part.
        if (that != null)
            return
                    ((!hasName() && !that.hasName()) || (hasName() && that.hasName() && name.equals(that.name))) && enabled == that.enabled && ((!hasDescription() && !that.hasDescription()) || (hasDescription() && that.hasDescription() && description.equals(that.description))) && priority == that.priority && ((!hasTags() && !that.hasTags()) || (hasTags() && that.hasTags() && tags.equals(that.tags))) && ((!hasAttributes() && !that.hasAttributes()) || (hasAttributes() && that.hasAttributes() && attributes.equals(that.attributes))) && ((!hasOptions() && !that.hasOptions()) || (hasOptions() && that.hasOptions() && options.equals(that.options))) && ((!hasExtras() && !that.hasExtras()) || (hasExtras() && that.hasExtras() && extras.equals(that.extras))) && ((!hasUrl() && !that.hasUrl()) || (hasUrl() && that.hasUrl() && url.equals(that.url))) && ((!hasPath() && !that.hasPath()) || (hasPath() && that.hasPath() && path.equals(that.path))) && ((!hasOwner() && !that.hasOwner()) || (hasOwner() && that.hasOwner() && owner.sameAs(that.owner))) && ((!hasEmail() && !that.hasEmail()) || (hasEmail() && that.hasEmail() && email.equals(that.email))) && ((!hasPhone() && !that.hasPhone()) || (hasPhone() && that.hasPhone() && phone.equals(that.phone))) && ((!hasAddress() && !that.hasAddress()) || (hasAddress() && that.hasAddress() && address.equals(that.address))) && level == that.level && ((!hasTimestamps() && !that.hasTimestamps()) || (hasTimestamps() && that.hasTimestamps() && timestamps.equals(that.timestamps))) && version == that.version && ((!hasIds() && !that.hasIds()) || (hasIds() && that.hasIds() && ids.equals(that.ids))) && startTime == that.startTime && endTime == that.endTime && ((!hasNote() && !that.hasNote()) || (hasNote() && that.hasNote() && note.equals(that.note))) && active == that.active;
        // A null argument is never equal.
        return false;
    }

    /**
     * Serialize the object using the specified Protocol.
     */
    @Override
    public
    void write(Protocol oprot) throws ParseException {
        // Runs before the struct header is written, so a check that throws here leaves nothing
        // written to oprot.
        validate();

        // Writes fields in ascending id order, the same order as read's switch. Each field is
        // wrapped in writeFieldBegin and writeFieldEnd, with its descriptor supplying the id and
        // the type.
        oprot.writeStructBegin(STRUCT_DESC);
        // Object fields are written only when non-null. A null field is absent on the wire, so a
        // reader keeps whatever value it already held.
        if (name != null) {
            oprot.writeFieldBegin(nameDesc);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        // Primitive fields are always written, whether or not their set flag is raised, so the
        // output always carries enabled, priority, level, version, startTime, endTime and active.
        oprot.writeFieldBegin(enabledDesc);
        oprot.writeBool(enabled);
        oprot.writeFieldEnd();
        if (description != null) {
            oprot.writeFieldBegin(descriptionDesc);
            oprot.writeString(description);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(priorityDesc);
        oprot.writeI32(priority);
        oprot.writeFieldEnd();
        if (tags != null) {
            oprot.writeFieldBegin(tagsDesc);
            // The header declares type 11 for both keys and values, plus the live entry count.
            // Entries follow as key then value in the Hashtable's enumeration order, which is
            // unspecified, so two equal tables may serialize in different orders.
            oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, tags.size()));
            for (Enumeration keys = tags.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = (String) tags.get(key);
                oprot.writeString(key);
                oprot.writeString(value);
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (attributes != null) {
            oprot.writeFieldBegin(attributesDesc);
            oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, attributes.size()));
            for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = (String) attributes.get(key);
                oprot.writeString(key);
                oprot.writeString(value);
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (options != null) {
            oprot.writeFieldBegin(optionsDesc);
            oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, options.size()));
            for (Enumeration keys = options.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = (String) options.get(key);
                oprot.writeString(key);
                oprot.writeString(value);
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (extras != null) {
            oprot.writeFieldBegin(extrasDesc);
            // Same as tags. The size in the header is taken just before enumerating, so the table
            // must not change during the write or the count and the entries disagree.
            oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 11, extras.size()));
            for (Enumeration keys = extras.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                String value = (String) extras.get(key);
                oprot.writeString(key);
                oprot.writeString(value);
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (url != null) {
            oprot.writeFieldBegin(urlDesc);
            oprot.writeString(url);
            oprot.writeFieldEnd();
        }
        if (path != null) {
            oprot.writeFieldBegin(pathDesc);
            oprot.writeString(path);
            oprot.writeFieldEnd();
        }
        if (owner != null) {
            oprot.writeFieldBegin(ownerDesc);
            // Owner writes its own nested struct between this field's begin and end.
            owner.write(oprot);
            oprot.writeFieldEnd();
        }
        if (email != null) {
            oprot.writeFieldBegin(emailDesc);
            oprot.writeString(email);
            oprot.writeFieldEnd();
        }
        if (phone != null) {
            oprot.writeFieldBegin(phoneDesc);
            oprot.writeString(phone);
            oprot.writeFieldEnd();
        }
        if (address != null) {
            oprot.writeFieldBegin(addressDesc);
            oprot.writeString(address);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(levelDesc);
        oprot.writeI32(level);
        oprot.writeFieldEnd();
        if (timestamps != null) {
            oprot.writeFieldBegin(timestampsDesc);
            // The list header uses element type 10, the 64-bit code that read expects, and the
            // Vector's current size. A non-Long element throws ClassCastException after the header
            // has already been written.
            oprot.writeListBegin(new ListHeader((byte) 10, timestamps.size()));
            for (Enumeration elements = timestamps.elements(); elements.hasMoreElements();) {
                oprot.writeI64(((Long) elements.nextElement()).longValue());
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(versionDesc);
        oprot.writeI32(version);
        oprot.writeFieldEnd();
        if (ids != null) {
            oprot.writeFieldBegin(idsDesc);
            oprot.writeListBegin(new ListHeader((byte) 10, ids.size()));
            for (Enumeration elements = ids.elements(); elements.hasMoreElements();) {
                oprot.writeI64(((Long) elements.nextElement()).longValue());
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(startTimeDesc);
        oprot.writeI64(startTime);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(endTimeDesc);
        oprot.writeI64(endTime);
        oprot.writeFieldEnd();
        if (note != null) {
            oprot.writeFieldBegin(noteDesc);
            oprot.writeString(note);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(activeDesc);
        oprot.writeBool(active);
        oprot.writeFieldEnd();

        // Ends the field sequence. read's loop exits on a field of type 0, and nothing else
        // separates the last field from writeStructEnd.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Serialize the object using the specified JSONObject.
     */
    @Override
    public
    void writeJson(JSONObject optr) throws ParseException {
        // Same validate-first order as write. Unlike write, every failure, including
        // ClassCastException from a non-String table entry or a non-Long element, is rethrown as
        // ParseException.
        validate();
        try {
            // Null object fields are left out of optr, while primitives are always put. A key
            // already present in optr under the same name is overwritten.
            if (name != null) {
                optr.put(nameDesc.name(), name);
            }
            optr.put(enabledDesc.name(), enabled);
            if (description != null) {
                optr.put(descriptionDesc.name(), description);
            }
            optr.put(priorityDesc.name(), priority);
            if (tags != null) {
                // Each table becomes a nested JSONObject with the same string keys and values,
                // which readJson turns back into a Hashtable.
                JSONObject map = new JSONObject();
                for (Enumeration keys = tags.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    map.put(key, (String) tags.get(key));
                }
                optr.put(tagsDesc.name(), map);
            }
            if (attributes != null) {
                JSONObject map = new JSONObject();
                for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    map.put(key, (String) attributes.get(key));
                }
                optr.put(attributesDesc.name(), map);
            }
            if (options != null) {
                JSONObject map = new JSONObject();
                for (Enumeration keys = options.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    map.put(key, (String) options.get(key));
                }
                optr.put(optionsDesc.name(), map);
            }
            if (extras != null) {
                JSONObject map = new JSONObject();
                for (Enumeration keys = extras.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    map.put(key, (String) extras.get(key));
                }
                optr.put(extrasDesc.name(), map);
            }
            if (url != null) {
                optr.put(urlDesc.name(), url);
            }
            if (path != null) {
                optr.put(pathDesc.name(), path);
            }
            if (owner != null) {
                // Owner fills a fresh JSONObject, which is then nested under ownerDesc's name.
                JSONObject ownerJson = new JSONObject();
                owner.writeJson(ownerJson);
                optr.put(ownerDesc.name(), ownerJson);
            }
            if (email != null) {
                optr.put(emailDesc.name(), email);
            }
            if (phone != null) {
                optr.put(phoneDesc.name(), phone);
            }
            if (address != null) {
                optr.put(addressDesc.name(), address);
            }
            optr.put(levelDesc.name(), level);
            if (timestamps != null) {
                // Lists become JSONArrays of Long values in Vector order, which readJson reads
                // back with optLong.
                JSONArray array = new JSONArray();
                for (Enumeration elements = timestamps.elements(); elements.hasMoreElements();) {
                    array.put((Long) elements.nextElement());
                }
                optr.put(timestampsDesc.name(), array);
            }
            optr.put(versionDesc.name(), version);
            if (ids != null) {
                JSONArray array = new JSONArray();
                for (Enumeration elements = ids.elements(); elements.hasMoreElements();) {
                    array.put((Long) elements.nextElement());
                }
                optr.put(idsDesc.name(), array);
            }
            optr.put(startTimeDesc.name(), startTime);
            optr.put(endTimeDesc.name(), endTime);
            if (note != null) {
                optr.put(noteDesc.name(), note);
            }
            optr.put(activeDesc.name(), active);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * Mark the priority field as set.
     */
    public
    void setPrioritySet(boolean v) {
        // Writes index 1 of setFlags, raised by both decoders when they assign priority.
        setFlags[1] = v;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasName() {
        return name != null;
    }

    /**
     * Mark the level field as set.
     */
    public
    void setLevelSet(boolean v) {
        // Writes index 2 of setFlags, for level.
        setFlags[2] = v;
    }

    /**
     * Return the field value.
     */
    public
    boolean isEnabled() {
        return enabled;
    }

    /**
     * Return the field value.
     */
    public
    String getDescription() {
        return description;
    }

    /**
     * Mark the version field as set.
     */
    public
    void setVersionSet(boolean v) {
        setFlags[3] = v;
    }

    /**
     * Mark the startTime field as set.
     */
    public
    void setStartTimeSet(boolean v) {
        setFlags[4] = v;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasDescription() {
        return description != null;
    }

    /**
     * Mark the endTime field as set.
     */
    public
    void setEndTimeSet(boolean v) {
        setFlags[5] = v;
    }

    /**
     * Test for equality of the object against the specified object.
     */
    @Override
    public
    boolean equals(Object that) {
        // Any object that is not a SyncRecord, including null, is unequal. Otherwise the
        // field-by-field check in sameAs decides.
        if (that == null || !(that instanceof SyncRecord))
            return false;
        return this.sameAs((SyncRecord) that);
    }

    /**
     * Return the field value.
     */
    public
    int getPriority() {
        return priority;
    }

    /**
     * Mark the active field as set.
     */
    public
    void setActiveSet(boolean v) {
        setFlags[6] = v;
    }

    /**
     * Return the field value.
     */
    public
    Hashtable getTags() {
        // Returns the live table, not a copy, so changes made through it show up in later writes
        // and comparisons.
        return tags;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasTags() {
        return tags != null;
    }

    /**
     * Implement a hashCode() method.  Objects are mutable, so only
     * use this if you know what you're doing.
     */
    @Override
    public
    int hashCode() {
        // A constant stays consistent with equals, since equal records always hash alike, but it
        // places every record in the same bucket of a hash-based collection.
        return 0;
    }

    /**
     * Return the field value.
     */
    public
    Hashtable getAttributes() {
        return attributes;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasAttributes() {
        return attributes != null;
    }

    /**
     * Return the field value.
     */
    public
    Hashtable getOptions() {
        return options;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasOptions() {
        return options != null;
    }

    /**
     * Return the field value.
     */
    public
    Hashtable getExtras() {
        return extras;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasExtras() {
        return extras != null;
    }

    /**
     * Return the field value.
     */
    public
    String getUrl() {
        return url;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasUrl() {
        return url != null;
    }

    /**
     * Return the field value.
     */
    public
    String getPath() {
        return path;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasPath() {
        return path != null;
    }

    /**
     * Return the field value.
     */
    public
    Owner getOwner() {
        return owner;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasOwner() {
        return owner != null;
    }

    /**
     * Return the field value.
     */
    public
    String getEmail() {
        return email;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasEmail() {
        return email != null;
    }

    /**
     * Return the field value.
     */
    public
    String getPhone() {
        return phone;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasPhone() {
        return phone != null;
    }

    /**
     * Return the field value.
     */
    public
    String getAddress() {
        return address;
    }

    /**
     * Return true if the field is present.
     */
    public
    boolean hasAddress() {
        return address != null;
    }

    /**
     * Passed to writeStructBegin as the header of every record that write emits.
     */
    private static final StructDesc STRUCT_DESC = new StructDesc("");

    // Descriptors for each of the fields in this class:
    public static final FieldInfo nameDesc = new FieldInfo("134A4AA17FF66FF92B5C1C7C7365001D", (byte) 11, (short) 1, Metadata.get());
    /**
     * Each descriptor's second argument is the wire type code and its third the field id. read's
     * switch hard-codes the same pairs, so changing one here without changing the matching case
     * makes read skip that field. name() supplies the JSON key used by readJson and writeJson.
     */
    public static final FieldInfo enabledDesc = new FieldInfo("DA6C368F04B1D6E27DD89A5A9C3C9DB0", (byte) 2, (short) 2, Metadata.get());
    public static final FieldInfo descriptionDesc = new FieldInfo("7B7C19259E13165659F73B52E7B0FE03", (byte) 11, (short) 10, Metadata.get());
    public static final FieldInfo priorityDesc = new FieldInfo("7C1FCB770C574EC5CD51C87E039817D2", (byte) 8, (short) 11, Metadata.get());
    public static final FieldInfo tagsDesc = new FieldInfo("3F460D64441FE1583CA5852AB4AFFD15", (byte) 13, (short) 20, Metadata.get());
    public static final FieldInfo attributesDesc = new FieldInfo("6004B666C21CC30C2CBB875E7B9B7493", (byte) 13, (short) 21, Metadata.get());
    public static final FieldInfo optionsDesc = new FieldInfo("C6277EEF04C67DCA7F73188A52DC8F89", (byte) 13, (short) 22, Metadata.get());
    public static final FieldInfo extrasDesc = new FieldInfo("A33DC83C4B8CEBEB715E4E722B8F0CEF", (byte) 13, (short) 23, Metadata.get());
    public static final FieldInfo urlDesc = new FieldInfo("204A4AF87D23AA6CD74D3D1DD8CFEA2E", (byte) 11, (short) 24, Metadata.get());
    public static final FieldInfo pathDesc = new FieldInfo("B56673216103516C1C7C6EBC495A746A", (byte) 11, (short) 25, Metadata.get());
    public static final FieldInfo ownerDesc = new FieldInfo("C517DCA8C9EC77D1A84B23024721D9D1", (byte) 12, (short) 30, Metadata.get());
    public static final FieldInfo emailDesc = new FieldInfo("D8F65F0795B6AEE1D2F6D26D3886906F", (byte) 11, (short) 31, Metadata.get());
    public static final FieldInfo phoneDesc = new FieldInfo("DD7895DA12CD52CB93C7DBDA3EA0331C", (byte) 11, (short) 40, Metadata.get());
    public static final FieldInfo addressDesc = new FieldInfo("921D8C19F7F4DFD26FD6B6D28B7FF315", (byte) 11, (short) 41, Metadata.get());
    public static final FieldInfo levelDesc = new FieldInfo("D471186AACEB1E4FC6DC40F252671C01", (byte) 8, (short) 42, Metadata.get());
    public static final FieldInfo timestampsDesc = new FieldInfo("8686B249B9D3E599CC4EDFC38B8905C8", (byte) 15, (short) 43, Metadata.get());
    public static final FieldInfo versionDesc = new FieldInfo("CF02C7C5AC7E36A33C90A49006835D2A", (byte) 8, (short) 44, Metadata.get());
    public static final FieldInfo idsDesc = new FieldInfo("4D4B7D47C78258459CB56851F1E1F129", (byte) 15, (short) 45, Metadata.get());
    /**
     * Type 10 here matches the readI64 path for id 46. endTime below uses id 47 the same way.
     */
    public static final FieldInfo startTimeDesc = new FieldInfo("173B47094E7ED212A7883F3DE06DC305C63E16EDAE3A6C465653ABF917F21D9C", (byte) 10, (short) 46, Metadata.get());
    public static final FieldInfo endTimeDesc = new FieldInfo("9D27ABA8B525A16183B27F105F02DF32AAA175EFFC2B07C18EEBF8B9B35FFA49", (byte) 10, (short) 47, Metadata.get());
    public static final FieldInfo noteDesc = new FieldInfo("91C2B7D093102E319BC28FC3B84A0F88", (byte) 11, (short) 60, Metadata.get());
    public static final FieldInfo activeDesc = new FieldInfo("0AB967CDAC0C5C1C9DB6FA67487F8B13", (byte) 2, (short) 61, Metadata.get());
    /**
     * Type 0 is the code that read treats as the end of a struct. The only use of this descriptor
     * is supplying note's initial value through name().
     */
    private static final FieldInfo stopDesc = new FieldInfo("DB956EC4D4EB5D2E201635B409E8395A", (byte) 0, (short) 60, Metadata.get());

}
