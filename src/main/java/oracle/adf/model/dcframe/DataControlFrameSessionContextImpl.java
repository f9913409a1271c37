package oracle.adf.model.dcframe;

import oracle.jbo.SessionContext;

/**
 * The session context while a frame is current: the frame's name, over the context it replaced.
 */
class DataControlFrameSessionContextImpl implements SessionContext {
    private final String mFrameName;
    private final SessionContext mPreviousContext;

    /**
     * Both values are kept as given; neither is checked for null.
     */
    DataControlFrameSessionContextImpl(String frameName, SessionContext previousContext) {
        mFrameName = frameName;
        mPreviousContext = previousContext;
    }

    String getFrameName() {
        return mFrameName;
    }

    SessionContext getPreviousContext() {
        return mPreviousContext;
    }
}
