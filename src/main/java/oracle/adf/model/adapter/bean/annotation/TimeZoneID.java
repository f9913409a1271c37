package oracle.adf.model.adapter.bean.annotation;

/**
 * The time zone a date attribute is shown in; DEFAULT is the user's.
 */
public enum TimeZoneID {
    /**
     * DEFAULT names no fixed zone; the user's is used.
     */
    DEFAULT,
    UTC,
    GMT
}
