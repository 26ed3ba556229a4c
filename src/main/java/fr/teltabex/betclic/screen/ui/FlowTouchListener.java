/*
 * Tells taps from drags on a FlowTextView. While the touch stays under 10 units from where it went
 * down, events are consumed, and on release flowView.onClick gets the release point. At 10 or
 * more, events are returned unconsumed so an enclosing scroll can handle them.
 */
package fr.teltabex.betclic.screen.ui;

import android.view.MotionEvent;
import android.view.View;

class FlowTouchListener implements View.OnTouchListener
{
    double moveDistance;

    float currentX;

    float currentY;

    float startX;

    float startY;

    final FlowTextView flowView;

    FlowTouchListener(FlowTextView aFlowTextView)
    {
        flowView = aFlowTextView;
        moveDistance = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN)
        {
            moveDistance = 0;
            startX = event.getX();
            startY = event.getY();
        }

        if (action == MotionEvent.ACTION_MOVE)
        {
            currentX = event.getX();
            currentY = event.getY();
            // Distance is measured from the down point each time, not summed along the path.
            moveDistance = FlowTextView.getPointDistance(startX, startY, currentX, currentY);
        }

        // moveDistance keeps its value until the next down, so after a drag the release also
        // returns false and no click is fired.
        if (moveDistance < 10.0)
        {
            if (action == MotionEvent.ACTION_UP)
            {
                flowView.onClick(event.getX(), event.getY());
            }
        }
        else
        {
            // Let's allow the scrolling to occur.
            return false;
        }

        return true;
    }

}
