package oracle.adf.model.adapter.bean.annotation;

/**
 * How the rows of a bean collection are fetched. Each kind has a code, which is also its text.
 */
public enum AccessModeType {
    /** Rows are fetched as the client scrolls. */
    SCROLLABLE(0),
    /** All rows are fetched at once. */
    NO_PAGING(1),
    /** Rows are fetched a range at a time. */
    RANGE_PAGING(2);

    private final int mType;

    private AccessModeType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Gives the code, e.g. "2" for RANGE_PAGING, not the constant name; use name() for the
        // name.
        return Integer.toString(mType);
    }
}
