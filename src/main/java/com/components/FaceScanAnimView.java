/*
 * Draws a circular face-scan effect over the image in one of two modes, chosen by drawState in
 * onDraw. In mode 1, a scan bitmap sweeps repeatedly from above the view to below it, driven by a
 * looping ValueAnimator. In mode 2, thirteen groups of face landmarks are revealed one after
 * another over 2000 ms as dots joined by half-transparent lines, and the view invalidates itself
 * every frame. Four setters turn one of four face data types into the shared featurePoints list
 * and a parallel featurePaths list, then reset the timer and switch to mode 2. A single
 * AnimationListener receives start, progress and end callbacks from mode 2 only.
 */
package com.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelmero.relaxed.R;
import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FaceContour;
import com.pelmero.relaxed.bean.face.FaceDetectBean;
import com.pelmero.relaxed.bean.face.FacePoint;
import com.pelmero.relaxed.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceScanAnimView extends RoundImageView {

    /**
     * Ordered landmark groups, each drawn as one polyline; the index also sets when a group
     * appears, since group i is revealed once progress reaches i times 0.1 (group 3 appears at
     * 0.3, that is 600 ms in). The setters clear and refill this list.
     */
    public List<List<Point>> featurePoints;

    /**
     * Uniform canvas scale applied before drawing landmarks, so point coordinates are multiplied
     * by it on screen. The default of 0 is treated as no scaling rather than collapsing the
     * drawing.
     */
    public float scaleRatio;
    /**
     * Gates only the drawing of dots and lines; getFaceProgress, the progress callback and the end
     * callback still run when this is false.
     */
    public boolean canDrawFaceKeyPoint = true;
    /**
     * Fill paint for landmark dots; drawScanLine also passes it when drawing the scan bitmap.
     */
    public Paint pointPaint;
    /**
     * Stroke paint for the lines joining each group, set to half alpha in initPaints.
     */
    public Paint linePaint;
    public int pointColor;
    public int lineColor;
    /**
     * Dot radius in pixels, converted from 2 dp in initPaints.
     */
    public float pointRadius;
    /**
     * Line stroke width in pixels, converted from 1 dp in initPaints.
     */
    public float lineWidth;

    /**
     * One Path per entry of featurePoints, at the same index; each Path is filled on the first
     * frame its group becomes visible and reused after that.
     */
    public List<Path> featurePaths;
    /**
     * Set once the end callback has fired for the current face set; resetAnimation clears it.
     */
    public boolean animationDone;
    
    /**
     * Top edge of the scan bitmap in view pixels, moving from minus the bitmap height up to
     * viewHeight across each animation cycle.
     */
    public int scanY;
    public ValueAnimator scanAnimator;

    /**
     * Built lazily on the first animation frame and then kept, so a later size change does not
     * resize it.
     */
    public Bitmap scanBitmap;

    /**
     * Height and width in pixels, stored by onSizeChanged; both stay 0 until the first layout.
     */
    public int viewHeight;
    public int viewWidth;

    /**
     * Circle centred in the view with radius half the width, applied as the clip in draw.
     */
    public Path clipPath2;

    /**
     * Subtracted from every landmark y before drawing, so a positive value moves the whole overlay
     * up by that many unscaled pixels.
     */
    public int yOffset;

    /**
     * Uptime in milliseconds of the first mode-2 frame; 0 means the timer has not started yet for
     * the current face set.
     */
    public long startTime;

    /**
     * 0 draws only the image, 1 draws the moving scan bitmap, and 2 draws the landmark reveal;
     * other values behave like 0.
     */
    public int drawState = 0;

    /**
     * The single receiver of mode-2 callbacks; setAnimationListener replaces it.
     */
    public AnimationListener animationListener;

    public FaceScanAnimView(Context context) {
        this(context, null);
    }

    public FaceScanAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceScanAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the paints and scale type are always set up
        // whatever path the view was created through.
        initPaints();
    }
    
    /*
     * 开始扫描动画
     * */
    public void startScanAnimation() {
        // Posting defers the setup to the view's message queue, so it runs on the UI thread after
        // any work already queued there.
        post(new Runnable() {
            @Override
            public void run() {
                // ① 设置绘制状态为扫描状态
                drawState = 1;
                // ② 创建属性动画，驱动绘制扫描线
                if (scanAnimator != null) {
                    // An earlier animator is cancelled first, so only one animator is ever writing
                    // scanY.
                    scanAnimator.cancel();
                }
                // Only the animated fraction is read in the update listener, so the 0-to-1 int
                // values themselves are not used; each cycle lasts 1000 ms and repeats until
                // cancelled.
                scanAnimator = ValueAnimator.ofInt(0, 1);
                scanAnimator.setDuration(1000);
                scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The bitmap is sized from viewWidth and viewHeight, so this relies on
                        // onSizeChanged having already stored them.
                        if (scanBitmap == null) {
                            scanBitmap = createScaledBitmap(viewWidth, viewHeight);
                        }
                        float fraction = animation.getAnimatedFraction();
                        int start = -scanBitmap.getHeight();
                        // Example with viewHeight 600 and a 100-pixel-tall bitmap: start is -100,
                        // and fraction 0.5 gives -100 + 0.5 * 700 = 250; fraction 0 leaves the
                        // bitmap fully above the view and fraction 1 puts its top at 600, fully
                        // below.
                        scanY = (int) (start + fraction * (viewHeight + scanBitmap.getHeight()));
                        // Requests a redraw so onDraw paints the bitmap at the new scanY.
                        invalidate();
                    }
                });
                scanAnimator.start();
            }
        });

    }
    
    /*
     * 取消扫描动画
     * */
    public void cancelScanAnimation() {
        // Only a running animator is cancelled; a missing or finished one is left alone.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scan animator repeats forever, so it is stopped here to end its invalidate calls
        // once the view leaves the window.
        cancelScanAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to every paint drawn through this
        // canvas, including the superclass image and the scan bitmap.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        // clipPath2 is created in onSizeChanged; before the first layout the view draws unclipped.
        if (clipPath2 != null) {
            // Clipping is applied before super.draw, so the background, the image and everything
            // drawn in onDraw are all cut to the circle.
            canvas.clipPath(clipPath2);
        }
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is drawn first by super.onDraw, so the scan bitmap or the landmarks are
        // layered on top of it.
        if (drawState == 1) {
            drawScanLine(canvas);
        } else if (drawState == 2) {
            drawFeaturePoints(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath2 = new Path();
        // Radius is half the width, so in a view taller than it is wide the top and bottom beyond
        // the circle are cut off.
        clipPath2.addCircle(w/2, h/2, w/2, Path.Direction.CW);
        viewHeight = h;
        viewWidth = w;
    }
    
    /*
     * 绘制扫描位图
     * */
    public final void drawScanLine(Canvas canvas) {
        // Drawn at x 0 and y scanY with its full size, so the bitmap spans the view width and
        // slides vertically.
        canvas.drawBitmap(scanBitmap, 0, scanY, pointPaint);
    }

    public void setAnimationListener(AnimationListener listener) {
        // Only one listener is held; passing null stops all callbacks.
        animationListener = listener;
    }


    /**
     * Callbacks for the feature-point animation only. onScanAnimationStart fires on its first frame.
     * onAnimationProgress fires for progress strictly between 0 and 1. onScanAnimationEnd fires once,
     * when progress reaches 1.
     */
    public interface AnimationListener {
        void onScanAnimationStart();
        void onScanAnimationEnd();
        /**
         * Called from onDraw on the UI thread, at most once per frame.
         */
        void onAnimationProgress(float progress);
    }
    
    /*
     * 创建按视图尺寸缩放的扫描位图
     * */
    public final Bitmap createScaledBitmap(int viewWidth, int viewHeight) {
        // The resource is decoded again on every call; the result is as wide as the view and one
        // sixth of its height.
        Bitmap gradient = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_aa);
        float widthRatio = viewWidth * 1.0f / gradient.getWidth();
        // Example with a 600 by 600 view and a 300 by 50 resource: widthRatio is 2 and heightRatio
        // is 600 / 300 = 2, giving a 600 by 100 bitmap, one sixth of 600 tall.
        float heightRatio = viewHeight * 1.0f / (gradient.getHeight() * 6.0f);
        Matrix matrix = new Matrix();
        matrix.setScale(widthRatio, heightRatio);
        // Passing true smooths the bitmap while it is scaled by the matrix.
        return Bitmap.createBitmap(gradient, 0, 0, gradient.getWidth(), gradient.getHeight(), matrix, true);
    }
    
    /*
     * 设置缩放比例
     * */
    public void setScaleRatio(float ratio) {
        // Read on every mode-2 frame, so a new value takes effect on the next redraw; 0 turns
        // scaling off.
        scaleRatio = ratio;
    }
    
    /*
     * 设置可以绘制点的标志
     * */
    public void setmCanDrawFaceKeyPoint(boolean flag) {
        // Read on every frame in drawFeaturePoints.
        canDrawFaceKeyPoint = flag;
    }
    
    /*
     * 设置Y轴偏移量
     * */
    public void setmYOffsetDis(int dis) {
        // Dots read this on every frame, but each line path keeps the value that was current when
        // that path was first built.
        yOffset = dis;
    }

    public final void initPaints() {
        // CENTER draws the image at its own size in the middle of the view, with no scaling.
        setScaleType(ImageView.ScaleType.CENTER);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointColor = Color.parseColor("#ffffff");
        pointRadius = DensityUtils.dpToPx(getContext(), 2.0f);
        lineWidth = DensityUtils.dpToPx(getContext(), 1.0f);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineColor = Color.parseColor("#ffffff");
        linePaint.setColor(lineColor);
        // The alpha is set after setColor because setColor replaces the whole colour, alpha
        // included; swapping the two lines would make the lines fully opaque.
        linePaint.setAlpha(128);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
    }
    
    /*
     * 设置脸部检测点集
     * */
    public void setFacePoints(FaceDetectBean bean) {
        // The same list instance is reused across face sets; an old list is cleared so groups from
        // a previous face never mix with the new ones.
        if (featurePoints == null) {
            featurePoints = new ArrayList<>();
        } else {
            featurePoints.clear();
        }

        // 填充分组点集
        fillFaceDetectGroups(bean);

        // 初始化 Path 数组
        initFeaturePaths(featurePoints.size());

        // Run after the paths are rebuilt: it restarts the timer, stops a running scan and
        // switches to mode 2, so the next frame starts the reveal from group 0.
        resetAnimation();
        // Starts the mode-2 frame loop, which then keeps itself going through drawFeaturePoints.
        invalidate();
    }

    public void setCommonFacePoints(CommonFaceBean bean) {
        // Same order as setFacePoints: clear or create the list, fill thirteen groups, allocate
        // paths, then reset and redraw.
        if (featurePoints == null) {
            featurePoints = new ArrayList<>();
        } else {
            featurePoints.clear();
        }

        // 填充分组点集
        fillCommonFaceGroups(bean);

        // 初始化 Path 数组
        initFeaturePaths(featurePoints.size());

        resetAnimation();
        invalidate();
    }

    public void setAgeCameraFacePoints(AgeCameraFaceBean bean) {
        // Uses the same contour grouping as setFaceContourPoints, taking the contour out of the
        // bean first.
        if (featurePoints == null) {
            featurePoints = new ArrayList<>();
        } else {
            featurePoints.clear();
        }

        // 填充分组点集
        fillFaceContourGroups(bean.getFaceContour());

        // 初始化 Path 数组
        initFeaturePaths(featurePoints.size());

        resetAnimation();
        invalidate();
    }

    public void setFaceContourPoints(FaceContour faceContour) {
        // Same order as the other setters, with the groups taken directly from the contour's Point
        // fields.
        if (featurePoints == null) {
            featurePoints = new ArrayList<>();
        } else {
            featurePoints.clear();
        }

        // 填充分组点集
        fillFaceContourGroups(faceContour);

        // 初始化 Path 数组
        initFeaturePaths(featurePoints.size());

        resetAnimation();
        invalidate();
    }

    public final void initFeaturePaths(int size) {
        // A new list of empty paths replaces the old one, so no geometry from a previous face set
        // is reused.
        featurePaths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            featurePaths.add(new Path());
        }
    }

    /**
     * startTime of 0 tells getFaceProgress to restart its clock and fire onScanAnimationStart on the
     * next frame.
     */
    public final void resetAnimation() {
        // With startTime back at 0, the next call to getFaceProgress restarts the 2000 ms clock
        // and fires onScanAnimationStart again.
        startTime = 0;
        animationDone = false;
        // 如果在执行扫描动画，取消
        if (drawState == 1 && scanAnimator != null && scanAnimator.isRunning()) {
            // The scan is stopped only when it is the current mode and still running; it is never
            // restarted here.
            scanAnimator.cancel();
        }
        // 设置 drawState 为 2
        drawState = 2;
    }

    public final void drawFeaturePoints(Canvas canvas) {
        // Returning here skips the trailing invalidate, so the frame loop stops when there are no
        // groups.
        if (featurePoints == null) return;


        // The save count lets restoreToCount undo the scale no matter what happens between the two
        // calls.
        int saveCount = canvas.save();
        if (scaleRatio != 0) {
            canvas.scale(scaleRatio, scaleRatio);
        }

        // This call also starts the timer and fires the start callback on the first frame after a
        // reset.
        float progress = getFaceProgress();

        // 回调动画进度
        if (animationListener != null && progress != 1.0f && progress != 0.0f) {
            animationListener.onAnimationProgress(progress);
        }

        if (canDrawFaceKeyPoint) {
            // 根据进度，逐步显示 featurePoints
            for (int i = 0; i < featurePoints.size(); i++) {
                // Thresholds rise with i, so the first group not yet reached ends the loop; at
                // progress 0.25, groups 0, 1 and 2 are drawn.
                if (progress < i * 0.1f) break;
                Path path = featurePaths.get(i);
                // An empty path means this is the group's first visible frame, so the points are
                // recorded into it once; later frames draw the stored path.
                boolean isNew = path.isEmpty();

                for (int j = 0; j < featurePoints.get(i).size(); j++) {
                    Point p = featurePoints.get(i).get(j);
                    int x = p.x;
                    // y is shifted by yOffset before both the path and the dot use it, so lines
                    // and dots line up on the frame the path is built.
                    int y = p.y - yOffset;
                    if (isNew) {
                        if (j == 0) {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                    // Dots are redrawn on every frame, whether or not the path was just built.
                    canvas.drawCircle(x, y, pointRadius, pointPaint);
                }
                // Uses the half-transparent stroke paint, so lines sit fainter than the white
                // dots.
                canvas.drawPath(path, linePaint);
            }
        }

        // Restored before the end callback, so the callback never runs with the scaled canvas
        // state.
        canvas.restoreToCount(saveCount);

        // animationDone ensures onScanAnimationEnd fires once per face set.
        if (progress == 1.0f && !animationDone) {
            animationDone = true;
            if (animationListener != null) {
                animationListener.onScanAnimationEnd();
            }
        }

        // Invalidating on every frame keeps the reveal animating; it goes on after progress
        // reaches 1 for as long as mode 2 stays active.
        invalidate();
    }

    private float getFaceProgress() {
        // A zero startTime marks a fresh face set; the first call records the clock and fires the
        // start callback.
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
            if (animationListener != null)
                animationListener.onScanAnimationStart();
        }

        long currentTime = SystemClock.uptimeMillis();
        long duration = currentTime - startTime;

        // Elapsed time over 2000 ms, capped at 1: 500 ms gives 0.25 and anything from 2000 ms on
        // gives 1.
        float p = Math.min(duration / (float)2000, 1.0f);
        // Clamps the low end too, so the result always stays within 0 to 1.
        return  Math.max(0.0f, p);
    }
    
    /*
     * 分组点集（CommonFaceBean 版本）
     * */
    // 表情眉眼
    public final List<Point> browEyePoints(CommonFaceBean facePoint) {
        // Each group builder reads fixed indices, so every source list must be long enough for
        // them; List.get throws IndexOutOfBoundsException otherwise.
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.leftEye.get(0)));
        group.add(toPoint(facePoint.leftEyeBrowBottom.get(0)));
        group.add(toPoint(facePoint.rightEyeBrowBottom.get(0)));
        group.add(toPoint(facePoint.rightEye.get(8)));
        return group;
    }

    // 脸部轮廓
    public final List<Point> leftFaceOutlinePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.leftEye.get(0)));
        // faceOval index 26 is the highest read on that list, so faceOval needs at least 27
        // entries.
        group.add(toPoint(facePoint.faceOval.get(26)));
        group.add(toPoint(facePoint.faceOval.get(10)));
        group.add(toPoint(facePoint.rightEye.get(8)));
        return group;
    }

    // 嘴巴外轮廓
    public final List<Point> mouthContourPoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        // Starts and ends on the same two faceOval points used by leftFaceOutlinePoints, so the
        // lines of these groups meet there.
        group.add(toPoint(facePoint.faceOval.get(26)));
        group.add(toPoint(facePoint.upperLipTop.get(0)));
        group.add(toPoint(facePoint.lowLipBottom.get(4)));
        group.add(toPoint(facePoint.upperLipTop.get(10)));
        group.add(toPoint(facePoint.faceOval.get(10)));
        return group;
    }

    // 嘴巴点集
    public final List<Point> mouthPoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        // Three points: both ends of the upper lip top and the middle of the upper lip bottom.
        group.add(toPoint(facePoint.upperLipTop.get(0)));
        group.add(toPoint(facePoint.upperLipBottom.get(4)));
        group.add(toPoint(facePoint.upperLipTop.get(10)));
        return group;
    }

    // 右眼与嘴巴
    public final List<Point> rightEyeMouthPoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        // A two-point group is drawn as one line segment plus two dots.
        group.add(toPoint(facePoint.rightEye.get(0)));
        group.add(toPoint(facePoint.upperLipTop.get(10)));
        return group;
    }

    // 脸部与右眼
    public final List<Point> faceRightEyePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.faceOval.get(10)));
        group.add(toPoint(facePoint.rightEye.get(0)));
        return group;
    }

    // 右眉与右眼
    public final List<Point> rightBrowEyePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.rightEyeBrowBottom.get(0)));
        group.add(toPoint(facePoint.rightEye.get(0)));
        return group;
    }

    // 左眉与左眼
    public final List<Point> leftEyeBrowPoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.leftEye.get(8)));
        group.add(toPoint(facePoint.leftEyeBrowBottom.get(0)));
        return group;
    }

    // 双眼与鼻子
    public final List<Point> eyesNosePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        // Runs from index 8 to index 0 of the right eye, through the nose bridge, then from index
        // 8 to index 0 of the left eye.
        group.add(toPoint(facePoint.rightEye.get(8)));
        group.add(toPoint(facePoint.rightEye.get(0)));
        group.add(toPoint(facePoint.noseBridge.get(0)));
        group.add(toPoint(facePoint.leftEye.get(8)));
        group.add(toPoint(facePoint.leftEye.get(0)));
        return group;
    }

    // 脸部与鼻子
    public final List<Point> faceNosePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.faceOval.get(10)));
        // Meets the face oval at indices 10 and 26, the same anchors used by mouthContourPoints.
        group.add(toPoint(facePoint.noseBridge.get(1)));
        group.add(toPoint(facePoint.faceOval.get(26)));
        return group;
    }

    // 嘴巴与左眼
    public final List<Point> mouthLeftEyePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.upperLipTop.get(0)));
        group.add(toPoint(facePoint.leftEye.get(8)));
        return group;
    }

    // 左眼、鼻子到右眼
    public final List<Point> leftNoseRightEyePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.leftEye.get(8)));
        group.add(toPoint(facePoint.noseBridge.get(1)));
        group.add(toPoint(facePoint.rightEye.get(0)));
        return group;
    }

    // 左眼与脸部
    public final List<Point> leftEyeFacePoints(CommonFaceBean facePoint) {
        List<Point> group = new ArrayList<>();
        group.add(toPoint(facePoint.leftEye.get(8)));
        group.add(toPoint(facePoint.faceOval.get(26)));
        return group;
    }
    
    /*
     * 填充分组点集（CommonFaceBean 版本）
     * */
    public final void fillCommonFaceGroups(CommonFaceBean facePoint) {
        // The order added here sets the reveal order, because each group's index sets its
        // threshold in drawFeaturePoints.
        featurePoints.add(browEyePoints(facePoint));
        featurePoints.add(leftFaceOutlinePoints(facePoint));
        featurePoints.add(mouthContourPoints(facePoint));
        featurePoints.add(mouthPoints(facePoint));
        featurePoints.add(rightEyeMouthPoints(facePoint));
        featurePoints.add(mouthLeftEyePoints(facePoint));
        featurePoints.add(rightBrowEyePoints(facePoint));
        featurePoints.add(leftEyeBrowPoints(facePoint));
        featurePoints.add(eyesNosePoints(facePoint));
        featurePoints.add(faceNosePoints(facePoint));
        featurePoints.add(leftNoseRightEyePoints(facePoint));
        featurePoints.add(faceRightEyePoints(facePoint));
        featurePoints.add(leftEyeFacePoints(facePoint));
    }
    
    /*
     * 点转换方法
     * */
    public final Point toPoint(FacePoint facePoint) {
        // The casts truncate toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
        return new Point((int)facePoint.x, (int)facePoint.y);
    }

    // FaceContour轮廓的分组点集方法
    public final List<Point> browEyeContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        // Unlike the CommonFaceBean builders, these add the contour's Point entries directly
        // without converting them.
        group.add(faceContour.leftEyeContour.get(0));
        group.add(faceContour.leftEyebrowContour.get(0));
        group.add(faceContour.rightEyebrowContour.get(4));
        group.add(faceContour.rightEyeContour.get(4));
        return group;
    }

    public final List<Point> leftFaceRightEyePoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.leftEyeContour.get(0));
        // Index 5 of each face contour is the anchor shared with mouthContourPoints and
        // faceNoseContourPoints.
        group.add(faceContour.leftFaceContour.get(5));
        group.add(faceContour.rightFaceContour.get(5));
        group.add(faceContour.rightEyeContour.get(4));
        return group;
    }

    public final List<Point> mouthContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.leftFaceContour.get(5));
        // The mouth corners and lip points are single fields here rather than list entries, so no
        // index bound applies to them.
        group.add(faceContour.mouthLeft);
        group.add(faceContour.mouthLowLipBottom);
        group.add(faceContour.mouthRight);
        group.add(faceContour.rightFaceContour.get(5));
        return group;
    }

    public final List<Point> mouthPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.mouthLeft);
        group.add(faceContour.mouthUpLipTop);
        group.add(faceContour.mouthRight);
        return group;
    }

    public final List<Point> rightEyeMouthContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.rightEyeContour.get(0));
        group.add(faceContour.mouthRight);
        return group;
    }

    public final List<Point> rightFaceBrowPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.rightFaceContour.get(5));
        group.add(faceContour.rightEyeContour.get(0));
        return group;
    }

    public final List<Point> rightBrowEyeContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.rightEyebrowContour.get(4));
        group.add(faceContour.rightEyeContour.get(0));
        return group;
    }

    public final List<Point> leftEyeContourPoints(FaceContour faceContour) {
        // Joins index 4 of the left eye contour to its index 0.
        List<Point> group = new ArrayList<>();
        group.add(faceContour.leftEyeContour.get(4));
        group.add(faceContour.leftEyeContour.get(0));
        return group;
    }

    public final List<Point> eyesNoseContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.rightEyeContour.get(4));
        group.add(faceContour.rightEyeContour.get(0));
        group.add(faceContour.noseBridgeContour.get(0));
        group.add(faceContour.leftEyeContour.get(4));
        group.add(faceContour.leftEyeContour.get(0));
        return group;
    }

    public final List<Point> faceNoseContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.rightFaceContour.get(5));
        // noseTip is the middle point, between the right and left face contour anchors.
        group.add(faceContour.noseTip);
        group.add(faceContour.leftFaceContour.get(5));
        return group;
    }

    public final List<Point> mouthLeftEyePoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.mouthLeft);
        group.add(faceContour.leftEyeContour.get(4));
        return group;
    }

    public final List<Point> leftNoseRightEyeContourPoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.leftEyeContour.get(4));
        group.add(faceContour.noseTip);
        group.add(faceContour.rightEyeContour.get(0));
        return group;
    }

    public final List<Point> leftEyeFacePoints(FaceContour faceContour) {
        List<Point> group = new ArrayList<>();
        group.add(faceContour.leftEyeContour.get(4));
        group.add(faceContour.leftFaceContour.get(5));
        return group;
    }

    public final void fillFaceContourGroups(FaceContour faceContour) {
        // Same thirteen-group order as fillCommonFaceGroups, except that slot 7 joins two left-eye
        // points and slot 11 uses rightFaceBrowPoints.
        featurePoints.add(browEyeContourPoints(faceContour));
        featurePoints.add(leftFaceRightEyePoints(faceContour));
        featurePoints.add(mouthContourPoints(faceContour));
        featurePoints.add(mouthPoints(faceContour));
        featurePoints.add(rightEyeMouthContourPoints(faceContour));
        featurePoints.add(mouthLeftEyePoints(faceContour));
        featurePoints.add(rightBrowEyeContourPoints(faceContour));
        featurePoints.add(leftEyeContourPoints(faceContour));
        featurePoints.add(eyesNoseContourPoints(faceContour));
        featurePoints.add(faceNoseContourPoints(faceContour));
        featurePoints.add(leftNoseRightEyeContourPoints(faceContour));
        featurePoints.add(rightFaceBrowPoints(faceContour));
        featurePoints.add(leftEyeFacePoints(faceContour));
    }

    /*
     * 分组点集
     * */
    public final List<Point> browEyePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(0);
        // Index 0 of each eye and brow list anchors this group; later groups use index 4 of the
        // eyes.
        group.add(leftEyePoint);

        // 左眉毛点
        Point leftBrowPoint = facePoint.getLeftEyebrow().get(0);
        group.add(leftBrowPoint);

        // 右眉毛点
        Point rightBrowPoint = facePoint.getRightEyebrow().get(0);
        group.add(rightBrowPoint);

        // 右眼点
        Point rightEyePoint = facePoint.getRightEye().get(0);
        group.add(rightEyePoint);

        return group;
    }

    /**
     * 左脸轮廓点
     */
    public final List<Point> leftFaceOutlinePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 左眼
        Point leftEyePoint = facePoint.getLeftEye().get(0);
        group.add(leftEyePoint);

        // 脸部轮廓点
        Point faceProfilePoint = facePoint.getFaceProfile().get(4);
        // Face profile indices 4 and 16 are the anchors reused by the mouth contour, nose and
        // face-to-eye groups below.
        group.add(faceProfilePoint);

        // 脸部轮廓点
        Point faceProfilePoint1 = facePoint.getFaceProfile().get(16);
        group.add(faceProfilePoint1);

        // 右眼
        Point rightEyePoint = facePoint.getRightEye().get(0);
        group.add(rightEyePoint);

        return group;
    }

    /**
     * 嘴巴轮廓点
     */
    public final List<Point> mouthContourPoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 脸部轮廓点
        Point faceProfilePoint = facePoint.getFaceProfile().get(4);
        group.add(faceProfilePoint);

        // 嘴巴轮廓点
        Point mouthStartPoint = facePoint.getMouth().get(0);
        group.add(mouthStartPoint);

        // 嘴巴轮廓点
        Point mouthPoint = facePoint.getMouth().get(3);
        group.add(mouthPoint);

        // 嘴巴轮廓点
        Point mouthEndPoint = facePoint.getMouth().get(6);
        group.add(mouthEndPoint);

        // 脸部轮廓点
        Point faceProfilePoint1 = facePoint.getFaceProfile().get(16);
        group.add(faceProfilePoint1);

        return group;
    }

    public final List<Point> mouthPoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 嘴巴轮廓点
        Point mouthStartPoint = facePoint.getMouth().get(0);
        group.add(mouthStartPoint);
        // 嘴巴轮廓点
        Point mouthMidPoint = facePoint.getMouth().get(9);
        group.add(mouthMidPoint);
        // 嘴巴轮廓点
        Point mouthEndPoint = facePoint.getMouth().get(6);
        group.add(mouthEndPoint);

        return group;
    }

    /**
     * 右眼到嘴巴
     */
    public final List<Point> rightEyeMouthPoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        Point rightEyePoint = facePoint.getRightEye().get(4);
        group.add(rightEyePoint);

        Point mouthPoint = facePoint.getMouth().get(6);
        group.add(mouthPoint);

        return group;
    }

    /**
     * 脸部轮廓点到右眼
     */
    public final List<Point> faceRightEyePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        Point facePoint1 = facePoint.getFaceProfile().get(16);
        group.add(facePoint1);

        Point rightEyePoint = facePoint.getRightEye().get(4);
        group.add(rightEyePoint);

        return group;
    }

    /**
     * 右眉到右眼
     */
    public final List<Point> rightBrowEyePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 右眉毛点
        Point rightBrowPoint = facePoint.getRightEyebrow().get(0);
        group.add(rightBrowPoint);

        // 右眼点
        Point rightEyePoint = facePoint.getRightEye().get(4);
        group.add(rightEyePoint);

        return group;
    }

    /**
     * 左眼到左眉点
     */
    public final List<Point> leftEyeBrowPoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(4);
        group.add(leftEyePoint);

        // 左眉毛点
        Point leftBrowPoint = facePoint.getLeftEyebrow().get(0);
        group.add(leftBrowPoint);

        return group;
    }

    /**
     * 右眼到鼻子到左眼点
     */
    public final List<Point> eyesNosePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 右眼点
        Point rightEyePoint = facePoint.getRightEye().get(0);
        group.add(rightEyePoint);

        // 右眼点
        Point rightEyePoint2 = facePoint.getRightEye().get(4);
        group.add(rightEyePoint2);

        // 鼻子点
        Point nosePoint = facePoint.getNose().get(1);
        // Nose index 1 is used here, while faceNosePoints and leftNoseRightEyePoints use index 0.
        group.add(nosePoint);

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(4);
        group.add(leftEyePoint);

        // 左眼点
        Point leftEyePoint2 = facePoint.getLeftEye().get(0);
        group.add(leftEyePoint2);

        return group;
    }

    /**
     * 脸部、鼻子点
     */
    public final List<Point> faceNosePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 脸部轮廓点
        Point facePoint1 = facePoint.getFaceProfile().get(16);
        group.add(facePoint1);

        // 鼻子点
        Point nosePoint = facePoint.getNose().get(0);
        group.add(nosePoint);

        // 脸部轮廓点
        Point facePoint2 = facePoint.getFaceProfile().get(4);
        group.add(facePoint2);

        return group;
    }

    /**
     * 嘴巴点、左眼点
     */
    public final List<Point> mouthLeftEyePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 嘴巴点
        Point mouthPoint = facePoint.getMouth().get(0);
        group.add(mouthPoint);

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(4);
        group.add(leftEyePoint);

        return group;
    }

    /**
     * 左眼点、鼻子到右眼
     */
    public final List<Point> leftNoseRightEyePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(4);
        group.add(leftEyePoint);

        // 鼻子点
        Point nosePoint = facePoint.getNose().get(0);
        group.add(nosePoint);

        // 右眼点
        Point rightEyePoint = facePoint.getRightEye().get(4);
        group.add(rightEyePoint);

        return group;
    }

    /**
     * 左眼脸部
     */
    public final List<Point> leftEyeFacePoints(FaceDetectBean facePoint) {
        List<Point> group = new ArrayList<>();

        // 左眼点
        Point leftEyePoint = facePoint.getLeftEye().get(4);
        group.add(leftEyePoint);

        // 脸部轮廓点
        Point facePoint1 = facePoint.getFaceProfile().get(4);
        group.add(facePoint1);

        return group;
    }


    public final void fillFaceDetectGroups(FaceDetectBean facePoint) {
        // Thirteen groups in reveal order; the step of 0.1 per index in drawFeaturePoints sets
        // when each one appears.
        featurePoints.add(browEyePoints(facePoint));                  // 表情眉眼
        featurePoints.add(leftFaceOutlinePoints(facePoint));          // 左脸轮廓，从左眼到脸部，再到右眼
        featurePoints.add(mouthContourPoints(facePoint));             // 嘴巴轮廓
        featurePoints.add(mouthPoints(facePoint));                    // 嘴巴
        featurePoints.add(rightEyeMouthPoints(facePoint));            // 右眼嘴巴
        featurePoints.add(mouthLeftEyePoints(facePoint));             // 嘴巴左眼
        featurePoints.add(rightBrowEyePoints(facePoint));             // 右眼眉眼
        featurePoints.add(leftEyeBrowPoints(facePoint));              // 左眉眼
        featurePoints.add(eyesNosePoints(facePoint));                 // 眼睛鼻子
        featurePoints.add(faceNosePoints(facePoint));                 // 脸部 鼻子
        featurePoints.add(leftNoseRightEyePoints(facePoint));         // 左眼 鼻子 右眼
        featurePoints.add(faceRightEyePoints(facePoint));             // 脸部右眼
        featurePoints.add(leftEyeFacePoints(facePoint));              // 左眼 脸部
    }
}
