package oracle.adf.view.faces.bi.model;

import oracle.dss.util.QDR;

/**
 * The key of a header cell: the reference of its member with those of the outer layers.
 */
public class HeaderCellKey extends CellKey
{
  public HeaderCellKey(QDR qdr)
  {
    _qdr = qdr;
  }

  public QDR getQdr()
  {
    return _qdr;
  }

  @Override
  public boolean equals(Object other)
  {
    // A null reference is allowed; two keys with null references are equal and hash to 0.
    return (other instanceof HeaderCellKey) &&
           java.util.Objects.equals(_qdr, ((HeaderCellKey) other)._qdr);
  }

  @Override
  public int hashCode()
  {
    return java.util.Objects.hashCode(_qdr);
  }

  private final QDR _qdr;
  private static final long serialVersionUID = 1L;
}
