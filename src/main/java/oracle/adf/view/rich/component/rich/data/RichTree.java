/*
 * Defines a tree component that adds nothing to PartialRichTree except returning the TYPE it
 * inherits as its bean type.
 */
package oracle.adf.view.rich.component.rich.data;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The rich tree component.
 */
public class RichTree extends PartialRichTree
{
  public RichTree()
  {
    super();
  }

  protected RichTree(String rendererType)
  {
    super(rendererType);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
