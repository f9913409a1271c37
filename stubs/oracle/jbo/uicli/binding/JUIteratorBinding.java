// Stands in for the client iterator binding.
package oracle.jbo.uicli.binding;

import oracle.jbo.JboException;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.RowSetIterator;

public class JUIteratorBinding extends DCIteratorBinding {

    public JUIteratorBinding(DCBindingContainer bindingContainer, String name, RowSetIterator rowSetIterator) {
        super(bindingContainer, name, rowSetIterator);
    }

    /** The error of the iterator's last refresh; refreshing binds nothing new here, so none. */
    public JboException getError() {
        return null;
    }

    /** Whether the iterator holds criteria rows to search with (find mode): not supported here. */
    public boolean isFindMode() {
        // Always false in this stub, unlike the ADF iterator binding, which gives true while it is
        // in find mode.
        return false;
    }
}
