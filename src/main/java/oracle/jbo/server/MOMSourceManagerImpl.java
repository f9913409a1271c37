package oracle.jbo.server;

import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.DefinitionObject;

/**
 * Names the generated source files of the scripts in definitions: the path of the definition's
 * document with the script's owner kind and the expression's identifier, as a Groovy file.
 */
public class MOMSourceManagerImpl
{
  public static String generateSourceFileName(DefinitionObject expr, OwnerType ownerType, String path)
  {
    StringBuilder sb = new StringBuilder();
    if (path != null && path.length() > 0)
    {
      // Path "a.b", an owner printing as "O" and a name "E" give "a/b/O_E.groovy". A null or empty
      // path, or a null owner, drops that part.
      sb.append(path.replace('.', '/')).append('/');
    }
    if (ownerType != null)
    {
      sb.append(ownerType.toString()).append('_');
    }
    sb.append(expr.getName()).append(".groovy");
    return sb.toString();
  }
}
