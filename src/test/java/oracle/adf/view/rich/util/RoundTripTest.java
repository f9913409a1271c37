/*
 * Checks that three encodings used for remote application instances come back unchanged: a string
 * through JsonUtils' URL encoding, a cookie wrapper through its JSON object, and a URL encoder
 * path bean through its encoded string.
 */
package oracle.adf.view.rich.util;

import java.net.URI;

import javax.servlet.http.Cookie;

import oracle.adf.view.rich.remote.CookieWrapper;
import oracle.adfinternal.view.rich.remote.resources.URLEncoderPathBean;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The encoded forms that remote application instances travel in come back as they went.
 */
class RoundTripTest
{
  @Test
  void urlEncodingKeepsSlashesAndUnderscores()
  {
    // Holds a slash, an equals sign, an underscore, a space, braces, quotes, a plus and CR LF.
    String s = "http://localhost/my_app/a=b {\"c\"}+\r\n";
    String encoded = JsonUtils.urlEncode(s);
    // The encoded form holds no slash or equals sign, and decoding it gives the original back.
    assertTrue(!encoded.contains("/") && !encoded.contains("="), encoded);
    assertEquals(s, JsonUtils.urlUnencode(encoded));
  }

  @Test
  void cookieComesBackFromJson() throws Exception
  {
    CookieWrapper cookie = new CookieWrapper("JSESSIONID", "abc_1");
    cookie.setPath("/my_app");
    cookie.setDomain("localhost");
    cookie.setSecure(true);
    cookie.setMaxAge(60);
    CookieWrapper back = CookieWrapper.createFromJsonObject(CookieWrapper.toJsonObject(cookie));
    // Equality is checked first, and the secure flag is then checked on its own in both the
    // wrapper and servlet forms.
    assertEquals(cookie, back);
    assertTrue(back.isSecure());
    // the servlet form of the cookie keeps the secure flag too
    assertTrue(((Cookie) back).getSecure());
  }

  @Test
  void pathBeanComesBackFromItsString()
  {
    // The URI carries a query, and the instance id an underscore.
    URLEncoderPathBean bean = new URLEncoderPathBean(URI.create("http://localhost/my_app/x?y=1"), "i_1");
    URLEncoderPathBean back = URLEncoderPathBean.getInstanceFromString(bean.toURLEncodedString());
    assertEquals(bean.getURI(), back.getURI());
    assertEquals("i_1", back.getInstanceId());
  }
}
