/*
 * Checks that IdentityManagementHelper caches, in the application scope under
 * "__identity_provider_available__", whether the application has an identity provider, and that
 * nothing is cached without a current context. After each test the key is removed and the context
 * reset, so every test starts with no cached state.
 */
package oracle.adf.share.security.providers.jps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adf.share.ADFContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IdentityManagementHelperTest
{
  @BeforeAll
  static void initWithoutContext()
  {
    // Initialized with no current context, the class reads no security configuration.
    ADFContext.resetADFContext(null);
    // Runs once before any test, while the class is first used with no context. At that point
    // exceptions are not suppressed.
    assertFalse(IdentityManagementHelper.isSuppressException());
  }

  @AfterEach
  void resetContext()
  {
    ADFContext.getCurrent().getApplicationScope().remove("__identity_provider_available__");
    ADFContext.resetADFContext(null);
  }

  @Test
  void identityProviderStateIsCachedInApplicationScope()
  {
    ADFContext.getCurrent().getApplicationScope().remove("__identity_provider_available__");
    // With the key removed, both checks are false until cacheAppIdentityProviderState stores the
    // state. After that both turn true.
    assertFalse(IdentityManagementHelper.hasAppIdentityProvider());
    assertFalse(IdentityManagementHelper.isReportException());
    assertTrue(IdentityManagementHelper.cacheAppIdentityProviderState());
    assertTrue(IdentityManagementHelper.hasAppIdentityProvider());
    assertTrue(IdentityManagementHelper.isReportException());
  }

  @Test
  void withoutContextNothingIsCached()
  {
    ADFContext.resetADFContext(null);
    // With the context reset, caching reports false and the provider check stays false.
    assertFalse(IdentityManagementHelper.cacheAppIdentityProviderState());
    assertFalse(IdentityManagementHelper.hasAppIdentityProvider());
  }
}
