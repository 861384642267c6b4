/*
 * Turns a compact integer-encoded description of a message class into reflection data, reading it
 * through InfoReader. The constructor consumes a header of counts and bounds. Each call to next()
 * then reads one field's number and flags, updates running statistics such as lowest and highest
 * number, map and repeated counts and table size, and resolves the field's Field, message type,
 * enum verifier or map default entry. Both steps share the objects array: its leading slots hold
 * oneof and has-bits names that are resolved to Field objects on demand and cached in place, and
 * the rest are consumed in order through objectIndex.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.clearcut.zzcb;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Walks an encoded message descriptor field by field.
 */
public final class FieldInfoReader {
    public Field field;
    public int fieldType;
    public int oneofIndex;
    public int fieldNumber;
    public Object mapDefaultEntry;
    public Object messageType;
    public int fieldFlags;
    public Object enumVerifier;
    public int presenceBit;
    public int checkInitializedPosition;
    public int lowestFieldNumber = Integer.MAX_VALUE;
    public int highestFieldNumber = Integer.MIN_VALUE;
    public int mapCount = 0;
    public int repeatedCount = 0;
    public int tableSize = 0;
    public int nextFieldNumber = 0;
    public int fieldCount = 0;
    public Class<?> messageClass;
    public final InfoReader reader;
    public final Object[] objects;
    public final int messageFlags;
    public final int declaredFieldCount;
    public final int oneofCount;
    public final int hasBitsCount;
    public final int minFieldNumber;
    public final int maxFieldNumber;
    public final int repeatedFieldCount;
    public final int entryCount;
    public final int mapFieldCount;
    public final int checkInitializedCount;
    public final int[] checkInitializedFields;
    /**
     * Next unread slot in objects; every per-field object lookup advances it by one, so reads must
     * follow the descriptor's order exactly.
     */
    public int objectIndex;

    public FieldInfoReader(Class<?> messageClass, String info, Object[] objects) {
        this.messageClass = messageClass;
        reader = new InfoReader(info);
        this.objects = objects;
        messageFlags = reader.next();
        declaredFieldCount = reader.next();
        // With no declared fields the header stops after two values, so every count is zero and
        // objectIndex keeps its default 0.
        if (declaredFieldCount == 0) {
            oneofCount = 0;
            hasBitsCount = 0;
            minFieldNumber = 0;
            maxFieldNumber = 0;
            repeatedFieldCount = 0;
            entryCount = 0;
            mapFieldCount = 0;
            checkInitializedCount = 0;
            checkInitializedFields = null;
            return;
        }
        // The rest of the header follows in this fixed order; with oneofCount 2 and hasBitsCount
        // 1, per-field objects start at index 2 × 2 + 1 = 5.
        oneofCount = reader.next();
        hasBitsCount = reader.next();
        minFieldNumber = reader.next();
        maxFieldNumber = reader.next();
        entryCount = reader.next();
        mapFieldCount = reader.next();
        repeatedFieldCount = reader.next();
        checkInitializedCount = reader.next();
        int length = reader.next();
        // Null when the length is zero; next() stores into it, in field order, only the numbers of
        // fields flagged 0x400.
        checkInitializedFields = length != 0 ? new int[length] : null;
        // objects start after the oneof field pairs and the has-bits fields
        objectIndex = (oneofCount << 1) + hasBitsCount;
    }

    public static int getMapFieldCount(FieldInfoReader info) {
        return info.mapFieldCount;
    }

    public static int getMinFieldNumber(FieldInfoReader info) {
        return info.minFieldNumber;
    }

    public static int[] getCheckInitializedFields(FieldInfoReader info) {
        return info.checkInitializedFields;
    }

    public static int getEntryCount(FieldInfoReader info) {
        return info.entryCount;
    }

    public static int getMaxFieldNumber(FieldInfoReader info) {
        return info.maxFieldNumber;
    }

    public static int getMessageFlags(FieldInfoReader info) {
        return info.messageFlags;
    }

