package oracle.jbo.script;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class InternalFixedSecurityPolicyTest
{
  @Test
  public void letsAllowedCallsThroughAndRefusesForbiddenOnes()
  {
    assertTrue(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) "abc", (Object) "length"));
    assertFalse(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) System.class, (Object) "exit"));
    assertFalse(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) "abc", (Object) "wait"));
    ExprSecurityException ex = assertThrows(ExprSecurityException.class,
        () -> InternalFixedSecurityPolicy.checkMethodBlacklist((Object) String.class, (Object) "forName"));
    assertTrue(ex.getMessage().startsWith("JBO-25157"), ex.getMessage());
    assertThrows(SecurityException.class,
        () -> InternalFixedSecurityPolicy.checkMethodWhitelist("abc", new Object()));
  }
}
