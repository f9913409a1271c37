package oracle.adf.internal.model.rest.core.common;

import java.io.InputStream;
import java.util.Iterator;

import oracle.adf.internal.model.rest.core.payload.ParserFactory;
import oracle.adf.internal.model.rest.core.payload.PayloadType;

/**
 * Supplies the resource requests of one REST request: one in single mode, the parts of the
 * payload in batch mode.
 */
public interface ResourceContextProvider
{
  /**
   * The same mode OperationConfig.getMode reports to each operation.
   */
  enum Mode
  {
    SINGLE,
    BATCH
  }

  Mode getMode();

  EntityContentMapping getEntityContentMapping();

  /**
   * @return the format of the request body, or null when it has none
   */
  PayloadType getPayloadType();

  FrameworkVersion getFrameworkVersion();

  InputStream getInputStream();

  /**
   * Single mode yields one item; batch mode yields one per part, parsed from the payload with the
   * parser factory.
   */
  Iterator<ResourceContextItem> createResourceContextItemIterator(ParserFactory parserFactory);
}
