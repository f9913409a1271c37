package oracle.jbo.pcoll;

/**
 * Hears of elements of a persistent collection being passivated and activated.
 */
public interface PCollListener
{
}
