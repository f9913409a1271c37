// Stand-in for the runtime base of row sets.
package oracle.jbo.server;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;

public abstract class RowSetImpl implements RowSet, RowSetIterator
{

  public String printXMLDefinition(Hashtable hashtable, PrintWriter printWriter, int index)
  {
    return null;
  }

  public void getXMLElementNode(Document document, Node node, int index, long number, HashMap hashMap)
  {
  }

  public void getXMLElementNode(Document document, Node node, int index, long number, Object value)
  {
  }
}
