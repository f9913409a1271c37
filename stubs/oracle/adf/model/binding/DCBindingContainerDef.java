// Stands in for the definition of a binding container (a page definition, or a container made at
// run time such as a search region): its name, control binding and parameter definitions, and the
// container it makes.
package oracle.adf.model.binding;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;

public class DCBindingContainerDef implements oracle.jbo.mom.DefinitionObject {
    private String mFullName;
    private final Map<String, DCControlBindingDef> mControlDefs = new LinkedHashMap<String, DCControlBindingDef>();
    private final Map<String, DCParameterDef> mParameterDefs = new LinkedHashMap<String, DCParameterDef>();

    public DCBindingContainerDef(String fullName) {
        mFullName = fullName;
    }

    public String getName() {
        return mFullName == null ? null : mFullName.substring(mFullName.lastIndexOf('.') + 1);
    }

    public String getFullName() {
        return mFullName;
    }

    @Override
    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public void addControlDef(DCControlBindingDef def) {
        mControlDefs.put(def.getName(), def);
    }

    public DCControlBindingDef getControlDef(String name) {
        return mControlDefs.get(name);
    }

    public Map<String, DCControlBindingDef> getControlDefs() {
        return mControlDefs;
    }

    public void addParameterDef(DCParameterDef def) {
        mParameterDefs.put(def.getName(), def);
    }

    public DCParameterDef getParameterDef(String name) {
        return mParameterDefs.get(name);
    }

    public Map<String, DCParameterDef> getParameterDefs() {
        return mParameterDefs;
    }

    /** A container of the definition, nested in the parent container under the id. */
    public DCBindingContainer createBindingContainer(BindingContext context, DCBindingContainer parent, String id) {
        DCBindingContainer bc = newBindingContainer(id);
        bc.setBindingContext(context);
        bc.setRegionContainer(parent);
        bc.initFromDef(this);
        return bc;
    }

    protected DCBindingContainer newBindingContainer(String id) {
        return new DCBindingContainer(id, mFullName);
    }
}
