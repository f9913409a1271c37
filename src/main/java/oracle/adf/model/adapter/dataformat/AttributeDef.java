/*
 * Describes one attribute of a structure: its Java type as a string, whether it is read-only and
 * whether it is a key, with name and parent kept by BaseDefinition. Type and key status are fixed
 * at construction; only the read-only flag can change afterwards.
 */
package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.AttributeDefinition;

/**
 * An attribute of a structure.
 */
public class AttributeDef extends BaseDefinition implements AttributeDefinition {
    private final String mType;
    private boolean mReadOnly;
    private final boolean mKey;

    public AttributeDef(String name, StructureDef parent, String type, boolean readOnly, boolean key) {
        super(name, parent);
        mType = type;
        mReadOnly = readOnly;
        mKey = key;
    }

    public String getJavaTypeString() {
        return mType;
    }

    public boolean isKey() {
        return mKey;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }
}
