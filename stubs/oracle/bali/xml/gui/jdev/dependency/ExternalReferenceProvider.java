// Stands in for the XML editor framework's provider of XML references to outside declarations: which
// declarations it knows, and how their references are filed in the index.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.ide.Context;
import oracle.ide.dependency.Declaration;

public interface ExternalReferenceProvider
{
  boolean isReferenceFor(Declaration declaration);

  String getIndexKey();

  /** The value the references to the id are filed under, or null. */
  String getIndexValue(Context context, String declarationId);
}
