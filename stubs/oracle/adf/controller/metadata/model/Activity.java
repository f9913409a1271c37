// Stands in for an activity of the controller's metadata: its id, type and type-specific object.
package oracle.adf.controller.metadata.model;

import oracle.adf.controller.metadata.ActivityId;

public class Activity {
    private final ActivityId mId;
    private final String mType;
    private final Object mMetadataObject;

    Activity(ActivityId id, String type, Object metadataObject) {
        mId = id;
        mType = type;
        mMetadataObject = metadataObject;
    }

    public ActivityId getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public Object getMetadataObject() {
        return mMetadataObject;
    }
}
