package oracle.adf.model.dcframe;

/**
 * A frame's transaction: its id and whether it is open or suspended.
 */
interface TransactionHandle {
    String getId();

    /**
     * The local handler sets this false once it commits or rolls back.
     */
    boolean isOpen();

    boolean isSuspended();
}
