package oracle.mds.internal.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle of the MDS transfer keys (MDS_TRANSFER_ERRORS): the text of each key the
 * metadata transfers raise, with its {n} parameters in MessageFormat syntax.
 */
public class MDSTransferErrors extends ListResourceBundle {
    public Object[][] getContents() { return contents; }

    /**
     * {0} in the first message is the layer name as given. The second message takes no arguments.
     */
    static final Object[][] contents = {
        {"LAYER_NAME_PATTERN_NOT_SUPPORTED", "The customization layer name {0} is a pattern (% or _); a delete takes exact layer names only."},
        {"MOPATTERN_LIST_EMPTY_OR_NULL", "The list of metadata object patterns is empty or null."},
    };
}
