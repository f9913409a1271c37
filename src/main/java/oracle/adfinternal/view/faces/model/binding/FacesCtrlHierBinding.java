package oracle.adfinternal.view.faces.model.binding;

import oracle.jbo.Row;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.SortableModel;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * The tree binding of a faces page: its nodes are faces node bindings (the criteria tree of a
 * search binding, the rows of a list of values' table).
 */
public class FacesCtrlHierBinding extends JUCtrlHierBinding
{
  public FacesCtrlHierBinding(Object control, JUIteratorBinding iterBinding,
                              String[] attrNames, JUCtrlHierTypeBinding[] typeBindings)
  {
    super(control, iterBinding, attrNames, typeBindings);
  }

  @Override
  protected JUCtrlHierNodeBinding createNodeBinding(JUCtrlHierNodeBinding parent,
                                                    JUIteratorBinding iterBinding,
                                                    JUCtrlHierTypeBinding typeBinding,
                                                    Row row, boolean expandable)
  {
    return new FacesCtrlHierNodeBinding(this, parent, iterBinding, typeBinding, row, expandable);
  }

  @Override
  public JUCtrlHierNodeBinding internalGetRootNodeBinding()
  {
    return super.internalGetRootNodeBinding();
  }

  public void release()
  {
    release(0);
  }

  /** The rows of the tree's first level as a table's model. */
  public CollectionModel getCollectionModel()
  {
    return new SortableModel(getRootNodeBinding().getChildren());
  }
}
