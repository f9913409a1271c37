// Stands in for the controller's state of one request: its phase, the activity it was submitted
// from, and the redirects and bookmarks it carries.
package oracle.adfinternal.controller.state;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.Bookmark;

public class RequestState {
    private boolean mInvokeApplicationPhaseCompleted;
    private boolean mRenderResponsePhase;
    private boolean mPrepareRenderCompleted;
    private ActivityId mSubmittedActivityId;
    private boolean mNormalRedirectOutstanding;
    private boolean mBookmarkRedirectOutstanding;
    private boolean mTaskFlowUrlRequest;
    private boolean mInitialRedirectIssued;
    private ActivityId mQueuedRedirectViewActivity;
    private boolean mPreserveURLParams;
    private BookmarkRedirectRequest mBookmarkRedirectRequest;
    private Bookmark mBookmarkDereference;
    private boolean mSessionInvalidated;
    private String mBookmarkQuery = "";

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

    public ActivityId getSubmittedActivityId() {
        return mSubmittedActivityId;
    }

    public void setSubmittedActivityId(ActivityId activityId) {
        mSubmittedActivityId = activityId;
    }

    public boolean isNormalRedirectOutstanding() {
        return mNormalRedirectOutstanding;
    }

    public void setNormalRedirectOutstanding(boolean outstanding) {
        mNormalRedirectOutstanding = outstanding;
    }

    public boolean isBookmarkRedirectOutstanding() {
        return mBookmarkRedirectOutstanding;
    }

    public boolean isTaskFlowUrlRequest() {
        return mTaskFlowUrlRequest;
    }

    public boolean isInitialRedirectIssued() {
        return mInitialRedirectIssued;
    }

    public ActivityId getQueuedRedirectViewActivity() {
        return mQueuedRedirectViewActivity;
    }

    public void setPreserveURLParams(boolean preserve) {
        mPreserveURLParams = preserve;
    }

    public boolean isPreserveURLParams() {
        return mPreserveURLParams;
    }

    public BookmarkRedirectRequest getBookmarkRedirectRequest() {
        return mBookmarkRedirectRequest;
    }

    public Bookmark getBookmarkDereference() {
        return mBookmarkDereference;
    }

    public void setBookmarkDereference(Bookmark bookmark) {
        mBookmarkDereference = bookmark;
    }

    public boolean isSessionInvalidated() {
        return mSessionInvalidated;
    }

    public String getBookmarkQuery() {
        return mBookmarkQuery;
    }

    public void setBookmarkQuery(String query) {
        mBookmarkQuery = query;
    }
}
