/*
 * Shows a source photo scaled to the view's width and lets the user place one mark image on it.
 * The user drags the mark by its body, rotates and resizes it with the top-right handle, or
 * removes it with the bottom-left button. addMark builds the mark plus framed and dashed copies,
 * and onMeasure builds the scaled photo once. onDraw rebuilds the mark's unscaled and scaled
 * rectangles every frame, and onTouchEvent hit-tests against those rectangles in the mark's
 * unrotated frame. save repeats the same scale, rotate and translate on the scaled photo, enlarges
 * the result by 1/srcScale, writes a JPEG and hands the path to the hosting Activity as its
 * result. The source path should be set before measuring, because the scaled photo is only built
 * in onMeasure.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.BitmapUtils;

import java.io.FileOutputStream;

/**
 * 为原图添加水印 并且输出到文件
 *
 */
public class CarAddMarkImgView extends View {

    /**
     * Chosen on ACTION_DOWN and held in action until the finger lifts; while action is null, move
     * events change nothing.
     */
    public enum ActionType {
        ACTION_MOVE,//移动
        ACTION_ROTATE_SCALE; //缩放与旋转
    }
    private Paint bitmapPaint = new Paint();
    private Paint dottedLinepaint = new Paint();//虚线边框
    private Paint solidLinepaint = new Paint();//实线边框
    private Bitmap markBitmap;//原贴图
    private Bitmap editMarkBitmap;//原贴图编辑之后带有编辑框的图
    private Bitmap dottedLinebitmap;//虚线边框
    private Bitmap handlerBitmap;//控制点图标
    private Bitmap clearBtnBitmap; //删除按钮
    /**
     * Size of the decoded mark in pixels; together with scale and centerPoint it defines both
     * rectangles used for drawing and hit testing.
     */
    private float markWidth, markHeight;//水印宽高
    private float handlerWidth, handlerHeight;
    private float clearWidth , clearHeight;
    /**
     * Angle of the mark's diagonal in degrees. It is added to the finger's angle so a finger on
     * the unrotated top-right corner gives a rotation of zero. Example: a 200 by 100 mark gives
     * atan2(100, 200) ≈ 26.57. A finger 100 right of and 50 above the center sits at -26.57, so
     * rotate comes out 0.
     */
    private float startRotate;//初始旋转角度
    /**
     * Half the diagonal, the finger distance that maps to scale 1; for 200 by 100 it is sqrt(100²
     * + 50²) ≈ 111.8.
     */
    private float startR;//初始半径

    private float startX,startY;//按下初始点
    /**
     * Copy of centerPoint taken at ACTION_DOWN; each move adds the total finger travel since
     * startX/startY to it instead of summing per-event deltas.
     */
    private PointF startCenterPoint; //移动时，初始点之前的中心点

    private ActionType action;
    /**
     * Set on every ACTION_DOWN as the gap between the touch and the rotated handler position. Move
     * coordinates subtract it, so the handler, not the raw finger, drives angle and distance.
     */
    private float offsetX;//计算控制点方位之后的offsetX的值
    private float offsetY;//计算控制点方位之后的offsetY的值
    /**
     * True until the first onDraw after a mark is added; clearMark sets it again.
     */
    private boolean isInitial = true; //是否第一次
    /**
     * Both rectangles are rebuilt in onDraw from centerPoint, so hit tests use the geometry of the
     * last drawn frame, in unrotated coordinates.
     */
    private RectF rectF = new RectF();//水印移动或者缩放后的区域
    private RectF srcRectF = new RectF();//水印移动或者缩放之前的区域
    /**
     * Distance between where the handler is drawn and the scaled corner; subtracting it keeps the
     * scale from jumping when the handler is grabbed.
     */
    private float offsetHandler;//控制点的偏移

    private float scale = 1.0f;// 初始缩放为1
    private float rotate = 0f;// 初始旋转角度为0

    private PointF centerPoint = new PointF();//水印需要绘制的位置
    /**
     * Gates touch handling and mark drawing, and decides whether save composes an image or returns
     * the source path.
     */
    private boolean isAddMark;//是否添加了水印

    private String srcImgPath;//原图地址
    private Bitmap srcBitmap;//原图 bitmap
    /**
     * Measured view width divided by source width; save scales by its inverse.
     */
    private float srcScale; //原图缩放比例
    private Bitmap scaleSrcBitmap; //缩放后的原图
    private FileOutputStream outputStream;
    private String outFilePath;//输出路径

