package oracle.adfdt.view.unified.binding.insight;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdtinternal.model.ide.insight.InsightPropertiesProvider;
import oracle.ide.Context;
import oracle.ide.model.Displayable;

/**
 * Expression-insight provider of tree bindings (the bindings of trees and tables), named in the
 * manifest's adf-insight-hook: the binding's collection model, whose rows are the tree's node
 * bindings.
 */
public class CollectionModelInsightProvider implements InsightPropertiesProvider
{
    /**
     * Set by initProvider, which must run before getElProperties.
     */
    private CtrlHier _tree;

    public void initProvider(Context context, ControlBinding binding)
    {
        // A binding that is not already a CtrlHier is wrapped around its element, so any binding
        // element can be read as a tree.
        _tree = binding instanceof CtrlHier ? (CtrlHier) binding : new CtrlHier(binding.getElement());
    }

    public Displayable[] getElProperties()
    {
        // Builds a new array on every call. It holds only the collection model property.
        return new Displayable[] { new TreeCollectionModelProperty(_tree) };
    }

    /** The collection model of a tree binding: a collection model of node bindings. */
    public static class TreeCollectionModelProperty extends CollectionModelProperty
    {
        public TreeCollectionModelProperty(CtrlHier binding)
        {
            super(binding);
        }

        public String getType()
        {
            return "org.apache.myfaces.trinidad.model.CollectionModel";
        }

        public String getComponentType()
        {
            // Rows of the collection model are typed as node bindings, while getType names the
            // model class itself.
            return "oracle.jbo.uicli.binding.JUCtrlHierNodeBinding";
        }
    }
}
