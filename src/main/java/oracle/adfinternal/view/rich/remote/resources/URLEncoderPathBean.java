package oracle.adfinternal.view.rich.remote.resources;

import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.util.JsonUtils;
import oracle.adf.view.rich.util.LoggerUtils;

/**
 * Holds a URI and an optional instance id, and round-trips them through a URL-encoded JSON string
 * so the pair can be stored and rebuilt later.
 */
public class URLEncoderPathBean {

  /**
   * This utility method takes the string created by URLEncoderPathBean.toURLEncodedString() and
   * creates an instance of URLEncoderPathBean from it.
   * @param urlString is the string created by URLEncoderPathBean.toURLEncodedString()
   * @return the newly created URLEncoderPathBean instance
   */
  public static URLEncoderPathBean getInstanceFromString(String urlString) {
    try {
      URLEncoderPathBean instance = _parseJson(urlString);
      if (_LOG.isFiner()) {
        // The instance can be null when the JSON has no "uri" entry, so the log line guards each
        // step.
        String path  = instance == null || instance.getURI() == null ? null : instance.getURI().getPath();
        _LOG.finer("getInstanceFromString urlString=%s instance.URI.path=%s instance.id=%s",
                   new Object[]{urlString, path , instance == null ? null : instance.getInstanceId()});
      }
      return instance;
    } catch (Throwable t) {
      // Every failure while decoding, parsing or building the URI is reported as
      // IllegalArgumentException, so callers deal with one exception type for bad input.
      throw new IllegalArgumentException("Unable to read the string input.", t);
    }
  }

  public URLEncoderPathBean() {
  }

  /**
   * Simple constructor that takes a URI instance and stores it into this object.
   *
   * @param uri the URI to wrap within this object.
   */
  public URLEncoderPathBean(URI uri) {
    this(uri, null);
  }

  public URLEncoderPathBean(URI uri, String instanceId) {
    // Checked only when assertions are enabled; otherwise a null URI is stored, and _encodeAsJson
    // rejects it later.
    assert uri != null;
    this._uri = uri;
    this._instanceId = instanceId;
  }

  public URI getURI() {
    return _uri;
  }

  public String getInstanceId() {
    return _instanceId;
  }

  /**
   * Converts this object as a string that can be stored for later use.  This string
   * will include a URL-encoded JSON representation of the URI object.
   * @return a string form of this instance.
   */
  public String toURLEncodedString() {
    String urlString = _encodeAsJson();
    if (_LOG.isFiner()) {
      _LOG.finer("toURLEncodedString urlString %s", new Object[]{urlString});
    }
    return urlString;
  }

  /**
   * Encodes this object as a URL-encoded JSON formatted string.
   *
   * @return A JSON string representation of this object.
   */
  private String _encodeAsJson() {
    URI url = getURI();
    if (url == null) {
      // The no-argument constructor leaves the URI null, so such an instance cannot be encoded.
      throw new IllegalStateException("Cannot encode URLEncoderPathBean.", null);
    }
    String urlString = url.toString();
    JsonObjectBuilder ob = Json.createObjectBuilder();
    // Goes through JsonUtils rather than ob.add, since the instance id may be null.
    JsonUtils.addJsonString(ob, _instanceIdKey, getInstanceId());
    ob.add(_uriKey, urlString);
    return JsonUtils.urlEncode(ob.build().toString());
  }
  private static final String _uriKey = "uri";
  private static final String _instanceIdKey = "instanceId";
  private static URLEncoderPathBean _parseJson(String json) throws URISyntaxException {
    JsonReader jsonReader =
      Json.createReader(new StringReader(JsonUtils.urlUnencode(json)));
    JsonObject jo = jsonReader.readObject();
    jsonReader.close();
    String uriString = JsonUtils.getJsonString(jo,_uriKey);
    // A missing "uri" entry yields null instead of an exception; getInstanceFromString passes that
    // null on to the caller.
    if (uriString == null) {
      return null;
    }
    URI uri = new URI(uriString);
    URLEncoderPathBean instance =  new URLEncoderPathBean(uri, JsonUtils.getJsonString(jo,_instanceIdKey));
    return instance;
  }
  /**
   * Transient, so default Java serialization does not carry these fields; the encoded string is
   * the stored form.
   */
  private transient URI _uri;
  private transient String _instanceId;

  private final static ADFLogger _LOG = LoggerUtils.createADFLogger(URLEncoderPathBean.class);
}
