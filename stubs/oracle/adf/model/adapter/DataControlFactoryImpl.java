// Stands in for the adapter data control factory: it makes the adapter's definition named by the
// usage, loads it from the usage's parameters, and hands the adapter's data control it describes
// to createDataControl.
package oracle.adf.model.adapter;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControl;

public abstract class DataControlFactoryImpl {

    public DataControl createSession(BindingContext ctx, String sName, Map appParams, Map cpxMetaData) {
        AdapterDataControlDef def = (AdapterDataControlDef) cpxMetaData;
        AbstractDefinition dcDef;
        try {
            dcDef = (AbstractDefinition) Class.forName(def.getDefinitionClass(), true,
                                                       Thread.currentThread().getContextClassLoader())
                                              .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the definition of data control " + sName, e);
        }
        dcDef.loadFromMetadata(def.getParameters());
        return createDataControl(sName, def.getDefinitionClass(), dcDef.createDataControl(), dcDef);
    }

    protected abstract DataControl createDataControl(String name, String def, Object dcInstance,
                                                     AbstractDefinition dcDef);
}
