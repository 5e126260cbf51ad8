/*
 * Holds the geometry and stroke settings shared by shape nodes and keeps one Paint per node.
 * Subclasses read points in their own layout and may first configure the paint for filling. They
 * then call paintSetup to switch it to stroking before drawing the outline, so the same Paint is
 * reconfigured on each pass.
 */
package com.elnovex.enote.template.layout.node.shape;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.elnovex.enote.template.PageAttributes;
import com.elnovex.enote.template.layout.node.LayoutNode;

public abstract class ShapeNode extends LayoutNode {

    public float[] points;

    /**
     * -1 marks the value as unset, so paintSetup falls back to the page default.
     */
    public int strokeColor = -1;

    public float strokeWidth = -1;

    public DashPathEffect dashPathEffect;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float[] radiusxy;

    /** 应用与形状节点相关的共同属性。 */
    public void paintSetup(PageAttributes pa) {
        // 如果形状节点没有配置线条粗细（线条颜色），则去页面属性列表中获取默认值；
        // 如果页面属性列表中也没有线条粗细（线条颜色）的默认值，则使用系统默认值。
        paint.setStyle(Paint.Style.STROKE);
        if (strokeWidth != -1) {
            paint.setStrokeWidth(strokeWidth);
        } else if (pa != null) {
            float sw = pa.getDefaultStrokeWidth();
            // When neither the node nor the page sets a width, the paint keeps whatever width it
            // already holds.
            if (sw != -1) {
                paint.setStrokeWidth(sw);
            }
        }
        if (strokeColor != -1) {
            paint.setColor(strokeColor);
        } else if (pa != null) {
            int strokeColor = pa.getDefaultStrokeColor();
            if (strokeColor != -1) {
                paint.setColor(strokeColor);
            }
        }
        // A null effect clears any dash set earlier, so solid nodes stay solid.
        paint.setPathEffect(dashPathEffect);
    }

    // ////////////////// 以下为相关get\set方法 ////////////////////////////

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setDashPathEffect(DashPathEffect dashPathEffect) {
        this.dashPathEffect = dashPathEffect;
    }

    public void setRadiusxy(float[] radiusxy){
        this.radiusxy = radiusxy;
    }

    public float[] getRadiusxy(){
        return radiusxy;
    }
}
