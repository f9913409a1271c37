// Stands in for the client iterator binding.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.RowSetIterator;

public class JUIteratorBinding extends DCIteratorBinding {

    public JUIteratorBinding(DCBindingContainer bindingContainer, String name, RowSetIterator rowSetIterator) {
        super(bindingContainer, name, rowSetIterator);
    }
}
