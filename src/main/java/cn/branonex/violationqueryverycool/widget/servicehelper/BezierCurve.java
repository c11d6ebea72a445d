/*
 * Evaluates points on a Bézier curve from an ordered list of control points. It steps t from 0 to
 * 1 and computes x and y separately by recursive linear interpolation between neighbouring points.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BezierCurve {
    public static List<PointF> sampleCurve(List<PointF> points, int sampleSize) {
        List<PointF> samplePoints = new ArrayList<>();
        float step = 1.0f / sampleSize;
        // At least two points are needed, because degree 1 is the recursion's base case. Eight
        // control points give degree 7.
        int degree = points.size() - 1;
        // t is summed in float steps of 1/sampleSize, so about sampleSize + 1 points come out. For
        // 500 the step is 0.002.
        for (float t = 0; t <= 1; t += step) {
            samplePoints.add(new PointF(evaluateCoordinate(1, t, degree, 0, points), evaluateCoordinate(2, t, degree, 0, points)));
        }
        return samplePoints;
    }

    //递归求贝塞尔曲线上的坐标，varNum 为 1 取 x，否则取 y
    public static float evaluateCoordinate(int varNum, float t, int degree, int baseIndex, List<PointF> points) {
        if (degree == 1) {
            float first, last;
            if (varNum == 1) {
                first = points.get(baseIndex).x;
                last = points.get(baseIndex + 1).x;
            } else {
                first = points.get(baseIndex).y;
                last = points.get(baseIndex + 1).y;
            }
            return (1 - t) * first + t * last;
        } else {
            // Each level splits into two calls over overlapping point windows. Degree d therefore
            // makes 2^(d-1) base interpolations per coordinate, which is 64 for degree 7.
            return (1 - t) * evaluateCoordinate(varNum, t, degree - 1, baseIndex, points) + t * evaluateCoordinate(varNum, t, degree - 1, baseIndex + 1, points);
        }
    }
}
