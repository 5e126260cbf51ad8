/*
 * Shows a popup color picker placed next to an anchor view, with a two-column grid of eight preset
 * swatches on the left and a custom-drawn hue ring, preview disc and shade strip on the right. The
 * constructor reads pixel sizes from resources and the screen height into static fields before
 * building the content, and show() uses them to put the window below the anchor, or above it when
 * it would run off the screen. A swatch click, or a tap that starts and ends on the preview disc,
 * stores the color in the shared mColor, reports it through ColorChangedListener and dismisses the
 * dialog. The listener is read at the moment of the pick, so it must be set before the user
 * chooses.
 */
package com.elnovex.enote.draft.function.selection.style;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnovex.enote.draft.R;

/**
 * The size fields are static, so each new popup overwrites them for every instance, and the nested
 * views read whatever values were set last.
 */
public class ColorPickerPopup extends Dialog {

    private ColorPickerView mView;
    
    private ColorChangedListener mColorChangeListener;
    
    /**
     * Screen density, used throughout to turn dp constants into pixels.
     */
    private float density;
    /**
     * Defaults only; the constructor replaces WIDTH and HEIGHT with dimension resources, and
     * HEIGHT also sets the grid height and the side length of the right panel.
     */
    private static int WIDTH = 420;
    private static int HEIGHT = 310;
    /**
     * Used only by show() to decide whether the popup fits below the anchor.
     */
    private static int SCREEN_HEIGHT = 1080;
    
    private View mAnchor;

