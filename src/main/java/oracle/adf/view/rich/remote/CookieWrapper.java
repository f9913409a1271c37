/*
 * Adapts a servlet Cookie so it can also be handled as an HttpClient SetCookie2, and converts it
 * to and from JSON and an object stream. Expiry, ports, comment URL, secure and discard live in
 * this class's own fields. Max age is never stored as a number: setMaxAge turns seconds into an
 * absolute _expiryDate and getMaxAge recomputes seconds from it, so the copy constructors, JSON
 * and externalization all meet in that one field. createFromJsonObject reads back what
 * toJsonObject writes, and readExternal must read values in exactly the order writeExternal writes
 * them.
 */
package oracle.adf.view.rich.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.Cookie;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.util.JsonUtils;
import oracle.adf.view.rich.util.LoggerUtils;

import org.apache.http.cookie.SetCookie2;

/**
 * A servlet Cookie that also implements the HttpClient SetCookie2 interface,
 * with conversion to and from JSON.
 */
public class CookieWrapper extends Cookie implements SetCookie2
{
  /* Default constructor */
  public CookieWrapper() 
  {
    super("TEMP", null);
  }

  /**
   * Constructor
   * 
   * @param name
   * @param value
   */
  public CookieWrapper(String name, String value)
  {
    super(name, value);
    if (null == name)
    {
      throw new IllegalArgumentException("Name may not be null");
    }
    // getName is overridden to return _name, so the name is kept here as well as in the
    // superclass.
    _name = name;
  }

  /**
   * Constructor
   * 
   * @param toCopy
   */
  public CookieWrapper(Cookie toCopy)
  {
    // setMaxAge turns the source's max age into an expiry date counted from now, so the copy's
    // expiry is fixed at the moment of copying.
    this(toCopy.getName(), toCopy.getValue());

    setComment(toCopy.getComment());
    setDomain(toCopy.getDomain());
    setMaxAge(toCopy.getMaxAge());
    setPath(toCopy.getPath());
    setSecure(toCopy.getSecure());
    setVersion(toCopy.getVersion());
  }
  
  /**
   * Constructor
   * 
   * @param toCopy
   */
  public CookieWrapper(CookieWrapper toCopy)
  {
    // The cast selects the HttpClient Cookie constructor, so comment URL, expiry date and ports
    // are copied along with the servlet fields; discard and HttpOnly are not copied by that path.
    this((org.apache.http.cookie.Cookie)toCopy);
  }
  
  
  /**
   * @param toCopy -
   *            A cookie instance to copy
   * @see org.apache.http.cookie.SetCookie
   */
  public CookieWrapper(org.apache.http.cookie.Cookie toCopy)
  {
    this(toCopy.getName(), toCopy.getValue());

    setComment(toCopy.getComment());
    setCommentURL(toCopy.getCommentURL());
    setDomain(toCopy.getDomain());
    // Expiry is copied as a Date, so no conversion through max age happens on this path.
    setExpiryDate(toCopy.getExpiryDate());
    setPath(toCopy.getPath());
    setPorts(toCopy.getPorts());
    setVersion(toCopy.getVersion());
    setSecure(toCopy.isSecure());
  }

  public String getName()
  {
    return _name;
  }
  
  /**
   * @param commentURL -
   *            The comment URL to set.
   * @see java.net.HttpCookie#setCommentURL(String)
   */
  public void setCommentURL(String commentURL)
  {
    _commentURL = commentURL;
  }

  public String getCommentURL()
  {
    return _commentURL;
  }

  /**
   * Negative means a session cookie with no expiry, so getMaxAge later returns -1. Zero sets an
   * expiry one millisecond in the past, so isExpired(now) is true and getMaxAge returns 0. A
   * positive value such as 60 gives now plus 60000 ms; the 1000L keeps the multiplication in long
   * arithmetic.
   */
  public void setMaxAge(int expiry)
  {
    if (0 > expiry)
    {
      setExpiryDate(null);
    }
    else if (0 == expiry)
    {
      setExpiryDate(new Date(System.currentTimeMillis() - 1));
    }
    else
    {
      setExpiryDate(new Date(System.currentTimeMillis() + expiry * 1000L));
    }
  }

  public int getMaxAge()
  {
    // A discarded cookie or one without an expiry date reports -1, whatever its expiry.
    if (!isPersistent())
    {
      return -1;
    }
    // The difference is in milliseconds and is divided by 1000 below; for example, an expiry 90500
    // ms ahead gives 90, and a past expiry gives 0.
    long expSeconds = getExpiryDate().getTime() - System.currentTimeMillis();
    if (0 > expSeconds)
    {
      return 0;
    }
    return (int) (expSeconds / 1000);
  }

  public void setExpiryDate(Date expiryDate)
  {
    _expiryDate = expiryDate;
  }

  public Date getExpiryDate()
  {
    return _expiryDate;
  }

