package app.crop;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * A horizontal slider with two thumbs: the value is the lower one, value + extent the upper one.
 * A drag moves whichever thumb is nearer to the press.
 */
final class RangeSlider extends JSlider
{
    RangeSlider(int min, int max)
    {
        super(min, max, min);
        setExtent(max - min);
    }

    @Override
    public void updateUI()
    {
        setUI(new RangeSliderUI(this));
    }

    /** The lower thumb moves alone; the upper one stays where it is. */
    @Override
    public void setValue(int value)
    {
        int upper = getUpperValue();
        int lower = Math.max(getMinimum(), Math.min(value, upper));
        getModel().setRangeProperties(lower, upper - lower, getMinimum(), getMaximum(), getValueIsAdjusting());
    }

    int getUpperValue()
    {
        return getValue() + getExtent();
    }

    void setUpperValue(int upper)
    {
        setExtent(Math.max(getValue(), Math.min(upper, getMaximum())) - getValue());
    }

    private static final class RangeSliderUI extends BasicSliderUI
    {
        RangeSliderUI(JSlider slider)
        {
            super(slider);
        }

        @Override
        public void paintThumb(Graphics g)
        {
            super.paintThumb(g);
            Rectangle lower = new Rectangle(thumbRect);
            thumbRect.x = xPositionForValue(((RangeSlider) slider).getUpperValue()) - thumbRect.width / 2;
            super.paintThumb(g);
            thumbRect.setBounds(lower);
        }

        @Override
        protected TrackListener createTrackListener(JSlider s)
        {
            return new TrackListener() {
                private boolean upperThumb;

                @Override
                public void mousePressed(MouseEvent e)
                {
                    RangeSlider r = (RangeSlider) slider;
                    upperThumb = Math.abs(e.getX() - xPositionForValue(r.getUpperValue()))
                            < Math.abs(e.getX() - xPositionForValue(r.getValue()));
                    r.setValueIsAdjusting(true);
                    mouseDragged(e);
                }

                @Override
                public void mouseDragged(MouseEvent e)
                {
                    RangeSlider r = (RangeSlider) slider;
                    int value = valueForXPosition(e.getX());
                    if (upperThumb) {
                        r.setUpperValue(value);
                    } else {
                        r.setValue(value);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                    slider.setValueIsAdjusting(false);
                }
            };
        }
    }
}
