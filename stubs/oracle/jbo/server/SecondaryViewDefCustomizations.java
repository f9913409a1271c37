// Stand-in for the customizations applied to a view definition after it loads.
package oracle.jbo.server;

public class SecondaryViewDefCustomizations
{

  public static void applyTo(ViewObjectImpl viewObjectImpl)
  {
  }
}
