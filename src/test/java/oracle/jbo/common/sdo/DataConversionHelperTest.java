/*
 * Round-trips large-object domains through DataConversionHelper and looks up its conversion
 * methods by reflection. Blob bytes go to a DataHandler and back, Clob text is written out in a
 * given charset and read back, and getConversionMethod finds a static method for a destination and
 * source type or gives null.
 */
package oracle.jbo.common.sdo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;

import javax.activation.DataHandler;

import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.domain.DBSequence;

import org.junit.jupiter.api.Test;

public class DataConversionHelperTest
{
  @Test
  public void blobAndClobGoThroughDataHandlers() throws Exception
  {
    // 0xff checks that a byte above 127 survives unchanged.
    byte[] bytes = { 1, 2, 3, (byte) 0xff };
    DataHandler dh = DataConversionHelper.convertToDataHandler(new BlobDomain(bytes));
    BlobDomain back = DataConversionHelper.convertToBlobDomain(dh);
    assertArrayEquals(bytes, back.toByteArray());

    Charset latin1 = Charset.forName("ISO-8859-1");
    // ISO-8859-1 encodes ü and ß as one byte each, so the output must match that encoding, not
    // UTF-8.
    DataHandler cdh = DataConversionHelper.convertToDataHandler(new ClobDomain("Grüße"), latin1);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    cdh.writeTo(out);
    assertArrayEquals("Grüße".getBytes(latin1), out.toByteArray());
    // a data handler reads its source anew each time it is written
    out.reset();
    cdh.writeTo(out);
    assertArrayEquals("Grüße".getBytes(latin1), out.toByteArray());
    // Decoding with the same charset restores the text.
    assertEquals("Grüße", DataConversionHelper.convertToClobDomain(
        new DataHandler(new ClobDomainDataSource(new ClobDomain("Grüße"), latin1)), latin1).toString());
  }

  @Test
  public void findsConversionMethodsByDestinationName() throws Exception
  {
    Method m = DataConversionHelper.getConversionMethod(BigDecimal.class, DBSequence.class);
    // Invoked with a null target, so the method found is static; a DBSequence of 42 becomes
    // BigDecimal 42.
    assertEquals(BigDecimal.valueOf(42), m.invoke(null, new DBSequence(42L)));
    assertEquals(new BigDecimal("12.75"), DataConversionHelper.getConversionMethod(BigDecimal.class, oracle.jbo.domain.Number.class)
                                              .invoke(null, new oracle.jbo.domain.Number("12.75")));
    // For a primitive destination the name is convertTo plus the primitive's name, here
    // convertToint.
    assertEquals("convertToint",
                 DataConversionHelper.getConversionMethod(int.class, Integer.class).getName());
    // No method converts a String to BigDecimal, so null comes back.
    assertNull(DataConversionHelper.getConversionMethod(BigDecimal.class, String.class));
  }
}
