// Stands in for the app server's web-services descriptor base: the Java EE version of a descriptor.
package oracle.j2ee.ws.server.deployment;

public class DescriptorElement
{
  public enum J2EEMODE
  {
    J2EE14,
    JAVAEE5
  }
}
