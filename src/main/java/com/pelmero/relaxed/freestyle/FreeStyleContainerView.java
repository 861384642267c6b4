/*
 * Hosts a layered set of movable picture and text items (FrameProvider beans) inside a
 * ratio-shaped content area, draws them over a background, and turns touch gestures into select,
 * drag, pinch, rotate, side-resize and delete actions. The first layout reads the view's on-screen
 * rect, and setRatioType then derives boundRect in screen coordinates and allChildRect, the same
 * area in view coordinates. Item frame rects stay in screen coordinates and are shifted by
 * containerRect when drawn. The beans list order is the z-order: onDraw paints from first to last
 * with the selected item drawn last, and findBeanAt moves a touched item to the end. Redraws are
 * coalesced through scheduleInvalidate, and the export methods size the output from the ratio, the
 * image cache budget or the encoder's supported sizes, then render the background and every item,
 * picking per-time frames for animated items and an animated background.
 */
package com.pelmero.relaxed.freestyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AvcEncoderCapabilities;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.GifPlayer;
import com.pelmero.relaxed.ContainerListener;
import com.pelmero.relaxed.CropOverlay;
import com.pelmero.relaxed.CropConfig;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.FrameProvider;
import com.pelmero.relaxed.ImageSizeConfig;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.StickerView;
import com.pelmero.relaxed.TouchConfig;
import com.pelmero.relaxed.ViewUtils;
import com.pelmero.relaxed.bean.EmotionBean;
import com.pelmero.relaxed.image.model.BitmapBean;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Custom view to create object placements and manipulations.
 */
public class FreeStyleContainerView extends FrameLayout implements StickerView.OnRefreshListener, GifPlayer.Listener {


    /**
     * Hit radius for the two corner handles, read from resources when the class is first loaded,
     * so AppContext must already hold a context at that point; onTouchEvent adds
     * TouchConfig.hitSlop to it.
     */
    public static final int handleRadius = AppContext.getContext().getResources().getDimensionPixelSize(2131165361);
    /**
     * 边框在 100% 时的宽度
     */
    public static final float borderBaseWidth = DensityUtils.dpToPx(AppContext.getContext(), 20.0f) * 2;
    /**
     * 外描边的最大宽度
     */
    public static final float maxBorderWidth = DensityUtils.dpToPx(AppContext.getContext(), 2.0f);

    /**
     * Coalesces redraw requests: scheduleInvalidate queues at most one message, and the handler
     * turns it into postInvalidate on this view.
     */
    public Handler invalidateHandler = new InvalidateHandler(this);
    /**
     * Set by the first onLayout so containerRect is read and the default ratio applied only once;
     * later layouts leave both untouched.
     */
    public boolean layoutDone = false;

    /**
     * Set only in the first onLayout; every method that subtracts containerRect's origin or
     * divides by its width needs that layout to have run.
     */
    public RectF containerRect;                    // bounds of container in screen pixels
    /**
     * boundRect shifted into this view's own coordinates by subtracting containerRect's origin;
     * onDraw fills and clips to it, and export scales it to the output width.
     */
    public RectF allChildRect;                     // 所有子view的有效作图区域
    /**
     * Reused by onDraw for each item's frame rect shifted from screen to view coordinates.
     */
    public RectF tempRect;                         // temporary rectangle to reduce allocation time

    /**
     * Z-ordered list of items: index 0 is drawn first (bottom) and the last index on top;
     * selectIndex indexes into it.
     */
    public LinkedList<FrameProvider> beans;
    /**
     * Item being manipulated; set when a touch selects an item and left pointing at it after
     * release, so ACTION_UP and animateToRect can still use it.
     */
    public FrameProvider activeBean;               // currently selected image
    public FrameProvider lastBean;                 // last added image
    /**
     * Replaced by each addBitmapBean call with isFilter true; removeAllBeans keeps it in the list,
     * and the other add paths re-crop it from the emotion data.
     */
    public CropOverlay filterBean;                   // base image bean, kept when clearing the others
    /**
     * Index of the selected item in beans, or -1; every removal path resets it to -1. Because
     * findBeanAt moves the touched item to the end, a fresh selection is the last index.
     */
    public int selectIndex;

    // -1 none, 2 drag, 3 pinch, 4 clicked, 5 snapping back,
    // 6 rotate/scale handle, 7 left, 8 right, 9 top, 10 bottom handle
    public int touchMode;
    /**
     * Updated on every pinch move to the current span, so each move scales by the ratio since the
     * previous event, not since the gesture started.
     */
    public float startScale = 1.0f;                // pointer distance when a pinch gesture starts

    /**
     * Raw screen coordinates of the last processed touch point; each move step advances them so
     * deltas stay incremental.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Background image given to setBgBitmap; its repeating shader is installed in bgShaderPaint.
     */
    public Bitmap bitmapSource;
    /**
     * Latches true once a single-finger move passes TouchConfig.moveSlop, so later small moves are
     * not filtered again until the next down or up.
     */
    public boolean dragging = false;
    /**
     * When false, onTouchEvent returns false and ignores every event.
     */
    public boolean touchable = true;

    public Paint bitmapPaint;                      // paint for pictures
    public Paint borderPaint;                      // paint for border
    public Paint outerStrokePaint;                 // outer stroke paint
    /**
     * 1dp stroke drawn around the selected item's frame when no border is set.
     */
    public Paint frameBorderPaint;                 // paint for frame border of the selected bean
    public Paint bgPaint;                          // paint for background pure color
    public Paint whitePaint;
    /**
     * Fills the content area with the background image or gif frame when useDefaultBg is false;
     * set by setBgBitmap and setBitmap, and replaced during export by drawBeansToBitmap.
     */
    public Paint bgShaderPaint;

    /**
     * Handle icons; onDraw sets their bounds from the selected item's handle rects on each frame,
     * so they hold no position of their own.
     */
    public Drawable rotateIcon;
    public Drawable closeIcon;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public Drawable topIcon;
    public Drawable bottomIcon;
    /**
     * Solid background colour, white by default; drawn while useDefaultBg is true and reset to
     * white when setBgBitmap gets no usable bitmap.
     */
    public int bgColor;

    /**
     * Screen coordinates; setRatioType computes it as the largest rect of the current ratio
     * centred in containerRect, or setBoundRect sets it directly.
     */
    public RectF boundRect;                        // visible content area on screen
    /**
     * Cleared as soon as a move passes slop or a pinch starts changing, so only a tap on empty
     * space reaches onBlankClick.
     */
    public boolean blankTouched = false;           // true when a touch started outside all beans
    public float startRotation = 0.0f;             // starting rotation angle when a pinch gesture starts
    /**
     * True only when the down landed on the already selected item's body away from every handle;
     * passed to onBeanClick on release.
     */
    public boolean bodyTouched;
    public ContainerListener listener;

    /**
     * Told the old and new index whenever findBeanAt moves a touched item to the top.
     */
    public OnBitmapExchangeListener bitmapExchangeListener;

    /**
     * Frame rect of the active item captured at selection; animateToRect snaps the item back
     * relative to it.
     */
    public RectF startRect;
    /**
     * Runs the 100 ms snap back started on release after an out-of-bounds drag.
     */
    public ValueAnimator snapAnimator;
    public boolean isClick;                        // touch on a bean that has not turned into a move yet
    public boolean handlesVisible = true;          // are bean handles visible?
    /**
     * Turned on by the first single-finger down; together with handlesVisible and a non-pinch
     * touchMode it gates drawing of the selection frame and handle icons.
     */
    public boolean drawHandles = false;
    public boolean pendingDelete = false;          // delete handle touched, bean is removed on release
    /**
     * Recomputed on each body-drag step and checked on release to start animateToRect.
     */
    public boolean outOfBounds = false;            // dragged bean lies outside the bound rect

    /**
     * Selects an entry of Ratio.ratios by ordinal; the value is width over height, since
     * setRatioType divides a width by it to get a height.
     */
    public Ratio.RATIO ratioType = Ratio.RATIO.RATIO_1_1;

