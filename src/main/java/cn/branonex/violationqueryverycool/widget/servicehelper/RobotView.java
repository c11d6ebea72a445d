/*
 * Draws a small animated robot head on a software layer and switches its face among six display
 * states. Callers set the state with setCurrentTypeStatus or setCurrentTypeStatusNoAnim. A change
 * resets the animated fields and starts ValueAnimators whose update listeners store values in
 * fields and call invalidate, and onDraw reads those fields. Leaving the main state for another
 * first runs a 1200 ms slide, where the face and the new icon move left inside a layer bounded by
 * the face panel; when the slide ends, previousType catches up and the state's own looping
 * animators start. All geometry is in units of a 300-wide grid scaled by robotSize.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.widget.servicehelper.zigzag.FacePathGenerator;

import com.dratetia.support.clutils.util.DensityUtils;

public class RobotView extends View {
   
    /**
     * The six display states, 0 to 5. onDraw and restartAnimations branch on these values; any
     * other value draws only the body and starts no state animation.
     */
    private static final int    STATUS_MAIN = 0;
    private static final int    STATUS_QA = 1;
    private static final int    STATUS_MSG = 2;
    private static final int    STATUS_FLOWER = 3;
    private static final int    STATUS_RECOMMEND = 4;
    private static final int    STATUS_REMIND = 5;
    
    private LinearGradient      gradient;
    private Paint               paint;
    private Paint               shaderPaint;
    private Paint               xferPaint;
    private Path                outerPath;
    private Path                shadedPath;
    private Path                facePath;
    private RectF               rect;
    private PathMidpoint        pathMidpoint;
    private Matrix              matrix;
    
    private Bitmap              qaBitmap;
    private Bitmap              msgBitmap;
    private Bitmap              flowerTop;
    private Bitmap              flowerBottom;
    private Bitmap              recommendBitmap;
    private Bitmap              remindBitmap;
    
    private FacePathGenerator   faceGenerator;
    
    /**
     * Both start at -1, so the first call with any state counts as a change. onDraw draws a slide
     * transition only while previousType is STATUS_MAIN and currentType is another state.
     */
    private int                 currentType = -1;
    private int                 previousType = -1;
    /**
     * Eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left. Top
     * corners are square and bottom corners are rounded, so the mouth is flat on top.
     */
    float[]                     cornerRadii = { 0, 0, 0, 0, 50, 50, 50, 50};
    
    /**
     * Used only by the main-state path animator; the other animators have their own fixed
     * durations.
     */
    private int                 animDuration = 2500;
    /**
     * Width of the view in pixels and the scale for every grid coordinate: a grid value g becomes
     * robotSize * g / 300.
     */
    private int                 robotSize = DensityUtils.dpToPx(55);
    
    private ValueAnimator       animPath;
    private ValueAnimator       animTilt;
    private ValueAnimator       animFade;
    private ValueAnimator       animBounce;
    private ValueAnimator       animPulse;
    private ValueAnimator       animFrame;
    private ValueAnimator       animQa;
    private ValueAnimator       animRecommend;
    private ValueAnimator       animRemind;
    private ValueAnimator       animCurrent;

    /**
     * Each value is written by one animator's update listener and read by onDraw. tiltValue runs 0
     * to 1 to squash the eyes; slideProgress runs 0 to 1 during the transition; the scale fields
     * size the state icons.
     */
    private float               tiltValue = 0;
    private float               qaScale = 0;
    private float               recommendScale = 0;
    private float               remindScale = 0;
    private float               pulseScale = 0;
    private float               bounceProgress = 0;
    private float               msgFrame = 0;
    private float               slideProgress = 0f;
    
    public RobotView(Context context) {
        super(context);
        init();
    }

    public RobotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec from super is overridden: width is robotSize and height is 2.3/3 of it, e.g.
        // robotSize 165 px gives a height of (int) 126.5 = 126.
        setMeasuredDimension(robotSize, (int) (2.3 * robotSize / 3));
    }
    
    public int getMeasureWidth() {
        // Returns the same value onMeasure uses as the height, not robotSize.
        return (int) (2.3 * robotSize / 3);
    }
    
    public void setCurrentTypeStatus(int type) {
        // previousType is overwritten even when the state is unchanged. So repeating the current
        // state during a slide makes onDraw switch from the transition to the plain drawing of
        // that state, while the slide animator keeps running.
        previousType = currentType;
        currentType = type;
        if (previousType == currentType) {
            return;
        }
        // Runs before the event logging, so animation starts even if logging fails. The main state
        // logs one event and each other state logs two.
        restartAnimations();
        if (currentType == STATUS_MAIN) {
            EventLogger.logEventWithKey(getContext(), "", "");
        } else if (currentType == STATUS_QA) {
            EventLogger.logEventWithKey(getContext(), "", "");
            EventLogger.logEventWithKey(getContext(), "", "");
        } else if (currentType == STATUS_MSG) {
            EventLogger.logEventWithKey(getContext(), "", "");
            EventLogger.logEventWithKey(getContext(), "", "");
        } else if (currentType == STATUS_FLOWER) {
            EventLogger.logEventWithKey(getContext(), "", "");
            EventLogger.logEventWithKey(getContext(), "", "");
        } else if (currentType == STATUS_RECOMMEND) {
            EventLogger.logEventWithKey(getContext(), "", "");
            EventLogger.logEventWithKey(getContext(), "", "");
        } else if (currentType == STATUS_REMIND) {
            EventLogger.logEventWithKey(getContext(), "", "");
            EventLogger.logEventWithKey(getContext(), "", "");
        }
    }
    
    public void setCurrentTypeStatusNoAnim(int type) {
        previousType = currentType;
        currentType = type;
        if (previousType == currentType) {
            return;
        }
        // Setting previousType to the target skips the slide branch in restartAnimations and
        // onDraw. The target state's looping animator still starts, and no events are logged.
        previousType = type;
        restartAnimations();
    }
    
    private void init() {
        // Keeps drawing on a software layer; onDraw composites the sliding icons with SRC_ATOP
        // inside a saved layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        // The order matters: the Path objects must exist before initPaths, because initPaths
        // resets outerPath and shadedPath.
        initRect();
        loadBitmaps();
        
        matrix = new Matrix();
        xferPaint = new Paint();
        xferPaint.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        outerPath = new Path();
        shadedPath = new Path();
        facePath = new Path();
        
        initPaths();
    }
    
    private void initPaths() {
        // The generator must be built before createPathMidpoint, which takes its first path.
        faceGenerator = new FacePathGenerator(robotSize);

        // Vertical gradient at grid x 150, from y 75 to y 210, with stops at 0 and 0.9; CLAMP
        // keeps the end colours beyond that range. At robotSize 300 it spans y 75 px to 210 px.
        gradient = new LinearGradient(robotSize * 150 / 300f, robotSize * 75 / 300f, robotSize * 150 / 300f, robotSize * 210 / 300f,
                new int[] { Color.parseColor(""), Color.parseColor("") }, new float[] { 0.0f, 0.9f }, Shader.TileMode.CLAMP);

        // The head is an ellipse over grid x 45..255 and y 40..230; at robotSize 300 that is 210
        // by 190 px.
        RectF rectF = new RectF(robotSize * 45 / 300f, robotSize * 40 / 300f, robotSize * 255 / 300f, robotSize * 230 / 300f);
        outerPath.reset();
        outerPath.addArc(rectF, 0, 360);

        // This static shaded ellipse is replaced on every frame, because onDraw resets shadedPath
        // and rebuilds it at the moving face position.
        rectF = new RectF(robotSize * 65 / 300f, robotSize * 85 / 300f, robotSize * 235 / 300f, robotSize * 195 / 300f);
        shadedPath.reset();
        shadedPath.addArc(rectF, 0, 360);

        createPathMidpoint();
    }
    
    /**
     * Decoded once, at resource size; each draw method scales them with matrix to grid sizes.
     * setRobotSize does not reload them.
     */
    private void loadBitmaps() {
        qaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_qa);
        msgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_msg);
        
        flowerBottom = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_flower_bottom);
        flowerTop = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_flower_top);
        
        recommendBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_recommend);
        remindBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_robot_remind);
    }
    
    private void initRect() {
        // Shared scratch rectangle. Every draw step sets all four edges before using it, so no
        // value carries over between steps.
        rect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Antenna dot centred at grid (150, 20) with radius 15.
        paint.setColor(Color.parseColor(""));
        canvas.drawCircle(robotSize / 2f, robotSize * 20 / 300f, robotSize * 15 / 300f, paint);
        paint.setColor(Color.parseColor(""));
        canvas.drawPath(outerPath, paint);

        // Outer ear pieces at the far edges, grid x 0..15 and 285..300, y 115..145. The corner
        // radius is a fixed 50 px that does not scale with robotSize.
        rect.set(0, robotSize * 115 / 300f, robotSize * 15 / 300f, robotSize * 145 / 300f);
        canvas.drawRoundRect(rect, 50, 50, paint);
        rect.set(robotSize * 285 / 300f, robotSize * 115 / 300f, robotSize, robotSize * 145 / 300f);
        canvas.drawRoundRect(rect, 50, 50, paint);

        // Inner ear pieces at grid x 20..40 and 260..280, y 100..160.
        rect.set(robotSize * 20 / 300f, robotSize * 100 / 300f, robotSize * 40 / 300f, robotSize * 160 / 300f);
        canvas.drawRoundRect(rect, 50, 50, paint);
        rect.set(robotSize * 260 / 300f, robotSize * 100 / 300f, robotSize * 280 / 300f, robotSize * 160 / 300f);
        canvas.drawRoundRect(rect, 50, 50, paint);

        /*
         * Separate layer for the face area, so the sliding icons can be
         * composited onto the face with SRC_ATOP.
         */
        int layer = canvas.saveLayer(robotSize * 80 / 300f + pathMidpoint.position[0] - robotSize * 10 / 300f,
                robotSize * 80 / 300f + pathMidpoint.position[1] - robotSize * 10 / 300f,
                robotSize * 230 / 300f + robotSize * 10 / 300f + pathMidpoint.position[0] - robotSize * 10 / 300f, robotSize * 210 / 300f
                        + pathMidpoint.position[1] - robotSize * 10 / 300f, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        // Rebuilds the face panel ellipse at grid x 70..230 and y 70..200, shifted by the current
        // path position. It uses the same bounds as the saved layer, so later SRC_ATOP draws in
        // the layer only keep pixels over this ellipse.
        shadedPath.reset();
        shaderPaint.setShader(gradient);
        rect.set(robotSize * 80 / 300f + pathMidpoint.position[0] - robotSize * 10 / 300f, robotSize * 80 / 300f + pathMidpoint.position[1]
                - robotSize * 10 / 300f, robotSize * 230 / 300f + robotSize * 10 / 300f + pathMidpoint.position[0] - robotSize * 10 / 300f,
                robotSize * 210 / 300f + pathMidpoint.position[1] - robotSize * 10 / 300f);
        shadedPath.addArc(rect, 0, 360);
        canvas.drawPath(shadedPath, shaderPaint);

        // Each non-main state draws its slide transition only while previousType is still
        // STATUS_MAIN. updateCurrent changes that when the slide ends, and from then on the plain
        // state drawing is used.
        if (currentType == STATUS_MAIN) {
            drawFace(canvas);
        } else if (currentType == STATUS_FLOWER) {
            // The flower has no sliding icon: only the face slides out, and the flower grows in
            // after the slide.
            if (previousType == STATUS_MAIN) {
                drawFaceTransition(canvas, layer);
            } else {
                drawFlower(canvas);
            }
        } else if (currentType == STATUS_MSG) {
            if (previousType == STATUS_MAIN) {
                drawMsgTransition(canvas, layer);
            } else {
               drawMsg(canvas);
            }
        } else if (currentType == STATUS_QA) {
            if (previousType == STATUS_MAIN) {
                drawQaTransition(canvas, layer);
            } else {
                drawQa(canvas);
            }
        } else if (currentType == STATUS_RECOMMEND) {
            if (previousType == STATUS_MAIN) {
                drawRecommendTransition(canvas, layer);
            } else {
               drawRecommend(canvas);
            }
        } else if (currentType == STATUS_REMIND) {
            if (previousType == STATUS_MAIN) {
                drawRemindTransition(canvas, layer);
            } else {
                drawRemind(canvas);
            }
        }
    }

    private void createPathMidpoint() {
        Path temp = new Path();
        temp.moveTo(0, 0);
        temp.quadTo(robotSize * 5 / 300f, robotSize * 10 / 300f, robotSize * 10 / 300f, 0);
        // pathMidpoint wraps the first generated face path. animPath reads its measure length and
        // writes the point and tangent into position and tangent, which the face draws use as an
        // offset.
        pathMidpoint = new PathMidpoint(faceGenerator.nextPath());
    }
    
    /**
     * All animated values go back to 0, so each state starts from rest. Animators of the state
     * being left are not cancelled here: each update listener cancels its own animator once
     * currentType no longer matches.
     */
    private void restartAnimations(){
        tiltValue = 0;
        slideProgress = 0f;
        qaScale = 0;
        recommendScale = 0;
        remindScale = 0;
        msgFrame = 0;
        pulseScale = 0;
        bounceProgress = 0;
        
        // Example: MAIN to QA (0 to 1) runs only the slide and returns; updateCurrent calls back
        // here once previousType equals currentType. QA to MSG skips the slide and starts the MSG
        // loop at once. MSG to MAIN starts the main loops.
        if (currentType != STATUS_MAIN && previousType == STATUS_MAIN) {
            startCurrentAnim();
            return;
        }

        if (currentType == STATUS_MAIN) {
            if (animPath != null) animPath.cancel();
            // Six keyframes over 2500 ms give five 500 ms segments. The distance along the path
            // goes 0 to L by 500 ms, holds L until 1000, returns to 0 by 1500, then rests at 0.
            // With L = 12 px, the value is 6 at 250 ms.
            animPath = ValueAnimator.ofFloat(0, pathMidpoint.measure.getLength(), pathMidpoint.measure.getLength(), 0, 0, 0);
            animPath.setDuration(animDuration);
            animPath.setInterpolator(new LinearInterpolator());
            animPath.setRepeatCount(ValueAnimator.INFINITE);
            animPath.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // pick a new path for each repeat
                    pathMidpoint.setPath(faceGenerator.nextPath());
                }
            });
            // updatePath only moves the point and does not invalidate; redraws come from the tilt
            // animator, which invalidates on every frame in the main state.
            animPath.addUpdateListener(animation -> updatePath(animation));
            animPath.start();

            if (animTilt != null) animTilt.cancel();
            // Nine keyframes over 2000 ms give eight 250 ms steps. The value is 0 until 1250 ms,
            // rises to 1 by 1500, holds until 1750 and falls to 0 at 2000. At 1, each eye shrinks
            // from 32 grid units high to 4, which reads as a blink.
            animTilt = ValueAnimator.ofFloat(0, 0, 0, 0, 0, 0, 1, 1, 0);
            animTilt.setInterpolator(new LinearInterpolator());
            animTilt.setDuration(2000);
            animTilt.setRepeatCount(ValueAnimator.INFINITE);
            animTilt.addUpdateListener(animation -> updateTilt(animation));
            animTilt.start();

        } else if (currentType == STATUS_FLOWER) {
            if (animFade != null) animFade.cancel();
            // Grows the flower bottom from 0.4 to 1 in 200 ms through bounceProgress. updateBounce
            // does not invalidate; the bounce animator's updates redraw.
            animFade = ValueAnimator.ofFloat(0.4f, 1f);
            animFade.setInterpolator(new LinearInterpolator());
            animFade.setDuration(200);
            animFade.addUpdateListener(animation -> updateBounce(animation));
            animFade.start();

            if (animBounce != null) animBounce.cancel();
            // Through updatePulse, the top flower's scale stays 0 for the first 400 ms and grows
            // to 1 by 800 ms, so the top appears after the bottom.
            animBounce = ValueAnimator.ofFloat(0, 0, 1f);
            animBounce.setInterpolator(new LinearInterpolator());
            animBounce.setDuration(800);
            animBounce.addUpdateListener(animation -> updatePulse(animation));
            animBounce.start();
            // Added after start, but still in time for the end, which comes 800 ms later.
            // ValueAnimator.cancel also calls onAnimationEnd, so a cancel here still starts
            // animPulse; its first update cancels it again if the state is no longer FLOWER.
            animBounce.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animPulse != null) animPulse.cancel();
                    // Endless pulse of the top flower: scale 1 to 1.13 and back, every 1200 ms.
                    animPulse = ValueAnimator.ofFloat(1f, 1.13f, 1f);
                    animPulse.setInterpolator(new LinearInterpolator());
                    animPulse.setDuration(1200);
                    animPulse.setRepeatCount(ValueAnimator.INFINITE);
                    animPulse.addUpdateListener(pulseAnimation -> updatePulse(pulseAnimation));
                    animPulse.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        } else if (currentType == STATUS_MSG) {
            if (animFrame != null) animFrame.cancel();
            // The int value is truncated, so it steps 0, 1, 2, 3 about every 500 ms and reaches 4
            // only at the very end of a cycle. drawMsg draws that many dots.
            animFrame = ValueAnimator.ofInt(0, 4);
            animFrame.setInterpolator(new LinearInterpolator());
            animFrame.setDuration(2000);
            animFrame.setRepeatCount(ValueAnimator.INFINITE);
            animFrame.addUpdateListener(animation -> updateFrame(animation));
            animFrame.start();
        } else if (currentType == STATUS_QA) {
            if (animQa != null) animQa.cancel();
            // Repeating 1500 ms breathe between scale 1 and 0.8. drawQa also turns this into
            // alpha.
            animQa = ValueAnimator.ofFloat(1f, 0.8f, 1f);
            animQa.setInterpolator(new LinearInterpolator());
            animQa.setDuration(1500);
            animQa.setRepeatCount(ValueAnimator.INFINITE);
            animQa.addUpdateListener(animation -> updateQa(animation));
            animQa.start();
        }
        // These are separate ifs, not part of the chain above. Since currentType holds one value,
        // at most one branch in this method starts an animator.
        if (currentType == STATUS_RECOMMEND) {
            if (animRecommend != null) animRecommend.cancel();
            animRecommend = ValueAnimator.ofFloat(1f, 0.8f, 1f);
            animRecommend.setInterpolator(new LinearInterpolator());
            animRecommend.setDuration(1500);
            animRecommend.setRepeatCount(ValueAnimator.INFINITE);
            animRecommend.addUpdateListener(animation -> updateRecommend(animation));
            animRecommend.start();
        }
        if (currentType == STATUS_REMIND) {
            if (animRemind != null) animRemind.cancel();
            animRemind = ValueAnimator.ofFloat(1f, 0.8f, 1f);
            animRemind.setInterpolator(new LinearInterpolator());
            animRemind.setDuration(1500);
            animRemind.setRepeatCount(ValueAnimator.INFINITE);
            animRemind.addUpdateListener(animation -> updateRemind(animation));
            animRemind.start();
        }
    }

    private void updatePath(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // After leaving the main state, the path animator runs on until the distance is back at 0,
        // then stops there and leaves the face at the path start.
        if (currentType != STATUS_MAIN && 0 == value) {
            animation.cancel();
            return;
        }
        pathMidpoint.measure.getPosTan(value, pathMidpoint.position, pathMidpoint.tangent);
    }

    private void updateTilt(ValueAnimator animation) {
        tiltValue = (Float) animation.getAnimatedValue();

        // Likewise the blink runs until the eyes are fully open, value 0, before it stops.
        if (currentType != STATUS_MAIN && 0 == tiltValue) {
            animation.cancel();
            return;
        }

        invalidate();
    }

    private void updateBounce(ValueAnimator animation) {
        // Stops the fade once the state leaves FLOWER, leaving bounceProgress at its last value.
        if (currentType != STATUS_FLOWER) {
            animation.cancel();
            return;
        }
        bounceProgress = (Float) animation.getAnimatedValue();
    }

    private void updatePulse(ValueAnimator animation) {
        if (currentType != STATUS_FLOWER) {
            animation.cancel();
            return;
        }
        pulseScale = (Float) animation.getAnimatedValue();

        invalidate();
    }
    
    private void updateFrame(ValueAnimator animation) {
        if (currentType != STATUS_MSG) {
            animation.cancel();
            return;
        }
        // ofInt supplies an Integer, which is stored in the float field.
        msgFrame = (Integer) animation.getAnimatedValue();
        invalidate();
    }
    
    private void updateQa(ValueAnimator animation) {
        if (currentType != STATUS_QA) {
            animation.cancel();
            return;
        }
        qaScale = (Float) animation.getAnimatedValue();
        invalidate();
    }
    
    private void updateRecommend(ValueAnimator animation) {
        if (currentType != STATUS_RECOMMEND) {
            animation.cancel();
            return;
        }
        recommendScale  = (Float) animation.getAnimatedValue();
        invalidate();
    }
    
    private void updateRemind(ValueAnimator animation) {
        if (currentType != STATUS_REMIND) {
            animation.cancel();
            return;
        }
        remindScale  = (Float) animation.getAnimatedValue();
        invalidate();
    }
    
    private void startCurrentAnim() {
        if (animCurrent != null) animCurrent.cancel();
        // One-shot slide from 0 to 1 over 1200 ms. Deceleration makes most of the movement happen
        // early.
        animCurrent = ValueAnimator.ofFloat(0, 1);
        animCurrent.setInterpolator(new DecelerateInterpolator());
        animCurrent.setDuration(1200);
        animCurrent.addUpdateListener(animation -> updateCurrent(animation));
        animCurrent.start();
    }

    private void updateCurrent(ValueAnimator animation) {
        slideProgress = (Float) animation.getAnimatedValue();

        invalidate();
        // The decelerated end value is exactly 1, which ends the slide. Setting previousType first
        // makes restartAnimations take the state branch instead of starting another slide; it also
        // resets slideProgress to 0.
        if (slideProgress == 1f) {
            previousType = currentType;
            restartAnimations();
        } 
    }
    
    private void drawFace(Canvas canvas) {
        paint.setColor(Color.parseColor(""));
        // Eyes at grid x 115..133, plus a second pair offset 75 to the right, and y 128..160.
        // tiltValue trims 14 units from top and bottom. They move by twice the path offset while
        // the face panel moves by once the offset, so the features shift further than the panel.
        rect.set(robotSize * 115 / 300f + (pathMidpoint.position[0] * 2) - robotSize * 10 / 300f, robotSize * 128 / 300f + (pathMidpoint.position[1] * 2) - robotSize * 10 / 300f + (tiltValue * (robotSize * 14 / 300f)),
                robotSize * 133 / 300f + (pathMidpoint.position[0] * 2) - robotSize * 10 / 300f, robotSize * 160 / 300f + (pathMidpoint.position[1] * 2) - robotSize * 10 / 300f
                        - (tiltValue * (robotSize * 14 / 300f)));
        canvas.drawRoundRect(rect, 50, 50, paint);
        rect.offset(robotSize * 75 / 300f, 0);
        canvas.drawRoundRect(rect, 50, 50, paint);
        facePath.reset();
        // Mouth at grid x 150..170 and y 142..160, also moved by twice the path offset, with the
        // flat-topped corner radii.
        rect.set(robotSize * 150 / 300f + (pathMidpoint.position[0] * 2) - robotSize * 10 / 300f, robotSize * 142 / 300f + (pathMidpoint.position[1] * 2) - robotSize * 10 / 300f, robotSize * 170 / 300f
                + (pathMidpoint.position[0] * 2) - robotSize * 10 / 300f, robotSize * 160 / 300f + (pathMidpoint.position[1] * 2) - robotSize * 10 / 300f);
        facePath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
        canvas.drawPath(facePath, paint);
    }
    
    private void drawQa(Canvas canvas) {
        int bsw = qaBitmap.getWidth();
        int bsh = qaBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        // Scales the bitmap to 100 by 100 grid units times qaScale. The translate keeps it centred
        // at grid (150, 130): the left edge is 150 - 50 * qaScale.
        matrix.setScale(targetWidth * 100 / 300f / bsw * qaScale, targetWidth * 100 / 300f / bsh * qaScale);
        matrix.postTranslate(targetWidth * 150 / 300f - qaScale * 50 * targetWidth / 300f, targetWidth * 130 / 300f - qaScale * 50 * targetWidth / 300f);
        // Alpha follows the scale: qaScale 1 gives 255, 0.9 gives 127 and 0.8 gives 0, so the icon
        // fades as it shrinks.
        paint.setAlpha((int) (255 * 5 * (qaScale - 0.8)));
        canvas.drawBitmap(qaBitmap, matrix, paint);
        
    }
    
    private void drawRecommend(Canvas canvas) {
        int bsw = recommendBitmap.getWidth();
        int bsh = recommendBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        // Same centring as drawQa at grid (150, 130), but the alpha is not changed.
        matrix.setScale(targetWidth * 100 / 300f / bsw * recommendScale, targetWidth * 100 / 300f / bsh * recommendScale);
        matrix.postTranslate(targetWidth * 150 / 300f - recommendScale * 50 * targetWidth / 300f, targetWidth * 130 / 300f - recommendScale * 50 * targetWidth / 300f);
        
        canvas.drawBitmap(recommendBitmap, matrix, paint);
    }
    
    private void drawRemind(Canvas canvas) {
        int bsw = remindBitmap.getWidth();
        int bsh = remindBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        // Same centring as drawQa at grid (150, 130), driven by remindScale.
        matrix.setScale(targetWidth * 100 / 300f / bsw * remindScale, targetWidth * 100 / 300f / bsh * remindScale);
        matrix.postTranslate(targetWidth * 150 / 300f - remindScale * 50 * targetWidth / 300f, targetWidth * 130 / 300f - remindScale * 50 * targetWidth / 300f);
        
        canvas.drawBitmap(remindBitmap, matrix, paint);
    }
    
    private void drawMsg(Canvas canvas) {
        paint.setColor(Color.parseColor(""));
        int bsw = msgBitmap.getWidth();
        int bsh = msgBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        // The bitmap is fixed at 100 by 100 grid units with its top-left at (100, 80). This is
        // where the transition leaves it when slideProgress reaches 1.
        matrix.setScale(targetWidth * 100 / 300f / bsw, targetWidth * 100 / 300f / bsh);
        matrix.postTranslate(targetWidth * 100 / 300f, targetWidth * 80 / 300f);
        canvas.drawBitmap(msgBitmap, matrix, paint);
        
        // Draws msgFrame dots of radius 6.5 at grid y 130 and x 130, 150, 170 and 190, for i from
        // 1 up.
        for (int i = 1; i <= msgFrame; i++) {
            canvas.drawCircle(robotSize * (110 + i * 20) / 300f, robotSize * 130 / 300f, robotSize * 6.5f / 300f, paint);
        }
        
    }
    
    private void drawFlower(Canvas canvas) {
        int bsw = flowerBottom.getWidth();
        int bsh = flowerBottom.getHeight();
        // Uniform scale taken from the width only: 40 grid units wide at bounceProgress 1.
        float scale = (40 * robotSize / 300f) / bsw;

        matrix.reset();
        matrix.setScale(scale * bounceProgress, scale * bounceProgress);
        // The left edge is 150 - 20 * bounceProgress and the width is 40 * bounceProgress, so the
        // centre stays at grid x 150 while the flower grows.
        matrix.postTranslate(robotSize * 150 / 300f - bounceProgress * 20 * robotSize / 300f, robotSize * 160 / 300f - bounceProgress * 20 * robotSize / 300f);
        canvas.drawBitmap(flowerBottom, matrix, paint);

        bsw = flowerTop.getWidth();
        bsh = flowerTop.getHeight();
        // The top flower is 80 grid units wide at pulseScale 1 and is also centred at x 150; at
        // pulse 1.13 it is about 90 units wide.
        scale = (80 * robotSize / 300f) / bsw;

       
        matrix.reset();
        matrix.setScale(scale * pulseScale, scale * pulseScale);
        matrix.postTranslate(robotSize * 150 / 300f - pulseScale * 40 * robotSize / 300f, robotSize * 120 / 300f - pulseScale * 40 * robotSize / 300f);
        canvas.drawBitmap(flowerTop, matrix, paint);
    }
    
    private void drawQaTransition(Canvas canvas, int layer) {
        // SRC_ATOP inside the saved layer keeps only the pixels that fall on the face panel, so
        // the icon shows only within the face ellipse as it slides. The mode is cleared at the
        // end, so other uses of xferPaint draw normally.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        drawFaceMasked(canvas);
        
        int bsw = qaBitmap.getWidth();
        int bsh = qaBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        matrix.setScale(targetWidth * 100 / 300f / bsw, targetWidth * 100 / 300f / bsh);
        
        // The left edge starts at grid 250 and ends at 100 as getTransferWidth grows from 0 to
        // 150. This matches where drawQa puts the icon at scale 1, (100, 80), so the handover to
        // the looping state has no jump.
        matrix.postTranslate(robotSize * 100 / 300f + (robotSize * 150 / 300f) - getTransferWidth(), robotSize * 80 / 300f);
        canvas.drawBitmap(qaBitmap, matrix, xferPaint);

        xferPaint.setXfermode(null);
    }
    
    private void drawRecommendTransition(Canvas canvas, int layer) {
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        drawFaceMasked(canvas);
        
        int bsw = recommendBitmap.getWidth();
        int bsh = recommendBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        matrix.setScale(targetWidth * 100 / 300f / bsw, targetWidth * 100 / 300f / bsh);
        
        // Same slide path as the QA icon, ending at the top-left position drawRecommend uses at
        // scale 1.
        matrix.postTranslate(robotSize * 100 / 300f + (robotSize * 150 / 300f) - getTransferWidth(), robotSize * 80 / 300f);
        canvas.drawBitmap(recommendBitmap, matrix, xferPaint);

        xferPaint.setXfermode(null);
    }
    
    private void drawRemindTransition(Canvas canvas, int layer) {
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        drawFaceMasked(canvas);
        
        int bsw = remindBitmap.getWidth();
        int bsh = remindBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        matrix.setScale(targetWidth * 100 / 300f / bsw, targetWidth * 100 / 300f / bsh);
        
        // Same slide path, ending at grid (100, 80).
        matrix.postTranslate(robotSize * 100 / 300f + (robotSize * 150 / 300f) - getTransferWidth(), robotSize * 80 / 300f);
        canvas.drawBitmap(remindBitmap, matrix, xferPaint);

        xferPaint.setXfermode(null);
    }
    
    private void drawMsgTransition(Canvas canvas, int layer) {
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        drawFaceMasked(canvas);
        
        int bsw = msgBitmap.getWidth();
        int bsh = msgBitmap.getHeight();
        int targetWidth = robotSize;
        matrix.reset();
        matrix.setScale(targetWidth * 100 / 300f / bsw, targetWidth * 100 / 300f / bsh);
        
        // Ends at the same top-left, (100, 80), that drawMsg uses, so the message icon settles
        // without a jump.
        matrix.postTranslate(robotSize * 100 / 300f + (robotSize * 150 / 300f) - getTransferWidth(), robotSize * 80 / 300f);
        canvas.drawBitmap(msgBitmap, matrix, xferPaint);

        xferPaint.setXfermode(null);
    }
    
    private void drawFaceTransition(Canvas canvas, int layer) {
        // xferPaint has no xfermode here, so the face draws normally and only the layer bounds
        // limit it.
        drawFaceMasked(canvas);
    }
    
    private void drawFaceMasked(Canvas canvas) {
        xferPaint.setColor(Color.parseColor(""));
        // Same features as drawFace, but moved by once the path offset instead of twice, and
        // shifted left by getTransferWidth so they slide out as the icon slides in.
        rect.set(robotSize * 115 / 300f + (pathMidpoint.position[0]) - robotSize * 10 / 300f - getTransferWidth(), robotSize * 128 / 300f + (pathMidpoint.position[1]) - robotSize * 10 / 300f + (tiltValue * (robotSize * 14 / 300f)),
                robotSize * 133 / 300f + (pathMidpoint.position[0]) - robotSize * 10 / 300f - getTransferWidth(), robotSize * 160 / 300f + (pathMidpoint.position[1]) - robotSize * 10 / 300f
                        - (tiltValue * (robotSize * 14 / 300f)));
        canvas.drawRoundRect(rect, 50, 50, xferPaint);
        rect.offset(robotSize * 75 / 300f, 0);
        canvas.drawRoundRect(rect, 50, 50, xferPaint);
        facePath.reset();
        rect.set(robotSize * 150 / 300f + (pathMidpoint.position[0]) - robotSize * 10 / 300f - getTransferWidth(), robotSize * 142 / 300f + (pathMidpoint.position[1]) - robotSize * 10 / 300f, robotSize * 170 / 300f
                + (pathMidpoint.position[0]) - robotSize * 10 / 300f - getTransferWidth(), robotSize * 160 / 300f + (pathMidpoint.position[1]) - robotSize * 10 / 300f);
        facePath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
        canvas.drawPath(facePath, xferPaint);
    }
    
    private float getTransferWidth() {
        // 150 grid units times slideProgress; e.g. robotSize 300 at progress 0.5 gives 75 px.
        return (robotSize * 150 * slideProgress) / 300f;
    }
    
    public int getCurrentStatus() {
        // Returns -1 until a state has been set.
        return currentType;
    }

    private void releaseAnimators() {
        // Update listeners are removed before cancel, so a cancel does not run a listener that
        // changes fields or calls invalidate.
        if (animPath != null) {
            animPath.removeAllUpdateListeners();
            animPath.cancel();
        }
        if (animTilt != null) {
            animTilt.removeAllUpdateListeners();
            animTilt.cancel();
        }
        if (animFade != null) {
            animFade.removeAllUpdateListeners();
            animFade.cancel();
        }
        // animBounce is cancelled before animPulse. Its end callback can start a new animPulse,
        // which the block below then stops.
        if (animBounce != null) {
            animBounce.removeAllUpdateListeners();
            animBounce.cancel();
        }
        if (animPulse != null) {
            animPulse.removeAllUpdateListeners();
            animPulse.cancel();
        }
        if (animFrame != null) {
            animFrame.removeAllUpdateListeners();
            animFrame.cancel();
        }
        if (animQa != null) {
            animQa.removeAllUpdateListeners();
            animQa.cancel();
        }
        if (animRecommend != null) {
            animRecommend.removeAllUpdateListeners();
            animRecommend.cancel();
        }
        if (animRemind != null) {
            animRemind.removeAllUpdateListeners();
            animRemind.cancel();
        }
        if (animCurrent != null) {
            animCurrent.removeAllUpdateListeners();
            animCurrent.cancel();
        }
        // Clearing the fields makes the null checks in restartAnimations skip them. After
        // reattach, animation resumes only when a state change reaches restartAnimations.
        animPath = null;
        animTilt = null;
        animFade = null;
        animBounce = null;
        animPulse = null;
        animFrame = null;
        animQa = null;
        animRecommend = null;
        animRemind = null;
        animCurrent = null;
    }

    public void setRobotSize(int size) {
        // Rebuilds the face generator, gradient, head paths and pathMidpoint at the new size; the
        // measured size follows on the next measure pass.
        this.robotSize = size;
        initPaths();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every animator so none keeps calling invalidate on a detached view.
        releaseAnimators();
    }
}
