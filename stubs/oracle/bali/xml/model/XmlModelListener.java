// Stands in for the XML editor framework's listener of a model's changes.
package oracle.bali.xml.model;

public interface XmlModelListener
{
  void modelChanged(XmlModel model);
}