  public boolean isPersistent()
  {
    // A cookie marked discard is never persistent, even with an expiry date set.
    return (!_discard && null != _expiryDate);
  }

  public void setPorts(int[] ports)
  {
    _ports = ports;
  }

  public int[] getPorts()
  {
    return _ports;
  }

  public void setSecure(boolean secure)
  {
    // Both the servlet field and _secure are set, so getSecure and isSecure agree.
    super.setSecure(secure);
    _secure = secure;
  }

  public void setDiscard(boolean discard)
  {
    // Discard makes isPersistent false and isExpired true for any date.
    _discard = discard;
  }

  public boolean isSecure()
  {
    return _secure;
  }

  public boolean isExpired(Date date)
  {
    if (date == null)
      throw new IllegalArgumentException("Date may not be null");
    // The boundary counts as expired: an expiry equal to the given date returns true.
    return (_discard || (_expiryDate != null && _expiryDate.getTime() <= date
        .getTime()));
  }

  @Override
  public int hashCode()
  {
    // Only name and value feed the hash. Because equals compares toString output, which contains
    // both, two equal cookies always have equal hashes.
    int hash = 0x2c9 ^ (2 + getName().hashCode());
    String value = getValue();
    if (null != value)
    {
      hash = (hash * 31) + value.hashCode();
    }
    return hash;
  }

  @Override
  public boolean equals(Object thatObject)
  {

    // Take care of the identity check, just in case.
    if (this == thatObject)
    {
      return true;
    }

    if (null == thatObject)
    {
      return false;
    }

    /*
     * Do trivial match filter on hash code and then do
     * string match test if not eliminated.
     */
    if (thatObject.hashCode() != this.hashCode())
    {
      return false;
    }

    if (!(thatObject instanceof CookieWrapper))
    {
      return false;
    }

    // Equality covers version, name, value, domain, path and expiry as printed by toString;
    // comment, ports, secure and discard are not compared.
    return toString().equals(thatObject.toString());
  }

  @Override
  public Object clone()
  {
    // The superclass clone copies fields shallowly, so the ports array is cloned so that the copy
    // and the original do not share it.
    CookieWrapper copy = (CookieWrapper) super.clone();

    // Create a new Ports so we don't use the same port
    // list as the original.
    if (null != this._ports)
    {
      copy._ports = (int[]) this._ports.clone();
    }

    return copy;
  }

  /**
   * Get a string representation of this instance listing version, name,
   * value, domain, path and expiry.
   */
  @Override
  public String toString()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("[version: ");
    buffer.append(Integer.toString(getVersion()));
    buffer.append("]");

    buffer.append("[name: ");
    buffer.append(getName());
    buffer.append("]");

    buffer.append("[value: ");
    buffer.append(getValue());
    buffer.append("]");

    buffer.append("[domain: ");
    buffer.append(getDomain());
    buffer.append("]");

    buffer.append("[path: ");
    buffer.append(getPath());
    buffer.append("]");

    buffer.append("[expiry: ");
    buffer.append(getExpiryDate());
    buffer.append("]");

