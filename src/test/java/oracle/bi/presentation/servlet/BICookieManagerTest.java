/*
 * Checks which cookies BICookieManager lets pass between the client and the BI server for one
 * connection. The connection has host bihost, port 9502, context analytics, logon token nq-123 and
 * three name lists; ORA_BIPS_LBINFO, in the first list, is neither stored nor ferried. The SSO_ID
 * cookie offered to shouldStoreAndMaintainBICookie is refused, yet it still appears in the header
 * built afterwards, so that call has an effect beyond its result.
 */
package oracle.bi.presentation.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import HTTPClient.NVPair;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;

import oracle.bi.presentation.soap.connection.BISoapConnection;
import oracle.bi.presentation.soap.connection.LogonToken;
import oracle.bi.presentation.soap.connection.impl.Location;

import org.junit.jupiter.api.Test;

class BICookieManagerTest
{
  private final BISoapConnection connection =
    new BISoapConnection(new Location("bihost", 9502, "analytics"), new LogonToken("nq-123"),
                         List.of("ORA_BIPS_LBINFO"), List.of("SSO_ID"), List.of("JSESSIONID"));
  /**
   * JUnit makes a new test instance per method, so each test gets a fresh connection and manager.
   */
  private final BICookieManager manager = new BICookieManager(connection);

  @Test
  void cookieHeaderForBIFerriesClientAndStoredCookies()
  {
    Cookie fromOtherContext = new Cookie("SSO_ID", "s1");
    fromOtherContext.setPath("/sso");
    assertFalse(manager.shouldStoreAndMaintainBICookie(fromOtherContext));

    Cookie[] client = { new Cookie("JSESSIONID", "j"), new Cookie("a", "1"),
                        new Cookie("OAMAuthnCookie_webhost", "o"), new Cookie("nqid", "nq-123") };
    List<NVPair> pairs = new ArrayList<NVPair>();
    String header = manager.processRequestFromADFCookieHeaderValue("webhost", client, pairs);

    // Of the client cookies, JSESSIONID and nqid=nq-123 are dropped, a=1 and the webhost OAM
    // cookie pass, a copy of the OAM cookie renamed for bihost_9502 is added, and the SSO_ID seen
    // above is appended.
    assertEquals("a=1; OAMAuthnCookie_webhost=o; OAMAuthnCookie_bihost_9502=o; SSO_ID=s1", header);
    // Five pairs come back though the header names four cookies, so the pair list is not simply
    // the header split apart.
    assertEquals(5, pairs.size());
  }

  @Test
  void oamCookieOfAnotherHostStaysBehind()
  {
    Cookie[] client = { new Cookie("OAMAuthnCookie_webhost", "o") };
    // The OAM cookie passes only when its host suffix matches the web host given.
    assertEquals("", manager.processRequestFromADFCookieHeaderValue("otherhost", client, new ArrayList<NVPair>()));
    assertEquals("OAMAuthnCookie_webhost=o; OAMAuthnCookie_bihost_9502=o",
                 manager.processRequestFromADFCookieHeaderValue("", client, new ArrayList<NVPair>()));
    // A null cookie array gives an empty header.
    assertEquals("", manager.processRequestFromADFCookieHeaderValue("webhost", null, new ArrayList<NVPair>()));
  }

  @Test
  void cookiesFromBIOfTheBIContextPassUnlessSkipped()
  {
    Cookie same = new Cookie("x", "1");
    same.setPath("/analytics");
    // A cookie whose path is the BI context, /analytics, is kept.
    assertTrue(manager.shouldStoreAndMaintainBICookie(same));

    Cookie skipped = new Cookie("ORA_BIPS_LBINFO", "1");
    skipped.setPath("analytics");
    // Named in the connection's first list, so it is refused.
    assertFalse(manager.shouldStoreAndMaintainBICookie(skipped));

    Cookie other = new Cookie("y", "1");
    // No path is set, so it does not belong to the BI context and is refused.
    assertFalse(manager.shouldStoreAndMaintainBICookie(other));
    // None of this test's checks leaves a cookie on the connection.
    assertTrue(connection.getAllBICookies().isEmpty());
  }

  @Test
  void cookieToClientNeitherSkippedNorTheSessionToken()
  {
    assertTrue(manager.shouldFerryBICookie(new Cookie("x", "1")));
    assertFalse(manager.shouldFerryBICookie(new Cookie("ORA_BIPS_LBINFO", "1")));
    // Refused for its value, which equals the logon token.
    assertFalse(manager.shouldFerryBICookie(new Cookie("anything", "nq-123")));
    // A null connection is rejected at construction.
    assertThrows(RuntimeException.class, () -> new BICookieManager(null));
  }
}
