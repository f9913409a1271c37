/*
 * Maps each exception key to its message text as a ListResourceBundle, so a lookup under the
 * MDS_ERRORS base name resolves here. MDSResourceKey formats the text with MessageFormat and puts
 * a message id in front only when it finds a "<key>.MSGID" entry, and this table lists none.
 */
package oracle.mds.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle of the MDS exception keys that name no bundle of their own (MDS_ERRORS): the
 * text of each key the metadata services raise, with its {n} parameters in MessageFormat syntax.
 */
public class MDSErrors extends ListResourceBundle {
    /**
     * Returns the static array itself, not a copy. ListResourceBundle builds its key map from it
     * on the first lookup, throwing NullPointerException on a null key or value; of two rows with
     * the same key, the later one wins.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Each row is {key, pattern}, and {n} takes argument n. For example, INVALID_NAMESPACE with
     * {"/a/b.xml"} formats to "No metadata store holds the namespace of /a/b.xml.".
     */
    static final Object[][] contents = {
        {"BAD_CHILD_RES_NAME", "The child resource {0} of package {1} has an invalid name: {2}"},
        {"CUST_LAYER_USAGES_EMPTY_OR_NULL", "The list of customization layers is empty or null."},
        {"DB_CONNECTION_FAILED", "The connection to the database {0} failed: {1}"},
        {"EMPTY_PARTITION_NAME", "The partition name is empty."},
        {"EMPTY_REFERENCE", "The reference is empty."},
        {"INTERNAL_ERROR", "Internal error: {0}"},
        {"INVALID_DBCONTEXT", "The database context gives no connection to the repository."},
        {"INVALID_NAMESPACE", "No metadata store holds the namespace of {0}."},
        {"INVALID_PARTITION_NAME_CHARACTER", "The partition name {0} holds the invalid character {1}."},
        {"INVALID_REFERENCE", "The reference {0} is invalid."},
        {"METADATA_EXISTS", "The metadata object {0} already exists."},
        {"METADATA_NOT_FOUND", "The metadata object {0} was not found."},
        {"NULL_DBCONTEXT", "The database context is null."},
        {"PARSE_FAIL", "The document {0} cannot be parsed: {1}"},
        {"PM_DELETE_UNSUPPORTED_RDST", "The document {0} cannot be deleted from the store {1}."},
        {"PM_DELPKG_FAILED_NOT_EMPTY", "The package {0} cannot be deleted because it is not empty."},
        {"PM_READ_REPOS_ERROR", "Reading the repository failed: {0}"},
        {"PM_REPOS_DEL_ERROR", "The document {0} cannot be deleted from the repository."},
        {"PM_STORE_IN_READONLY_MODE", "The metadata store of {0} is read only."},
    };
}
