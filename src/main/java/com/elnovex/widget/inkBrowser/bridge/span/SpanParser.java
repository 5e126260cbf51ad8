/*
 * Encodes text spans into a flat stream of byte records and decodes them again, choosing a
 * SpanSerializer by numeric id when reading and by exact runtime class when writing. Each record
 * holds the id, the start and the end as big-endian ints, followed by the serializer's own
 * payload. The parser owns one Serializer and one Deserializer, inner-class objects that share its
 * lookup tables and are reused across calls. Only ForegroundColorSpan is registered.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class SpanParser {
    private Hashtable<Integer, SpanSerializer> serializersById =
            new Hashtable<Integer, SpanSerializer>();

    private Hashtable<Class, SpanSerializer> serializersByClass =
            new Hashtable<Class, SpanSerializer>();
    private Deserializer deserializer = new Deserializer();
    private Serializer serializer = new Serializer();

    public SpanParser() {
        registerDefaults();
    }

    private void registerDefaults() {
        register(new ForegroundColorSpanSerializer());
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public Deserializer getDeserializer() {
        return deserializer;
    }

    public boolean isSupportedSpan(Object span) {
        return findSerializerFor(span) != null;
    }

    private void register(SpanSerializer serializer) {
        // A second serializer with the same id or class replaces the first in that table.
        serializersById.put(serializer.getSpanName(), serializer);
        serializersByClass.put(serializer.getSpanClass(), serializer);
    }

    public SpanSerializer findSerializer(int name) {
        return serializersById.get(name);
    }

    public SpanSerializer findSerializerFor(Object object) {
        // The match is on the exact class, so a subclass of a registered span type finds no
        // serializer.
        return serializersByClass.get(object.getClass());
    }

    public class Serializer {
        private ByteArrayOutputStream bo = new ByteArrayOutputStream(100);
        private DataOutputStream so = new DataOutputStream(bo);

        public void clear() {
            bo.reset();
        }

        /**
         * Throws for an unregistered class. Records build up in the buffer until serialize is
         * called.
         */
        public void addSpan(Object span, int start, int end) {
            SpanSerializer serializer = findSerializerFor(span);
            if (serializer == null) {
                throw new RuntimeException("unsupport save span class :"
                        + span.getClass().getName());
            }
            try {
                so.writeInt(serializer.getSpanName());
                so.writeInt(start);
                so.writeInt(end);
                serializer.writeObject(span, so);
            } catch (IOException e) {
                throw new RuntimeException("add span error");
            }
        }

        public byte[] serialize() {
            // Returns every record added since the last reset and then empties the buffer, so the
            // next batch starts fresh.
            byte[] result = bo.toByteArray();
            bo.reset();
            return result;
        }
    }

    public class Deserializer {
        private ByteArrayInputStream bi;
        private DataInputStream si;
        private int start;
        private int end;
        private Object span;

        public void clear() {
            // end starts at -1 and start at 0, so getEnd before the first next returns -1.
            start = 0;
            end = -1;
            span = null;
            si = null;
        }

        /**
         * Resets the cursor state before wrapping the new bytes.
         */
        public void load(byte data[]) {
            clear();
            bi = new ByteArrayInputStream(data);
            si = new DataInputStream(bi);
        }

        public boolean hasNext() {
            // True while unread bytes remain.
            return bi.available() > 0;
        }

        /**
         * Reads one record and updates start, end and span: the bytes for id, 2, 7 and a color
         * give getStart 2 and getEnd 7. An unknown id throws, while a read failure such as a
         * cut-off record returns null.
         */
        public Object next() {
            try {
                int name = si.readInt();
                SpanSerializer serializer = findSerializer(name);
                if (serializer == null) {
                    throw new RuntimeException("unsupport span name = " + name);
                }
                start = si.readInt();
                end = si.readInt();
                span = serializer.readObject(si);
            } catch (IOException e) {
                span = null;
            }
            return span;
        }

        public Object getSpan() {
            return span;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

}
