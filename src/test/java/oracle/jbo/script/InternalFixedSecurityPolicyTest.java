/*
 * Checks the fixed expression security policy in two ways. It calls the policy's blacklist and
 * whitelist checks directly, and it evaluates script expressions through ExpressionDef under the
 * trusted and untrusted trust modes. evaluate is the shared path: it builds a transient attribute
 * expression, sets its trust mode and evaluates it with one variable, name, bound to "Sales".
 * Forbidden reflective calls fail in both modes with a JBO-25157 message. Constructors outside the
 * white list fail only in untrusted mode, and field reads fail with JBO-25159.
 */
package oracle.jbo.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import oracle.jbo.ExprEval;
import oracle.jbo.Key;
import oracle.jbo.common.ExpressionDef;

import org.junit.jupiter.api.Test;

public class InternalFixedSecurityPolicyTest
{
  @Test
  public void letsAllowedCallsThroughAndRefusesForbiddenOnes()
  {
    // true means allowed and false refused. String.length passes, while System.exit and wait
    // called on a string do not. Class.forName goes further and throws rather than returning
    // false.
    assertTrue(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) "abc", (Object) "length"));
    assertFalse(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) System.class, (Object) "exit"));
    assertFalse(InternalFixedSecurityPolicy.checkMethodBlacklist((Object) "abc", (Object) "wait"));
    ExprSecurityException ex = assertThrows(ExprSecurityException.class,
        () -> InternalFixedSecurityPolicy.checkMethodBlacklist((Object) String.class, (Object) "forName"));
    assertTrue(ex.getMessage().startsWith("JBO-25157"), ex.getMessage());
    // A plain Object as the call's target makes the white-list check throw rather than answer.
    assertThrows(SecurityException.class,
        () -> InternalFixedSecurityPolicy.checkMethodWhitelist("abc", new Object()));
  }

  static Object evaluate(String expr, ExprEval.TrustMode trust)
  {
    ExpressionDef def = ExpressionDef.createAttributeTransientExpression(expr);
    def.setTrustMode(trust);
    return def.getEvaluator().evaluate(null, Collections.singletonMap("name", "Sales"));
  }

  @Test
  public void expressionsKeepToThePolicy()
  {
    // "Sales".toLowerCase() is "sales"; name.size() is 5 and [1, 2].sum() is 3, so the max is 5
    // and the result is "sales5", all allowed in untrusted mode.
    assertEquals("sales5", evaluate("name.toLowerCase() + Math.max(name.size(), [1, 2].sum())", ExprEval.TrustMode.untrusted));
    for (String forbidden : new String[] { "Class.forName('java.lang.System')", "name.getClass()", "def f = Class.&forName; f('x')",
                                           "def m = [:]; m[name.getClass()] = 1" })
    {
      // Each of these is refused even in trusted mode: a direct forName, getClass, a method
      // pointer to forName, and getClass used as a map key.
      ExprSecurityException ex = assertThrows(ExprSecurityException.class, () -> evaluate(forbidden, ExprEval.TrustMode.trusted));
      assertTrue(ex.getMessage().startsWith("JBO-25157"), ex.getMessage());
    }
    // The .class property read is refused as well; only the exception type is checked here.
    assertThrows(ExprSecurityException.class, () -> evaluate("name.class", ExprEval.TrustMode.trusted));
    // constructors outside the white list: only trusted expressions may call them
    assertEquals("x", evaluate("new java.io.File('x').name", ExprEval.TrustMode.trusted));
    assertThrows(ExprSecurityException.class, () -> evaluate("new java.io.File('x').name", ExprEval.TrustMode.untrusted));
  }

  @Test
  public void spreadFormsKeepToThePolicy()
  {
    // The same forbidden calls, constructor and .class read reached through spread calls and
    // spread arguments are all refused in untrusted mode.
    for (String forbidden : new String[] { "[Class]*.forName('java.lang.Thread')", "Class.forName(*['x'])", "[name]*.getClass()",
                                           "new java.io.File(*['x'])", "[name]*.class" })
    {
      assertThrows(ExprSecurityException.class, () -> evaluate(forbidden, ExprEval.TrustMode.untrusted));
    }
    // An allowed method under a spread call with an empty spread argument list still runs, giving
    // a one-element list of "SALES".
    assertEquals(Collections.singletonList("SALES"), evaluate("[name]*.toUpperCase(*[])", ExprEval.TrustMode.untrusted));
  }

  @Test
  public void fieldReadsKeepToThePolicyOfPropertyReads()
  {
    // Both the plain property syntax and the @ direct-field syntax for Key's mValues are refused
    // with JBO-25159, even for a key holding just the value 10.
    for (String read : new String[] { "key.mValues", "key.@mValues" })
    {
      ExpressionDef def = ExpressionDef.createAttributeTransientExpression(read);
      def.setTrustMode(ExprEval.TrustMode.untrusted);
      ExprSecurityException ex = assertThrows(ExprSecurityException.class,
          () -> def.getEvaluator().evaluate(null, Collections.singletonMap("key", new Key(new Object[] { 10 }))));
      assertTrue(ex.getMessage().startsWith("JBO-25159"), ex.getMessage());
    }
  }
}
