package oracle.jbo.rules;

import java.util.ArrayList;

/**
 * A validation rule that runs when the transaction commits, once for all the contexts gathered.
 */
public interface JboTransValidatorInterface
{
  public void validateMany(ArrayList valCtxs);
}
