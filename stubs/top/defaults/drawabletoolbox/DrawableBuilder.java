// Stand-in for top.defaults:drawabletoolbox (DrawableBuilder), not served by any registry: a fluent
// builder of GradientDrawables; with a pressed colour it builds a StateListDrawable.
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int width = -1;
    private int height = -1;
    private float cornerRadius;
    private boolean rounded;
    private boolean gradient;
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;
    private int angle;
    private Integer startColor;
    private Integer centerColor;
    private Integer endColor;
    private int solidColor;
    private Integer solidColorPressed;
    private int strokeWidth;
    private int strokeColor;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    public DrawableBuilder size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DrawableBuilder cornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.rounded = false;
        return this;
    }

    /** Corners as round as the drawable allows (half its shorter side). */
    public DrawableBuilder rounded() {
        this.rounded = true;
        return this;
    }

    public DrawableBuilder gradient() {
        this.gradient = true;
        return this;
    }

    public DrawableBuilder gradientType(int type) {
        this.gradientType = type;
        return this;
    }

    public DrawableBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    public DrawableBuilder startColor(int color) {
        this.startColor = color;
        return this;
    }

    public DrawableBuilder centerColor(int color) {
        this.centerColor = color;
        return this;
    }

    public DrawableBuilder endColor(int color) {
        this.endColor = color;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public DrawableBuilder solidColorPressed(int color) {
        this.solidColorPressed = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    private GradientDrawable make(int fillColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        if (width >= 0 && height >= 0) {
            d.setSize(width, height);
        }
        if (shape == GradientDrawable.RECTANGLE) {
            // GradientDrawable clamps the radius to half the shorter side when it draws.
            d.setCornerRadius(rounded ? Float.MAX_VALUE / 2 : cornerRadius);
        }
        if (gradient) {
            d.setGradientType(gradientType);
            d.setOrientation(orientation(angle));
            int start = startColor != null ? startColor : fillColor;
            int end = endColor != null ? endColor : fillColor;
            d.setColors(centerColor != null ? new int[]{start, centerColor, end} : new int[]{start, end});
        } else {
            d.setColor(fillColor);
        }
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        return d;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    public Drawable build() {
        GradientDrawable normal = make(solidColor);
        if (solidColorPressed == null) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, make(solidColorPressed));
        states.addState(new int[]{}, normal);
        return states;
    }
}
