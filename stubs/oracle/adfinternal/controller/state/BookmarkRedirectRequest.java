// Stands in for a queued bookmark redirect of the controller: the activity and its bookmark.
package oracle.adfinternal.controller.state;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.Bookmark;

public class BookmarkRedirectRequest {
    private final ActivityId mActivityId;
    private final Bookmark mBookmark;

    public BookmarkRedirectRequest(ActivityId activityId, Bookmark bookmark) {
        mActivityId = activityId;
        mBookmark = bookmark;
    }

    public ActivityId getActivityId() {
        return mActivityId;
    }

    public Bookmark getBookmark() {
        return mBookmark;
    }
}