    /**
     * Tries getDeclaredField, then compares names over getDeclaredFields; if both fail it throws a
     * RuntimeException listing every declared field. Inherited fields are not searched.
     */
    public static Field findField(Class<?> messageClass, String name) {
        try {
            return messageClass.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Field[] declaredFields = messageClass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                if (name.equals(declaredField.getName())) {
                    return declaredField;
                }
            }
            String className = messageClass.getName();
            String knownFields = Arrays.toString(declaredFields);
            // Capacity is the three inserted strings' lengths plus 40, the length of the fixed
            // wording around them.
            StringBuilder builder = new StringBuilder(String.valueOf(name).length() + 40
                    + String.valueOf(className).length() + String.valueOf(knownFields).length());
            builder.append("Field ").append(name).append(" for ").append(className)
                    .append(" not found. Known fields are ").append(knownFields);
            throw new RuntimeException(builder.toString());
        }
    }

    public static int getRepeatedFieldCount(FieldInfoReader info) {
        return info.repeatedFieldCount;
    }

    public static int getDeclaredFieldCount(FieldInfoReader info) {
        return info.declaredFieldCount;
    }

    public static int getCheckInitializedCount(FieldInfoReader info) {
        return info.checkInitializedCount;
    }

    public final Field getPresenceField() {
        // Each has-bits slot covers 32 presence bits: with oneofCount 2 and presenceBit 37 this
        // reads objects[4 + 1], and getPresenceBitIndex gives 37 % 32 = 5.
        int i = (oneofCount << 1) + presenceBit / 32;
        Object localObject = objects[i];
        if (localObject instanceof Field) {
            return (Field) localObject;
        }
        // A name is resolved once and the Field is written back into the caller's array, so later
        // calls take the instanceof path.
        Field localField = findField(messageClass, (String) localObject);
        objects[i] = localField;
        return localField;
    }

    public final boolean isRequired() {
        // Flags sit above the low type byte: 0x100 here, 0x200 for UTF-8 checks, 0x400 for the
        // check-initialized list and 0x800 for an extra enum verifier after a map default entry.
        return (fieldFlags & 0x100) != 0;
    }

    public final Field getField() {
        return field;
    }

    public final Object getMapDefaultEntry() {
        return mapDefaultEntry;
    }

    public final boolean requiresUtf8Check() {
        return (fieldFlags & 0x200) != 0;
    }

    public final Object nextObject() {
        return objects[objectIndex++];
    }

    public final Field getOneofField() {
        // Oneof index k owns slots 2k (read here) and 2k + 1 (read by getOneofCaseField); index 1
        // reads objects[2].
        int i = oneofIndex << 1;
        Object localObject = objects[i];
        if (localObject instanceof Field) {
            return (Field) localObject;
        }
        Field localField = findField(messageClass, (String) localObject);
        objects[i] = localField;
        return localField;
    }

    public final Object getMessageType() {
        return messageType;
    }

    public final Field getOneofCaseField() {
        int i = (oneofIndex << 1) + 1;
        Object localObject = objects[i];
        if (localObject instanceof Field) {
            return (Field) localObject;
        }
        Field localField = findField(messageClass, (String) localObject);
        objects[i] = localField;
        return localField;
    }

    public final int getFieldNumber() {
        return fieldNumber;
    }

    /**
     * Returns false once the descriptor is exhausted. Otherwise it reads number and flags, then a
     * oneof index for oneof fields or a presence bit for presence-carrying ones, and pulls the
     * objects its type needs.
     */
    public final boolean next() {
        if (!reader.hasNext()) {
            return false;
        }
        fieldNumber = reader.next();
        fieldFlags = reader.next();
        fieldType = fieldFlags & 0xff;
        if (fieldNumber < lowestFieldNumber) {
            lowestFieldNumber = fieldNumber;
        }
        if (fieldNumber > highestFieldNumber) {
            highestFieldNumber = fieldNumber;
        }
        if (fieldType == zzcb.MAP.id()) {
            mapCount++;
        } else if (fieldType >= zzcb.DOUBLE_LIST.id() && fieldType <= zzcb.GROUP_LIST.id()) {
            repeatedCount++;
        }
        fieldCount++;
        // If FieldTables.useLookupTable accepts, the size becomes the span up to this field:
        // lowest 1 and field 5 give nextFieldNumber 6 and tableSize 5. Otherwise it grows by one.
        if (FieldTables.useLookupTable(lowestFieldNumber, fieldNumber, fieldCount)) {
            nextFieldNumber = fieldNumber + 1;
            tableSize = nextFieldNumber - lowestFieldNumber;
        } else {
            tableSize = tableSize + 1;
        }
        if ((fieldFlags & 0x400) != 0) {
            checkInitializedFields[checkInitializedPosition++] = fieldNumber;
        }
        // Cleared for every field so values from the previous field don't carry over to one that
        // sets none of them.
        messageType = null;
        enumVerifier = null;
        mapDefaultEntry = null;
        if (isOneof()) {
            oneofIndex = reader.next();
            // Oneof type ids are the plain ids plus 51; a oneof message or group takes its type
            // from objects, since this path resolves no Field.
            if (fieldType == zzcb.MESSAGE.id() + 51 || fieldType == zzcb.GROUP.id() + 51) {
                messageType = nextObject();
            } else if (fieldType == zzcb.ENUM.id() + 51 && isProto2()) {
                enumVerifier = nextObject();
            }
        } else {
            field = findField(messageClass, (String) nextObject());
            if (hasPresenceBit()) {
                presenceBit = reader.next();
            }
            if (fieldType == zzcb.MESSAGE.id() || fieldType == zzcb.GROUP.id()) {
                messageType = field.getType();
            } else if (fieldType == zzcb.MESSAGE_LIST.id() || fieldType == zzcb.GROUP_LIST.id()) {
                messageType = nextObject();
            } else if (fieldType == zzcb.ENUM.id() || fieldType == zzcb.ENUM_LIST.id()
                    || fieldType == zzcb.ENUM_LIST_PACKED.id()) {
                if (isProto2()) {
                    enumVerifier = nextObject();
                }
            } else if (fieldType == zzcb.MAP.id()) {
                mapDefaultEntry = nextObject();
                if ((fieldFlags & 0x800) != 0) {
                    enumVerifier = nextObject();
                }
            }
        }
        return true;
    }

    public final boolean isProto2() {
        return (messageFlags & 1) == 1;
    }

    public final boolean hasPresenceBit() {
        // Only proto2 fields whose type id is at most GROUP's carry a presence bit, which next()
        // then reads.
        return isProto2() && fieldType <= zzcb.GROUP.id();
    }

    public final int getFieldType() {
        return fieldType;
    }

    public final boolean isOneof() {
        return fieldType > zzcb.MAP.id();
    }

    public final int getPresenceBitIndex() {
        return presenceBit % 32;
    }

    public final Object getEnumVerifier() {
        return enumVerifier;
    }
}
