// Stands in for the definition of a tree binding: the properties the tree binding reads from it.
package oracle.jbo.uicli.binding;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCControlBindingDef;

public class JUCtrlHierDef extends DCControlBindingDef {
    public JUCtrlHierDef(String name) {
        super(name);
    }

    public JUCtrlHierDef() {
        super();
    }

    /** Whether child types take the parent's range size when they set none (CascadeRangeSize). */
    public boolean getCascadeRangeSize() {
        return Boolean.parseBoolean(String.valueOf(getRawPropertyValue("CascadeRangeSize")));
    }

    /** Whether each accessor of a node shows as a folder node (AccessorFolderAlways). */
    public boolean isAccessorFolderAlways() {
        return Boolean.parseBoolean(String.valueOf(getRawPropertyValue("AccessorFolderAlways")));
    }

    public List<String> getDocCategories() {
        Object categories = getRawPropertyValue("DocCategories");
        return categories instanceof List ? (List<String>) categories : Collections.<String>emptyList();
    }

    public Map<String, String> getServiceConfiguration() {
        Object config = getRawPropertyValue("ServiceConfiguration");
        return config instanceof Map ? (Map<String, String>) config : Collections.<String, String>emptyMap();
    }

    /** A tree binding over the iterator the definition binds (IterBinding), with its type bindings. */
    public JUCtrlHierBinding createControlBinding(oracle.adf.model.binding.DCBindingContainer bc) {
        JUCtrlHierBinding binding = createHierBinding(
            (JUIteratorBinding) bc.findExecutableBinding((String) getRawPropertyValue("IterBinding")),
            (String[]) getRawPropertyValue("AttrNames"), (JUCtrlHierTypeBinding[]) getRawPropertyValue("TypeBindings"));
        binding.initDef(this);
        return binding;
    }

    protected JUCtrlHierBinding createHierBinding(JUIteratorBinding iterBinding, String[] attrNames,
                                                  JUCtrlHierTypeBinding[] typeBindings) {
        return new JUCtrlHierBinding(null, iterBinding, attrNames, typeBindings);
    }
}
