package oracle.adf.model;

import oracle.adf.model.binding.DCDataControl;

/**
 * A data control policy of its own values, or over another policy (its adaptee), whose values it
 * starts from. The frame marks the policies it makes itself as internal.
 */
public class BaseDataControlPolicyImpl implements DataControlPolicy {
    private final String mName;
    /**
     * The transaction policy and the internal flag are the only values that can change after
     * construction.
     */
    private String mTransactionPolicy;
    private final ReleasePolicy mReleasePolicy;
    private final DataControlPolicy mAdaptee;
    /**
     * False until setInternal; never taken from an adaptee.
     */
    private boolean mInternal;

    public BaseDataControlPolicyImpl(String name, String transactionPolicy, ReleasePolicy releasePolicy) {
        mName = name;
        mTransactionPolicy = transactionPolicy;
        mReleasePolicy = releasePolicy;
        mAdaptee = null;
    }

    /**
     * Values are read from the adaptee once here; later changes on either policy are not seen by
     * the other.
     */
    public BaseDataControlPolicyImpl(DataControlPolicy adaptee) {
        mName = adaptee.getName();
        mTransactionPolicy = adaptee.getTransactionPolicy();
        mReleasePolicy = adaptee.getReleasePolicy();
        mAdaptee = adaptee;
    }

    public String getName() {
        return mName;
    }

    public String getTransactionPolicy() {
        return mTransactionPolicy;
    }

    public void setTransactionPolicy(String transactionPolicy) {
        mTransactionPolicy = transactionPolicy;
    }

    public ReleasePolicy getReleasePolicy() {
        return mReleasePolicy;
    }

    public DCDataControl getDataControl() {
        // A policy made from values gives no data control, so the frame finds or makes one.
        return mAdaptee == null ? null : mAdaptee.getDataControl();
    }

    /** The policy this one was made from; a policy made from values is its own. */
    public DataControlPolicy getAdaptee() {
        // Never null: a policy without an adaptee returns itself.
        return mAdaptee != null ? mAdaptee : this;
    }

    public boolean isInternal() {
        return mInternal;
    }

    public void setInternal(boolean internal) {
        mInternal = internal;
    }
}
