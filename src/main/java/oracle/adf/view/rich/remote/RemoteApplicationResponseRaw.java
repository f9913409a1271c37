/*
 * Turns the HTTP response of a raw remote call into a RemoteApplicationResponse. The JSON value of
 * the instance header becomes a RemoteApplicationInstanceRaw with its URI, session cookie and
 * session id, while RawResultImpl exposes the body stream, content metadata and the other headers.
 * Status is always OK, type RAW, and the task result map always empty.
 */
package oracle.adf.view.rich.remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import oracle.adf.view.rich.remote.result.RawResult;
import oracle.adf.view.rich.util.JsonUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

class RemoteApplicationResponseRaw extends RemoteApplicationResponse
{
  RemoteApplicationResponseRaw(HttpResponse resp, HttpEntity entity) throws IOException
  {
    // Get the remote application instance header for the response.
    Header instanceHeader = resp.getFirstHeader(_RETURN_HEADER_RAW_APP_INSTANCE);
    // A response without the instance header is rejected before anything else is read.
    if (null == instanceHeader)
    {
      throw new IOException("No RemoteApplicationInstance received");
    }
    // Any failure here, including a ParseException from the cookie's expiry date or a JSON error,
    // is rethrown as an IOException with the cause attached.
    try
    {
      // This can be null when the URI is missing, short or malformed; the constructor keeps that
      // null without failing.
      _instance = _parseRemoteApplicationInstance(instanceHeader.getValue());
      _result = new RawResultImpl(entity,resp.getAllHeaders());
    }
    catch (Throwable t)
    {
      throw new IOException("Response was invalid.", t);
    }
  }

  @Override
  public Map<String,Serializable> getTaskResultMap()
  {
    // Raw responses carry no task results.
    return Collections.emptyMap();
  }

  @Override
  public RemoteApplicationInstance getRemoteApplicationInstance()
  {
    return _instance;
  }

  @Override
  public RemoteApplicationResponse.Status getResultStatus()
  {
    return Status.OK;
  }

  @Override
  public RemoteApplicationResponse.Type getResultType()
  {
    return Type.RAW;
  }

  @Override
  public Object getResult()
  {
    return _result;
  }

  private static class RawResultImpl implements RawResult
  {
    /**
     * The body stream is held, not read, so the caller reads it through getInputStream.
     */
    public RawResultImpl(HttpEntity entity,Header[] headers) throws IOException
    {
      Header hdr = entity.getContentType();
      if (null != hdr)
      {
        _contentType = hdr.getValue();
      }
      hdr = entity.getContentEncoding();
      if (null != hdr)
      {
        _contentEncoding = hdr.getValue();
      }
      // HttpEntity reports a negative length when it is unknown, and that value is passed on
      // unchanged.
      _contentLength = entity.getContentLength();
      
      Map<String,String> normalizedHeaderMap = new HashMap<String,String>();
      _headers = new HashMap<String,List<String>>();
      // scan the original header elements to create the header map.
      for (Header currHeader : headers)
      {
        String name = currHeader.getName();
        // the instance header is not passed on to the client.
        if (!_RETURN_HEADER_RAW_APP_INSTANCE.equalsIgnoreCase(name))
        {
          // headers with the same name ignoring case are collected under
          // the first name seen
          String normalizedName = name.toLowerCase();
          String key = normalizedHeaderMap.get(normalizedName);
          List<String> values;
          // if the key is found in the normalizedHeaderMap then it means that there is 
          // more than one header with the same name
          if (null != key)
          {
            values = _headers.get(key);
          }
          else
          {
            values = null;
          }
          if (null == values)
          {
            normalizedHeaderMap.put(normalizedName, name);
            values = new ArrayList<String>();
            _headers.put(name,values);
          }
          values.add(currHeader.getValue());
        }
      }
      // The map is made read-only only after every header has been added.
      _headers = Collections.unmodifiableMap(_headers);
      _stream = entity.getContent();
    }

    public InputStream getInputStream()
    {
      return _stream;
    }

    public String getContentType()
    {
      return _contentType;
    }

    public String getContentEncoding()
    {
      return _contentEncoding;
    }

    public long getContentLength()
    {
      return _contentLength;
    }

    public Map<String,List<String>> getHeadersMap()
    {
      return _headers;
    }
    
    private InputStream _stream;
    private String      _contentType;
    private String      _contentEncoding;
    private Map<String,List<String>> _headers;
    private long        _contentLength;
  }
  

  private static RemoteApplicationInstance _parseRemoteApplicationInstance(String json) throws ParseException
  {
    URI uri = null;
    // The reader is closed right after reading, since only the resulting object is used.
    JsonReader jsonReader = Json.createReader(new StringReader(json));
    JsonObject jo = jsonReader.readObject();
    jsonReader.close();

    RemoteApplicationInstance instance = null;
    try
    {
      String UriString = oracle.adf.view.rich.util.JsonUtils.getJsonString(jo, "uri", true);
      // Only a URI string longer than four characters is parsed; otherwise, or on a syntax error,
      // no instance is built and null is returned.
      if (UriString != null && UriString.length() > 4)
        uri = new URI(UriString);
    }
    catch (URISyntaxException e)
    {
      return null;
    }

    if (uri == null)
      return null;

    instance = new RemoteApplicationInstanceRaw(uri);

    // getJsonObject returns null when SessionCookie is absent, and createFromJsonObject then
    // returns null, so no cookie is set.
    CookieWrapper cw = CookieWrapper.createFromJsonObject(jo
      .getJsonObject("SessionCookie"));
    if (cw != null)
      instance.setSessionCookie(cw);

    instance.setSessionId(oracle.adf.view.rich.util.JsonUtils.getJsonString(jo,"sessionId"));

    return instance;
  }

  private RemoteApplicationInstance _instance;
  /**
   * The result holds a live stream, so it is not serialized with the response.
   */
  private transient RawResult       _result;

  private static final long serialVersionUID = 1L;
  private static final String _RETURN_HEADER_RAW_APP_INSTANCE = 
    "X-ORACLE-ADF-APP-INSTANCE";
}
