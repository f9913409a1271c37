// Stands in for the XML editor framework's hook called on each new XML context (the manifests'
// xml-context-setup-hook classes).
package oracle.bali.xml.model;

public interface XmlContextSetupHook
{
  void setup(XmlContext context);
}
