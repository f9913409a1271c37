// Stand-in for the metadata element model: content models are the DOM documents themselves.
package oracle.mds.internal.melement;

import oracle.mds.internal.model.ModelDocument;
import oracle.mds.internal.model.ModelFactory;

import org.w3c.dom.Document;

public class MElementModelFactory
  implements ModelFactory
{
  private MElementModelFactory()
  {
  }

  public static MElementModelFactory sharedInstance()
  {
    return SHARED;
  }

  public ModelDocument createModelDocument(final Document document)
  {
    return new ModelDocument()
    {
      public Object getContentModel()
      {
        return document;
      }
    };
  }

  private static final MElementModelFactory SHARED = new MElementModelFactory();
}
