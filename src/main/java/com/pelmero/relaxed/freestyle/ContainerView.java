/*
 * Keeps an ordered list of FrameProvider items (stickers, text and doodle layers) and draws each
 * item's bitmap, rotated, into its on-screen frame. It turns touches into edits of the selected
 * item: drag, two-finger scale and rotate, corner rotate, edge stretch, delete and doodle
 * painting. Item frames are in screen coordinates, so drawing subtracts viewRect, which is
 * captured once at the first layout. Touch handling updates the shared fields selectIndex,
 * selectMode and downX/downY, then calls refresh. refresh posts a message to ContainerHandler,
 * which invalidates the view asynchronously, and listeners are told about selection, clicks,
 * moves, additions and removals.
 */
package com.pelmero.relaxed.freestyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.DoodleView;
import com.pelmero.relaxed.EmptyMarker;
import com.pelmero.relaxed.FrameProvider;
import com.pelmero.relaxed.StickerEditSettingListener;
import com.pelmero.relaxed.StickerView;
import com.pelmero.relaxed.TextSticker;
import com.pelmero.relaxed.TouchConfig;
import com.pelmero.relaxed.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Items redraw the container through onRefresh, which uses the same posted-message path as every
 * other redraw.
 */
public class ContainerView extends FrameLayout implements StickerView.OnRefreshListener, EmptyMarker {
    /**
     * Set by setStickerEditSettingListener and only used in paint mode: it hears when a touch
     * switches to another doodle and when a drawn stroke is committed.
     */
    public StickerEditSettingListener stickerEditListener;

    /**
     * Fired when a touch selects an item for dragging, either by hitting it fresh or by pressing
     * the body of the selected item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    /**
     * Receives gesture and list events; onBeanClicked's flag is downOnBean, true only when the
     * press landed on the body of an item that was already selected.
     */
    public interface ContainerListener {
        void onBeanSelected(FrameProvider frameProvider);

        void onBeanAdded(FrameProvider frameProvider);

        void onBeanClicked(FrameProvider frameProvider, boolean z);

        void onMoveStart();

        void onTouchUp();

        /**
         * Called even when removeBean gets an out-of-range index; in that case the item argument
         * is null.
         */
        void onBeanRemoved(int i, FrameProvider frameProvider);

        void onTouchDown();
    }

    /**
     * Holds the most recent snap-back animation started by animateCenter.
     */
    public ValueAnimator animator;
    /**
     * Gates the selection frame and handles in onDraw; a touch that misses every item clears it,
     * and addBean sets it again.
     */
    public boolean autoSelect = true;
    /**
     * Drawing order of unselected items; findBeanIndex moves a hit item to the end, and onDraw
     * always paints the selected item after all others.
     */
    public LinkedList<FrameProvider> beans;
    /**
     * Scratch rect reused by onDraw to hold an item's frame shifted into view-local coordinates.
     */
    public RectF beanRect;
    public Drawable bottomIconTemp;
    /**
     * Screen-space area that items belong to; when it is null or empty, isOutsideBounds falls back
     * to viewRect.
     */
    public RectF boundRect;
    /**
     * boundRect shifted into view-local coordinates; used as the clip while no gesture is active.
     */
    public RectF boundRectTemp;
    public ContainerListener containerListener;
    /**
     * When true, onDraw paints the selected bitmap unrotated into tempRect, and releasing a drag
     * skips the snap-back animation.
     */
    public boolean isInBottom;
    /**
     * True from a selecting press until the first applied move or pinch step; a release while it
     * is still true counts as a click.
     */
    public boolean isDragging;
    public OnItemSelectedListener itemSelectedListener;
    /**
     * Set when a press misses all items and cleared by any applied move; on release with
     * haveSetting it decides whether a placeholder text is added at the press point.
     */
    public boolean isTouchOnBean;
    /**
     * Recomputed on every drag step, so it reflects only the final position; true means the frame
     * no longer overlaps the bounds, and release then snaps the item back.
     */
    public boolean hasMoved;
    /**
     * Turns on placeholder-text behaviour: taps on empty space add a placeholder text item, and
     * removals re-add one when no type 2 item is left.
     */
    public boolean haveSetting;
    /**
     * Enables the bottom-left handle: its icon on doodle items and the press test that arms paint
     * mode.
     */
    public boolean haveSettingFlag;
    /**
     * Color for placeholder text items created by this view.
     */
    public int defaultTextColor;
    /**
     * Posts redraw requests; see refresh.
     */
    public Handler handler;
    public Drawable rotateIcon;
    public Drawable deleteIcon;
    public Drawable scaleIcon;
    public Drawable editIcon;
    public Drawable flipIcon;
    /**
     * Set on each press that hits or keeps a selection; it can still point to an item after
     * selectIndex has been reset to -1.
     */
    public FrameProvider selectedBean;
    // -1 none, 2 drag, 3 pinch, 4 clicked, 5 animating back, 6 corner scale, 7-10 edge stretch
    public int selectMode;
    /**
     * -1 means no selection; it can go stale after removals, which is why getCurrentBean and
     * onDraw range-check it.
     */
    public int selectIndex;
    /**
     * Raw screen coordinates of the last applied pointer position; every applied move resets it,
     * so each move handles only the step since the previous event.
     */
    public float downX;
    public float downY;
    /**
     * Set only when a press lands on the body of the already-selected item.
     */
    public boolean downOnBean;
    public Paint bitmapPaint;
    public Paint circlePaint;
    public Paint linePaint;
    /**
     * Screen rect of this view, read at the first layout only; it is null before that, and touch
     * handling waits for laidOut.
     */
    public RectF viewRect;
    public boolean laidOut = false;
    /**
     * During a pinch this holds the last finger distance in pixels, not a ratio; each step divides
     * the new distance by it.
     */
    public float scale;
    /**
     * Last finger angle of a pinch, in degrees; each step adds only the change.
     */
    public float rotation;
    /**
     * Latches true once the pointer has moved moveSlop pixels from the press, so tiny jitters
     * never move an item.
     */
    public boolean moved;
    public boolean isTouchable;
    /**
     * Returned when no edit gesture consumes the event; with false, an unconsumed press means
     * Android sends this view no further events of that gesture.
     */
    public boolean isFullTouch;
    /**
     * Armed by a press near the frame's top-left corner; release deletes the selected item unless
     * a move cleared it first.
     */
    public boolean longPress = false;
    /**
     * Armed by a press near the bottom-left corner when haveSettingFlag is on; release turns on
     * paint mode if the item is type 1.
     */
    public boolean pendingCheck = false;
    /**
     * Equal 2dp dashes and gaps for the paint-mode outline.
     */
    public DashPathEffect dashEffect;
    public Drawable cornerIcon;
    /**
     * Set once a paint stroke has drawn a segment; release commits the stroke to history only when
     * it is set.
     */
    public boolean isMultiTouch;
    /**
     * When false, presses inside a doodle in paint mode start no stroke, but the item still
     * becomes animatable.
     */
    public boolean canPaint = true;
    public Paint maskPaint;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint mode: the selected doodle gets a dashed outline and no handles, and presses inside it
     * draw instead of moving it.
     */
    public boolean showDashBorder = false;
    /**
     * Turns on the filled circle drawn by drawCenterCircle.
     */
    public boolean drawPaintCircle = false;
    /**
     * Shows the brush-size circle under the finger while a stroke is being drawn.
     */
    public boolean showTouchCircle = false;
    /**
     * Set when a press inside the doodle starts a stroke in paint mode; later moves extend that
     * stroke and release clears it.
     */
    public boolean flipPending = false;

