// Stand-in for the BI server client's SOAP connection: the remote endpoint, the logon token and
// the cookie lists that decide which cookies pass between the web application and BI.
package oracle.bi.presentation.soap.connection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;

import oracle.bi.presentation.servlet.BICookie;
import oracle.bi.presentation.soap.connection.impl.Location;

public class BISoapConnection
{
  private final Location remoteLocation;
  private final LogonToken logonToken;
  private final Set<String> biCookiesToSkip;
  private final Set<String> biCookiesToMaintain;
  private final Set<String> adfCookiesToSkip;
  private final ConcurrentHashMap<String, Cookie> biCookies = new ConcurrentHashMap<String, Cookie>();

  public BISoapConnection(Location remoteLocation, LogonToken logonToken, Collection<String> biCookiesToSkip,
                          Collection<String> biCookiesToMaintain, Collection<String> adfCookiesToSkip)
  {
    this.remoteLocation = remoteLocation;
    this.logonToken = logonToken;
    this.biCookiesToSkip = new HashSet<String>(biCookiesToSkip);
    this.biCookiesToMaintain = new HashSet<String>(biCookiesToMaintain);
    this.adfCookiesToSkip = new HashSet<String>(adfCookiesToSkip);
  }

  public Location getRemoteLocation()
  {
    return remoteLocation;
  }

  public LogonToken getLogonToken()
  {
    return logonToken;
  }

  public boolean shouldSkipBICookie(String name)
  {
    return biCookiesToSkip.contains(name);
  }

  public boolean isBICookieToMaintain(String name)
  {
    return biCookiesToMaintain.contains(name);
  }

  public boolean shouldSkipAdfCookie(String name)
  {
    return adfCookiesToSkip.contains(name);
  }

  /**
   * Keeps the cookie, under its name, to be replayed to BI on later requests.
   */
  public void setBICookie(Cookie cookie)
  {
    biCookies.put(cookie.getName(), new BICookie(cookie));
  }

  public ConcurrentHashMap<String, Cookie> getAllBICookies()
  {
    return biCookies;
  }
}
