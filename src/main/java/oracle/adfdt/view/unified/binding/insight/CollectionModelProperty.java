/*
 * Exposes a CtrlHier binding to EL insight as a property labelled "collectionModel", using that
 * label for its short label, long label, tooltip and toString. Subclasses supply the type strings.
 * Its extra properties are built fresh on each call: tree attribute properties, a "bindings"
 * entry, tree accessor properties, then "selectedRow" and "makeCurrent".
 */
package oracle.adfdt.view.unified.binding.insight;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.adfdt.model.binding.AdfModelConfigurationException;
import oracle.adfdt.model.ide.insight.CollectionModelPropertyHelper;
import oracle.adfdt.model.ide.insight.InsightUtils;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonBundle;
import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.el.DefaultProperty;
import oracle.jdeveloper.el.Property;

public abstract class CollectionModelProperty extends Property
  implements CollectionModelPropertyHelper
{
    public CollectionModelProperty(CtrlHier binding)
    {
        super();
        _ctrlHier = binding;
    }

    public String getLongLabel()
    {
        return getShortLabel();
    }
    
    public String getToolTipText() {
        return getShortLabel();
    }
    
    public String getShortLabel(){
        return _COLLECTION_MODEL;
    }
    
    public abstract String getType();
    
    public abstract String getComponentType();
    
    public Icon getIcon() {
        return OracleIcons.getIcon("accessorattribute.png");
    }

    public List getComponentTypeExtraProperties(){
        List props = null;
        try
        {
            props = InsightUtils.getTreeAttrProperties(getBinding());
            // The copy is taken before the "bindings" entry and the accessors are appended, so
            // expanding "bindings" shows only the attribute properties, not itself or the later
            // entries.
            List bindingsChildProps = new ArrayList(props);
            props.add(new DefaultProperty("bindings",OracleIcons.getIcon("beanattribute.png")) {
    
                public List getComponentTypeExtraProperties() {
                    return bindingsChildProps;
                }
            });
            props.addAll(InsightUtils.getTreeAccessorProperties(getBinding()));
            DefaultProperty property =
                new DefaultProperty("selectedRow", OracleIcons.getIcon("beanattribute.png"));
            DefaultProperty property1 =
                new DefaultProperty("makeCurrent", OracleIcons.getIcon("beanattribute.png"));
            props.add(property);
            props.add(property1);

        }
        catch(AdfModelConfigurationException e)
        {
          // A configuration failure is only logged, so callers get whatever was built before the
          // exception.
          _LOGGER.log(Level.WARNING, ADFCommonBundle.get("BINDING_CONFIGURATION_ERROR_TITLE") + "\n" + e.getDescription() + "\n\n"); 
        }
        // This is null if the attribute lookup threw; otherwise it is the list filled up to the
        // step that failed, or the full list.
        return props;
    }
    public String toString(){
        return getShortLabel();
    }
    
    public CtrlHier getBinding() {
        return _ctrlHier;
    }
    
    private final CtrlHier _ctrlHier;
    private final String _COLLECTION_MODEL = "collectionModel";
    private static final Logger _LOGGER = Logger.getLogger(CollectionModelProperty.class.getName());
}
