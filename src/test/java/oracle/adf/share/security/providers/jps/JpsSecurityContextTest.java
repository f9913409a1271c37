/*
 * Checks that the current ADF context's security context takes the user and roles from the JAAS
 * Subject the code runs as. Inside Subject.doAs the user principal gives the name. A plain
 * principal and application roles count as roles, whether the role's application is null or named.
 * The user's own name is not a role. Outside any Subject the user is anonymous and in no role, and
 * the context is reset after each test.
 */
package oracle.adf.share.security.providers.jps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Set;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.security.jps.principals.JpsApplicationRole;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JpsSecurityContextTest
{
  @AfterEach
  void resetContext()
  {
    ADFContext.resetADFContext(null);
  }

  @Test
  void userAndRolesComeFromTheSubject()
  {
    Principal staff = () -> "staff";
    // false leaves the subject writable, and both credential sets are empty.
    Subject subject = new Subject(false, Set.of(new UserPrincipal("alice"), staff,
                                                new JpsApplicationRole(null, "authenticated-role"),
                                                new JpsApplicationRole("webapp", "manager")), Set.of(), Set.of());
    // The assertions run inside doAs, so the subject is the current one while the security context
    // is read.
    Subject.doAs(subject, (PrivilegedAction<Object>) () -> {
      SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
      assertEquals("alice", sc.getUserName());
      assertTrue(sc.isAuthenticated());
      // staff is a plain principal, not a user principal, yet it counts as a role.
      assertTrue(sc.isUserInRole("staff"));
      assertTrue(sc.isUserInRole("manager"));
      assertTrue(sc.isUserInRole("authenticated-role"));
      assertFalse(sc.isUserInRole("admin"));
      // alice is the user principal, so her name is not one of the roles.
      assertFalse(sc.isUserInRole("alice"));
      return null;
    });
  }

  @Test
  void withoutSubjectTheUserIsAnonymous()
  {
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    assertEquals("anonymous", sc.getUserName());
    assertFalse(sc.isAuthenticated());
    assertFalse(sc.isUserInRole("staff"));
    // Even the empty role name is not held by the anonymous user.
    assertFalse(sc.isUserInRole(""));
  }
}
