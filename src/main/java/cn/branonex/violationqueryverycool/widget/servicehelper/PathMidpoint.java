/*
 * Finds the point halfway along a path and the unit tangent there, storing both in public arrays.
 * setPath repeats the same work for a new path.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathMidpoint {

    public float position[];
    public float tangent[];
    public PathMeasure measure;

    public PathMidpoint(Path path) {
        measure = new PathMeasure(path, false);
        position = new float[2];
        tangent = new float[2];
        // PathMeasure measures only the first contour, so the midpoint is halfway along that
        // contour. position receives x and y, and tangent receives the direction's x and y.
        measure.getPosTan(measure.getLength() / 2, position, tangent);
    }

    public void setPath(Path path) {
        measure = new PathMeasure(path, false);
        position = new float[2];
        tangent = new float[2];
        measure.getPosTan(measure.getLength() / 2, position, tangent);
    }
}
