/*
 * Identifies an activity by two parts, its task flow document name and its local id. Value
 * equality and the matching hash let it key hash maps, and it can be serialized.
 */
package oracle.adf.controller.metadata;

import java.io.Serializable;

/**
 * Names an activity: the document of its task flow and the activity's local id.
 */
public final class ActivityId implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mDocumentName;
    private final String mLocalActivityId;

    public ActivityId(String documentName, String localActivityId) {
        mDocumentName = documentName;
        mLocalActivityId = localActivityId;
    }

    public String getDocumentName() {
        return mDocumentName;
    }

    public String getLocalActivityId() {
        return mLocalActivityId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActivityId))
            return false;
        ActivityId other = (ActivityId) o;
        // String.valueOf turns a null part into the text null, so two ids with null in the same
        // part are equal. hashCode maps null the same way, so equal ids hash alike.
        return String.valueOf(mDocumentName).equals(String.valueOf(other.mDocumentName)) &&
               String.valueOf(mLocalActivityId).equals(String.valueOf(other.mLocalActivityId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mDocumentName).hashCode() * 31 + String.valueOf(mLocalActivityId).hashCode();
    }

    @Override
    public String toString() {
        // Prints as the document name, a hash sign, then the local id, for example a#b.
        return mDocumentName + "#" + mLocalActivityId;
    }
}
