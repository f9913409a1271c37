package oracle.adf.internal.model.rest.core.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;

/**
 * Collects what the lifecycle decides about the response (content type, error, link, state id,
 * ...) and, on setup, starts the response: status and headers, then the stream and payload
 * generator the body is written on. finish ends the response.
 */
public abstract class ResponseHandler
{
  /**
   * Defaults hold until the lifecycle sets them: single mode and the default framework version.
   */
  private ResourceContextProvider.Mode mode = ResourceContextProvider.Mode.SINGLE;
  private FrameworkVersion frameworkVersion = FrameworkVersion.DEFAULT;
  private RESTError error;
  private ResourceEntityType contentType;
  private String link;
  private Map<String, String> properties;
  private String resourcePath;
  private boolean creatingResource;
  private String stateIdentifier;
  private boolean responseCachingAllowed;
  private ByteArrayOutputStream cachedResponse;
  private OutputStream outputStream;
  private PayloadGenerator payloadGenerator;
  private boolean setupDone;

  /**
   * Sends the status and headers of the response.
   */
  protected abstract void setupResponse(int status);

  /**
   * @return the stream of the response body
   */
  protected abstract OutputStream openOutputStream() throws IOException;

  /**
   * @return the status the response gets from its error and the operation's outcome
   */
  public abstract int getStatusCode();

  /**
   * Whether errors are written as exception detail payloads (JSON) rather than as their message.
   */
  protected boolean canGenerateExceptionDetailPayload()
  {
    // Off by default; a subclass that turns it on also makes setup create a payload generator for
    // an error.
    return false;
  }

  /**
   * @return whether the response carries a payload for the entity type
   */
  public abstract ContentGenerationInfo getContentGenerationInfo(ResourceEntityType responseEntityType);

  public abstract ContentGenerationInfo getContentGenerationInfo(String httpMethodName);

  public boolean isExceptionDetailPayloadAllowed()
  {
    return canGenerateExceptionDetailPayload();
  }

  public boolean isErrorBodyAllowed()
  {
    return true;
  }

  /**
   * Starts the response once: status and headers, then the body stream and, for a JSON entity,
   * the payload generator.
   */
  public void setup()
  {
    // Setup runs once: writeCachedResponse and the lifecycle may both call it, but status and
    // headers go out only once.
    if (setupDone)
      return;
    setupDone = true;
    // Everything getStatusCode reads must be set before this call; once sent, the status and
    // headers no longer change.
    setupResponse(getStatusCode());
    try
    {
      outputStream = openOutputStream();
    }
    catch (IOException e)
    {
      // Wrapped unchecked so setup has no throws clause; setupDone is already true, so a second
      // call will not resend headers.
      throw new UncheckedIOException(e);
    }
    // Caching must be allowed before setup; allowing it later leaves this response uncached.
    if (responseCachingAllowed)
    {
      cachedResponse = new ByteArrayOutputStream();
      outputStream = new FilterOutputStream(outputStream)
      {
        // Only the single-byte write is overridden; FilterOutputStream's array writes call it byte
        // by byte, so every byte reaches both streams.
        @Override
        public void write(int b) throws IOException
        {
          out.write(b);
          cachedResponse.write(b);
        }
      };
    }
    // With no content type and no allowed error payload, no generator is made and
    // getPayloadGenerator returns null.
    if (outputStream != null && (contentType != null || isExceptionDetailPayloadAllowed() && error != null))
      payloadGenerator = new PayloadGenerator(outputStream);
  }

  /**
   * Ends the response: flushes what was written.
   */
  public void finish()
  {
    try
    {
      // Flushes only; the stream is left open.
      if (outputStream != null)
        outputStream.flush();
    }
    catch (IOException e)
    {
      // the client went away; nothing is left to answer
    }
  }

  public void writeCachedResponse(byte[] gzippedResponse)
  {
    // Setup comes first so status and headers precede the replayed body; with caching allowed,
    // replayed bytes are cached again.
    setup();
    try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzippedResponse)))
    {
      in.transferTo(outputStream);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * @return what was written since setup, gzipped
   */
  public byte[] getCachedResponseAsGzip()
  {
    ByteArrayOutputStream gz = new ByteArrayOutputStream();
    // Closing the GZIP stream writes its trailer, so the bytes are taken only after the try block.
    try (GZIPOutputStream out = new GZIPOutputStream(gz))
    {
      // cachedResponse is null unless caching was allowed before setup, so call this only in that
      // case.
      cachedResponse.writeTo(out);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return gz.toByteArray();
  }

  public void setResponseCachingAllowed(boolean responseCachingAllowed)
  {
    this.responseCachingAllowed = responseCachingAllowed;
  }

  public PayloadGenerator getPayloadGenerator()
  {
    return payloadGenerator;
  }

  public OutputStream getOutputStream()
  {
    return outputStream;
  }

  public RESTError getError()
  {
    return error;
  }

  public void setError(RESTError error)
  {
    this.error = error;
  }

  public ResourceContextProvider.Mode getMode()
  {
    return mode;
  }

  public void setMode(ResourceContextProvider.Mode mode)
  {
    this.mode = mode;
  }

  public FrameworkVersion getFrameworkVersion()
  {
    return frameworkVersion;
  }

  public void setFrameworkVersion(FrameworkVersion frameworkVersion)
  {
    this.frameworkVersion = frameworkVersion;
  }

  public ResourceEntityType getContentType()
  {
    return contentType;
  }

  public void setContentType(ResourceEntityType contentType)
  {
    this.contentType = contentType;
  }

  public String getLink()
  {
    return link;
  }

  public void setLink(String link)
  {
    this.link = link;
  }

  public Map<String, String> getProperties()
  {
    return properties;
  }

  public void setProperties(Map<String, String> properties)
  {
    this.properties = properties;
  }

  public String getResourcePath()
  {
    return resourcePath;
  }

  public void setResourcePath(String resourcePath)
  {
    this.resourcePath = resourcePath;
  }

  public boolean isCreatingResource()
  {
    return creatingResource;
  }

  public void setCreatingResource(boolean creatingResource)
  {
    this.creatingResource = creatingResource;
  }

  public String getStateIdentifier()
  {
    return stateIdentifier;
  }

  public void setStateIdentifier(String stateIdentifier)
  {
    this.stateIdentifier = stateIdentifier;
  }
}
