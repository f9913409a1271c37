// Stands in for the controller's state of one request: its phase and outstanding redirects.
package oracle.adfinternal.controller.state;

public class RequestState {
    private boolean mInvokeApplicationPhaseCompleted;
    private boolean mRenderResponsePhase;
    private boolean mPrepareRenderCompleted;

    public boolean isInvokeApplicationPhaseCompleted() {
        return mInvokeApplicationPhaseCompleted;
    }

    public void setInvokeApplicationPhaseCompleted(boolean completed) {
        mInvokeApplicationPhaseCompleted = completed;
    }

    public boolean isRenderResponsePhase() {
        return mRenderResponsePhase;
    }

    public void setRenderResponsePhase(boolean renderResponse) {
        mRenderResponsePhase = renderResponse;
    }

    public boolean isPrepareRenderCompleted() {
        return mPrepareRenderCompleted;
    }

    public void setPrepareRenderCompleted(boolean completed) {
        mPrepareRenderCompleted = completed;
    }
}
