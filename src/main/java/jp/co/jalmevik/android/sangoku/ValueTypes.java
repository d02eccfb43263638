/*
 * JsonValue is an immutable record made through JsonValueBuilder. The builder collects scalars and
 * child lists, and build copies each list into an unmodifiable one, so later builder calls never
 * change a value that is already built. A single text field serves as the string, the reference
 * name or the function name. Separate lists hold list items, map keys, map values, and template
 * tokens or arguments. toByteArray writes a value and its children depth-first in a fixed binary
 * layout.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The value type of the rules engine.
 */
final class ValueTypes {
    /**
     * No instances are made; the class only holds JsonValue.
     */
    private ValueTypes() {
    }

    /**
     * One immutable value: a string, number, boolean, list, map, template (parts joined as text),
     * macro reference or function. A value that still holds macro references is dynamic.
     */
    static final class JsonValue {

        /**
         * writeTo writes these ordinals, so reordering or inserting constants changes the
         * serialized bytes; ARRAY and LIST are distinct constants.
         */
        enum JsonValueType {
            STRING, LIST, MAP, REFERENCE, FUNCTION, NUMBER, ARRAY, BOOLEAN
        }

        /** Escaping applied to a resolved macro value. */
        enum JsonOption {
            /**
             * writeTo also writes this ordinal.
             */
            URL_ENCODE
        }

        private final JsonValueType type;
        /** The string, the referenced macro's name or the function's name. */
        private final String text;
        /**
         * The only numeric slot; getNumber boxes it, and it stays 0 when setLong was never called.
         */
        private final long number;
        private final boolean bool;
        /**
         * Taken as given from the builder's setDynamic; nothing here derives it from the children.
         */
        private final boolean dynamic;
        private final List<JsonValue> elements;
        private final List<JsonValue> keys;
        /**
         * Keys and values are parallel lists: the key at index i pairs with the value at index i,
         * so callers must add them in step.
         */
        private final List<JsonValue> values;
        /**
         * Template tokens and function arguments share this one list, because addArgument and
         * addTemplateToken both fill it.
         */
        private final List<JsonValue> parts;
        private final List<JsonOption> options;

        private JsonValue(JsonValueBuilder builder) {
            this.type = builder.type;
            this.text = builder.text;
            this.number = builder.number;
            this.bool = builder.bool;
            this.dynamic = builder.dynamic;
            // Each list is copied before it is wrapped, so the builder can go on being changed or
            // reused after build without altering this value.
            this.elements = Collections.unmodifiableList(new ArrayList<JsonValue>(builder.elements));
            this.keys = Collections.unmodifiableList(new ArrayList<JsonValue>(builder.keys));
            this.values = Collections.unmodifiableList(new ArrayList<JsonValue>(builder.values));
            this.parts = Collections.unmodifiableList(new ArrayList<JsonValue>(builder.parts));
            this.options = Collections.unmodifiableList(new ArrayList<JsonOption>(builder.options));
        }

        public static JsonValueBuilder newBuilder() {
            return new JsonValueBuilder();
        }

        public JsonValueType getType() {
            return type;
        }

        /**
         * False only when setType was never called, in which case getType returns null.
         */
        public boolean hasType() {
            return type != null;
        }

