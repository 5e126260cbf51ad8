/*
 * Holds page-curl geometry: the dragged corner, the touch points and two quadratic Bezier curves
 * along the fold. calcCorner chooses the corner. calcPoints derives each curve's control, start,
 * end and vertex points from touchMoving and that corner, and calcDegrees turns the control points
 * into a fold angle. Each step reads fields set by the one before, so they must run in that order.
 * calcPoints may also move touchMoving so that curve A's start stays within the page width.
 */
package com.lornevan.enote.notepad.editor.turnpage.components;

import android.graphics.PointF;

import com.lornevan.enote.notepad.editor.turnpage.utils.MathUtils;
import com.lornevan.enote.notepad.widget.TurnPageWidget;

public class PositionData {
    public int cornerX;
    public int cornerY;
    public float touchToCornerDistance;
    public PointF touchBegin = new PointF(0.01f, 0.01f);
    public PointF touchMoving = new PointF(0.01f, 0.01f);
    public BezierLine bezierLineA = new BezierLine();
    public BezierLine bezierLineB = new BezierLine();
    public float degrees;
    public boolean rightTopOrLeftBottom;


    /**
     * 计算拖拽点对应的拖拽角
     */
    public void calcCorner(float touchMoveY, TurnPageDir direction) {
        // The corner is always on the right edge. Backward turns use the bottom corner; otherwise
        // the touch's half of the page decides, e.g. with HEIGHT 1000, y 600 gives 1000 and y 400
        // gives 0.
        cornerX = TurnPageWidget.WIDTH;
        if (direction == TurnPageDir.Back) {
            cornerY = TurnPageWidget.HEIGHT;
        } else {
            cornerY = touchMoveY > TurnPageWidget.HEIGHT / 2 ? TurnPageWidget.HEIGHT : 0;
        }
        rightTopOrLeftBottom = cornerY == 0;
    }

    /**
     * 求解直线的各个点
     */
    public void calcPoints() {
        float middleX = (touchMoving.x + cornerX) / 2;
        float middleY = (touchMoving.y + cornerY) / 2;
        // Each control point is where the perpendicular bisector of the touch-to-corner segment
        // meets one of the corner's edges. Corner (1000,1000) and touch (600,800) give midpoint
        // (800,900), A control x 800 - 100²/200 = 750, and B control y 900 - 200²/100 = 500.
        bezierLineA.control.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
        bezierLineA.control.y = cornerY;
        bezierLineB.control.x = cornerX;
        bezierLineB.control.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);
        // 求出贝赛尔A线起始点的x坐标
        bezierLineA.start.x = bezierLineA.control.x - (cornerX - bezierLineA.control.x) / 2;
        bezierLineA.start.y = bezierLineA.control.y;

        // When the touch is inside the page but A's start falls outside it, the touch is pulled
        // toward the corner along its original line until the start fits.
        if (touchMoving.x > 0 && touchMoving.x < TurnPageWidget.WIDTH) {
            if (bezierLineA.start.x < 0 || bezierLineA.start.x > TurnPageWidget.WIDTH) {
                if (bezierLineA.start.x < 0) {//if the left border is crossed, then invert the bezier point crossing the right border
                    bezierLineA.start.x = TurnPageWidget.WIDTH - bezierLineA.start.x;
                }

                float oldDistanceX = Math.abs(cornerX - touchMoving.x);
                float newDistanceX = TurnPageWidget.WIDTH * oldDistanceX / bezierLineA.start.x;
                touchMoving.x = Math.abs(cornerX - newDistanceX);

                // The vertical distance shrinks by the same ratio as the horizontal one, so the
                // touch stays on its line to the corner.
                float newDistanceY = Math.abs(cornerX - touchMoving.x) * Math.abs(cornerY - touchMoving.y) / oldDistanceX;
                touchMoving.y = Math.abs(cornerY - newDistanceY);

                // Recomputes the midpoint, control points and A's start with the adjusted touch,
                // using the same formulas as above.
                middleX = (touchMoving.x + cornerX) / 2;
                middleY = (touchMoving.y + cornerY) / 2;

                bezierLineA.control.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
                bezierLineA.control.y = cornerY;

                bezierLineB.control.x  = cornerX;
                bezierLineB.control.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);

                bezierLineA.start.x = bezierLineA.control.x - (cornerX - bezierLineA.control.x) / 2;
            }
        }

        bezierLineB.start.x = cornerX;
        // In the example this gives 500 - 500/2 = 250.
        bezierLineB.start.y = bezierLineB.control.y - (cornerY - bezierLineB.control.y) / 2;
        // In the example, hypot(400, 200) ≈ 447.2.
        touchToCornerDistance = (float) Math.hypot((touchMoving.x - cornerX),
                (touchMoving.y - cornerY));

        // Each curve's end comes from MathUtils.getCross, applied to the touch-to-control line and
        // the line through both start points.
        bezierLineA.end = MathUtils.getCross(touchMoving, bezierLineA.control,
                bezierLineA.start, bezierLineB.start);
        bezierLineB.end = MathUtils.getCross(touchMoving, bezierLineB.control,
                bezierLineA.start, bezierLineB.start);

        // A vertex is the curve's point at t = 0.5, (start + 2·control + end)/4.
        bezierLineA.vertex.x = (bezierLineA.start.x + 2 * bezierLineA.control.x + bezierLineA.end.x) / 4;
        bezierLineA.vertex.y = (2 * bezierLineA.control.y + bezierLineA.start.y + bezierLineA.end.y) / 4;
        bezierLineB.vertex.x = (bezierLineB.start.x + 2 * bezierLineB.control.x + bezierLineB.end.x) / 4;
        bezierLineB.vertex.y = (2 * bezierLineB.control.y + bezierLineB.start.y + bezierLineB.end.y) / 4;
    }

    /**
     * In the example, atan2(750 - 1000, 500 - 1000) = atan2(-250, -500) ≈ -153.4 degrees.
     */
    public void calcDegrees() {
        degrees = (float) Math.toDegrees(Math.atan2(bezierLineA.control.x - cornerX,
                bezierLineB.control.y - cornerY));
    }


}
