// Stands in for the XML editor framework's failure to commit a change to a model.
package oracle.bali.xml.model;

public class XmlCommitException extends Exception
{
  public XmlCommitException(String message)
  {
    super(message);
  }
}
