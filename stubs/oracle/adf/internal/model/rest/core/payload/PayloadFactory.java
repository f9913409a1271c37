// Stand-in for the REST engine's payload factory: makes the parser of a request body.
package oracle.adf.internal.model.rest.core.payload;

import java.io.InputStream;

import oracle.adf.internal.model.rest.core.common.FrameworkVersion;

public final class PayloadFactory
{
  public static final class ParserFactoryConfig
  {
    private final PayloadType payloadType;
    private final InputStream in;
    private final FrameworkVersion frameworkVersion;

    ParserFactoryConfig(PayloadType payloadType, InputStream in, FrameworkVersion frameworkVersion)
    {
      this.payloadType = payloadType;
      this.in = in;
      this.frameworkVersion = frameworkVersion;
    }
  }

  private PayloadFactory()
  {
  }

  public static ParserFactoryConfig createParserFactoryConfig(PayloadType payloadType, InputStream in,
                                                              FrameworkVersion frameworkVersion)
  {
    return new ParserFactoryConfig(payloadType, in, frameworkVersion);
  }

  public static ParserFactory createParserFactory(ParserFactoryConfig config)
  {
    return new ParserFactory(config.in);
  }
}
