/*
 * Builds six short line segments that start at the origin, three leaning left and three leaning
 * right (down, up and flat), each scaled by size/300, and hands them out at random so that two
 * calls in a row never return the same one. The paths are built once in the constructor and the
 * same Path objects are returned on every call, so changing a returned path changes what later
 * calls hand out.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper.zigzag;

import android.graphics.Path;

import java.util.Random;

public final class FacePathGenerator {

    /**
     * -1 matches no index, so the first call accepts whichever path is drawn.
     */
    private int lastIndex = -1;
    private Random random = new Random();

    private Path leftFlat;
    private Path leftUp;
    private Path leftDown;

    private Path rightDown;
    private Path rightUp;
    private Path rightFlat;

    public FacePathGenerator(int size) {
        leftFlat = new Path();
        leftUp = new Path();
        leftDown = new Path();

        rightDown = new Path();
        rightUp = new Path();
        rightFlat = new Path();

        leftDown.moveTo(0, 0);
        // 轮廓的斜率
        float p1x = -12f * size / 300f;
        float p1y = 14f * size / 300f;
        leftDown.lineTo(p1x, p1y);

        leftUp.moveTo(0, 0);
        p1y = -14f * size / 300f;
        leftUp.lineTo(p1x, p1y);

        leftFlat.moveTo(0, 0);
        p1y = 0;
        leftFlat.lineTo(p1x, p1y);

        rightDown.moveTo(0, 0);
        float p2x = 12f * size / 300f;
        float p2y = 14f * size / 300f;
        rightDown.lineTo(p2x, p2y);

        rightUp.moveTo(0, 0);
        p2y = -14f * size / 300f;
        rightUp.lineTo(p2x, p2y);

        rightFlat.moveTo(0, 0);
        p2y = 0;
        rightFlat.lineTo(p2x, p2y);
    }

    // Returns a random path, never the same one twice in a row
    public final Path nextPath() {
        // An index equal to the last one is drawn again by recursion; each retry succeeds with a
        // chance of 5 in 6.
        int index = random.nextInt(6);
        if (lastIndex == index) {
            return nextPath();
        }
        lastIndex = index;
        switch (lastIndex) {
            case 0:
                return leftDown;
            case 1:
                return leftUp;
            case 2:
                return leftFlat;
            case 3:
                return rightDown;
            case 4:
                return rightUp;
            case 5:
                return rightFlat;
        }
        // Only reached for an index outside 0 to 5, which nextInt(6) does not produce.
        return leftDown;
    }
}
