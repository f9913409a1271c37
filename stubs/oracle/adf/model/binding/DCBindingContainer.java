// Stands in for the binding container: the bindings of one page definition, the frame and
// application definition it belongs to, and the region container it is nested in.
package oracle.adf.model.binding;

import java.util.Locale;
import java.util.TimeZone;

import javax.faces.context.FacesContext;

import oracle.adf.model.RegionBinding;
import oracle.jbo.LocaleContext;

public class DCBindingContainer implements RegionBinding {
    private final String mName;
    private final String mDefinitionPath;
    private String mAppDefName;
    private String mDCFrameName;
    private DCBindingContainer mRegionContainer;
    private boolean mReleaseOnEndRequest;
    private boolean mReleased;
    private final java.util.List<Exception> mIgnoredExceptions = new java.util.ArrayList<Exception>();
    private DCDataControl mDataControl;

    public DCBindingContainer(String name, String definitionPath) {
        mName = name;
        mDefinitionPath = definitionPath;
    }

    public String getName() {
        return mName;
    }

    /** The name within the region containers it is nested in. */
    public String getFullName() {
        return mRegionContainer == null ? mName : mRegionContainer.getFullName() + "." + mName;
    }

    /** The page definition, as a dotted path on the class path. */
    public String getDefinitionPath() {
        return mDefinitionPath;
    }

    public String getAppDefName() {
        return mAppDefName;
    }

    public void setAppDefName(String appDefName) {
        mAppDefName = appDefName;
    }

    public String getDCFrameName() {
        return mDCFrameName;
    }

    public void setDCFrameName(String frameName) {
        mDCFrameName = frameName;
    }

    public DCBindingContainer getRegionContainer() {
        return mRegionContainer;
    }

    public void setRegionContainer(DCBindingContainer regionContainer) {
        mRegionContainer = regionContainer;
    }

    public boolean isReleaseOnEndRequest() {
        return mReleaseOnEndRequest;
    }

    public void setReleaseOnEndRequest(boolean release) {
        mReleaseOnEndRequest = release;
    }

    /** Ends the request: a container released at the end of each request is released. */
    public void endRequest() {
        if (mReleaseOnEndRequest)
            release();
    }

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /** The data control the bindings read, or null when none is set. */
    public DCDataControl getDataControl() {
        return mDataControl;
    }

    public void setDataControl(DCDataControl dataControl) {
        mDataControl = dataControl;
    }

    /** Validates the values the bindings hold for their rows: this container holds none. */
    public void validate() {
    }

    /** Refreshes the bindings for a lifecycle phase: this container holds no iterators to refresh. */
    public void refresh(int phase) {
    }

    /** The locale and time zone the bindings format values in: the view's, else the platform's. */
    public LocaleContext getLocaleContext() {
        FacesContext context = FacesContext.getCurrentInstance();
        final Locale locale = context != null && context.getViewRoot() != null ?
                              context.getViewRoot().getLocale() : Locale.getDefault();
        return new LocaleContext() {
            public Locale getLocale() {
                return locale;
            }

            public TimeZone getUserTimeZone() {
                return TimeZone.getDefault();
            }
        };
    }

    /** Keeps an error from the page's messages; it was reported in another form. */
    public void ignoreExceptionForDisplay(Exception e) {
        mIgnoredExceptions.add(e);
    }

    public boolean isExceptionIgnoredForDisplay(Exception e) {
        return mIgnoredExceptions.contains(e);
    }

    /** The message of an error as the page shows it. */
    public String getExceptionDisplayMessage(Exception e) {
        return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
    }

    @Override
    public String toString() {
        return mName;
    }
}