    public CarAddMarkImgView(Context context) {
        super(context);
        init();
    }

    public CarAddMarkImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarAddMarkImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 添加水印，并且显示
     * @param resId 水印id
     */
    public void addMark(int resId){
        // Recycles any earlier mark and resets gesture state and center, so at most one mark
        // exists.
        clearMark();

        markBitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        markWidth = markBitmap.getWidth();
        markHeight = markBitmap.getHeight();
        //编辑状态的水印图
        editMarkBitmap = Bitmap.createBitmap((int)markWidth, (int)markHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(editMarkBitmap);
        c.drawBitmap(markBitmap,  0, 0, bitmapPaint);
        c.drawRect(0, 0, markWidth, markHeight,solidLinepaint);
        //虚线图
        dottedLinebitmap = Bitmap.createBitmap((int)markWidth, (int)markHeight, Bitmap.Config.ARGB_8888);
        c = new Canvas(dottedLinebitmap);
        c.drawRect(0, 0, markWidth, markHeight,dottedLinepaint);
        //计算初始旋转角度
        startRotate = (float) (Math.atan2(markHeight,markWidth) * 180/Math.PI);
        //计算初始半径
        startR = (float) Math.sqrt(Math.pow(markWidth/2,2) + Math.pow(markHeight/2,2));

        isAddMark = true;

        invalidate();
    }

    /**
     * 设置需要编辑的原图地址
     * @param srcImgPath 原图地址
     */
    public void setSrcImgPath(String srcImgPath){
        this.srcImgPath = srcImgPath;
        try {
            // BitmapFactory.decodeFile returns null when it can't decode the file; then onMeasure
            // never builds the scaled photo and onDraw draws nothing.
            srcBitmap = BitmapFactory.decodeFile(srcImgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置输出路径
     * @param outFilePath 输出路径
     */
    public void setOutPut(String outFilePath){
        this.outFilePath = outFilePath;
    }

    /**
     * 清除添加的水印
     */
    public void clearMark(){

        if(markBitmap != null) {
            markBitmap.recycle();
            markBitmap = null;
        }

        if(editMarkBitmap != null) {
            editMarkBitmap.recycle();
            editMarkBitmap = null;
        }

        if(dottedLinebitmap != null) {
            dottedLinebitmap.recycle();
            dottedLinebitmap = null;
        }

        isAddMark = false;

        markWidth = markHeight = 0;

        startRotate = startR = 0;

        action = null;

        offsetX = offsetY = 0;

        isInitial = true;

        scale = 1;

        rotate = 0;

        startCenterPoint = null;

        offsetHandler = 0;

        // Before layout getWidth() is 0; onMeasure sets the center when it builds the scaled
        // photo.
        centerPoint.x  = getWidth()/2;
        centerPoint.y  = getHeight()/2;

        invalidate();
    }

    /**
     * 输出成图片，将路径返回给上一个页面
     */
    public boolean save(){

        // Without an output path no result is set on the Activity.
        if(TextUtils.isEmpty(outFilePath)){
            return false;
        }

        // With no mark the source path is handed back unchanged; the context must be an Activity
        // for this cast.
        if(!isAddMark){
            Intent intent = new Intent();
            intent.putExtra("outPutPath", srcImgPath);
            ((Activity)getContext()).setResult(Activity.RESULT_OK, intent);
            return true;
        }

        // The scaled photo exists only after onMeasure ran with a decoded source.
        if(scaleSrcBitmap == null){
            return false;
        }
        Bitmap bmp = Bitmap.createBitmap(scaleSrcBitmap.getWidth(), scaleSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(scaleSrcBitmap, 0, 0, bitmapPaint);
        //设置水印操作
        Matrix matrixMark = new Matrix();
        matrixMark.postScale(scale, scale, markWidth / 2, markHeight / 2);// 缩放
        matrixMark.postRotate(rotate, markWidth / 2, markHeight / 2);// 旋转
        matrixMark.postTranslate(centerPoint.x - markWidth / 2, centerPoint.y - markHeight / 2); // 移动
        //画水印
        c.drawBitmap(markBitmap, matrixMark, bitmapPaint);

        Matrix matrixAll = new Matrix();

        // Undoes the onMeasure reduction: a 2000-pixel source in a 1000-pixel view gives srcScale
        // 0.5, so a 1000-wide composite is scaled by 2 to 2000.
        matrixAll.postScale(1 / srcScale, 1 / srcScale);//按照原图的比例缩放，得到最终的图片

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, scaleSrcBitmap.getWidth(), scaleSrcBitmap.getHeight(), matrixAll, true);

        try {
            // The view-size composite is not used after the enlarged copy is made.
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
            outputStream = new FileOutputStream(outFilePath);
            if (bitmap != null) {
                // JPEG at quality 95; a false return from compress is treated as failure and no
                // result is set.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed and the enlarged bitmap recycled on every exit, success or
            // failure.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
            if (bitmap != null && !bitmap.isRecycled()){
                //回收bitmap空间
                bitmap.recycle();
            }
        }

        // On success the written path is returned under the same extra key as the no-mark case.
        Intent intent = new Intent();
        intent.putExtra("outPutPath", outFilePath);
        ((Activity)getContext()).setResult(Activity.RESULT_OK, intent);

        return true;
    }

    private void init() {
        // The handler and clear icons are decoded once per view; clearMark leaves them alone.
        handlerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.carnum_control_btn);
        clearBtnBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.carnum_clear_btn);

        handlerWidth = handlerBitmap.getWidth();
        handlerHeight = handlerBitmap.getHeight();

        clearWidth = clearBtnBitmap.getWidth();
        clearHeight = clearBtnBitmap.getHeight();

        solidLinepaint.setStyle(Paint.Style.STROKE);
        solidLinepaint.setColor(Color.WHITE);
        solidLinepaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        solidLinepaint.setStrokeWidth(3);

        dottedLinepaint.setStyle(Paint.Style.STROKE);
        dottedLinepaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        dottedLinepaint.setColor(Color.WHITE);
        dottedLinepaint.setStrokeWidth(3);
        // Dashes of 5 pixels on and 5 off, with a phase of 1.
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        dottedLinepaint.setPathEffect(effects);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a mark the default View handling applies; with one, every event is consumed.
        if(!isAddMark){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // The handler is tested before the clear button and the body, so a touch where
                // they overlap starts rotate-scale.
                if(isHandlerBtnRange(startX,startY)){//操作控制点
                    action = ActionType.ACTION_ROTATE_SCALE;

                    // At or below original size the handler is drawn at the unscaled corner, so
                    // the gap to the scaled corner is subtracted later. Example: a 200 by 100 mark
                    // at scale 0.5 gives offsetHandler ≈ 55.9. A finger 111.8 from the center then
                    // gives (111.8 − 55.9) / 111.8 = 0.5, unchanged.
                    if(srcRectF.contains(rectF)){
                        //原始控制点到缩放后控制点的距离
                        offsetHandler = getDistance(srcRectF.right,srcRectF.top,rectF.right,rectF.top);
                    }else {
                        offsetHandler = 0;
                    }
                }else if(isClearBtnRange(startX,startY)){// 删除水印
                    // clearMark sets isAddMark false, so the rest of this gesture falls to the
                    // default handling.
                    clearMark();

                }else if(isMarkRange(startX,startY)){ // 水印区域
                    startCenterPoint = new PointF(centerPoint.x,centerPoint.y);
                    action = ActionType.ACTION_MOVE;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(action == ActionType.ACTION_MOVE){// 移动
                    float endX = event.getX();
                    float endY = event.getY();
                    centerPoint.set(startCenterPoint.x + endX - startX , startCenterPoint.y + endY - startY);
                    invalidate();
                }else if(action == ActionType.ACTION_ROTATE_SCALE){// 旋转缩放
                    float endX = event.getX() - offsetX;
                    float endY = event.getY() - offsetY;
                    // Finger angle around the center in degrees, plus startRotate, becomes the
                    // mark's rotation.
                    rotate = (float)(( Math.atan2((endY - centerPoint.y),(endX - centerPoint.x)) * 180/Math.PI) + startRotate);
                    // Corrected finger distance over half the diagonal gives the scale, floored at
                    // 0.3 so the mark can't vanish or invert.
                    scale = (float) (getDistanceToCpoint(endX,endY) - offsetHandler)  / startR;
                    if(scale < 0.3f){
                        scale = 0.3f;
                    }
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends the gesture; offsets stay until the next down overwrites them.
                action = null;
                break;
        }
        return true;
    }

    /**
     * 判断是否点击在删除按钮上
     */
    private boolean isClearBtnRange(float startX, float startY) {
        // The touch is turned back by -rotate around the center so it can be compared with the
        // unrotated bottom-left corner; a hit is within half the icon width.
        PointF pointE = getVerProjection(startX, startY);
        float x = rectF.left;
        float y = rectF.bottom;
        if(scale <= 1){
            x = srcRectF.left;
            y = srcRectF.bottom;
        }
        float d = getDistance(x ,y, pointE.x,pointE.y);
        if(d < clearWidth / 2){
            return true;
        }
        return false;
    }

    /**
     * 单击判断是否点击在控制点范围内
     */
    private boolean isHandlerBtnRange(float startX, float startY) {
        PointF pointE = getVerProjection(startX, startY);

        float x = rectF.right;
        float y = rectF.top;
        // Same corner rule as onDraw: unscaled rectangle while scale is at most 1, scaled
        // rectangle otherwise, so hits match the drawn icon.
        if(scale <= 1){
            x = srcRectF.right;
            y = srcRectF.top;
        }
        PointF dragActual = getRotateActual(x, y);

        // Computed on every call, hit or miss; only the rotate-scale branch of ACTION_MOVE reads
        // them.
        offsetX = startX - dragActual.x;
        offsetY = startY - dragActual.y;

        float d = getDistance(x ,y, pointE.x,pointE.y);
        if(d < handlerWidth / 2){
            return true;
        }
        return false;
    }

    /**
     * 单击判断是否点击在水印范围内
     */
    private boolean isMarkRange(float startX, float startY) {
        PointF pointE = getVerProjection(startX, startY);
        // At or below scale 1 the whole original-size rectangle stays grabbable, matching the
        // dashed outline.
        if(scale <= 1){
            return srcRectF.contains(pointE.x, pointE.y);
        }
        return rectF.contains( pointE.x, pointE.y);
    }

    /**
     * 求旋转之前对应的点坐标
     */
    private PointF getVerProjection(float startX,float startY){
        // Keeps the point's distance from centerPoint and subtracts rotate from its angle.
        // Example: with rotate 90, a point 10 right of center moves to 10 above it.
        float x = centerPoint.x + (float)((getDistanceToCpoint(startX,startY))*Math.cos(((Math.atan2((startY - centerPoint.y),(startX - centerPoint.x))*180/Math.PI - rotate) * Math.PI)/180));
        float y = centerPoint.y + (float)((getDistanceToCpoint(startX,startY))*Math.sin(((Math.atan2((startY - centerPoint.y),(startX - centerPoint.x))*180/Math.PI - rotate) * Math.PI)/180));
        PointF pointF = new PointF(x,y);
        return pointF;
    }

    /**
     * 由未旋转的角度计算旋转后对应的真实坐标
     */
    private PointF getRotateActual(float startX, float startY){
        // Inverse of getVerProjection: adds rotate to the angle, mapping an unrotated corner to
        // its on-screen spot.
        float x = centerPoint.x + (float)((getDistanceToCpoint(startX,startY))*Math.cos(((Math.atan2((startY - centerPoint.y),(startX - centerPoint.x)) * 180/Math.PI + rotate) * Math.PI)/180));
        float y = centerPoint.y + (float)((getDistanceToCpoint(startX,startY))*Math.sin(((Math.atan2((startY - centerPoint.y),(startX - centerPoint.x)) * 180/Math.PI + rotate) * Math.PI)/180));
        PointF pointF = new PointF(x,y);
        return pointF;
    }

    /**
     * 水印中点到当前位置距离
     */
    private float getDistanceToCpoint(float startX,float startY){
        return (float) Math.sqrt(Math.pow((startX - centerPoint.x),2) + Math.pow((startY - centerPoint.y),2));
    }

    /**
     * 获取两点间的距离
     */
    private float getDistance(float startX,float startY,float endX,float endY){
        return (float) Math.sqrt(Math.pow((endX - startX),2) + Math.pow((endY - startY),2));
    }

    @Override
    protected void onDraw(Canvas c) {
        // Nothing is drawn until onMeasure has built the scaled photo.
        if(scaleSrcBitmap == null){
            return;
        }
        //画原图
        c.drawBitmap(scaleSrcBitmap, 0, 0, bitmapPaint);

        if(!isAddMark){
            return;
        }

        // srcRectF is the mark at original size and rectF at the current scale, both centered on
        // centerPoint and unrotated.
        srcRectF.set(centerPoint.x - markWidth / 2, centerPoint.y - markHeight / 2, centerPoint.x + markWidth / 2,
                centerPoint.y + markHeight / 2);//初始状态下选择的区域

        rectF.set(centerPoint.x - markWidth * scale / 2, centerPoint.y - markHeight * scale / 2, centerPoint.x + markWidth * scale / 2,
                centerPoint.y + markHeight * scale / 2);//旋转缩放后选择的区域

        if(isInitial){
            // The first frame draws the mark unrotated at natural size, with the icons centered on
            // its top-right and bottom-left corners.
            isInitial = false;
            //--画水印
            c.drawBitmap(editMarkBitmap, centerPoint.x - markWidth / 2, (getHeight() - markHeight) / 2, bitmapPaint);
            //--画控制点
            c.drawBitmap(handlerBitmap, centerPoint.x + markWidth / 2 - handlerWidth / 2, centerPoint.y - markHeight / 2 - handlerHeight / 2, bitmapPaint);
            //--画删除按钮
            c.drawBitmap(clearBtnBitmap, centerPoint.x - markWidth / 2 - clearWidth / 2, centerPoint.y + markHeight / 2 - clearHeight / 2, bitmapPaint);

        }else {
            //--画水印--旋转缩放操作
            Matrix matrixMark = new Matrix();
            // Scale and rotation pivot on the bitmap's own center, then that center is moved onto
            // centerPoint, so the mark turns and grows in place.
            matrixMark.postScale(scale, scale, markWidth / 2, markHeight / 2);// 缩放
            matrixMark.postRotate(rotate, markWidth / 2, markHeight / 2);// 旋转
            matrixMark.postTranslate(centerPoint.x - markWidth / 2, centerPoint.y - markHeight / 2); // 移动
            c.drawBitmap(editMarkBitmap, matrixMark, bitmapPaint);
            //--画虚线边框
            if(scale <= 1.0f) {
                Matrix matrixLine = new Matrix();
                matrixLine.postRotate(rotate, markWidth / 2, markHeight / 2);// 旋转
                matrixLine.postTranslate(centerPoint.x - markWidth / 2, centerPoint.y - markHeight / 2); // 移动
                c.drawBitmap(dottedLinebitmap, matrixLine, bitmapPaint);
            }
            // 控制点等按钮
            //----画控制点
            Matrix matrixHandler = new Matrix();
            // Each icon turns about its own center, then moves so that center sits on the rotated
            // corner.
            matrixHandler.postRotate(rotate, handlerWidth / 2, handlerHeight / 2);// 旋转
            if(scale <= 1) {//如果缩放比例过小
                PointF pClear = getRotateActual(srcRectF.right, srcRectF.top);
                matrixHandler.postTranslate(pClear.x - handlerWidth / 2, pClear.y - handlerHeight / 2); // 移动
            }else{// 否则
                PointF pClear = getRotateActual(rectF.right, rectF.top);
                matrixHandler.postTranslate(pClear.x - handlerWidth / 2, pClear.y - handlerHeight / 2); // 移动
            }
            c.drawBitmap(handlerBitmap, matrixHandler, bitmapPaint);

            //----画删除按钮
            Matrix matrixClear = new Matrix();
            matrixClear.postRotate(rotate, clearWidth / 2, clearHeight / 2);// 旋转
            if(scale <= 1) {//如果缩放比例过小
                PointF pClear1 = getRotateActual(srcRectF.left, srcRectF.bottom);
                matrixClear.postTranslate(pClear1.x - clearWidth / 2, pClear1.y - clearHeight / 2); // 移动
            }else{// 否则
                PointF pClear = getRotateActual(rectF.left, rectF.bottom);
                matrixClear.postTranslate(pClear.x - clearWidth / 2, pClear.y - clearHeight / 2); // 移动
            }
            c.drawBitmap(clearBtnBitmap, matrixClear, bitmapPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Built only once; later measure passes keep the same scaled photo, scale factor and
        // center.
        if(scaleSrcBitmap != null){
            return;
        }
        if(srcBitmap == null){
            return;
        }
        float w = srcBitmap.getWidth();
        srcScale = getMeasuredWidth() / w;
        //按照控件的宽度进行等比缩放,形成view与bitmap长宽的比值
        scaleSrcBitmap = BitmapUtils.scaleBitmap(srcBitmap, getMeasuredWidth());

        // Integer halves: a 1081-pixel-wide view puts the center x at 540.
        centerPoint.x  = getMeasuredWidth()/2;
        centerPoint.y  = getMeasuredHeight()/2;
    }
}