    return buffer.toString();
  }

  /*******************************************************************************************************************
   * * * S e r i a l i z a t i o n * *
   ******************************************************************************************************************/
  private static final long serialVersionUID = 1L;

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Eleven values are written in a fixed order that readExternal reads back value for value;
    // adding or moving one here needs the same change there.
    out.writeObject(getComment());
    out.writeObject(_commentURL);
    out.writeObject(getDomain());
    out.writeObject(_expiryDate);
    out.writeObject(_name);
    out.writeObject(getPath());
    out.writeObject(_ports);
    out.writeBoolean(_secure);
    out.writeObject(getValue());
    out.writeInt(getVersion());
    out.writeBoolean(_discard);
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    // Restores _name directly, as well as the superclass fields, so getName works on a cookie read
    // this way.
    setComment((String) in.readObject());
    _commentURL = (String) in.readObject();
    setDomain((String) in.readObject());
    _expiryDate = (Date) in.readObject();
    _name = (String) in.readObject();
    setPath((String) in.readObject());
    _ports = (int[]) in.readObject();
    _secure = in.readBoolean();
    setValue((String) in.readObject());
    setVersion(in.readInt());
    _discard = in.readBoolean();
  }
  
  /*
   * Create a JsonObject from a CookieWrapper instance
   */
  public static JsonObject toJsonObject(CookieWrapper cw)
  {
    // Expiry is written twice: as an absolute formatted date and, further down, as maxAge seconds
    // computed at the moment of writing.
    if (cw == null)
      return null;

    Date exp = cw.getExpiryDate();
    String formattedDate = null;
    if (exp != null)
    {
      // The pattern has no milliseconds or time zone, so a round trip through JSON loses the
      // milliseconds and assumes the same default time zone on both sides.
      DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      formattedDate = formatter.format(exp);
    }

    JsonObjectBuilder obcw = Json.createObjectBuilder();
    
    JsonUtils.addJsonString(obcw, "name", cw.getName());
    JsonUtils.addJsonString(obcw, "value", cw.getValue());
    JsonUtils.addJsonString(obcw, "comment", cw.getComment());
    JsonUtils.addJsonString(obcw, "domain", cw.getDomain());
    JsonUtils.addJsonString(obcw, "path", cw.getPath());
    
    obcw.add("maxAge", cw.getMaxAge());
    obcw.add("version", cw.getVersion());
    obcw.add("secure", cw.isSecure());
    obcw.add("isHttpOnly", cw.isHttpOnly());
    
    JsonUtils.addJsonString(obcw, "commentURL", cw.getCommentURL());
    JsonUtils.addJsonString(obcw,"expiryDate", formattedDate);
    
    int[] ports = cw.getPorts();
    // The ports key is left out when there are no ports, and createFromJsonObject then leaves
    // ports unset.
    if (ports != null)
    {
      JsonArrayBuilder jab = Json.createArrayBuilder();
      for (int i = 0; i < ports.length; i++)
        jab.add(ports[i]);
        
      obcw.add("ports",jab.build() );
    }
    
    return obcw.build();
  }
  
  /*
   * Create a CookieWrapper object from a JsonObject instance
   * @throws ParseException if the expiry date string cannot be parsed
   */
  public static CookieWrapper createFromJsonObject(JsonObject jocw)
    throws ParseException
  {
    if (jocw == null)
      return null;

    String commentURL = null;
    Date expiryDate = null;
    CookieWrapper c = null;

    String name = JsonUtils.getJsonString(jocw, "name");
    String value = JsonUtils.getJsonString(jocw, "value");

    // A null name makes this constructor throw IllegalArgumentException.
    c = new CookieWrapper(name, value);
    if (c == null)
      return null;

    c.setComment(JsonUtils.getJsonString(jocw, "comment"));
    c.setDomain(JsonUtils.getJsonString(jocw, "domain"));
    c.setPath(JsonUtils.getJsonString(jocw, "path"));
    // getInt and getBoolean on a JsonObject throw when the key is missing, so maxAge, version,
    // secure and isHttpOnly must be present.
    c.setMaxAge(jocw.getInt("maxAge"));
    c.setVersion(jocw.getInt("version"));
    c.setSecure(jocw.getBoolean("secure"));
    c.setHttpOnly(jocw.getBoolean("isHttpOnly"));

    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    commentURL = JsonUtils.getJsonString(jocw, "commentURL");
    c.setCommentURL(commentURL);

    String ed = JsonUtils.getJsonString(jocw, "expiryDate");
    // Set after setMaxAge, so a non-empty expiryDate overrides the expiry derived from maxAge.
    if (ed != null && ed.length() > 0)
    {
      expiryDate = format.parse(ed);
      c.setExpiryDate(expiryDate);
    }

    JsonArray jsonArrayPorts = jocw.getJsonArray("ports");
    if (jsonArrayPorts != null)
    {
      int numPortsFound = jsonArrayPorts.size();
      // The port count is capped at DEFAULT_MAX_PORTS unless the web app sets the init parameter
      // named by CONFIG_MAX_COOKIE_PORTS.
      int maxAllowedNumPorts = DEFAULT_MAX_PORTS;

      FacesContext fc = FacesContext.getCurrentInstance();
      if (fc != null)
      {
        ExternalContext ec = fc.getExternalContext();
        if (ec != null)
        {
          String maxPortsString = 
            ec.getInitParameter(CONFIG_MAX_COOKIE_PORTS);
          if (maxPortsString != null && maxPortsString.length() > 0)
          {
            // A non-numeric value makes parseInt throw NumberFormatException.
            maxAllowedNumPorts = Integer.parseInt(maxPortsString);
          }
        }
      }
    
      // For example, 25 ports with no init parameter gives a cap of 20: the first 20 are kept, the
      // last 5 are dropped and a warning is logged.
      int numPorts = Math.min(numPortsFound, maxAllowedNumPorts);
      
      if (_LOG.isWarning() && numPortsFound > maxAllowedNumPorts)
        _LOG.warning(_LOG.getResourceBundle().getString("EXCEEDED_CONFIGURED_NUM_PORTS"));
      
      int[] ports = new int[numPorts];

      for (int i = 0; i < numPorts; i++)
      {
        ports[i] = jsonArrayPorts.getInt(i);
      }
      c.setPorts(ports);
    }
    
    return c;
  }

  private String _commentURL;
  private Date _expiryDate;
  private String _name;
  private int[] _ports;
  private boolean _secure;
  /**
   * Only setDiscard changes this flag; it is also written and read during externalization.
   */
  private boolean _discard;

  private static final int DEFAULT_MAX_PORTS = 20;
  // Init parameter used to configure the maximum number of ports
  private static final String CONFIG_MAX_COOKIE_PORTS =
    "oracle.adf.view.rich.remote.MAX_ALLOWED_COOKIE_PORTS";

  
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(CookieWrapper.class);
}