        /** Whether the value still holds macro references (set by setDynamic). */
        public boolean containsReferences() {
            return dynamic;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        /** A value without references can be escaped. */
        public boolean isEscapable() {
            return !dynamic;
        }

        /**
         * getString, getStringValue, asString and getMacroReference all return the same text
         * field, whatever the type.
         */
        public String getString() {
            return text;
        }

        public String getStringValue() {
            return text;
        }

        public String asString() {
            return text;
        }

        public String getMacroReference() {
            return text;
        }

        /**
         * Always a boxed Long, even when no number was set (0 then).
         */
        public Object getNumber() {
            return Long.valueOf(number);
        }

        public boolean getBoolean() {
            return bool;
        }

        /**
         * The accessors below come in alias pairs over the same lists: getListItemCount equals
         * getElementCount, getMapKey equals getKey, getTemplateToken reads getParts, and so on.
         */
        public int getListItemCount() {
            return elements.size();
        }

        public int getElementCount() {
            return elements.size();
        }

        public JsonValue getListItem(int index) {
            return elements.get(index);
        }

        public List<JsonValue> getElements() {
            return elements;
        }

        public int getMapKeyCount() {
            return keys.size();
        }

        public int getKeyCount() {
            return keys.size();
        }

        /**
         * getMapValueCount and getEntryCount both count values, not keys.
         */
        public int getMapValueCount() {
            return values.size();
        }

        public int getEntryCount() {
            return values.size();
        }

        public JsonValue getMapKey(int index) {
            return keys.get(index);
        }

        public JsonValue getKey(int index) {
            return keys.get(index);
        }

        public JsonValue getMapValue(int index) {
            return values.get(index);
        }

        public JsonValue getValue(int index) {
            return values.get(index);
        }

        public int getTemplateTokenCount() {
            return parts.size();
        }

        public JsonValue getTemplateToken(int index) {
            return parts.get(index);
        }

        public List<JsonValue> getParts() {
            return parts;
        }

        public List<JsonOption> getEscapingList() {
            return options;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Writing to a ByteArrayOutputStream does not raise IOException, so the catch only
            // rewraps it unchecked.
            try {
                writeTo(new DataOutputStream(bytes));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        private void writeTo(DataOutputStream out) throws IOException {
            // The layout opens with one byte for the type ordinal (-1 when unset), the dynamic and
            // bool flags, the 8-byte number, then the text as an int length and its UTF-8 bytes,
            // with length 0 for null text.
            out.writeByte(type == null ? -1 : type.ordinal());
            out.writeBoolean(dynamic);
            out.writeBoolean(bool);
            out.writeLong(number);
            byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
            // Next come the four child lists in the fixed order elements, keys, values, parts,
            // each as an int count followed by each child written recursively, and last the option
            // count and one byte per option ordinal. Example: a STRING with text ab and nothing
            // else takes 1+1+1+8+4+2 = 17 bytes, plus 16 for the four zero counts and 4 for the
            // option count, 37 bytes in all.
            for (List<JsonValue> list : Arrays.asList(elements, keys, values, parts)) {
                out.writeInt(list.size());
                for (JsonValue value : list) {
                    value.writeTo(out);
                }
            }
            out.writeInt(options.size());
            for (JsonOption option : options) {
                out.writeByte(option.ordinal());
            }
        }

        @Override
        public String toString() {
            // Debug text: the type name (null when unset) followed by a bracketed list of every
            // field except dynamic.
            return String.valueOf(type) + Arrays.asList(text, number, bool, elements, keys, values, parts, options);
        }

        /**
         * Mutable and unsynchronized. Every setter returns the builder for chaining, and
         * setString, setReference and setFunctionName all overwrite the same text, so the last
         * call wins.
         */
        static final class JsonValueBuilder {
            private JsonValueType type;
            private String text;
            private long number;
            private boolean bool;
            private boolean dynamic;
            private final List<JsonValue> elements = new ArrayList<JsonValue>();
            private final List<JsonValue> keys = new ArrayList<JsonValue>();
            private final List<JsonValue> values = new ArrayList<JsonValue>();
            private final List<JsonValue> parts = new ArrayList<JsonValue>();
            private final List<JsonOption> options = new ArrayList<JsonOption>();

            /**
             * Only code inside ValueTypes can call this; everything else gets a builder from
             * JsonValue.newBuilder.
             */
            private JsonValueBuilder() {
            }

            public JsonValueBuilder setType(JsonValueType value) {
                this.type = value;
                return this;
            }

            public JsonValueBuilder setString(String value) {
                this.text = value;
                return this;
            }

            public JsonValueBuilder setReference(String value) {
                this.text = value;
                return this;
            }

            public JsonValueBuilder setFunctionName(String value) {
                this.text = value;
                return this;
            }

            public JsonValueBuilder setLong(long value) {
                this.number = value;
                return this;
            }

            public JsonValueBuilder setBoolean(boolean value) {
                this.bool = value;
                return this;
            }

            public JsonValueBuilder setDynamic(boolean value) {
                this.dynamic = value;
                return this;
            }

            /**
             * addListItem delegates here, so both methods fill the same list.
             */
            public JsonValueBuilder addElement(JsonValue value) {
                elements.add(value);
                return this;
            }

            public JsonValueBuilder addListItem(JsonValue value) {
                return addElement(value);
            }

            /**
             * addMapKey delegates here; nothing pairs it with a value, so the matching addValue
             * call is the caller's job.
             */
            public JsonValueBuilder addKey(JsonValue value) {
                keys.add(value);
                return this;
            }

            public JsonValueBuilder addMapKey(JsonValue value) {
                return addKey(value);
            }

            public JsonValueBuilder addValue(JsonValue value) {
                values.add(value);
                return this;
            }

            public JsonValueBuilder addMapValue(JsonValue value) {
                return addValue(value);
            }

            /**
             * addTemplateToken delegates here.
             */
            public JsonValueBuilder addArgument(JsonValue value) {
                parts.add(value);
                return this;
            }

            public JsonValueBuilder addTemplateToken(JsonValue value) {
                return addArgument(value);
            }

            public JsonValueBuilder addOption(JsonOption value) {
                options.add(value);
                return this;
            }

            /**
             * Can be called any number of times; each call copies the builder's current state into
             * a new value.
             */
            public JsonValue build() {
                return new JsonValue(this);
            }
        }
    }
}