    /**
     * Only this constructor runs initPaints, which creates the item list, paints, icons and
     * scratch rects.
     */
    public ContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public ContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Matrix textTransform = new Matrix();
        tempRect = new RectF();
        float handleDimension = DensityUtils.dpToPx(AppContext.getContext(), 20f);
        float touchMargin = DensityUtils.dpToPx(AppContext.getContext(), 14f);
        isInBottom = false;
        hasMoved = false;
        haveSetting = false;
        haveSettingFlag = false;
        // The handler keeps only a weak reference, so queued redraw messages do not keep the view
        // alive.
        handler = new ContainerHandler(this);
        scale = 1f;
        rotation = 0f;
        moved = false;
        isTouchable = true;
        isFullTouch = false;
        defaultTextColor = Color.WHITE;
    }

    /**
     * Affects only placeholder texts created later; existing items keep their color.
     */
    public void setDefaultTextColor(boolean darkText) {
        defaultTextColor = darkText ? Color.BLACK : Color.WHITE;
    }

    /**
     * Sets haveSettingFlag, not haveSetting, so it controls the bottom-left handle and its icon
     * and leaves placeholder-text behaviour alone.
     */
    public void setHaveSetting(boolean haveSetting) {
        this.haveSettingFlag = haveSetting;
        // initPaints runs before this flag can be set, so the setting icon is loaded here
        if (haveSetting && rotateIcon == null) {
            rotateIcon = getResources().getDrawable(2131231560);
        }
    }

    public void setBottomDeleteHeight(int bottomDeleteHeight) {
    }

    public void setStickerEditListener(StickerEditSettingListener listener) {
    }

    public void setStickerEditSettingListener(StickerEditSettingListener stickerEditListener) {
        this.stickerEditListener = stickerEditListener;
    }

    /**
     * Switches on onDraw for this layout and loads the handle icons. It creates the scratch rects
     * and the empty item list, clears the selection and sets up the bitmap, frame, circle and mask
     * paints.
     */
    public final void initPaints() {
        setWillNotDraw(false);
        // Draws on a hardware layer only when the window is already hardware accelerated.
        if (isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        scaleIcon = getResources().getDrawable(2131231522);
        if (haveSettingFlag) {
            rotateIcon = getResources().getDrawable(2131231560);
        }
        deleteIcon = getResources().getDrawable(2131230898);
        editIcon = getResources().getDrawable(2131231568);
        flipIcon = getResources().getDrawable(2131231569);
        bottomIconTemp = getResources().getDrawable(2131231570);
        cornerIcon = getResources().getDrawable(2131231567);
        beanRect = new RectF();
        viewRectTemp = new RectF();
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        beans = new LinkedList<>();
        selectIndex = -1;
        textPaint.setTextSize(DensityUtils.spToPx(AppContext.getContext(), 15f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Frame outline paint; the dashed effect is set on it only while the paint-mode outline is
        // drawn, then removed.
        linePaint.setColor(getResources().getColor(2131099791));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(AppContext.getContext(), 1f));
        linePaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(DensityUtils.dpToPx(AppContext.getContext(), 2f));
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // Translucent black fill for the center circle, drawn under the white outline.
        maskPaint.setColor(Color.parseColor("#33000000"));
        float dashLength = DensityUtils.dpToPx(AppContext.getContext(), 2f);
        dashEffect = new DashPathEffect(new float[]{dashLength, dashLength}, 1);
    }

    public LinkedList<FrameProvider> getBeans() {
        return beans;
    }

    public RectF getBoundRect() {
        return boundRect;
    }

    /**
     * Returns null when nothing is selected or the stored index points past the end of the list.
     */
    public FrameProvider getCurrentBean() {
        return selectIndex == -1 || selectIndex >= beans.size() ? null : beans.get(selectIndex);
    }

    /**
     * Looks only at type 5 items and takes the longest duration. A result of 0 is returned as is,
     * because doubling 0 would loop forever. A positive value is doubled until it reaches 1000, so
     * 300 becomes 600 and then 1200, and 1500 stays 1500.
     */
    public int getDuration() {
        int maxDuration = 0;
        for (FrameProvider bean : beans) {
            if (bean.getType() == 5) {
                StickerView chart = (StickerView) bean;
                int duration = chart.getDuration();
                if (duration > maxDuration) {
                    maxDuration = duration;
                }
            }
        }
        if (maxDuration == 0)
            return maxDuration;
        while (maxDuration < 1000) {
            maxDuration = maxDuration * 2;
        }
        return maxDuration;
    }

    /**
     * Highest frame rate among type 5 items, or 0 when there are none.
     */
    public float getFrame() {
        float maxFrameRate = 0;
        for (FrameProvider bean : beans) {
            if (bean.getType() == 5) {
                StickerView chart = (StickerView) bean;
                float frameRate = chart.getFrameRate();
                if (frameRate > maxFrameRate) {
                    maxFrameRate = frameRate;
                }
            }
        }
        return maxFrameRate;
    }

    /**
     * Copy of the selected item's frame at the start of a gesture; animateCenter moves the item
     * back toward it.
     */
    public RectF viewRectTemp;

    public RectF getRect() {
        return viewRect;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Draws in two passes so the selected item always lands on top; handles, outline and doodle
     * circles follow in view-local coordinates.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = beans.size();
        if (count == 0) {
            return;
        }
        // First pass: every item except the selected one, in list order.
        for (int i = 0; i < count; i++) {
            if (i != selectIndex) {
                FrameProvider bean = beans.get(i);
                RectF frame = bean.getFrameRect();
                // Shifts the screen-space frame into view-local space; for example a frame left of
                // 300 with viewRect.left of 100 draws at x 200.
                beanRect.left = frame.left - viewRect.left;
                beanRect.top = frame.top - viewRect.top;
                beanRect.right = frame.right - viewRect.left;
                beanRect.bottom = frame.bottom - viewRect.top;
                // Each item saves and restores the canvas so its clip and rotation do not carry
                // over to the next item.
                int saved = canvas.save();
                // Items are clipped to the bounds only while no gesture is active, so an item
                // being dragged or scaled stays visible past the edge.
                if (boundRectTemp != null && selectMode == -1) {
                    canvas.clipRect(boundRectTemp);
                }
                canvas.rotate(bean.getRotation(), beanRect.centerX(), beanRect.centerY());
                // Type 1 items are doodles and get their color filter; the filter is cleared for
                // other items because bitmapPaint is shared by all items.
                if (bean.getType() == 1) {
                    DoodleView doodleView = (DoodleView) bean;
                    bitmapPaint.setColorFilter(createColorFilter(doodleView));
                } else {
                    bitmapPaint.setColorFilter(null);
                }
                Bitmap bitmap = bean.getBitmap();
                // Null or recycled bitmaps are skipped rather than drawn.
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, null, beanRect, bitmapPaint);
                }
                canvas.restoreToCount(saved);
            }
        }
        // Second pass only runs when selectIndex points inside the list.
        if (selectIndex >= count || selectIndex < 0)
            return;
        FrameProvider bean = beans.get(selectIndex);
        RectF frame = bean.getFrameRect();
        RectF scaleRect = bean.getBottomRightHandle();
        // Only doodles provide a bottom-left handle rect; for other items it is null and its icon
        // is never drawn.
        RectF rotateRect = bean instanceof DoodleView ? ((DoodleView) bean).getHandleBottomLeft() : null;
        RectF deleteRect = bean.getTopLeftHandle();
        RectF editRect = bean.getLeftHandle();
        RectF flipRect = bean.getRightHandle();
        RectF bottomRect = bean.getTopHandle();
        RectF cornerRect = bean.getBottomHandle();
        beanRect.left = frame.left - viewRect.left;
        beanRect.top = frame.top - viewRect.top;
        beanRect.right = frame.right - viewRect.left;
        beanRect.bottom = frame.bottom - viewRect.top;
        int saved = canvas.save();
        if (boundRectTemp != null && selectMode == -1) {
            canvas.clipRect(boundRectTemp);
        }
        // tempRect is filled with an empty rect by the constructor, and no code shown here changes
        // it.
        if (isInBottom) {
            Bitmap bitmap = bean.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, tempRect, bitmapPaint);
            }
        } else {
            canvas.rotate(bean.getRotation(), beanRect.centerX(), beanRect.centerY());
            if (bean.getType() == 1) {
                DoodleView doodleView = (DoodleView) bean;
                bitmapPaint.setColorFilter(createColorFilter(doodleView));
            } else {
                bitmapPaint.setColorFilter(null);
            }
            Bitmap bitmap = bean.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, beanRect, bitmapPaint);
            }
        }
        canvas.restoreToCount(saved);
        // In paint mode, type 1 items get only a dashed, rotated outline, and no handle icons are
        // drawn.
        if (showDashBorder) {
            if (bean.getType() == 1) {
                int dashSave = canvas.save();
                canvas.rotate(bean.getRotation(), beanRect.centerX(), beanRect.centerY());
                linePaint.setPathEffect(dashEffect);
                canvas.drawRect(beanRect, linePaint);
                linePaint.setPathEffect(null);
                canvas.restoreToCount(dashSave);
            }
        } else {
            // The frame and handles are hidden during a pinch (mode 3) and after a press that
            // missed every item.
            if (autoSelect && selectMode != 3) {
                int handleSave = canvas.save();
                canvas.rotate(bean.getRotation(), beanRect.centerX(), beanRect.centerY());
                canvas.drawRect(beanRect, linePaint);
                // While a handle is in use, only its icons are shown: the corner icon for mode 6,
                // the left and right icons for 7 and 8, and the top and bottom icons for 9 and 10.
                // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel.
                if (selectMode == 6) {
                    scaleIcon.setBounds((int) (scaleRect.left - viewRect.left + 0.5f), (int) (scaleRect.top - viewRect.top + 0.5f), (int) (scaleRect.right - viewRect.left + 0.5f), (int) (scaleRect.bottom - viewRect.top + 0.5f));
                    scaleIcon.draw(canvas);
                } else if (selectMode == 7 || selectMode == 8) {
                    editIcon.setBounds((int) (editRect.left - viewRect.left + 0.5f), (int) (editRect.top - viewRect.top + 0.5f), (int) (editRect.right - viewRect.left + 0.5f), (int) (editRect.bottom - viewRect.top + 0.5f));
                    editIcon.draw(canvas);
                    flipIcon.setBounds((int) (flipRect.left - viewRect.left + 0.5f), (int) (flipRect.top - viewRect.top + 0.5f), (int) (flipRect.right - viewRect.left + 0.5f), (int) (flipRect.bottom - viewRect.top + 0.5f));
                    flipIcon.draw(canvas);
                } else if (selectMode == 9 || selectMode == 10) {
                    bottomIconTemp.setBounds((int) (bottomRect.left - viewRect.left + 0.5f), (int) (bottomRect.top - viewRect.top + 0.5f), (int) (bottomRect.right - viewRect.left + 0.5f), (int) (bottomRect.bottom - viewRect.top + 0.5f));
                    bottomIconTemp.draw(canvas);
                    cornerIcon.setBounds((int) (cornerRect.left - viewRect.left + 0.5f), (int) (cornerRect.top - viewRect.top + 0.5f), (int) (cornerRect.right - viewRect.left + 0.5f), (int) (cornerRect.bottom - viewRect.top + 0.5f));
                    cornerIcon.draw(canvas);
                } else {
                    scaleIcon.setBounds((int) (scaleRect.left - viewRect.left + 0.5f), (int) (scaleRect.top - viewRect.top + 0.5f), (int) (scaleRect.right - viewRect.left + 0.5f), (int) (scaleRect.bottom - viewRect.top + 0.5f));
                    scaleIcon.draw(canvas);
                    // The bottom-left icon appears only on doodles and only when haveSettingFlag
                    // is set, which is also when rotateIcon gets loaded.
                    if (this.haveSettingFlag && bean.getType() == 1) {
                        rotateIcon.setBounds((int) (rotateRect.left - viewRect.left + 0.5f), (int) (rotateRect.top - viewRect.top + 0.5f), (int) (rotateRect.right - viewRect.left + 0.5f), (int) (rotateRect.bottom - viewRect.top + 0.5f));
                        rotateIcon.draw(canvas);
                    }
                    deleteIcon.setBounds((int) (deleteRect.left - viewRect.left + 0.5f), (int) (deleteRect.top - viewRect.top + 0.5f), (int) (deleteRect.right - viewRect.left + 0.5f), (int) (deleteRect.bottom - viewRect.top + 0.5f));
                    deleteIcon.draw(canvas);
                    // Type 2 items show only the corner and delete icons; all other types also get
                    // the four edge icons.
                    if (bean.getType() != 2) {
                        editIcon.setBounds((int) (editRect.left - viewRect.left + 0.5f), (int) (editRect.top - viewRect.top + 0.5f), (int) (editRect.right - viewRect.left + 0.5f), (int) (editRect.bottom - viewRect.top + 0.5f));
                        editIcon.draw(canvas);
                        flipIcon.setBounds((int) (flipRect.left - viewRect.left + 0.5f), (int) (flipRect.top - viewRect.top + 0.5f), (int) (flipRect.right - viewRect.left + 0.5f), (int) (flipRect.bottom - viewRect.top + 0.5f));
                        flipIcon.draw(canvas);
                        bottomIconTemp.setBounds((int) (bottomRect.left - viewRect.left + 0.5f), (int) (bottomRect.top - viewRect.top + 0.5f), (int) (bottomRect.right - viewRect.left + 0.5f), (int) (bottomRect.bottom - viewRect.top + 0.5f));
                        bottomIconTemp.draw(canvas);
                        cornerIcon.setBounds((int) (cornerRect.left - viewRect.left + 0.5f), (int) (cornerRect.top - viewRect.top + 0.5f), (int) (cornerRect.right - viewRect.left + 0.5f), (int) (cornerRect.bottom - viewRect.top + 0.5f));
                        cornerIcon.draw(canvas);
                    }
                }
                canvas.restoreToCount(handleSave);
            }
        }
        // The doodle's brush circles are drawn last, outside any rotation, so they stay upright.
        if (bean instanceof DoodleView) {
            DoodleView doodleView = (DoodleView) bean;
            drawTouchCircle(canvas, doodleView.getStrokeHalfWidth());
            drawCenterCircle(canvas, doodleView.getStrokeHalfWidth());
        }
    }

    /**
     * viewRect and boundRectTemp are computed only at the first layout; if the view moves on
     * screen later, frames are still shifted by the old offset.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            viewRect = ViewUtils.getRectOnScreen(this);
            if (boundRect != null) {
                if (boundRectTemp == null)
                    boundRectTemp = new RectF();
                boundRectTemp.set(boundRect.left - viewRect.left,
                        boundRect.top - viewRect.top,
                        boundRect.right - viewRect.left,
                        boundRect.bottom - viewRect.top);
            }
            laidOut = true;
        }
    }

    /**
     * Returns true only when the item frame and the area have no overlap; touching edges count as
     * outside. With an area right edge of 100 and an item left edge of 100, the result is true.
     */
    public final boolean isOutsideBounds(RectF bounds) {
        RectF b = boundRect == null || boundRect.isEmpty() ? viewRect : boundRect;
        return b.top >= bounds.bottom || b.bottom <= bounds.top ||
                b.left >= bounds.right || b.right <= bounds.left;
    }

    /**
     * Static, so it holds no hidden reference to the view; message 0x101 triggers postInvalidate
     * if the view still exists.
     */
    public static class ContainerHandler extends Handler {
        public final WeakReference<View> viewRef;

        public ContainerHandler(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x101:
                    if (viewRef.get() != null)
                        viewRef.get().postInvalidate();
                    break;
            }
        }
    }

    /**
     * Items call this to request a redraw; it uses the same posted message as every other refresh.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    public RectF tempRect;

    /**
     * Handles press, pinch, move and release. It first picks or keeps a selection and a selectMode
     * on the press. Moves then apply incremental edits in that mode, and release finishes deletes,
     * clicks, snap-back and paint strokes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, no listener is told anything and the gesture is not consumed.
        if (!isTouchable) {
            return false;
        }
        if (null != containerListener && event.getAction() == MotionEvent.ACTION_DOWN) {
            containerListener.onTouchDown();
        }
        // With no items, or before the first layout, the only behaviour is tap-to-add placeholder
        // text when haveSetting is set.
        if (!laidOut || beans == null || beans.size() == 0) {
            if (haveSetting) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isTouchOnBean = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Down and move both use raw coordinates, so the tap threshold shares one
                        // origin.
                        float eventX = event.getRawX();
                        float eventY = event.getRawY();
                        float dx = eventX - downX;
                        float dy = eventY - downY;
                        if (Math.abs(dx) >= TouchConfig.moveSlop ||
                                Math.abs(dy) >= TouchConfig.moveSlop) {
                            isTouchOnBean = false;
                        }
                        break;
                    // getAction is not masked here, so every action other than a first press or a
                    // move lands here, including UP, CANCEL and extra-finger events, and can add
                    // the placeholder.
                    default:
                        if (isTouchOnBean)
                            addTextBean(new TextSticker(getResources().getString(2131689653), downX, downY, defaultTextColor));
                        break;
                }
            }
            return this.isFullTouch;
        }
        // Masking removes the pointer index, so second-finger presses and lifts match POINTER_DOWN
        // and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger's press starts selection; later fingers come in as
                // POINTER_DOWN.
                if (event.getPointerCount() == 1) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    autoSelect = true;
                    moved = false;
                    downOnBean = false;
                    // No valid selection yet: the topmost hit item becomes selected and drag mode
                    // starts at once.
                    if (selectIndex < 0 || selectIndex >= beans.size()) {
                        int LastSelectIndex = findBeanIndex(downX, downY, false);
                        if (LastSelectIndex != -1) {
                            isDragging = true;
                            selectMode = 2;
                            selectIndex = LastSelectIndex;
                            selectedBean = beans.get(selectIndex);
                            selectedBean.setAnimatable(true);
                            viewRectTemp.set(selectedBean.getFrameRect());
                            refresh();
                            if (null != itemSelectedListener) {
                                itemSelectedListener.onItemSelected();
                            }
                            if (null != containerListener) {
                                containerListener.onBeanSelected(selectedBean);
                            }
                            return true;
                        }
                        // A press on empty space clears the mode and hides handles, and marks the
                        // touch so release can add placeholder text.
                        selectMode = -1;
                        autoSelect = false;
                        isTouchOnBean = true;
                    } else {
                        // Maps the raw press point through the item's rotate matrix so the frame
                        // and handle rects can be tested as if the item were not rotated.
                        selectedBean = beans.get(selectIndex);
                        float[] point = new float[2];
                        selectedBean.getRotateMatrix().mapPoints(point, new float[]{downX, downY});
                        float localX = point[0];
                        float localY = point[1];
                        RectF imageRect = selectedBean.getFrameRect();
                        RectF miHandle = selectedBean.getLeftHandle();
                        RectF fHandle = selectedBean.getRightHandle();
                        RectF bottomHandle = selectedBean.getTopHandle();
                        RectF pHandle = selectedBean.getBottomHandle();
                        // Distances in pixels from the mapped point to three frame corners, tested
                        // against handle radius plus hit slop; with a radius of 30 and a slop of
                        // 10, a press up to 40 px away counts.
                        float distanceToRightBottom = (float) Math.sqrt((localX - imageRect.right) * (localX - imageRect.right) + (localY - imageRect.bottom) * (localY - imageRect.bottom));
                        float distanceToLeftTop = (float) Math.sqrt((localX - imageRect.left) * (localX - imageRect.left) + (localY - imageRect.top) * (localY - imageRect.top));
                        float distanceToLeftBottom = (float) Math.sqrt((localX - imageRect.left) * (localX - imageRect.left) + (localY - imageRect.bottom) * (localY - imageRect.bottom));
                        // Paint mode: presses draw on doodles, and no move, resize or delete
                        // handles respond.
                        if (showDashBorder) {
                            // A press inside the frame starts a stroke at the press point relative
                            // to the frame's top-left corner.
                            if (imageRect.contains(localX, localY)) {
                                if (canPaint) {
                                    flipPending = true;
                                    isMultiTouch = false;
                                    showTouchCircle = false;
                                    ((DoodleView) selectedBean).moveTo(downX - imageRect.left, downY - imageRect.top);
                                }
                                selectedBean.setAnimatable(true);
                                selectMode = -1;
                                refresh();
                                return true;
                            } else {
                                // A press outside the doodle switches to another doodle that it
                                // hits, stays in paint mode and tells the edit listener.
                                int newIndex = findBeanIndex(downX, downY, true);
                                if (newIndex != -1) {
                                    selectIndex = newIndex;
                                    selectedBean = beans.get(selectIndex);
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = -1;
                                    if (null != stickerEditListener) {
                                        stickerEditListener.onBeanSelected(selectedBean);
                                    }
                                    return true;
                                }
                                selectMode = -1;
                                autoSelect = false;
                            }
                        } else {
                            // Inside the frame the tests run in this order: bottom-right corner
                            // (mode 6), top-left corner (arm delete), bottom-left corner (arm
                            // paint mode), the four edge handles (7 to 10), then the body (drag).
                            // A corner therefore wins where it overlaps an edge handle.
                            if (imageRect.contains(localX, localY)) {
                                if (distanceToRightBottom <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    selectMode = 6;
                                } else if (distanceToLeftTop <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    longPress = true;
                                } else if (haveSettingFlag && distanceToLeftBottom <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    pendingCheck = true;
                                } else if (miHandle.contains(localX, localY)) {
                                    selectMode = 7;
                                } else if (fHandle.contains(localX, localY)) {
                                    selectMode = 8;
                                } else if (bottomHandle.contains(localX, localY)) {
                                    selectMode = 9;
                                } else if (pHandle.contains(localX, localY)) {
                                    selectMode = 10;
                                } else {
                                    selectMode = 2;
                                    isDragging = true;
                                    downOnBean = true;
                                    if (null != itemSelectedListener) {
                                        itemSelectedListener.onItemSelected();
                                    }
                                }
                                refresh();
                                selectedBean.setAnimatable(true);
                                viewRectTemp.set(selectedBean.getFrameRect());
                                if (null != containerListener) {
                                    containerListener.onBeanSelected(selectedBean);
                                }
                                return true;
                            } else {
                                if (distanceToRightBottom <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = 6;
                                    return true;
                                } else if (haveSettingFlag && distanceToLeftBottom <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    pendingCheck = true;
                                    return true;
                                } else if (distanceToLeftTop <= DoodleView.handleRadius + TouchConfig.hitSlop) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    longPress = true;
                                    return true;
                                } else if (miHandle.contains(localX, localY)) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = 7;
                                    return true;
                                } else if (fHandle.contains(localX, localY)) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = 8;
                                    return true;
                                } else if (bottomHandle.contains(localX, localY)) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = 9;
                                    return true;
                                } else if (pHandle.contains(localX, localY)) {
                                    selectedBean.setAnimatable(true);
                                    refresh();
                                    selectMode = 10;
                                    return true;
                                } else {
                                    // Missing every handle falls back to hit-testing all items,
                                    // which can select a different one.
                                    int LastSelectIndex = findBeanIndex(downX, downY, false);
                                    if (LastSelectIndex != -1) {
                                        isDragging = true;
                                        selectMode = 2;
                                        selectIndex = LastSelectIndex;
                                        selectedBean = beans.get(selectIndex);
                                        selectedBean.setAnimatable(true);
                                        viewRectTemp.set(selectedBean.getFrameRect());
                                        refresh();
                                        if (null != itemSelectedListener) {
                                            itemSelectedListener.onItemSelected();
                                        }
                                        if (null != containerListener) {
                                            containerListener.onBeanSelected(selectedBean);
                                        }
                                        return true;
                                    }
                                    selectMode = -1;
                                    autoSelect = false;
                                    isTouchOnBean = true;
                                }
                            }
                        }
                    }
                }
                break;
            // Records the starting finger distance and angle; the hit test converts the first
            // finger's view-local point to screen space by adding the viewRect offset.
            case MotionEvent.ACTION_POINTER_DOWN:
                scale = getPointerDistance(event);
                rotation = getPointerAngle(event);
                int LastSelectIndex = findBeanIndex(event.getX(0) + viewRect.left, event.getY(0) + viewRect.top, false);
                if (LastSelectIndex != -1) {
                    selectMode = 3;
                    isDragging = true;
                    selectIndex = LastSelectIndex;
                    selectedBean = beans.get(selectIndex);
                    selectedBean.setAnimatable(true);
                    viewRectTemp.set(selectedBean.getFrameRect());
                    refresh();
                    return true;
                } else {
                    selectMode = -1;
                    autoSelect = false;
                    refresh();
                    break;
                }
            // A two-finger pinch is handled only outside paint mode and only when POINTER_DOWN hit
            // an item.
            case MotionEvent.ACTION_MOVE:
                if (!showDashBorder && event.getPointerCount() > 1 && selectMode == 3) {
                    float newScale = getPointerDistance(event);
                    float slop = ViewConfiguration.getTouchSlop();
                    // The pinch does not start until the finger distance changes by more than the
                    // touch slop, so two fingers resting on an item do not scale it.
                    if (isDragging && Math.abs(newScale - scale) <= slop) {
                        return true;
                    }
                    if (null != containerListener) {
                        containerListener.onMoveStart();
                    }
                    isDragging = false;
                    float newRotation = getPointerAngle(event);
                    // Rotation and scale are applied as changes since the last event; a distance
                    // going from 200 to 220 scales by 1.1, and an angle going from 30 to 35 adds 5
                    // degrees.
                    float rotate = newRotation - rotation;
                    float multiScale = newScale / scale;
                    selectedBean.addRotation(rotate);
                    selectedBean.scaleFrame(multiScale);
                    // The baselines are updated so that the next event applies only its own
                    // change.
                    rotation = getPointerAngle(event);
                    scale = newScale;
                    refresh();
                    return true;
                }
                float eventX;
                float eventY;
                float dx;
                float dy;
                // Single-finger edits use raw screen coordinates, matching downX/downY from the
                // press.
                eventX = event.getRawX();
                eventY = event.getRawY();
                dx = eventX - downX;
                dy = eventY - downY;
                if (!moved && (Math.abs(dx) >= TouchConfig.moveSlop || Math.abs(dy) >= TouchConfig.moveSlop)) {
                    moved = true;
                }
                if (moved) {
                    // Painting: each move adds a quadratic segment from the previous point to the
                    // current one, both relative to the frame's top-left corner.
                    if (showDashBorder && flipPending) {
                        isMultiTouch = true;
                        showTouchCircle = true;
                        RectF rect = selectedBean.getFrameRect();
                        ((DoodleView) selectedBean).quadTo(downX - rect.left, downY - rect.top, eventX - rect.left, eventY - rect.top);
                        downX = eventX;
                        downY = eventY;
                        refresh();
                    } else {
                        // Any applied move cancels a pending delete or paint-mode arm, so those
                        // only fire on a stationary tap.
                        longPress = false;
                        pendingCheck = false;
                        if (selectMode == 2) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            // Moves by the step since the last event and then checks whether the
                            // item has left the bounds.
                            selectedBean.moveBy(dx, dy);
                            hasMoved = isOutsideBounds(selectedBean.getFrameRect());
                            downX = eventX;
                            downY = eventY;
                            refresh();
                        } else if (selectMode == 6) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            // The corner handle passes the old and new pointer points to the item,
                            // which turns them into its own rotation change.
                            selectedBean.rotateByPoints(downX, downY, eventX, eventY);
                            downX = eventX;
                            downY = eventY;
                            refresh();
                            break;
                        } else if (selectMode == 7) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            // Both points are mapped into the item's unrotated space so the
                            // stretch follows the item's own axes; left and right resizes use the
                            // x difference, top and bottom use the y difference.
                            float[] point0 = {downX, downY};
                            selectedBean.getRotateMatrix().mapPoints(point0, point0);
                            float[] point1 = {eventX, eventY};
                            selectedBean.getRotateMatrix().mapPoints(point1, point1);
                            float dh = point1[0] - point0[0];
                            selectedBean.resizeLeft(dh);
                            downX = eventX;
                            downY = eventY;
                            refresh();
                        } else if (selectMode == 8) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            float[] point0 = {downX, downY};
                            selectedBean.getRotateMatrix().mapPoints(point0, point0);
                            float[] point1 = {eventX, eventY};
                            selectedBean.getRotateMatrix().mapPoints(point1, point1);
                            float dh = point1[0] - point0[0];
                            selectedBean.resizeRight(dh);
                            downX = eventX;
                            downY = eventY;
                            refresh();
                        } else if (selectMode == 9) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            float[] point0 = {downX, downY};
                            selectedBean.getRotateMatrix().mapPoints(point0, point0);
                            float[] point1 = {eventX, eventY};
                            selectedBean.getRotateMatrix().mapPoints(point1, point1);
                            float dh = point1[1] - point0[1];
                            selectedBean.resizeTop(dh);
                            downX = eventX;
                            downY = eventY;
                            refresh();
                        } else if (selectMode == 10) {
                            if (null != containerListener) {
                                containerListener.onMoveStart();
                            }
                            isDragging = false;
                            isTouchOnBean = false;
                            float[] point0 = {downX, downY};
                            selectedBean.getRotateMatrix().mapPoints(point0, point0);
                            float[] point1 = {eventX, eventY};
                            selectedBean.getRotateMatrix().mapPoints(point1, point1);
                            float dh = point1[1] - point0[1];
                            selectedBean.resizeBottom(dh);
                            downX = eventX;
                            downY = eventY;
                            refresh();
                        }
                    }
                }
                break;
            // POINTER_UP shares this path, so lifting one finger of a pinch ends the whole gesture
            // and resets the mode.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release counts as consumed when an edit mode was active, and otherwise
                // follows isFullTouch.
                boolean bConsumed = isFullTouch;
                if (selectMode == 2 ||
                        selectMode == 6 ||
                        selectMode == 7 ||
                        selectMode == 8 ||
                        selectMode == 9 ||
                        selectMode == 10 ||
                        selectMode == 3) {
                    bConsumed = true;
                }
                if (null != selectedBean)
                    selectedBean.setAnimatable(false);
                // A delete armed on the press and not cancelled by a move removes the selected
                // item now.
                if (longPress) {
                    longPress = false;
                    removeBean(selectIndex);
                }
                if (pendingCheck && selectedBean.getType() == 1) {
                    showDashBorder = true;
                }
                pendingCheck = false;
                // A release that never moved counts as a click. With haveSetting, placeholder
                // texts are removed unless the selected item is itself a placeholder. Mode 4 is
                // then overwritten to -1 further down unless paint mode is on.
                if (event.getPointerCount() == 1 && isDragging) {
                    if (haveSetting && (getCurrentBean() == null || !(getCurrentBean() instanceof TextSticker) ||
                            !getResources().getString(2131689653).equals(((TextSticker) selectedBean).getText()))) {
                        removeStickerText();
                    }
                    if (null != containerListener) {
                        containerListener.onBeanClicked(selectedBean, downOnBean);
                        selectMode = 4;
                    }
                }
                // A tap on empty space inside the bounds puts a placeholder text at the press
                // point, replacing the selected placeholder or any others first.
                if (haveSetting) {
                    if (event.getPointerCount() == 1) {
                        if (isTouchOnBean && (boundRect == null || (boundRect != null && boundRect.contains(downX, downY)))) {
                            if (getCurrentBean() != null && getCurrentBean() instanceof TextSticker &&
                                    getResources().getString(2131689653).equals(((TextSticker) selectedBean).getText())) {
                                beans.remove(selectIndex);
                                addTextBean(new TextSticker(getResources().getString(2131689653), downX, downY, defaultTextColor));
                            } else {
                                removeStickerText();
                                addTextBean(new TextSticker(getResources().getString(2131689653), downX, downY, defaultTextColor));
                            }
                        }
                    }
                }
                if (null != containerListener && bConsumed) {
                    containerListener.onTouchUp();
                }
                // A drag that ended with the frame outside the bounds animates the item back
                // toward where it started.
                if (boundRect != null && !isInBottom) {
                    if (hasMoved) {
                        animateCenter(selectedBean.getFrameRect());
                    }
                }
                hasMoved = false;
                moved = false;
                isDragging = false;
                isTouchOnBean = false;
                // Outside paint mode the gesture always ends idle; in paint mode the selection is
                // kept, and a stroke that drew at least one segment is committed to history.
                if (!showDashBorder) {
                    selectMode = -1;
                } else {
                    if (flipPending && isMultiTouch) {
                        showTouchCircle = false;
                        ((DoodleView) selectedBean).pushHistory();
                        if (stickerEditListener != null) {
                            stickerEditListener.onPaintFinished();
                        }
                    }
                }
                flipPending = false;
                refresh();
                return bConsumed;
        }
        return this.isFullTouch;
    }

    /**
     * Offsets are the start center minus the current center; if the item started at x 500 and
     * ended at 900, dx is -400. Over 100 ms the offset passed on scales from 1 to 0, so halfway it
     * is -200. A cancel applies the full offset, and a normal end leaves the last update.
     * selectMode is 5 during updates and -1 afterwards.
     */
    public final void animateCenter(RectF r) {
        final float dx = viewRectTemp.centerX() - r.centerX();
        final float dy = viewRectTemp.centerY() - r.centerY();
        selectedBean.getDisplayRect().offset(dx, dy);
        // The animated value runs from 1 to 0 and scales that offset, with setFrameFromRect positioning
        // relative to viewRectTemp.
        animator = ValueAnimator.ofFloat(1f, 0);
        animator.setDuration(100L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                selectMode = 5;
                float value = (float) valueAnimator.getAnimatedValue();
                float xValue = value * dx;
                float yValue = value * dy;
                selectedBean.setFrameFromRect(viewRectTemp, xValue, yValue);
                refresh();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                selectMode = -1;
                selectedBean.setFrameFromRect(viewRectTemp, dx, dy);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                selectMode = -1;
            }
        });
        animator.start();
    }

    /**
     * Distance in view-local pixels between the first two pointers; with a difference of 3 and 4
     * it returns 5. The event must have at least two pointers.
     */
    public final float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees between -180 and 180.
     */
    public final float getPointerAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Finds the topmost bean under the point, moves it to the end of the list
     * and returns its new index, or -1 when nothing is hit.
     */
    public final int findBeanIndex(float x, float y, boolean doodleOnly) {
        // Searches from the end of the list so the item drawn on top wins. The returned index is
        // always the last one, because the hit item is moved there. That changes the drawing order
        // and shifts the indices of the items after it, so callers overwrite selectIndex with the
        // result.
        LinkedList<FrameProvider> list = beans;
        if (list != null) {
            int i;
            int lastIndex = i = list.size() - 1;
            for (; i >= 0; i--) {
                FrameProvider bean = beans.get(i);
                // With doodleOnly set, only type 1 items can be hit.
                if (!doodleOnly || bean.getType() == 1) {
                    float[] point = new float[2];
                    bean.getRotateMatrix().mapPoints(point, new float[]{x, y});
                    if (bean.getFrameRect().contains(point[0], point[1])) {
                        beans.remove(i);
                        beans.addLast(bean);
                        return lastIndex;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Removes and destroys the item and clears the selection. An out-of-range index changes
     * nothing, but the listener is still called, with a null item.
     */
    public void removeBean(int index) {
        FrameProvider bean = null;
        if (index < beans.size() && index >= 0) {
            bean = beans.remove(index);
            bean.onDestroy();
            selectIndex = -1;
            if (haveSetting) {
                boolean haveSetText = false;
                for (FrameProvider frameSticker : beans) {
                    if (frameSticker.getType() == 2) {
                        haveSetText = true;
                        break;
                    }
                }
                // With haveSetting, when no type 2 item is left, a placeholder text is added
                // centered horizontally, 50dp above the bottom of the bounds, or of the view if
                // there are none; addBean then refreshes.
                if (!haveSetText) {
                    addTextBean(new TextSticker(getResources().getString(2131689653), viewRect.centerX(),
                            boundRect == null ?
                                    viewRect.bottom - DensityUtils.dpToPx(AppContext.getContext(), 50f) :
                                    boundRect.bottom - DensityUtils.dpToPx(AppContext.getContext(), 50f),
                            defaultTextColor));
                }
            } else {
                refresh();
            }
        }
        if (null != containerListener) {
            containerListener.onBeanRemoved(index, bean);
        }
    }

    /**
     * A new item goes on top and becomes selected at once with handles shown.
     */
    public void addBean(FrameProvider bean) {
        beans.addLast(bean);
        selectIndex = beans.size() - 1;
        autoSelect = true;
        refresh();
        if (null != containerListener) {
            containerListener.onBeanAdded(bean);
        }
    }

    public void addTextBean(TextSticker bean) {
        addBean((FrameProvider) bean);
    }

    /**
     * Removes every item whose text equals the placeholder string and destroys it, clearing the
     * selection if any match. It refreshes whenever the list is not empty, even when nothing
     * matched.
     */
    public final void removeStickerText() {
        if (beans != null && beans.size() > 0) {
            Iterator<FrameProvider> iterator = beans.iterator();
            while (iterator.hasNext()) {
                FrameProvider bean = iterator.next();
                if (bean instanceof TextSticker && getResources().getString(2131689653).equals(((TextSticker) bean).getText())) {
                    iterator.remove();
                    bean.onDestroy();
                    selectIndex = -1;
                }
            }
            refresh();
        }
    }

    /**
     * Drops and destroys items with no overlap with the bounds, and always clears the selection;
     * it does not refresh, so callers must.
     */
    public final void removeOutsideBeans() {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        Iterator<FrameProvider> iterator = beans.iterator();
        while (iterator.hasNext()) {
            FrameProvider bean = iterator.next();
            if (isOutsideBounds(bean.getFrameRect())) {
                iterator.remove();
                bean.onDestroy();
            }
        }
        selectIndex = -1;
    }

    /**
     * Redraws happen later on the handler's thread; each call queues its own message.
     */
    public void refresh() {
        handler.sendEmptyMessage(0x101);
    }

    /**
     * Circle at the last pointer position in view coordinates, with the stroke half-width as its
     * radius, showing the brush size while painting.
     */
    public final void drawTouchCircle(Canvas canvas, float strokeHalfWidth) {
        if (showTouchCircle) {
            canvas.drawCircle(downX - viewRect.left, downY - viewRect.top, strokeHalfWidth, circlePaint);
        }
    }

    /**
     * A translucent fill with a white outline, centered on the bounds, or on the view when there
     * are none, sized by the given width.
     */
    public final void drawCenterCircle(Canvas canvas, float centerPointWidth) {
        if (drawPaintCircle) {
            RectF rectF = boundRect == null ? viewRect : boundRect;
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), centerPointWidth, maskPaint);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), centerPointWidth, circlePaint);
        }
    }

    /**
     * With the alternate bitmap on, every step is neutral (0 degree rotation, saturation 1, scale
     * 1), so colors pass through unchanged. Otherwise hue, saturation and scale come from the
     * item's bounds and are applied in that order.
     */
    public ColorMatrixColorFilter createColorFilter(DoodleView sticker) {
        if (sticker.isUseAltBitmap()) {
            DoodleView.FloatBounds hsvRange = sticker.getBounds();
            float red = 0;
            float green = 0;
            float blue = 0;
            ColorMatrix combinedMatrix = new ColorMatrix();
            ColorMatrix hueMatrix = new ColorMatrix();
            hueMatrix.setRotate(0, red);
            hueMatrix.setRotate(1, green);
            hueMatrix.setRotate(2, blue);
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(1);
            ColorMatrix lightnessMatrix = new ColorMatrix();
            float scale = 1;
            lightnessMatrix.setScale(scale, scale, scale, scale);

            combinedMatrix.postConcat(hueMatrix);
            combinedMatrix.postConcat(saturationMatrix);
            combinedMatrix.postConcat(lightnessMatrix);
            return new ColorMatrixColorFilter(combinedMatrix);
        } else {
            DoodleView.FloatBounds hsvRange = sticker.getBounds();
            float hueValue = hsvRange.right;
            float hue1 = hueValue;
            float hue2 = hsvRange.right;
            float hue3 = hsvRange.right;
            ColorMatrix combinedMatrix = new ColorMatrix();
            ColorMatrix hueMatrix = new ColorMatrix();
            // Each hue rotation uses the bounds' right value as degrees, around the red, green and
            // blue axes in turn.
            hueMatrix.setRotate(0, hue1);
            hueMatrix.setRotate(1, hue2);
            hueMatrix.setRotate(2, hue3);

            float saturationValue = hsvRange.left;
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(saturationValue);

            ColorMatrix lightnessMatrix = new ColorMatrix();
            float scale = hsvRange.top;
            // RGB channels scale by top, and alpha by 1 minus bottom; with top 0.5 and bottom 0.2,
            // colors are halved and alpha becomes 80 percent.
            lightnessMatrix.setScale(scale, scale, scale, 1 - hsvRange.bottom);

            combinedMatrix.postConcat(hueMatrix);
            combinedMatrix.postConcat(saturationMatrix);
            combinedMatrix.postConcat(lightnessMatrix);
            return new ColorMatrixColorFilter(combinedMatrix);
        }

    }

    /**
     * With false, onTouchEvent returns false before any listener or gesture logic runs.
     */
    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    public void setContainerListener(ContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Only the selected doodle is affected; turning the alternate bitmap on makes
     * createColorFilter return a neutral filter.
     */
    public void setShowSrc(boolean showSrc) {
        FrameProvider bean = getCurrentBean();
        if (bean != null && bean.getType() == 1) {
            DoodleView doodleView = (DoodleView) bean;
            doodleView.setUseAltBitmap(showSrc);
            refresh();
        }
    }

    /**
     * Before the first layout only the rect is stored, and onLayout computes the clip rect later;
     * after layout it is recomputed here and must then not be null. Items outside the new bounds
     * are then removed and the selection cleared.
     */
    public void setBoundRect(RectF boundRect) {
        this.boundRect = boundRect;
        if (laidOut) {
            if (this.boundRectTemp == null)
                this.boundRectTemp = new RectF();
            boundRectTemp.set(this.boundRect.left - viewRect.left,
                    this.boundRect.top - viewRect.top,
                    this.boundRect.right - viewRect.left,
                    this.boundRect.bottom - viewRect.top);
        }
        removeOutsideBeans();
        refresh();
    }

    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    /**
     * Sets the value onTouchEvent returns when no edit gesture consumes the event.
     */
    public void setFullTouchable(boolean fullTouch) {
        this.isFullTouch = fullTouch;
    }

    /**
     * Turns the center circle in onDraw on or off; it appears only while a doodle is selected.
     */
    public void setDrawPaintWidthCircle(boolean drawPaintCircle) {
        this.drawPaintCircle = drawPaintCircle;
    }

    /**
     * Passed to the selected doodle only; with no selection or a non-doodle item the call does
     * nothing.
     */
    public void setPaintMode(int bucket) {
        FrameProvider bean = getCurrentBean();
        if (bean != null && bean.getType() == 1) {
            DoodleView doodleView = (DoodleView) bean;
            doodleView.setFillType(bucket);
        }
    }

    /**
     * Like setPaintMode, this reaches only a selected doodle and is ignored otherwise.
     */
    public void setPaintStyle(int style) {
        FrameProvider bean = getCurrentBean();
        if (bean != null && bean.getType() == 1) {
            DoodleView doodleView = (DoodleView) bean;
            doodleView.setDrawMode(style);
        }
    }

    /**
     * Changes only textPaint; the colors of existing text items are left unchanged.
     */
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }
}
