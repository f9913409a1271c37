package oracle.mds.internal.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle of the MDS configuration keys (MDS_CONFIG_ERRORS): the text of each key the
 * metadata services raise for their configuration, with its {n} parameters in MessageFormat syntax.
 */
public class MDSConfigErrors extends ListResourceBundle {
    public Object[][] getContents() { return contents; }

    /**
     * Each key must match the name the configuration code raises; {0} is the requested size in KB.
     */
    static final Object[][] contents = {
        {"JOCCACHE_RESIZE_ERROR", "The cache cannot be resized to {0} KB: the size is over the largest the cache can hold."},
    };
}