    /**
     * Density and HEIGHT must be set before the ColorPickerView is built, because ColorPickerRight
     * derives its side length from them in its constructor.
     */
    public ColorPickerPopup(Context context, View anchor, int color) {
        super(context, R.style.color_picker_dialog);
        this.density = context.getResources().getDisplayMetrics().density;
        WIDTH = context.getResources().getDimensionPixelSize(R.dimen.color_selector_popup_width);
        HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.color_selector_popup_height);
        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics fills the supplied object; only heightPixels is used.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        SCREEN_HEIGHT = metric.heightPixels;
        this.mAnchor = anchor;
        mView = new ColorPickerView(context, color);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.drawable.back_btn_src);
        setContentView(mView);
    }

    @Override
    public void show() {
        // calculate the location of popup.
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        int x = location[0] - (WIDTH - mAnchor.getWidth()) / 2;
        int y = location[1] + mAnchor.getHeight() + 2;
        // Flips above the anchor when the bottom edge would pass the screen height: an anchor at y
        // 800 gives 842 + 310 > 1080, so y becomes 800 - 310 - 2 = 488.
        if(y + HEIGHT > SCREEN_HEIGHT){
            y = location[1] - HEIGHT - 2;
        }
        
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if(params == null){
            params = new WindowManager.LayoutParams();
        }
        params.x = x;
        params.y = y;
        // LEFT|TOP gravity makes params.x and params.y offsets from the top-left corner, matching
        // the screen coordinates computed above.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WIDTH;
        params.height = HEIGHT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        super.show();
    }
    
    public void setOnColorChangedListener(ColorChangedListener listener){
        mColorChangeListener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isShowing() && event.getAction() == MotionEvent.ACTION_DOWN){
            if(isTouchOutside(event)){
                cancel();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Coordinates outside 0..width and 0..height of the content view count as outside; a point
     * exactly on the far edge still counts as inside.
     */
    private boolean isTouchOutside(MotionEvent event){
        if(event == null)return false;
        return event.getX() < 0 || event.getY() < 0 || event.getX() > mView.getWidth()
               || event.getY() > mView.getHeight();
    }
    
    /**
     * Horizontal row of the swatch grid and the drawn picker; mColor is the current color shared
     * by both, read by the adapter to mark the selected swatch and by the right panel to seed its
     * preview.
     */
    public class ColorPickerView extends LinearLayout{

        private int mColor;

        public ColorPickerView(Context context, int color) {
            super(context);
            mContext = context;
            // mColor must be assigned before ColorPickerRight is constructed, since that
            // constructor copies it into centerPaint.
            mColor = color;
            setBackgroundResource(R.drawable.color_selector_popup_bg);
            setGravity(Gravity.CENTER_VERTICAL);
            addView(new ColorPickerLeft(mContext));
            addView(new ColorPickerRight(mContext));
        }

        public class ColorPickerLeft extends FrameLayout {

            /**
             * Eight opaque presets; with two grid columns they fill four rows in this order.
             */
            private final int[] COLORS = new int[] { Color.BLACK, 0xFF002060, 0xFF3f3f3f,
                    0xFF294E6F, 0xFF7f7f7f, 0xFF0070C0, 0xFFC00000, 0xFF8C4810 };
            
            /**
             * Cell size of one swatch; the padding is the inset on each side between the cell edge
             * and the colored shape.
             */
            private int mColorButtonWidth;
            private int mColorButtonHeight;
            private int mColorButtonPadding;
            
            private GridView mGridView;
            
            public ColorPickerLeft(Context context) {
                super(context);
                mColorButtonWidth = mContext.getResources().getDimensionPixelSize(
                        R.dimen.color_selector_popup_color_bt_width);
                mColorButtonHeight = mContext.getResources().getDimensionPixelSize(
                        R.dimen.color_selector_popup_color_bt_height);
                mColorButtonPadding = mContext.getResources().getDimensionPixelSize(
                        R.dimen.color_selector_popup_color_bt_padding);
                mGridView = createGridView();
                addView(mGridView);
                
                // Padding of 17dp left, 12dp top and 18dp bottom around the grid, none on the
                // right next to the drawn picker.
                setPadding((int)(17 * density), 
                        (int)(12 * density), 
                        0, 
                        (int)(18 * density));
            }
            
            /**
             * Builds the two-column grid whose height is the popup HEIGHT, so the swatches fill
             * the left side of the popup.
             */
            private GridView createGridView() {
                GridView gridView = new GridView(mContext);
                gridView.setNumColumns(2);
                gridView.setAdapter(new LeftColorAdapter());
                gridView.setHorizontalSpacing((int)(15 * density));
                gridView.setVerticalSpacing((int)(14 * density));
                int width = mContext.getResources().getDimensionPixelSize(
                        R.dimen.color_selector_popup_color_area_width);
                gridView.setLayoutParams(new FrameLayout.LayoutParams(width, HEIGHT));
                return gridView;
            }

            /**
             * Supplies one cell per preset color and also acts as the press-feedback touch
             * listener of each swatch.
             */
            public class LeftColorAdapter extends BaseAdapter implements OnTouchListener{

                private LeftColorAdapter() {}

                @Override
                public int getCount() {
                    return COLORS.length;
                }

                @Override
                public Object getItem(int position) {
                    return COLORS[position];
                }

                @Override
                public long getItemId(int position) {
                    // The color value doubles as the id; the presets are distinct, and because
                    // their alpha is 0xFF the ids are negative longs.
                    return COLORS[position];
                }

                @Override
                public View getView(final int position, View convertView,
                        ViewGroup parent) {
                    // Reuses a recycled view only when it is a FrameLayout; new cells are sized to
                    // the swatch button dimensions.
                    if(convertView == null || !(convertView instanceof FrameLayout)){
                        convertView = new FrameLayout(mContext);
                        convertView.setLayoutParams(new AbsListView.LayoutParams(
                                mColorButtonWidth,
                                mColorButtonHeight, 0));
                    }
                    
                    ImageView colorButton = null;
                    // A new cell gets its ImageView once; a recycled cell already holds it as
                    // child 0.
                    if(((FrameLayout) convertView).getChildCount() == 0){
                        colorButton = new ImageView(mContext);
                        ((FrameLayout) convertView).addView(colorButton);
                        colorButton.setPadding((int)(1 * density), 
                                (int)(1 * density),  
                                (int)(1 * density), 
                                (int)(1 * density));
                    }else{
                        colorButton = (ImageView)((FrameLayout) convertView).getChildAt(0);
                    }
                    // Eight radii give the x and y radius of each of the four corners, all 8dp.
                    float[] outerR = new float[] { 8 * density, 8 * density, 8 * density, 8
                            * density, 8 * density, 8 * density, 8 * density, 8 * density };
                    RoundRectShape rect = new RoundRectShape(outerR, null, null);
                    ShapeDrawable drawable = new ShapeDrawable(rect);
                    // The shape's size is the cell minus padding on both sides, for example a
                    // 60-pixel cell with 4 padding gives 52.
                    drawable.setIntrinsicWidth(mColorButtonWidth - mColorButtonPadding * 2);
                    drawable.setIntrinsicHeight(mColorButtonHeight - mColorButtonPadding * 2);
                    drawable.getPaint().setColor(COLORS[position]);
                    colorButton.setImageDrawable(drawable);
                    // A new listener is set on every bind, so the captured position always matches
                    // the color shown after recycling.
                    colorButton.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first; with no listener the pick is still
                            // stored in mColor but not reported.
                            ColorPickerPopup.this.dismiss();
                            mColor = COLORS[position];
                            if(mColorChangeListener == null)return;
                            mColorChangeListener.colorChanged(COLORS[position]);
                        }
                    });
                    colorButton.setOnTouchListener(this);
                    colorButton.setBackgroundResource(R.drawable.color_picker_color_bt_bg);
                    colorButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    
                    // The selected swatch gets a white 10dp rounded background, and the cell
                    // padding leaves it visible as a frame around the swatch.
                    if(mColor == COLORS[position]){
                        float[] innerR = new float[] { 10 * density, 10 * density, 10 * density, 10
                                * density, 10 * density, 10 * density, 10 * density, 10 * density };
                        RoundRectShape backRect = new RoundRectShape(innerR, null, null);
                        ShapeDrawable backDrawable = new ShapeDrawable(backRect);
                        backDrawable.getPaint().setColor(0xFFFFFFFF);
                        
                        ((FrameLayout) convertView).setBackground(backDrawable);
                        convertView.setPadding(mColorButtonPadding, mColorButtonPadding,
                                mColorButtonPadding, mColorButtonPadding);
                    }else{
                        ((FrameLayout) convertView).setBackgroundColor(Color.TRANSPARENT);
                        // Same padding in both branches keeps every swatch the same size; the
                        // transparent background clears a white frame left on a recycled cell.
                        convertView.setPadding(mColorButtonPadding, mColorButtonPadding,
                                mColorButtonPadding, mColorButtonPadding);
                    }
                    return convertView;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();
                    switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if((x > 0 && x < v.getWidth()) && 
                                (y > 0 && y < v.getHeight())){
                            v.setAlpha((float)0.6);
                        }else{
                            v.setAlpha(1);
                        }
                        break;
                    default:
                        v.setAlpha(1);
                        break;
                    }
                    return false;
                }
            }
            
        }
        
        /**
         * Square view of sideLength whose drawing origin is moved to the center, raised by a tenth
         * of the side; it draws the preview disc, the hue ring and a shade strip below, and maps
         * touches into the same coordinates.
         */
        public class ColorPickerRight extends View {
            
            private Paint ringPaint;
            private Paint centerPaint;
            private Paint labelPaint;
            /**
             * The first and last entries are equal, so the sweep closes without a seam at angle
             * zero and interpolation at 0 and 1 gives the same color.
             */
            private final int[] CIRCLE_COLORS = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                    0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
            /**
             * Records whether the current gesture began in the ring, so dragging changes the hue
             * only for a gesture started there. Starting true lets the first draw copy the preview
             * color into the strip.
             */
            private boolean downInCircle;
            /**
             * highlightCenter draws a full-alpha ring around the disc while a press that began on
             * it stays on it; highlightCenterLittle draws a half-alpha ring once the finger has
             * moved off.
             */
            private boolean highlightCenter;
            private boolean highlightCenterLittle;
            
            private float ringRadius;
            private float centerRadius;
            private int sideLength;
            private RectF roundRectF;
            
            private Paint rectPaint;
            private Paint rectBoundPaint;
            private boolean downInRect;
            private RectF rect;
            /**
             * Colors of the strip from left to right: black, the current preview color, white; the
             * middle entry is refreshed during draws while downInCircle holds.
             */
            private final int[] rectColors;

            public ColorPickerRight(Context context) {
                // Default side is HEIGHT minus 20dp, for example 310 - 20 × 2 = 270 at density 2.
                this(context, (int) (HEIGHT - 20 * density));
            }

            public ColorPickerRight(Context context, int sideLength) {
                super(context);
                this.sideLength = sideLength;
                setMinimumWidth(this.sideLength);
                setMinimumHeight(this.sideLength);
                
                /* init the field of length */
                int width = (int)(this.sideLength * 0.7f);
                this.ringRadius = width / 2 - width / 8;
                this.centerRadius = this.ringRadius / 2;
                // A square around the origin, so drawOval gives a circle whose stroke is centered
                // on ringRadius.
                this.roundRectF = new RectF(-this.ringRadius, -this.ringRadius, this.ringRadius,
                        this.ringRadius);
                
                /* init the ringPaint */
                this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Null positions spread the colors evenly around the origin, the same even spacing
                // interpCircleColor assumes.
                this.ringPaint.setShader(new SweepGradient(0, 0, CIRCLE_COLORS, null));
                this.ringPaint.setStyle(Paint.Style.STROKE);
                this.ringPaint.setStrokeWidth(width / 4);
                
                /* init the centerPaint */
                this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.centerPaint.setColor(mColor);
                this.centerPaint.setStrokeWidth(4);
                
                /* init the rectPaint */
                this.rect = new RectF();
                // The strip spans the ring width centered on the origin, starts 5% of width below
                // the ring's outer edge and is 20% of width high; with width 189 that is -94 to 94
                // across and 103.45 to 141.25 down.
                this.rect.left = -width / 2;
                this.rect.top = width / 2 + width * 0.05f;
                this.rect.right = -this.rect.left;
                this.rect.bottom = this.rect.top + width * 0.2f;
                
                this.rectBoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.rectBoundPaint.setColor(Color.parseColor("#72A1D1"));
                this.rectBoundPaint.setStrokeWidth(4);
                this.rectBoundPaint.setStyle(Paint.Style.STROKE);
                
                // The middle entry is the preview color at construction time.
                this.rectColors = new int[] { 0xFF000000, this.centerPaint.getColor(), 0xFFFFFFFF };
                
                this.rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                
                /* init label paint */
                this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.labelPaint.setColor(0xFFFFFFFF);
                this.labelPaint.setTextSize(density * 20);
                // A dark one-pixel shadow keeps the white labels readable on light colors.
                this.labelPaint.setShadowLayer(1, 1, 1, 0xFF000000);

                downInCircle = true;
            }
            
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas canvas) {
                // This translation must match the offsets in onTouchEvent, or touches would be
                // tested against shifted regions.
                float r = sideLength;
                canvas.translate(sideLength / 2, sideLength / 2 - 0.1f * r);
                
                canvas.drawCircle(0, 0, centerRadius, centerPaint);
                // The highlight ring is drawn only while a listener is set. Setting the alpha
                // alters the paint color, so the saved color is restored afterwards along with the
                // fill style.
                if(mColorChangeListener != null){
                    if(highlightCenter || highlightCenterLittle){
                        int oldColor = centerPaint.getColor();
                        centerPaint.setStyle(Paint.Style.STROKE);
                        if(highlightCenter){
                            centerPaint.setAlpha(0xFF);
                        }else if(highlightCenterLittle){
                            centerPaint.setAlpha(0x80);
                        }
                        canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
                        centerPaint.setStyle(Paint.Style.FILL);
                        centerPaint.setColor(oldColor);
                    }
                }
                
                
                canvas.drawOval(this.roundRectF, this.ringPaint);
                
                // While a strip drag is active the middle color stays fixed, so the gradient does
                // not shift under the finger.
                if(downInCircle){
                    rectColors[1] = centerPaint.getColor();
                }
                
                canvas.drawRect(rect, rectBoundPaint);
                // The shader is rebuilt on each draw because rectColors may have changed; it spans
                // exactly the strip, so the mirror mode never shows.
                rectPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, rectColors, null,
                        Shader.TileMode.MIRROR));
                canvas.drawRect(rect, rectPaint);
                // Masking to 24 bits drops the alpha, giving six hex digits such as #FF0000.
                String colorString = String.format("#%06X", 0xFFFFFF & centerPaint.getColor());
                float length = labelPaint.measureText(colorString);
                // Centers the hex text horizontally on the strip and places the baseline about
                // half a text height below its middle.
                canvas.drawText(colorString, this.rect.centerX() - length / 2,
                        this.rect.centerY() + labelPaint.getTextSize() / 2 - 2, labelPaint);
                // The confirm label is drawn at the disc center, where a tap confirms the preview
                // color.
                String l = getContext().getResources().getString(R.string.label_ok);
                float length2 = labelPaint.measureText(l);
                canvas.drawText(l, 0 - length2 / 2, 0 + labelPaint.getTextSize() / 2 - 2,
                        labelPaint);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {

                // Shifts touch coordinates into the translated drawing space used by onDraw.
                float x = event.getX() - sideLength / 2;
                float y = event.getY() - sideLength / 2 + 0.1f * sideLength;
                
                // The ring hit band is ringRadius plus or minus half the stroke, matching what is
                // drawn.
                boolean inCircle = inColorCircle(x, y, ringRadius + this.ringPaint.getStrokeWidth()
                        / 2f, ringRadius - this.ringPaint.getStrokeWidth() / 2f);
                boolean inCenter = inCenter(x, y, centerRadius);
                boolean inRect = inRect(x, y);
                
                switch (event.getAction()) {
                // A down event records which region the gesture started in; highlightCenter starts
                // true only on the disc.
                case MotionEvent.ACTION_DOWN:
                    downInCircle = inCircle;
                    downInRect = inRect;
                    highlightCenter = inCenter;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // Confirms only when the press began on the disc and ends on it; the listener is
                // called before dismissal, then every flag is reset and the method returns before
                // any color update.
                case MotionEvent.ACTION_UP:
                    if (highlightCenter && inCenter) {
                        mColor = centerPaint.getColor();
                        if (mColorChangeListener != null) {
                            mColorChangeListener.colorChanged(centerPaint.getColor());
                        }
                        ColorPickerPopup.this.dismiss();
                    }
                    highlightCenterLittle = highlightCenter = downInRect = downInCircle = false;
                    invalidate();
                    return true;
                // Other actions, such as cancel, only redraw and leave the flags as they are.
                default:
                    invalidate();
                    return true;
                }
                // Reached only for down and move events.
                if (downInCircle && inCircle) {
                    // atan2 gives -π..π, dividing by 2π gives -0.5..0.5, and adding 1 to negatives
                    // maps it to 0..1. Because y grows downward, a point straight below the center
                    // yields 0.25, which is 1.5 segments, halfway between the second and third
                    // colors.
                    double l = Math.atan2(y, x);
                    float degress = (float)((float)l / (2 * Math.PI));
                    if (degress < 0) {
                        degress += 1;
                    }
                    centerPaint.setColor(interpCircleColor(CIRCLE_COLORS, degress));
                } else if (downInRect && inRect) {
                    centerPaint.setColor(interpRectColor(rectColors, x));
                }
                
                // A press that began on the disc moves between full and half highlight as the
                // finger leaves and returns; a gesture that began elsewhere never highlights.
                if (highlightCenter && inCenter) {
                    highlightCenter = true;
                    highlightCenterLittle = false;
                } else if (highlightCenterLittle && inCenter) {
                    highlightCenter = true;
                    highlightCenterLittle = false;
                } else {
                    if (highlightCenter || highlightCenterLittle) {
                        highlightCenterLittle = true;
                        highlightCenter = false;
                    } else {
                        highlightCenter = highlightCenterLittle = false;
                    }
                }
                
                invalidate();
                return true;
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The raw sideLength has zero mode bits, which is the unspecified mode, so the
                // default measurement returns the minimum size set in the constructor and the view
                // is always sideLength square.
                super.onMeasure(sideLength, sideLength);
            }
            
            private boolean inRect(float x, float y) {
                return rect.contains(x, y);
            }

            /**
             * The strip runs from -right to right. Left of center blends black to the preview
             * color with p = (x + right) / right; right of center blends the preview color to
             * white with p = x / right. With right 94, x = -47 is halfway to the preview color and
             * x = 47 halfway to white.
             */
            private int interpRectColor(int colors[], float unit) {
                int c0, c1;
                float p;
                if (unit < 0) {
                    c0 = colors[0];
                    c1 = colors[1];
                    unit += rect.right;
                } else {
                    c0 = colors[1];
                    c1 = colors[2];
                }

                p = unit / rect.right;
                int a = ave(Color.alpha(c0), Color.alpha(c1), p);
                int r = ave(Color.red(c0), Color.red(c1), p);
                int g = ave(Color.green(c0), Color.green(c1), p);
                int b = ave(Color.blue(c0), Color.blue(c1), p);

                return Color.argb(a, r, g, b);
            }

            /**
             * Scales unit over the six segments between the seven colors and blends the two
             * neighbours by the fractional part; values at or beyond 0 and 1 return the end
             * colors.
             */
            private int interpCircleColor(int colors[], float unit) {
                int result = 0xFF00FFFF;
                if (unit <= 0) {
                    result = colors[0];
                } else if (unit >= 1.0) {
                    result = colors[colors.length - 1];
                } else {
                    float p = unit * (colors.length - 1);
                    int i = (int) p;
                    p -= i;

                    int c0 = colors[i];
                    int c1 = colors[i + 1];
                    int a = ave(Color.alpha(c0), Color.alpha(c1), p);
                    int r = ave(Color.red(c0), Color.red(c1), p);
                    int g = ave(Color.green(c0), Color.green(c1), p);
                    int b = ave(Color.blue(c0), Color.blue(c1), p);

                    result = Color.argb(a, r, g, b);
                }

                return result;
            }

            /**
             * Linear blend rounded to the nearest int: s 0, d 255 and p 0.5 give 0 + round(127.5)
             * = 128.
             */
            private int ave(int s, int d, float p) {
                return s + Math.round(p * (d - s));
            }
            
            /**
             * Compares squared distance with squared radius (the π factors cancel); points exactly
             * on the edge count as outside.
             */
            private boolean inCenter(float x, float y, float radius) {
                return (x * x + y * y) * Math.PI < radius * Math.PI * radius;
            }

            /**
             * True only strictly between the inner and outer radius of the ring band.
             */
            private boolean inColorCircle(float x, float y, float outRadius, float innerRadius) {
                double outCircle = Math.PI * outRadius * outRadius;
                double center = (x * x + y * y) * Math.PI;
                return center < outCircle && center > innerRadius * Math.PI * innerRadius;
            }
            
        }
        
    }

    /**
     * Receives the chosen ARGB color, reported after dismissal for a swatch and before dismissal
     * for the disc confirmation.
     */
    public interface ColorChangedListener {
        void colorChanged(int color);
    }
    
}