    /**
     * Set by setBorderWidth whenever its ratio is non-zero; switches drawing to border stroke,
     * plain bitmap and outer stroke, and grows hit areas by borderHalfWidth.
     */
    public boolean outlined = false; //是否添加边框
    /**
     * Half of borderPaint's stroke width; a centred stroke reaches this far outside the frame, so
     * handles and hit rects are pushed out by it.
     */
    public float borderHalfWidth = 0;

    /**
     * True for a solid colour background, false while bgShaderPaint holds an image shader.
     */
    public boolean useDefaultBg = true;

    /**
     * When present and not recycled, dispatchDraw draws it in place of the children.
     */
    public Bitmap cachedBitmap;
    /**
     * Background descriptor; a type of 1 makes reloadBgGif open its path as an animated background
     * and makes computeOutputSize use encoder sizes.
     */
    public BitmapBean bgBean;
    /**
     * Playing decoder for the animated background, with this view registered as its listener.
     */
    public GifPlayer bgGifDecoder;
    /**
     * Second decoder on the same file, used by drawBeansToBitmap to fetch the frame for a given
     * time through getFrameAt, separate from the playing decoder.
     */
    public GifPlayer gifBitmapSource;

    // constructors
    public FreeStyleContainerView(Context context) {
        this(context, null, 0);
    }

