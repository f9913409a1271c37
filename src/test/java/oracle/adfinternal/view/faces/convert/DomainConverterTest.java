/*
 * Tests DomainConverter on dates, decimal numbers and DBSequence, converting between JDBC/Java
 * types and the domain classes in both directions. One test also checks that the application's
 * generic converter factory reaches this converter for DBSequence. A fresh converter instance
 * serves the direct tests.
 */
package oracle.adfinternal.view.faces.convert;

import java.math.BigDecimal;
import java.sql.Timestamp;

import oracle.jbo.domain.DBSequence;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DomainConverterTest
{
  @Test
  void theApplicationConvertsToDomainTypes() throws Exception
  {
    oracle.adf.view.rich.FacesServer.start();
    String result = oracle.adf.view.rich.FacesServer.run(null, context ->
    {
      // Going through the factory shows that a plain long reaches DBSequence through the
      // registered converters and not only by calling DomainConverter directly.
      Object sequence = org.apache.myfaces.trinidadinternal.convert.GenericConverterFactory
        .getCurrentInstance(context.getExternalContext()).convert(7L, DBSequence.class);
      return sequence.getClass().getSimpleName() + " " + sequence;
    });
    assertEquals("DBSequence 7", result);
  }

  private final DomainConverter _converter = new DomainConverter();

  @Test
  void datesConvertBothWays()
  {
    // The timestamp has a 123 ms fraction, so the round trip also checks that milliseconds
    // survive.
    Timestamp now = new Timestamp(1_700_000_000_123L);
    Object domain = _converter.convert(now, oracle.jbo.domain.Timestamp.class);
    assertEquals(oracle.jbo.domain.Timestamp.class, domain.getClass());
    assertEquals(now, _converter.convert(domain, Timestamp.class));
    assertEquals(oracle.jbo.domain.Date.class, _converter.convert(now, oracle.jbo.domain.Date.class).getClass());
  }

  @Test
  void numbersConvertBothWays() throws Exception
  {
    Object domain = _converter.convert(new BigDecimal("12.5"), oracle.jbo.domain.Number.class);
    // A BigDecimal of 12.5 must come back equal, scale included, since BigDecimal equality
    // compares scale.
    assertEquals(new BigDecimal("12.5"), _converter.convert(domain, Number.class));
  }

  @Test
  void sequencesBecomeTheNarrowestNumber()
  {
    Object sequence = _converter.convert(42L, DBSequence.class);
    // The value comes back as the Long 42, so equality with 42L also checks the boxed type.
    assertEquals(42L, _converter.convert(sequence, Number.class));
    // 1.5 has a fraction, so it cannot become a sequence and the converter throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> _converter.convert(1.5d, DBSequence.class));
  }
}
