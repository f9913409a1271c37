// Stand-in: the BI data engine's gauge view: its type, backgrounds, top label and data, and the
// size it needs to show them.
package oracle.dss.gauge;

import java.awt.Color;
import java.awt.Dimension;

import oracle.dss.util.DataAccess;

public class CommonGauge
{
  /** A filled area of the gauge. */
  public static class Background
  {
    public Color getFillColor()
    {
      return _fillColor;
    }

    public void setFillColor(Color color)
    {
      _fillColor = color;
    }

    private Color _fillColor;
  }

  /** A text of the gauge. */
  public static class Label
  {
    public String getText()
    {
      return _text;
    }

    public void setText(String text)
    {
      _text = text;
    }

    private String _text;
  }

  public int getGaugeType()
  {
    return _gaugeType;
  }

  public void setGaugeType(int type)
  {
    _gaugeType = type;
  }

  public Background getGaugeBackground()
  {
    return _background;
  }

  public Background getGaugeSetBackground()
  {
    return _setBackground;
  }

  public Label getTopLabel()
  {
    return _topLabel;
  }

  public void setDataAccess(DataAccess dataAccess)
  {
    _dataAccess = dataAccess;
  }

  /**
   * The size the gauge needs for its top label (7 pixels a character, 16 a line, with a 4 pixel
   * margin), within the largest size.
   */
  public Dimension getOptimalGaugeSize(Dimension max)
  {
    String text = (_topLabel.getText() == null) ? "" : _topLabel.getText();
    return new Dimension(Math.min(max.width, text.length() * 7 + 8), Math.min(max.height, 24));
  }

  private int _gaugeType;
  private final Background _background = new Background();
  private final Background _setBackground = new Background();
  private final Label _topLabel = new Label();
  private DataAccess _dataAccess;
}
