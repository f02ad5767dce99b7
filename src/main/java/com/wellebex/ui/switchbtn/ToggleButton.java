package com.wellebex.ui.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.R;

/**
 * A plain on/off switch. A click only reaches the OnClickListener: the owner decides and calls
 * setToggleOn or setToggleOff.
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track in the on or off colour, the white knob at the right (on) or left (off).
        int w = getWidth(), h = getHeight();
        paint.setColor(getResources().getColor(toggleOn ? R.color.wellebex_app_color_primary : R.color.wellebex_app_color_gray));
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(toggleOn ? w - h / 2f : h / 2f, h / 2f, h / 2f - 3, paint);
    }
}
