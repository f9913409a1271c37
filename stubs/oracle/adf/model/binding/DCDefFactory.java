// Stands in for the factory of binding definitions: the definition of a control binding made by
// its type name (a search region, a tree whose bindings are faces tree bindings).
package oracle.adf.model.binding;

import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchDef;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierDef;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;

public class DCDefFactory {
    public Object createControlDef(String type) {
        if ("searchRegion".equals(type))
            return new FacesCtrlSearchDef();
        if ("DCTree".equals(type)) {
            return new JUCtrlHierDef() {
                @Override
                protected JUCtrlHierBinding createHierBinding(JUIteratorBinding iterBinding, String[] attrNames,
                                                              JUCtrlHierTypeBinding[] typeBindings) {
                    return new FacesCtrlHierBinding(null, iterBinding, attrNames, typeBindings);
                }
            };
        }
        return new DCControlBindingDef();
    }
}
