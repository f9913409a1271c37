// Stands in for the IDE's description of the target server platform.
package oracle.jdeveloper.deploy.meta;

public class Platform
{
  public enum Type
  {
    STANDARD,
    TOMCAT,
    WEBSPHERE,
    JBOSS
  }

  private final Type _type;

  public Platform(Type type)
  {
    _type = type;
  }

  public Type getType()
  {
    return _type;
  }
}
