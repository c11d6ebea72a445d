package q.rorbin.badgeview;

import android.graphics.PointF;

import java.util.List;

/**
 * Utility class that contains convenient methods to calculate points
 */
public class GeometryUtil {



    /**
     * A negative angle is first shifted by a quarter turn, and then num-1 quarter turns are added.
     * For -π/4 and num 2 the result is 3π/4.
     */
    public static double rotateAngle(double dValue, int num) {
        double angle = dValue;
        if (angle < 0) {
            angle += Math.PI / 2;
        }
        angle += (double) (num - 1) * (Math.PI / 2);
        return angle;
    }

    /**
     * Returns -1 whenever the two points share an x or a y coordinate.
     */
    public static int quadrant(PointF pt1, PointF pt2) {
        if (pt1.x > pt2.x) {
            if (pt1.y > pt2.y) {
                return 4;
            } else if (pt1.y < pt2.y) {
                return 1;
            }
        } else if (pt1.x < pt2.x) {
            if (pt1.y > pt2.y) {
                return 3;
            } else if (pt1.y < pt2.y) {
                return 2;
            }
        }
        return -1;
    }

    public static float distance(PointF p1, PointF p2) {

        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));

    }

    /**
     * Adds the two points at the given radius from the centre along the line with the given slope.
     * Without a slope the points lie on the horizontal line through the centre.
     *
     * @param p0     the centre of the circle
     * @param radius the radius of the circle
     * @param slope  the slope of the line, or null for a horizontal line
     * @param points the list the two points are added to
     */
    public static void addTangentPoints(PointF p0, float radius, Double slope, List<PointF> points) {
        float dx = radius, dy;
        if (slope == null)
            dy = 0;
        else {
            // dx holds the line's angle for a moment, then is replaced by its cosine component.
            dx = (float) Math.atan(slope);
            dy = (float) (radius * Math.sin(dx));
            dx = (float) (radius * Math.cos(dx));
        }
        points.add(new PointF(p0.x + dx, p0.y + dy));
        // The two points mirror each other through p0.
        points.add(new PointF(p0.x - dx, p0.y - dy));

    }

    public static double toDegrees(double d) {

        // Converts radians to degrees, so π gives 180.
        return d / (2 * Math.PI) * 360;
    }

}