    public FreeStyleContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeStyleContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints, icons and the beans list must exist before any layout, draw or touch, since
        // onLayout and onDraw use them immediately.
        initViews();
    }

    /**
     * Refits every item to the current boundRect, passing bound width over container width as
     * scale: a 1080 px container letterboxed to 810 px gives 0.75. Crop items are re-cropped and
     * stickers re-framed; other kinds are left as they are. Needs containerRect, so it is only
     * valid after the first layout.
     */
    public final void updateBeanRects() {
        for (FrameProvider w : beans) {
            if (null != w)
                if (w instanceof CropOverlay) {
                    ((CropOverlay) w).setupCrop(boundRect, 1.0f * boundRect.width() / containerRect.width());
                } else if (w instanceof StickerView) {
                    ((StickerView) w).fitFrame(boundRect, 1.0f * boundRect.width() / containerRect.width());
                }
        }
        scheduleInvalidate();
    }

    /**
     * 暂停播放动画
     */
    public void pauseGifBeans() {
        // Only items whose getType() returns 5 are cast to StickerView and stopped; the same type
        // test picks the animated items in every gif method of this view.
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                ((StickerView) w).stopAnimation();
            }
        }
    }

    /**
     * 开启动画播放
     */
    public void resumeGifBeans() {
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                ((StickerView) w).startAnimation();
            }
        }
    }

    /**
     * Rebuilds the animated background from bgBean after releasing any decoders held so far.
     */
    public void reloadBgGif() {
        // Stops and detaches the playing decoder first, so it no longer calls back into this view
        // before it is recycled.
        stopBgGif();
        // Both decoders are released and nulled, so a background that is not of type 1 ends with
        // neither present.
        if (null != bgGifDecoder && !bgGifDecoder.isRecycled()) {
            bgGifDecoder.recycle();
            bgGifDecoder = null;
        }
        if (null != gifBitmapSource && !gifBitmapSource.isRecycled()) {
            gifBitmapSource.recycle();
            gifBitmapSource = null;
        }
        // A new pair is opened only for a background of type 1: bgGifDecoder plays and reports to
        // this view, while gifBitmapSource serves export frames.
        if (null != bgBean && bgBean.type == 1) {
            try {
                bgGifDecoder = new GifPlayer(bgBean.path);
                gifBitmapSource = new GifPlayer(bgBean.path);
                bgGifDecoder.setListener(this);
                bgGifDecoder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used with isBgImage by computeOutputSize to decide whether the output must follow
     * encoder-supported dimensions.
     */
    public boolean hasGifBean() {
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // A live cached bitmap replaces child drawing entirely; the children are drawn only when
        // there is none.
        if (null != cachedBitmap && !cachedBitmap.isRecycled()) {
            canvas.drawBitmap(cachedBitmap, 0, 0, null);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Set up drawables, rects and paints
     */
    public final void initViews() {
        // A ViewGroup skips onDraw by default, and onDraw here paints the background and all
        // items, so drawing must be enabled.
        setWillNotDraw(false);
        if (isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        // Handle icons are loaded once here; onDraw only moves and draws them.
        rotateIcon = getResources().getDrawable(2131231522);
        closeIcon = getResources().getDrawable(2131230898);
        leftIcon = getResources().getDrawable(2131231568);
        rightIcon = getResources().getDrawable(2131231569);
        topIcon = getResources().getDrawable(2131231570);
        bottomIcon = getResources().getDrawable(2131231567);

        tempRect = new RectF();
        allChildRect = new RectF();

        startRect = new RectF();
        beans = new LinkedList<FrameProvider>();
        // Start with nothing selected.
        selectIndex = -1;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        frameBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frameBorderPaint.setColor(getResources().getColor(2131099791));
        frameBorderPaint.setAntiAlias(true);
        frameBorderPaint.setStrokeWidth(DensityUtils.dpToPx(AppContext.getContext(), 1f));
        frameBorderPaint.setStyle(Paint.Style.STROKE);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        whitePaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);

        outerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        outerStrokePaint.setStyle(Paint.Style.STROKE);
        outerStrokePaint.setColor(Color.WHITE);
        // Outer stroke starts at 2dp; setBorderWidth lowers it for borders thinner than
        // maxBorderWidth.
        outerStrokePaint.setStrokeWidth(DensityUtils.dpToPx(AppContext.getContext(), 2.0f));

        bgShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgShaderPaint.setStyle(Paint.Style.FILL);

        // The background stays white until setBgColor or setBgBitmap changes it.
        bgColor = Color.WHITE;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Detaches the listener before stopping so no further frame callbacks arrive; the decoder
     * object is kept for reloadBgGif to recycle.
     */
    public void stopBgGif() {
        if (null != bgGifDecoder) {
            bgGifDecoder.setListener(null);
            bgGifDecoder.stop();
        }
    }

    public boolean isBgImage() {
        return null != bgBean && bgBean.type == 1;
    }

    public LinkedList<FrameProvider> getBeans() {
        return beans;
    }

    public int getBgColor() {
        return bgColor;
    }

    public RectF getBoundRect() {
        return boundRect;
    }

    /**
     * Returns null when nothing is selected, when the index is stale, or when the selected bean is
     * not an CropOverlay.
     */
    public FilterBean getFilterBeanOfSelectBean() {
        // Checks range, null and type before casting, so a stale selectIndex after a removal
        // yields null.
        if (!beans.isEmpty()) {
            if (selectIndex >= 0 && selectIndex < beans.size() && beans.get(selectIndex) != null
                    && beans.get(selectIndex) instanceof CropOverlay) {
                return ((CropOverlay) beans.get(selectIndex)).getFilterBean();
            }
        }
        return null;
    }

    public int getGifBeanCount() {
        int c = 0;
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                c++;
            }
        }
        return c;
    }

    /**
     * Larger of the background duration and the normalised item duration.
     */
    public int getGifDurationTotal() {
        return Math.max(getGifBgDuration(), getGifBeanDuration());
    }

    /**
     * Highest frame rate among the animated background and animated items.
     */
    public float getGifFrameTotal() {
        return Math.max(getGifBgFrame(), getGifBeanFrame());
    }

    /**
     * Takes the longest duration among animated items and doubles it until it is at least 1000:
     * 300 becomes 600, then 1200. Zero, meaning no animated items, is returned at once because
     * doubling zero would never reach 1000.
     */
    public int getGifBeanDuration() {
        int duration = 0;
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                int d = ((StickerView) w).getDuration();
                if (d > duration) {
                    duration = d;
                }
            }
        }
        if (duration == 0) return duration;
        while (duration < 1000) {
            duration = duration * 2;
        }
        return duration;
    }

    /**
     * Highest frame rate among animated items, 0 when there are none.
     */
    public float getGifBeanFrame() {
        float frame = 0f;
        for (FrameProvider w : beans) {
            if (w.getType() == 5) {
                float f = ((StickerView) w).getFrameRate();
                if (f > frame) {
                    frame = f;
                }
            }
        }
        return frame;
    }

    /**
     * 0 when no animated background is loaded.
     */
    public int getGifBgDuration() {
        return null == bgGifDecoder ? 0 : bgGifDecoder.getDuration();
    }

    /**
     * Frame count per 1000 units of duration: 20 frames over a duration of 2000 gives 10.
     */
    public float getGifBgFrame() {
        if (null != bgGifDecoder) {
            return bgGifDecoder.getFrameCount() * 1.0f / bgGifDecoder.getDuration() * 1000;
        }
        return 0;
    }

    public FrameProvider getLastContainerBean() {
        return lastBean;
    }

    public Ratio.RATIO getRatioType() {
        return ratioType;
    }

    public RectF getRect() {
        return containerRect;
    }

    public int getSelectIndex() {
        return selectIndex;
    }


    /**
     * Set the bound rect and drop beans lying outside of it
     *
     * @param rect boundRect 图片的真实显示区域
     */
    public void setBoundRect(RectF rect) {
        // The given rect is stored by reference, so later changes to the caller's rect move the
        // bound area too.
        boundRect = rect;
        // Mirror the bound area into view coordinates for drawing and clipping.
        allChildRect.set(boundRect.left - containerRect.left, boundRect.top - containerRect.top, boundRect.right - containerRect.left, boundRect.bottom - containerRect.top);
        // Items lying wholly outside the new area are destroyed, and the selection is cleared.
        removeOutOfBoundsBeans();
        scheduleInvalidate();
    }

    /**
     * Draw the view
     *
     * @param canvas canvas to draw it to
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background first: the solid colour, or white under the image shader so transparent parts
        // show white; then all item drawing is clipped to the content area.
        if (null != allChildRect) {
            if (useDefaultBg) {
                canvas.drawRect(allChildRect, bgPaint);
            } else {
                bgPaint.setColor(Color.WHITE);
                canvas.drawRect(allChildRect, bgPaint);
                canvas.drawRect(allChildRect, bgShaderPaint);
            }
            canvas.clipRect(allChildRect);
        }

        int beanCount = beans.size();
        // Nothing more to draw without items; handles also need a selected item.
        if (beanCount == 0) return;

        for (int i = 0; i < beanCount; i++) {

            // The selected item is skipped here and painted after the loop so it sits above all
            // others.
            if (i != selectIndex) { // don't draw handles for active bean
                FrameProvider w = beans.get(i);

                // Frame rects are in screen coordinates; subtracting containerRect's origin gives
                // view coordinates. With the container at (0, 200), a frame at left 300, top 500
                // is drawn at 300, 300.
                RectF rect = w.getFrameRect();
                tempRect.left = rect.left - containerRect.left;
                tempRect.top = rect.top - containerRect.top;
                tempRect.right = rect.right - containerRect.left;
                tempRect.bottom = rect.bottom - containerRect.top;

                // draw picture
                int saveCount = canvas.save();
                // Rotation and scale pivot on the frame centre, so the item turns and grows in
                // place.
                canvas.rotate(w.getRotation(), tempRect.centerX(), tempRect.centerY());
                // For items whose type is not 1, any colour filter is cleared from the shared
                // paint before drawing.
                if (w.getType() != 1) {
                    bitmapPaint.setColorFilter(null);
                }

                canvas.scale(w.getScaleX(), w.getScaleY(), tempRect.centerX(), tempRect.centerY());
                Bitmap bitmap = w.getBitmap();

                // A missing or recycled bitmap is skipped, but the canvas state is still restored
                // below.
                if (bitmap != null && !bitmap.isRecycled()) {

                    // With a border: the border stroke is drawn first, the bitmap stretched into
                    // the frame over it, then the thinner outer stroke on top.
                    if (outlined) {
                        canvas.drawRect(tempRect, borderPaint);
                        bitmapPaint.setShader(null);
                        canvas.drawBitmap(bitmap, null, tempRect, bitmapPaint);
                    } else {
                        // Without a border the bitmap is painted as a clamped shader scaled to the
                        // frame: a 200x100 bitmap in a 400x300 frame gets scale 2 by 3, then moves
                        // to the frame's top-left corner.
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Matrix matrix = new Matrix();
                        float dx = tempRect.width() / bitmap.getWidth();
                        float dy = tempRect.height() / bitmap.getHeight();
                        matrix.postScale(dx, dy);
                        matrix.postTranslate(tempRect.left, tempRect.top);
                        shader.setLocalMatrix(matrix);
                        // The shader stays set on bitmapPaint; the bordered path clears it before
                        // calling drawBitmap.
                        bitmapPaint.setShader(shader);
                        canvas.drawRect(tempRect, bitmapPaint);
                    }
                    if (outlined) {
                        canvas.drawRect(tempRect, outerStrokePaint);
                    }
                }
                // bean done .. restore canvas
                canvas.restoreToCount(saveCount);
            }

        }

        // draw the active bean
        if (selectIndex < beanCount && selectIndex >= 0) {

            // Drawn last so the selected item is topmost; its handle rects are fetched before
            // drawing.
            FrameProvider w = beans.get(selectIndex);
            RectF rect = w.getFrameRect();

            RectF rotateRect = w.getBottomRightHandle();
            RectF closeRect = w.getTopLeftHandle();
            RectF leftRect = w.getLeftHandle();
            RectF rightRect = w.getRightHandle();
            RectF topRect = w.getTopHandle();
            RectF bottomRect = w.getBottomHandle();

            tempRect.left = rect.left - containerRect.left;
            tempRect.top = rect.top - containerRect.top;
            tempRect.right = rect.right - containerRect.left;
            tempRect.bottom = rect.bottom - containerRect.top;

            // move the handles outward by half the border width
            if (outlined) {
                // With a border, handles are pushed outward by half the border width so they sit
                // outside the stroke; onTouchEvent offsets its hit rects the same way.
                rotateRect.offset(borderHalfWidth, borderHalfWidth);
                closeRect.offset(-borderHalfWidth, -borderHalfWidth);
                leftRect.offset(-borderHalfWidth, 0);
                rightRect.offset(borderHalfWidth, 0);
                topRect.offset(0, -borderHalfWidth);
                bottomRect.offset(0, borderHalfWidth);
            }

            // draw picture
            int saveCount = canvas.save();
            // Same picture drawing as in the loop above, for the selected item.
            canvas.rotate(w.getRotation(), tempRect.centerX(), tempRect.centerY());
            if (w.getType() != 1) {
                bitmapPaint.setColorFilter(null);
            }

            canvas.scale(w.getScaleX(), w.getScaleY(), tempRect.centerX(), tempRect.centerY());
            Bitmap bitmap = w.getBitmap();

            if (bitmap != null && !bitmap.isRecycled()) {

                if (outlined) {
                    canvas.drawRect(tempRect, borderPaint);
                    bitmapPaint.setShader(null);
                    canvas.drawBitmap(bitmap, null, tempRect, bitmapPaint);
                } else {
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Matrix matrix = new Matrix();
                    float dx = tempRect.width() / bitmap.getWidth();
                    float dy = tempRect.height() / bitmap.getHeight();
                    matrix.postScale(dx, dy);
                    matrix.postTranslate(tempRect.left, tempRect.top);
                    shader.setLocalMatrix(matrix);
                    bitmapPaint.setShader(shader);
                    canvas.drawRect(tempRect, bitmapPaint);
                }
                if (outlined) {
                    canvas.drawRect(tempRect, outerStrokePaint);
                }
            }
            // bean done .. restore canvas
            canvas.restoreToCount(saveCount);


            // Handles are hidden during a pinch, after a blank touch, and until the first down
            // turns drawHandles on.
            if (handlesVisible && touchMode != 3 && drawHandles) {
                // draw handles
                saveCount = canvas.save();
                // Handles rotate with the item but, unlike the picture, ignore its scaleX and
                // scaleY.
                canvas.rotate(w.getRotation(), tempRect.centerX(), tempRect.centerY());
                // The thin selection frame is drawn only without a border, since the border
                // already outlines the item.
                if (!outlined) {
                    canvas.drawRect(tempRect, frameBorderPaint);
                }
                // While rotating only the rotate icon shows; during a side resize only that axis'
                // pair shows; otherwise the rotate and close icons show, plus the four side icons
                // for items whose type is not 2.
                if (touchMode == 6) {
                    // Handle rects are in screen coordinates; subtracting containerRect and adding
                    // 0.5 before the int cast rounds non-negative coordinates to the nearest
                    // pixel, so 12.6 becomes 13.
                    rotateIcon.setBounds((int) (rotateRect.left - containerRect.left + 0.5f),
                            (int) (rotateRect.top - containerRect.top + 0.5f),
                            (int) (rotateRect.right - containerRect.left + 0.5f),
                            (int) (rotateRect.bottom - containerRect.top + 0.5f));
                    rotateIcon.draw(canvas);
                } else if (touchMode == 7 || touchMode == 8) {
                    leftIcon.setBounds((int) (leftRect.left - containerRect.left + 0.5f),
                            (int) (leftRect.top - containerRect.top + 0.5f),
                            (int) (leftRect.right - containerRect.left + 0.5f),
                            (int) (leftRect.bottom - containerRect.top + 0.5f));
                    leftIcon.draw(canvas);
                    rightIcon.setBounds((int) (rightRect.left - containerRect.left + 0.5f),
                            (int) (rightRect.top - containerRect.top + 0.5f),
                            (int) (rightRect.right - containerRect.left + 0.5f),
                            (int) (rightRect.bottom - containerRect.top + 0.5f));
                    rightIcon.draw(canvas);
                } else if (touchMode == 9 || touchMode == 10) {

                    topIcon.setBounds((int) (topRect.left - containerRect.left + 0.5f),
                            (int) (topRect.top - containerRect.top + 0.5f),
                            (int) (topRect.right - containerRect.left + 0.5f),
                            (int) (topRect.bottom - containerRect.top + 0.5f));
                    topIcon.draw(canvas);

                    bottomIcon.setBounds((int) (bottomRect.left - containerRect.left + 0.5f),
                            (int) (bottomRect.top - containerRect.top + 0.5f),
                            (int) (bottomRect.right - containerRect.left + 0.5f),
                            (int) (bottomRect.bottom - containerRect.top + 0.5f));
                    bottomIcon.draw(canvas);

                } else {
                    rotateIcon.setBounds((int) (rotateRect.left - containerRect.left + 0.5f),
                            (int) (rotateRect.top - containerRect.top + 0.5f),
                            (int) (rotateRect.right - containerRect.left + 0.5f),
                            (int) (rotateRect.bottom - containerRect.top + 0.5f));
                    rotateIcon.draw(canvas);

                    closeIcon.setBounds((int) (closeRect.left - containerRect.left + 0.5f),
                            (int) (closeRect.top - containerRect.top + 0.5f),
                            (int) (closeRect.right - containerRect.left + 0.5f),
                            (int) (closeRect.bottom - containerRect.top + 0.5f));
                    closeIcon.draw(canvas);

                    // type 2 beans get no side handles
                    if (w.getType() != 2) {
                        leftIcon.setBounds((int) (leftRect.left - containerRect.left + 0.5f),
                                (int) (leftRect.top - containerRect.top + 0.5f),
                                (int) (leftRect.right - containerRect.left + 0.5f),
                                (int) (leftRect.bottom - containerRect.top + 0.5f));
                        leftIcon.draw(canvas);
                        rightIcon.setBounds((int) (rightRect.left - containerRect.left + 0.5f),
                                (int) (rightRect.top - containerRect.top + 0.5f),
                                (int) (rightRect.right - containerRect.left + 0.5f),
                                (int) (rightRect.bottom - containerRect.top + 0.5f));
                        rightIcon.draw(canvas);

                        topIcon.setBounds((int) (topRect.left - containerRect.left + 0.5f),
                                (int) (topRect.top - containerRect.top + 0.5f),
                                (int) (topRect.right - containerRect.left + 0.5f),
                                (int) (topRect.bottom - containerRect.top + 0.5f));
                        topIcon.draw(canvas);

                        bottomIcon.setBounds((int) (bottomRect.left - containerRect.left + 0.5f),
                                (int) (bottomRect.top - containerRect.top + 0.5f),
                                (int) (bottomRect.right - containerRect.left + 0.5f),
                                (int) (bottomRect.bottom - containerRect.top + 0.5f));
                        bottomIcon.draw(canvas);
                    }
                }

                // bean done - restore canvas
                canvas.restoreToCount(saveCount);
            }

        }
    }


    /**
     * On the first layout, read the container rect on screen and apply the default ratio
     *
     * @param changed boolean for whether or not this has been changed
     * @param left    left layout coordinate
     * @param top     top layout coordinate
     * @param right   right layout coordinate
     * @param bottom  bottom layout coordinate
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only the first layout reads the on-screen rect and applies 1:1; a later move or resize
        // of the view does not refresh containerRect.
        if (!layoutDone) {
            containerRect = ViewUtils.getRectOnScreen(this); // get container rect on screen
            setRatioType(Ratio.RATIO.RATIO_1_1);
            layoutDone = true;
        }

    }

    /**
     * Called by sticker items registered in addTextBean when they need a redraw.
     */
    @Override
    public void onRefresh() {
        scheduleInvalidate();
    }

    /**
     * Integer copy of the content area in view coordinates; the casts truncate toward zero, so
     * 10.9 becomes 10.
     */
    public Rect getAllChildRect() {
        return new Rect((int) allChildRect.left, (int) allChildRect.top, (int) allChildRect.right, (int) allChildRect.bottom);
    }

    /**
     * Get the current bitmap of the container
     *
     * @return bitmap rendered at time 0
     */
    public Bitmap getCurrentBitmap() {
        // Time 0 picks the first frame of each animated item and of an animated background.
        return renderToBitmap(0L);
    }

    /**
     * Always returns null.
     */
    public Bitmap getCollageColorBg() {
        return null;
    }


    /**
     * Set a solid background color
     *
     * @param bgColor 背景颜色
     */
    public void setBgColor(int bgColor) {
        // Switching to a colour stops the animated background and drops its descriptor.
        stopBgGif();
        bgBean = null;
        useDefaultBg = true;
        this.bgColor = bgColor;
        bgPaint.setColor(this.bgColor);
        invalidate();
    }

    /**
     * Set the background bitmap
     *
     * @param bitmap Bitmap to set the background to
     */
    public void setBgBitmap(Bitmap bitmap, BitmapBean bean, boolean tile) {
        // The bitmap reference is stored as is and the shader draws from it, so it must stay
        // unrecycled while shown.
        bitmapSource = bitmap;
        if (null != bitmapSource && !bitmapSource.isRecycled()) {
            bgShaderPaint.setShader(null);
            // REPEAT tiling makes the image repeat across the content area beyond its own size.
            BitmapShader shader = new BitmapShader(bitmapSource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // With tile set and a measured view, the image is scaled to fit inside the view and
            // centred: a 500x250 image in a 1000x1000 view gives scale min(4, 2) = 2, dx 0 and dy
            // (500 - 1000) / 2 = -250, so it moves down 250 and repeats above and below.
            if (tile && getWidth() != 0 && getHeight() != 0) {
                float scale = (float) Math.min(getHeight() * 1.0 / bitmapSource.getHeight(), getWidth() * 1.0 / bitmapSource.getWidth());
                float dx = (bitmapSource.getWidth() * scale - getWidth()) / 2;
                float dy = (bitmapSource.getHeight() * scale - getHeight()) / 2;
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                m.postTranslate(-dx, -dy);
                shader.setLocalMatrix(m);
            }
            bgShaderPaint.setShader(shader);
            useDefaultBg = false;
        } else {
            // A null or recycled bitmap falls back to a plain white background.
            stopBgGif();
            bgShaderPaint.setShader(null);
            bgColor = Color.WHITE;
            bgPaint.setColor(bgColor);
            useDefaultBg = true;
        }
        // The descriptor is stored in both cases, and reloadBgGif then decides from its type
        // whether to play an animated background.
        bgBean = bean;
        reloadBgGif();
        invalidate();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Installs the delivered bitmap as a repeating background shader; useDefaultBg is not
        // changed, so it shows only while an image background is active. postInvalidate lets this
        // run off the UI thread.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bgShaderPaint.setShader(shader);
        postInvalidate();
    }

    /**
     * Get the current bean
     *
     * @return bean of current selected bean
     */
    public FrameProvider getCurrentBean() {
        // Null for no selection or for an index beyond the list.
        if (selectIndex < 0 || selectIndex >= beans.size()) {
            return null;
        }
        return beans.get(selectIndex);
    }

    /**
     * Set the container listener
     *
     * @param listener listener to set
     */
    public void setContainerListener(ContainerListener listener) {
        this.listener = listener;
    }

    /**
     * Set the exchange listener.
     *
     * @param listener listener to be set.
     */
    public void setOnBitmapExchangeListener(OnBitmapExchangeListener listener) {
        this.bitmapExchangeListener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Border and outer stroke share one colour; a redraw is scheduled only when the colour
     * actually changes.
     */
    public void setBorderColor(int color) {
        if (borderPaint != null) {
            if (color != borderPaint.getColor()) {
                borderPaint.setColor(color);
                outerStrokePaint.setColor(color);
                scheduleInvalidate();
            }
        }
    }

    /**
     * The ratio is a percentage of borderBaseWidth (40dp): 50 gives a 20dp border and a 10dp half
     * width, while the outer stroke is capped at maxBorderWidth, 2dp. Zero turns the border off.
     */
    public void setBorderWidth(int ratio) {
        if (borderPaint != null) {
            outlined = ratio != 0;
            float width = borderBaseWidth * ratio * 0.01f;
            borderPaint.setStrokeWidth(width);
            borderHalfWidth = (width) / 2;
            if (width < maxBorderWidth) {
                outerStrokePaint.setStrokeWidth(width);
            } else {
                outerStrokePaint.setStrokeWidth(maxBorderWidth);
            }
            scheduleInvalidate();
        }
    }


    /**
     * An out-of-range index removes nothing, yet the listener is still told, with a null item. A
     * real removal destroys the item and clears the selection.
     */
    public void removeBeanAt(int index) {
        FrameProvider w = null;
        if (index < beans.size() && index >= 0) {
            w = beans.remove(index);
            w.onDestroy();
            selectIndex = -1;
            scheduleInvalidate();
        }
        if (listener != null) {
            listener.onBeanRemoved(index, w);
        }
    }

    /**
     * Destroys and removes every item except filterBean, which stays in the list; the selection is
     * cleared even if it pointed at the kept item.
     */
    public void removeAllBeans() {
        if (beans != null && beans.size() > 0) {
            // Items are collected first and removed afterwards, since removing inside the for-each
            // loop would make its iterator throw.
            List<FrameProvider> list = new ArrayList<>();
            for (FrameProvider provider : beans) {
                if (provider != filterBean) {
                    list.add(provider);
                    provider.onDestroy();
                } else {
                    LogUtil.d("wsLog", "clearAllFront");
                }
            }
            if (list.size() != 0) {
                beans.removeAll(list);
            }
            selectIndex = -1;
            scheduleInvalidate();
        }
    }

    /**
     * Creates a text sticker in the content area and registers this view for its refresh calls;
     * the emotion data re-crops filterBean when one exists. With isHeadFront the sticker goes
     * first in the list and so is drawn beneath all other items; otherwise it goes on top.
     */
    public void addTextBean(String text, float scale, EmotionBean emotionBean) {
        StickerView bean = new StickerView(text, boundRect, scale);
        CropConfig config = new CropConfig(emotionBean.getCenterX(), emotionBean.getCenterY(), emotionBean.getDegree(), emotionBean.getHeadWidth());
        bean.setRefreshListener(this);
        if (null != filterBean) {
            filterBean.resetCrop(boundRect, 1f * boundRect.width() / containerRect.width(), config);
        }
        if (emotionBean.isHeadFront()) {
            beans.addFirst(bean);
        } else {
            beans.addLast(bean);
        }
        lastBean = bean;
        scheduleInvalidate();
    }


    /**
     * With isFilter the new crop item uses the emotion data and becomes filterBean; otherwise it
     * is centred at 0.5, 0.5 with the given scale and the container width in dp, and filterBean is
     * re-cropped from the emotion data. Placement is opposite for the two kinds: with isHeadFront
     * the filter item goes last (top) and others first (bottom), and the reverse without it.
     */
    public void addBitmapBean(Bitmap sourceBitmap, float scale, boolean isFilter, EmotionBean emotionBean) {
        CropConfig config = new CropConfig(emotionBean.getCenterX(), emotionBean.getCenterY(), emotionBean.getDegree(), emotionBean.getHeadWidth());
        CropOverlay bean;
        if (isFilter) {
            // Scale is bound width over container width, as in updateBeanRects.
            bean = new CropOverlay(boundRect, 1f * boundRect.width() / containerRect.width(), sourceBitmap, config);
            filterBean = bean;
        } else {
            bean = new CropOverlay(boundRect, 1f * boundRect.width() / containerRect.width(), sourceBitmap,
                    new CropConfig(0.5f, 0.5f, scale, DensityUtils.pxToDp(getContext(), containerRect.width())));
            // Only non-filter items become lastBean.
            lastBean = bean;
            if (null != filterBean) {
                filterBean.resetCrop(boundRect, 1f * boundRect.width() / containerRect.width(), config);
            }
        }
        if (emotionBean.isHeadFront()) {
            if (isFilter) {
                beans.addLast(bean);
            } else {
                beans.addFirst(bean);
            }
        } else {
            if (isFilter) {
                beans.addFirst(bean);
            } else {
                beans.addLast(bean);
            }
        }
        scheduleInvalidate();
    }

    /**
     * Holds the view through a WeakReference, so a queued message does not keep the view from
     * being collected; only the message code that scheduleInvalidate sends is acted on.
     */
    public static class InvalidateHandler extends Handler {
        public final WeakReference<View> viewRef;

        public InvalidateHandler(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x101 && viewRef.get() != null) {
                viewRef.get().postInvalidate();
            }
        }
    }

    /**
     * Receives the item's old list index and its new, topmost index after findBeanAt reorders the
     * list.
     */
    public interface OnBitmapExchangeListener {

        void onBeanReordered(int baseZ, int targetZ);

    }

    /**
     * Post a redraw unless one is already pending
     */
    public void scheduleInvalidate() {
        // If a redraw message is already queued nothing is added, so many calls before it runs
        // cause a single postInvalidate.
        if (!invalidateHandler.hasMessages(0x101)) {
            invalidateHandler.sendEmptyMessage(0x101);
        }
    }

    /**
     * Export size outside the edit flow, without size alignment.
     */
    public Rect getOutputSize() {
        return computeOutputSize(false);
    }

    /**
     * Output size; gif beans or an image background use the encoder's supported size
     *
     * @param fromEdit
     * @return
     */
    public Rect computeOutputSize(boolean fromEdit) {
        // Three cases: with no animated item and no image background, the size comes from the
        // cache budget; otherwise encoder-supported sizes decide, fixing either the height or the
        // width at ImageSizeConfig.baseSize.
        int w, h;
        float ratio = Ratio.ratios[ratioType.ordinal()];
        if (!hasGifBean() && !isBgImage()) {
            // Width is the side length and height follows the ratio: ratio 0.75 with side 1732
            // gives 1732 / 0.75 + 0.5 = 2309.8, truncated to 2309.
            int sideLengthPixels = computeSideLength(ratio);
            w = sideLengthPixels;
            h = (int) (sideLengthPixels / ratio + 0.5f);
            // Scale the output size down to meet the cache budget
            float scale = BitmapUtils.calculateSampleSize(sideLengthPixels, h, 1.0f);
            if (scale != 1.0f) {
                w = (int) (w / scale);
                h = (int) (h / scale);
            }
            // In the edit flow the size is also passed through ImageSizeConfig.alignSize.
            if (fromEdit) {
                int[] size = ImageSizeConfig.alignSize(w, h);
                w = size[0];
                h = size[1];
            }
        } else if (ImageSizeConfig.fixedHeight) {
            h = ImageSizeConfig.baseSize;
            w = AvcEncoderCapabilities.getInstance().findSupportedWidth((int) (h * ratio + 0.5f), h);
        } else {
            w = ImageSizeConfig.baseSize;
            h = AvcEncoderCapabilities.getInstance().findSupportedHeight(w, (int) (w / ratio));
        }
        return new Rect(0, 0, w, h);
    }

    /**
     * Divides the cache budget by 4 to get a pixel count and returns the width of a rect of that
     * area at the given ratio: a budget of 16,000,000 gives 4,000,000 pixels, so ratio 1 yields
     * 2000 and ratio 0.75 yields sqrt(3,000,000), about 1732.
     */
    public int computeSideLength(float ratio) {
        // Choose a side length that fits the cache budget
        float numPixels = BitmapUtils.getImageCacheBudget() / 4.0f;
        return (int) Math.sqrt(numPixels * ratio);
    }

    /**
     * Renders the container at the output size
     *
     * @return bitmap of the rendered frame at the given time
     */
    public Bitmap renderToBitmap(long timeMs) {
        // Allocates a new ARGB_8888 bitmap at the export size on each call and hands it to the
        // caller.
        Rect outSize = getOutputSize();
        Bitmap canvasBitmap = Bitmap.createBitmap(outSize.width(), outSize.height(), Bitmap.Config.ARGB_8888);
        drawBeansToBitmap(canvasBitmap, timeMs);
        return canvasBitmap;
    }

    public void drawBeansToBitmap(Bitmap canvasBitmap, long timeMs) {
        // Without a content area nothing is drawn and the bitmap stays as allocated.
        if (allChildRect == null) {
            return;
        }
        Canvas canvas = new Canvas(canvasBitmap);
        // One factor maps on-screen pixels to output pixels: an 810 px wide content area exported
        // at 1620 px gives 2. The output height is not consulted, so both axes use the width's
        // factor.
        float scale = canvasBitmap.getWidth() * 1.0f / allChildRect.width();
        if (useDefaultBg) {
            canvas.drawColor(bgColor);
        } else {
            canvas.drawColor(Color.WHITE);
            // For an animated background the frame at timeMs, wrapped by the background duration,
            // replaces bgShaderPaint's shader, and that shader remains in place after export.
            if (null != gifBitmapSource) {
                Bitmap frame = gifBitmapSource.getFrameAt((int) (timeMs % gifBitmapSource.getDuration()));
                BitmapShader shader = new BitmapShader(frame, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bgShaderPaint.setShader(shader);
            }
            int saveCount = canvas.save();
            // Scaling and shifting by the content area's view-coordinate origin lines the shader
            // up with the image part seen on screen; the rect from the view origin to the area's
            // far corner covers the whole area after the shift.
            canvas.scale(scale, scale);
            canvas.translate(-allChildRect.left, -allChildRect.top);
            RectF rectF = new RectF(0, 0, allChildRect.width() + allChildRect.left, allChildRect.height() + allChildRect.top);
            canvas.drawRect(rectF, bgShaderPaint);
            canvas.restoreToCount(saveCount);
        }
        if (beans != null && beans.size() > 0) {
            // A separate paint is used for export, so the shader and filter left on bitmapPaint by
            // onDraw do not apply here.
            Paint bitmapExportPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapExportPaint.setAntiAlias(true);
            bitmapExportPaint.setFilterBitmap(true);
            RectF tempRectF = new RectF();
            for (FrameProvider bean : beans) {
                // Frames are in screen coordinates, so the shift here is by boundRect rather than
                // allChildRect; unlike onDraw, scaleX and scaleY are not applied.
                RectF beanRectF = bean.getFrameRect();
                tempRectF.left = beanRectF.left;
                tempRectF.top = beanRectF.top;
                tempRectF.right = beanRectF.right;
                tempRectF.bottom = beanRectF.bottom;
                canvas.save();
                canvas.scale(scale, scale);
                canvas.translate(-boundRect.left, -boundRect.top);
                canvas.rotate(bean.getRotation(), tempRectF.centerX(), tempRectF.centerY());
                if (outlined) {
                    canvas.drawRect(tempRectF, borderPaint);
                }
                // Animated items draw the frame at timeMs wrapped by their own duration; other
                // items draw their current bitmap.
                if (bean.getType() == 5) {
                    StickerView stickerView = (StickerView) bean;
                    Bitmap frame = stickerView.getFrame((int) timeMs % stickerView.getDuration());
                    canvas.drawBitmap(frame, null, tempRectF, bitmapExportPaint);
                } else {
                    canvas.drawBitmap(bean.getBitmap(), null, tempRectF, bitmapExportPaint);
                }
                if (outlined) {
                    canvas.drawRect(tempRectF, outerStrokePaint);
                }
                canvas.restore();
            }
        }
    }


    /**
     * Find the touched bean. If one is found, reorder the beans z-order such that
     * the selected bean is drawn last (i.e. on top)
     *
     * @param x horizontal position on screen
     * @param y vertical position on screen
     * @return index of touched bean. -1 if none touched
     */
    public final int findBeanAt(float x, float y) {
        // Walks from the last (topmost) item down, so the top item wins where several overlap. The
        // point is mapped through each item's rotate matrix into its unrotated frame before the
        // rect test, and with a border the rect grows by borderHalfWidth. A hit is moved to the
        // end of the list, the exchange listener gets its old and new index, and that last index
        // is returned; a miss returns -1.
        if (beans != null) {
            // With 3 items, a hit on index 0 moves it to index 2 and returns 2.
            int size = beans.size() - 1;
            for (int i = size; i >= 0; i--) {
                FrameProvider beanView = beans.get(i);
                float[] f = new float[2];
                beanView.getRotateMatrix().mapPoints(f, new float[]{x, y});
                RectF rectF = beanView.getFrameRect();
                if (outlined) {
                    rectF.set(rectF.left - borderHalfWidth, rectF.top - borderHalfWidth, rectF.right + borderHalfWidth,
                            rectF.bottom + borderHalfWidth);
                }
                if (rectF.contains(f[0], f[1])) {
                    beans.remove(i);
                    beans.addLast(beanView);
                    if (bitmapExchangeListener != null) {
                        bitmapExchangeListener.onBeanReordered(i, size);
                    }
                    return size;
                }
            }
        }
        return -1;
    }

    /**
     * Distance between the first two pointers; callers use it only when at least two are down.
     */
    public final float getPointerSpan(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so within -180 to 180.
     */
    public final float getPointerAngle(MotionEvent ev) {
        double x = ev.getX(0) - ev.getX(1);
        return (float) Math.toDegrees(Math.atan2(ev.getY(0) - ev.getY(1), x));
    }


    /**
     * Animate the active bean back towards its start rect
     *
     * @param end ending position
     */
    public final void animateToRect(final RectF end) {
        // get start and end coordinates
        final float dx = startRect.centerX() - end.centerX();
        // dx and dy run from the end rect's centre to the start rect's centre: start centre (500,
        // 500) and end (800, 500) give dx -300 and dy 0.
        final float dy = startRect.centerY() - end.centerY();

        // The display rect is moved by the full offset at once, before the animation runs.
        activeBean.getDisplayRect().offset(dx, dy);

        // start the animation
        snapAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        // The value goes from 1 to 0 over 100 ms, so the offset handed to setFrameFromRect shrinks
        // from the full dx, dy to zero: with dx -300 it passes -300, about -150 halfway, then 0,
        // and the frame ends as startRect gives it.
        snapAnimator.setDuration(100L);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Mode 5 is held while the animation runs and set back to -1 when it ends or is
                // cancelled.
                touchMode = 5;
                float f = (Float) valueAnimator.getAnimatedValue();
                activeBean.setFrameFromRect(startRect, dx * f, dy * f);
                scheduleInvalidate();
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                touchMode = -1;
                // A cancel leaves the item at the full offset rather than at the zero offset the
                // end state gives.
                activeBean.setFrameFromRect(startRect, dx, dy);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                touchMode = -1;
            }
        });
        snapAnimator.start();
    }

    /**
     * True only when the rect and boundRect do not overlap at all; a rect sharing just an edge
     * counts as outside, and a partly visible one does not. With no bound rect nothing is outside.
     */
    public final boolean isOutside(RectF rectF) {
        if (boundRect == null) {
            return false;
        }
        return boundRect.top >= rectF.bottom || boundRect.bottom <= rectF.top ||
                boundRect.left >= rectF.right || boundRect.right <= rectF.left;
    }

    /**
     * Fits the largest rect of the ratio (width over height) into containerRect, centred. A
     * 1080x1920 container at ratio 1 keeps full width since 1080 <= 1920, with top offset (1920 -
     * 1080) / 2 = 420. When width / ratio exceeds the height, full height is kept and the width
     * centred instead. Needs containerRect, so it first runs from onLayout.
     */
    public void setRatioType(Ratio.RATIO ratio) {
        if (null == boundRect) {
            // Created on first use and afterwards updated in place, so holders of the boundRect
            // reference see later changes.
            boundRect = new RectF();
        }
        ratioType = ratio;
        float newRatio = Ratio.ratios[ratio.ordinal()];
        if (containerRect.width() / newRatio <= containerRect.height()) {
            boundRect.left = containerRect.left;
            boundRect.top = containerRect.top + (containerRect.height() - containerRect.width() / newRatio) / 2;
            boundRect.right = containerRect.right;
            boundRect.bottom = boundRect.top + containerRect.width() / newRatio;
        } else {
            boundRect.left = containerRect.left + (containerRect.width() - containerRect.height() * newRatio) / 2;
            boundRect.top = containerRect.top;
            boundRect.right = boundRect.left + containerRect.height() * newRatio;
            boundRect.bottom = containerRect.bottom;
        }
        // Keeps allChildRect in step with boundRect, in view coordinates.
        allChildRect.set(boundRect.left - containerRect.left, boundRect.top - containerRect.top, boundRect.right - containerRect.left, boundRect.bottom - containerRect.top);
        // Existing items are refitted, which also schedules the redraw.
        if (!beans.isEmpty()) {
            updateBeanRects();
        } else {
            scheduleInvalidate();
        }
    }

    /**
     * Destroys each item whose frame no longer overlaps boundRect, removing it through the
     * iterator so the walk stays valid, then clears the selection whenever the list was non-empty.
     */
    public final void removeOutOfBoundsBeans() {
        if (null != beans && !beans.isEmpty()) {
            Iterator<FrameProvider> iterator = beans.iterator();
            while (iterator.hasNext()) {
                FrameProvider w = iterator.next();
                if (isOutside(w.getFrameRect())) {
                    iterator.remove();
                    w.onDestroy();
                }
            }
            selectIndex = -1;
        }
    }

    /**
     * Falls back to the full container rect before any bound rect exists.
     */
    public RectF getContentRectOfScreen() {
        return null == boundRect ? containerRect : boundRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without touching any state, so a disabled view lets events pass to others.
        if (!touchable) return false;
        // Compared with the unmasked action, which equals ACTION_DOWN only for the first pointer
        // going down.
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown();
        }
        // get action from masked value for multi-touch compatibility
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only a single-pointer down is handled; the per-gesture flags are reset first.
                if (event.getPointerCount() == 1) {

                    // Raw screen coordinates, matching frame rects and findBeanAt.
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    handlesVisible = true;
                    drawHandles = true;
                    dragging = false;
                    bodyTouched = false;
                    // With a valid selection, the down is tested against that item's handles and
                    // body before any other item is considered.
                    if (selectIndex >= 0 && selectIndex < beans.size()) {
                        // 判断是否点击旋转点之类
                        activeBean = beans.get(selectIndex);
                        float[] f = new float[2];
                        // The touch point is mapped into the item's unrotated frame so the corner
                        // distances and handle rect tests work at any rotation.
                        activeBean.getRotateMatrix().mapPoints(f, new float[]{touchDownX, touchDownY});
                        RectF activeRectF = activeBean.getFrameRect();
                        RectF leftRectF = activeBean.getLeftHandle();
                        RectF rightRectF = activeBean.getRightHandle();
                        RectF topRectF = activeBean.getTopHandle();
                        RectF bottomRectF = activeBean.getBottomHandle();
                        // With a border the body and side handles grow outward by borderHalfWidth,
                        // matching where onDraw places them.
                        if (outlined) {
                            activeRectF.set(activeRectF.left - borderHalfWidth, activeRectF.top - borderHalfWidth, activeRectF.right + borderHalfWidth,
                                    activeRectF.bottom + borderHalfWidth);
                            leftRectF.offset(-borderHalfWidth, 0);
                            rightRectF.offset(borderHalfWidth, 0);
                            topRectF.offset(0, -borderHalfWidth);
                            bottomRectF.offset(0, borderHalfWidth);
                        }
                        // distance to the bottom-right and to the top-left corner
                        float distance = (float) Math.sqrt((f[0] - activeRectF.right) * (f[0] - activeRectF.right) + (f[1] - activeRectF.bottom) * (f[1] - activeRectF.bottom));
                        // Distances from the mapped point to the bottom-right corner (rotate
                        // handle) and the top-left corner (close handle); each counts as a hit
                        // within handleRadius plus TouchConfig.hitSlop.
                        float imageDistance = (float) Math.sqrt((f[0] - activeRectF.left) * (f[0] - activeRectF.left) + (f[1] - activeRectF.top) * (f[1] - activeRectF.top));
                        // Inside the body, the order is rotate, delete, left, right, top, bottom,
                        // and only then a body drag; the first match wins, so a point near both a
                        // corner and a side handle picks the corner.
                        if (activeRectF.contains(f[0], f[1])) {
                            if (distance <= handleRadius + TouchConfig.hitSlop) {
                                touchMode = 6;
                            } else if (imageDistance <= handleRadius + TouchConfig.hitSlop) {
                                // Delete is only marked here; the item is removed on release, and
                                // any move past slop cancels it.
                                pendingDelete = true;
                            } else if (leftRectF.contains(f[0], f[1])) {
                                touchMode = 7;
                            } else if (rightRectF.contains(f[0], f[1])) {
                                touchMode = 8;
                            } else if (topRectF.contains(f[0], f[1])) {
                                touchMode = 9;
                            } else if (bottomRectF.contains(f[0], f[1])) {
                                touchMode = 10;
                            } else {
                                touchMode = 2;
                                isClick = true;
                                bodyTouched = true;
                            }
                            // Every inside outcome selects the item, snapshots startRect for a
                            // possible snap back and notifies onBeanSelected.
                            scheduleInvalidate();
                            activeBean.setAnimatable(true);
                            startRect.set(activeBean.getFrameRect());
                            if (listener != null) {
                                listener.onBeanSelected(activeBean);
                            }
                            return true;
                        } else {
                            // Outside the body only handles are tested; unlike the inside case,
                            // these hits neither record startRect nor call onBeanSelected.
                            if (distance <= handleRadius + TouchConfig.hitSlop) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                touchMode = 6;
                                return true;
                            } else if (imageDistance <= handleRadius + TouchConfig.hitSlop) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                pendingDelete = true;
                                return true;
                            } else if (leftRectF.contains(f[0], f[1])) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                touchMode = 7;
                                return true;
                            } else if (rightRectF.contains(f[0], f[1])) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                touchMode = 8;
                                return true;
                            } else if (topRectF.contains(f[0], f[1])) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                touchMode = 9;
                                return true;
                            } else if (bottomRectF.contains(f[0], f[1])) {
                                activeBean.setAnimatable(true);
                                scheduleInvalidate();
                                touchMode = 10;
                                return true;
                            } else {
                                // Not on the selected item or its handles: look for another item,
                                // which findBeanAt brings to the top.
                                selectIndex = findBeanAt(touchDownX, touchDownY);
                                if (selectIndex != -1) {
                                    isClick = true;
                                    touchMode = 2;
                                    activeBean = beans.get(selectIndex);
                                    activeBean.setAnimatable(true);
                                    startRect.set(activeBean.getFrameRect());
                                    scheduleInvalidate();
                                    if (listener != null) {
                                        listener.onBeanSelected(activeBean);
                                    }
                                    return true;
                                } else {
                                    // A blank touch hides handles and marks blankTouched for
                                    // onBlankClick on release; the event is still consumed at the
                                    // end.
                                    touchMode = -1;
                                    handlesVisible = false;
                                    blankTouched = true;
                                    scheduleInvalidate();
                                }
                            }
                        }
                    } else {
                        // Without a selection only a hit on some item can start a drag.
                        selectIndex = findBeanAt(touchDownX, touchDownY);
                        if (selectIndex != -1) {
                            isClick = true;
                            touchMode = 2;
                            activeBean = beans.get(selectIndex);
                            activeBean.setAnimatable(true);
                            startRect.set(activeBean.getFrameRect());
                            scheduleInvalidate();
                            if (listener != null) {
                                listener.onBeanSelected(activeBean);
                            }
                            return true;
                        } else {
                            touchMode = -1;
                            handlesVisible = false;
                            blankTouched = true;
                            scheduleInvalidate();
                        }
                    }
                }
                break;
            }
            // A second finger lifting ends the whole gesture like the last finger lifting or a
            // cancel, so a pinch does not turn back into a drag.
            case MotionEvent.ACTION_POINTER_UP:   // second finger lifted
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {         // first finger lifted
                final int previousTouchState = touchMode;
                // Stops live animation on the item that was being handled.
                if (activeBean != null) {
                    activeBean.setAnimatable(false);
                }
                // The marked delete removes the item at selectIndex; removeBeanAt checks the range
                // and notifies its listener.
                if (pendingDelete) {
                    pendingDelete = false;
                    removeBeanAt(selectIndex);
                }

                if (blankTouched) {
                    blankTouched = false;
                    if (listener != null) {
                        listener.onBlankClick();
                    }
                }
                // Only a touch that never became a move reaches onBeanClick; bodyTouched is true
                // only for a tap on the already selected item's body.
                if (event.getPointerCount() == 1 && isClick) {
                    if (listener != null) {
                        listener.onBeanClick(activeBean, bodyTouched);
                        touchMode = 4;
                    }
                }

                if (listener != null) {
                    listener.onTouchUp();
                }

                // A drag that ended with the item wholly outside boundRect starts the snap back
                // toward startRect.
                if (boundRect != null && outOfBounds) {
                    animateToRect(activeBean.getFrameRect());
                }

                // Gesture flags are reset on every up, cancel and pointer up.
                outOfBounds = false;
                dragging = false;
                isClick = false;
                touchMode = -1;
                scheduleInvalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Pinch baselines: pointer span and angle at the moment the second finger lands.
                startScale = getPointerSpan(event);
                startRotation = getPointerAngle(event);

                // Pointer 0 is in view coordinates; adding containerRect's origin gives the screen
                // coordinates findBeanAt expects, and the call may reorder the list.
                selectIndex = findBeanAt(event.getX(0) + containerRect.left, event.getY(0) + containerRect.top);
                if (selectIndex != -1) {
                    // Pinch mode; isClick stays set until the span changes by more than the touch
                    // slop.
                    touchMode = 3;
                    isClick = true;
                    activeBean = beans.get(selectIndex);
                    activeBean.setAnimatable(true);
                    startRect.set(activeBean.getFrameRect());

                    scheduleInvalidate();
                    return true;
                } else {
                    touchMode = -1;
                    handlesVisible = false;
                    blankTouched = true;
                    scheduleInvalidate();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:

                // Pinch changes apply only in mode 3 with two or more pointers down.
                if (event.getPointerCount() > 1 && touchMode == 3) {
                    float distance = getPointerSpan(event);
                    // While still a click, span changes within the system touch slop are ignored.
                    if (!(isClick && Math.abs(distance - startScale) <= ViewConfiguration.getTouchSlop())) {
                        if (listener != null) {
                            listener.onMoveStart();
                        }
                        isClick = false;
                        blankTouched = false;

                        // Rotation and scale are applied as changes since the previous event, then
                        // the baselines move: a span going from 200 to 220 scales by 1.1, and a
                        // later 242 scales by 1.1 again.
                        float angle = getPointerAngle(event) - startRotation;
                        float scale = distance / startScale;
                        activeBean.addRotation(angle);
                        activeBean.scaleFrame(scale);
                        startRotation = getPointerAngle(event);
                        startScale = distance;

                        scheduleInvalidate();
                    }
                } else {
                    // Single-finger path, in raw screen coordinates like the down.
                    float touchX = event.getRawX();
                    float touchY = event.getRawY();
                    // offsets
                    float deltaX = touchX - touchDownX;
                    float deltaY = touchY - touchDownY;
                    // drag only starts after reaching some minimal move distance
                    if (dragging ||
                            Math.abs(deltaX) >= TouchConfig.moveSlop ||
                            Math.abs(deltaY) >= TouchConfig.moveSlop) {
                        // Once past TouchConfig.moveSlop on either axis, dragging latches for the
                        // rest of the gesture and cancels any pending delete and blank tap.
                        dragging = true;
                        pendingDelete = false;
                        blankTouched = false;
                        // Body drag: moves by the raw delta since the last event, then re-checks
                        // whether the frame has left boundRect.
                        if (touchMode == 2) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;
                            activeBean.moveBy(deltaX, deltaY);
                            outOfBounds = isOutside(activeBean.getFrameRect());
                            // The reference point advances after every step, so each event applies
                            // only its own delta.
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                            return true;
                        } else if (touchMode == 6) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;
                            // Rotate handle: the item turns according to the previous and current
                            // touch points.
                            activeBean.rotateByPoints(touchDownX, touchDownY, touchX, touchY);
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                            return true;
                        } else if (touchMode == 7) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;
                            // 逆向求解
                            float[] pre = new float[2];
                            // Both points are mapped into the item's unrotated frame, so only
                            // motion along the item's own x axis resizes it; on an item rotated 90
                            // degrees, a vertical drag on screen becomes horizontal here.
                            activeBean.getRotateMatrix().mapPoints(pre, new float[]{touchDownX, touchDownY});
                            float[] now = new float[2];
                            activeBean.getRotateMatrix().mapPoints(now, new float[]{touchX, touchY});
                            float distanceX = now[0] - pre[0];
                            activeBean.resizeLeft(distanceX);
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                            return true;
                        } else if (touchMode == 8) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;

                            float[] pre = new float[2];
                            // Same mapping as the left handle, with the delta passed to
                            // resizeRight.
                            activeBean.getRotateMatrix().mapPoints(pre, new float[]{touchDownX, touchDownY});
                            float[] now = new float[2];
                            activeBean.getRotateMatrix().mapPoints(now, new float[]{touchX, touchY});

                            float distanceX = now[0] - pre[0];
                            activeBean.resizeRight(distanceX);
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                            return true;
                        } else if (touchMode == 9) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;

                            float[] pre = new float[2];
                            // Vertical handles use the y component in the item's own frame.
                            activeBean.getRotateMatrix().mapPoints(pre, new float[]{touchDownX, touchDownY});
                            float[] now = new float[2];
                            activeBean.getRotateMatrix().mapPoints(now, new float[]{touchX, touchY});

                            float distanceY = now[1] - pre[1];
                            activeBean.resizeTop(distanceY);
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                            return true;
                        } else if (touchMode == 10) {
                            if (listener != null) {
                                listener.onMoveStart();
                            }
                            isClick = false;

                            float[] pre = new float[2];
                            activeBean.getRotateMatrix().mapPoints(pre, new float[]{touchDownX, touchDownY});
                            float[] now = new float[2];
                            activeBean.getRotateMatrix().mapPoints(now, new float[]{touchX, touchY});

                            float distanceY = now[1] - pre[1];
                            // Unlike the other modes this branch does not return early; it falls
                            // through to the shared return below.
                            activeBean.resizeBottom(distanceY);
                            touchDownX = touchX;
                            touchDownY = touchY;
                            scheduleInvalidate();
                        }
                    }
                }

                break;
        }
        // Every event is consumed while touchable, including touches on blank space.
        return true;
    }

}
