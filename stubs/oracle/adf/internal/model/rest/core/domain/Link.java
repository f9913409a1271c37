// Stand-in for the REST engine's link of a resource (its href).
package oracle.adf.internal.model.rest.core.domain;

public final class Link
{
  private final String href;

  public Link(Path path)
  {
    this.href = path.createHref();
  }

  @Override
  public String toString()
  {
    return href;
  }
}
