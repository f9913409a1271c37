package oracle.mds.mopart;

/**
 * The content of an MOPart: its document as read.
 */
public interface MOPartContent
{
}
