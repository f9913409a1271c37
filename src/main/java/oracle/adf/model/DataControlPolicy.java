package oracle.adf.model;

import oracle.adf.model.binding.DCDataControl;

/**
 * How a data control takes part in its frame: the transaction it joins ("_DC_TXN_POLICY_NONE_",
 * "_DC_TXN_POLICY_JOIN_", "_DC_TXN_POLICY_NEW_" or the name of the frame whose transaction it
 * shares) and whether the frame releases it.
 */
public interface DataControlPolicy {
    /** Whether the frame releases the data control when it is released itself. */
    enum ReleasePolicy {
        RELEASE,
        /**
         * RESERVE keeps the data control when the frame is released.
         */
        RESERVE
    }

    String getName();

    /**
     * One of the three _DC_TXN_POLICY_ constants, or the name of a frame whose transaction is
     * shared.
     */
    String getTransactionPolicy();

    ReleasePolicy getReleasePolicy();

    /** The data control the policy gives, or null to have the frame find or make it. */
    DCDataControl getDataControl();
}
