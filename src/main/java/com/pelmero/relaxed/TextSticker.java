package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Represents text added to the editor.
 */
public class TextSticker implements FrameProvider {
    /** Maximum width a sticker may be scaled to. */
    public final static float MAX_WIDTH = BitmapUtils.screenWidth * 1.5f;

    /** Padding between text content and the outer canvas. Default = 8dp. */
    public final static float PADDING = DensityUtils.dpToPx(AppContext.getContext(), 8);

    //The radius of the border
    public final static float CORNER_RADIUS = DensityUtils.dpToPx(AppContext.getContext(), 4);

    static {
        // Evaluated at class load; the results are not kept.
        Color.rgb(0, 0, 0);
        DensityUtils.dpToPx(AppContext.getContext(), 0);
        DensityUtils.dpToPx(AppContext.getContext(), 0);
        DensityUtils.dpToPx(AppContext.getContext(), 5);
    }

    /** Maximum wrap width (= screen width minus 40dp). */
    public float maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(AppContext.getContext(), 40);

    /** Bounds of the sticker, text plus padding. */
    public RectF textRect;
    public RectF frameRect = new RectF();
    public RectF shadowRect = new RectF();
    public RectF outlineRect = new RectF();
    public RectF tapRect = new RectF();
    /** Touch hit region — copied from {@link #textRect}. */
    public RectF hitRect = new RectF();

    /** Cached rasterised bitmap of the sticker content (the rounded-rect board + text). */
    public Bitmap bitmap;
    /** Canvas wrapping {@link #bitmap} for text-layout rasterisation. */
    public Canvas canvas;
    /** Painter for the outer rounded rectangle ("board"). */
    public Paint strokePaint;
    /** Painter for the text of the fallback bitmap built by {@link #renderTextBitmap()}. */
    public TextPaint plainPaint;
    /** Bold painter for the main text layout. */
    public TextPaint boldPaint;
    /** Rebuilt multi-line wrapping layout. */
    public StaticLayout layout;
    /** The RichText of the text — mutable SpannableString. */
    public SpannableString text;

    /** Current corner radius in px — scaled during {@link #scaleFrame(float)}. */
    public float cornerRadius = CORNER_RADIUS;
    /** Current inner padding in px — scaled during {@link #scaleFrame(float)}. */
    public float padding = PADDING;
    /** Current rotation angle in degrees — mutated by {@link #addRotation(float)}. */
    public float rotation = 0;

    /** Selected colour. */
    public int textColor = -1;
    /**
     * The colour mode: 0 -> coloured text without board, 1 -> board in the selected colour,
     * 2 and 3 -> coloured text on a fixed board colour.
     */
    public int colorMode = 0;

    /** Handle area around the bottom-right corner of {@link #textRect}. */
    public RectF handleRect;
    /** Handle area around the top-left corner of {@link #textRect}. */
    public RectF flipRect;
    /** Transform matrix for {@link #getRotateMatrix()} — rotate about the textRect centre. */
    public Matrix matrix;

    /**
     * A null text returns early, leaving every paint, rect and the matrix null, so later calls on
     * such an instance will throw.
     */
    public TextSticker(String text, float atX, float atY, int color) {
        if (null == text)
            return;
        boldPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        boldPaint.setAntiAlias(true);
        boldPaint.setColor(Color.WHITE);
        boldPaint.setFakeBoldText(true);
        // Paint setup must come before setCenter, which measures the text with this paint.
        boldPaint.setTextSize(DensityUtils.spToPx(AppContext.getContext(), 32));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);

        this.text = new SpannableString(text);

        textRect = new RectF();
        handleRect = new RectF();
        flipRect = new RectF();
        matrix = new Matrix();

        // plainPaint must exist before configure, which sets its colour.
        initPaints();
        setCenter(atX, atY);
        // The text is wrapped again here, replacing the copy made above, and the layout and bitmap
        // are rebuilt around the centre set by setCenter.
        configure(color, 0, text);
    }

    public final void initPaints () {
        plainPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        plainPaint.setAntiAlias(true);
        plainPaint.setColor(Color.WHITE);
        plainPaint.setTextSize(DensityUtils.spToPx(AppContext.getContext(), 32));
    }

    @Override
    public RectF getTopLeftHandle() {
        return flipRect;
    }

    public RectF getClipRect() {
        return null;
    }


    public RectF getShadowRect() {
        return shadowRect;
    }

    public RectF getOutlineRect() {
        return outlineRect;
    }

    public void setCenter(float x, float y) {
        // Calculate draw width.
        float textWidth = StaticLayout.getDesiredWidth(text, boldPaint);
        if (textWidth > maxWidth) textWidth = maxWidth;
        // One pixel is added to the measured width so rounding down to int does not push the last
        // word onto a new line.
        layout = new StaticLayout(text, boldPaint, (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
        float textHeight = layout.getHeight();

        // The rect is centred on (x, y); for example a 100px-wide text with 8px padding at x = 200
        // spans 142 to 258.
        textRect.left = x - textWidth/2 - padding;
        textRect.top = y - textHeight/2 - padding;
        textRect.right = textRect.left + textWidth + 2*padding;
        textRect.bottom = textRect.top + textHeight + 2*padding;

        updateHandleRects();
        hitRect.set(textRect);
    }

    public String getText() {
        return text.toString();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /** The layer's frame on the canvas is the text rect: the handles and rotation follow it. */
    @Override
    public RectF getFrameRect() {
        return textRect;
    }

    public RectF getTextRect() {
        return textRect;
    }

    @Override
    public RectF getDisplayRect() {
        return hitRect;
    }

    public RectF getTapRect() {
        return tapRect;
    }

    public float getMinScale() {
        return 0;
    }

    public float getZeroOffset() {
        return 0;
    }

    public void setAlpha(float alpha) {
        // not support
    }

    public void setBorderWidth(float borderWidth) {
        // not support
    }

    public void setDeltaY(float deltaY) {
        // not support
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The angle is negated so the matrix turns the other way from the stored rotation, about the
     * current centre of textRect.
     */
    @Override
    public Matrix getRotateMatrix() {
        matrix.setRotate(-rotation, textRect.centerX(), textRect.centerY());
        return matrix;
    }

    @Override
    public RectF getBottomRightHandle() {
        return handleRect;
    }

    @Override
    public int getType() {
        // Type code 2 identifies text stickers.
        return 2;
    }

    /** Updates the handle rects around the corners of {@link #textRect}. */
    public final void updateHandleRects() {
        // Each handle is a square of side twice handleRadius centred on its corner, so it must be
        // rebuilt whenever textRect changes.
        handleRect.left = textRect.right - StickerView.handleRadius;
        handleRect.top = textRect.bottom - StickerView.handleRadius;
        handleRect.right = textRect.right + StickerView.handleRadius;
        handleRect.bottom = textRect.bottom + StickerView.handleRadius;

        flipRect.left = textRect.left - StickerView.handleRadius;
        flipRect.top = textRect.top - StickerView.handleRadius;
        flipRect.right = textRect.left + StickerView.handleRadius;
        flipRect.bottom = textRect.top + StickerView.handleRadius;
    }

    @Override
    public void moveBy(float dx, float dy) {
        // hitRect is offset along with textRect here, but frame, shadow, outline and tap rects are
        // not moved.
        textRect.offset(dx, dy);
        handleRect.offset(dx, dy);
        flipRect.offset(dx, dy);
        hitRect.offset(dx, dy);
    }

    @Override
    public void setFrameFromRect(RectF bounds, float compensatedOffsetX, float compensatedOffsetY) {
        // Only the rect bounds change here; the bitmap keeps its previous value.
        textRect.left = bounds.left - compensatedOffsetX;
        textRect.right = bounds.right - compensatedOffsetX;
        textRect.top = bounds.top - compensatedOffsetY;
        textRect.bottom = bounds.bottom - compensatedOffsetY;

        updateHandleRects();
        hitRect.set(textRect);
    }

    /**
     * Configure the sticker appearance & content.
     *
     * <p>Modes: 0, 1, 2, 3 as described at {@link #colorMode}.
     */
    public void configure(int selectColor, int mode, String text) {
        this.colorMode = mode;
        textColor = selectColor;
        this.text = new SpannableString(text);

        // Any other mode leaves every paint colour as it was.
        switch (this.colorMode) {
            case 0:
                boldPaint.setColor(textColor);
                plainPaint.setColor(textColor);
                strokePaint.setColor(Color.TRANSPARENT);
                break;
            case 1:
                // White text on a white board would vanish, so white boards get black text.
                if (textColor == Color.WHITE) {
                    boldPaint.setColor(Color.BLACK);
                    plainPaint.setColor(Color.BLACK);
                }
                else {
                    boldPaint.setColor(Color.WHITE);
                    plainPaint.setColor(Color.WHITE);
                }
                strokePaint.setColor(textColor);
                break;
            case 2:
                boldPaint.setColor(textColor);
                plainPaint.setColor(textColor);
                strokePaint.setColor(AppContext.getContext().getResources().getColor(R.color.gray));
                break;
            case 3:
                boldPaint.setColor(textColor);
                plainPaint.setColor(textColor);
                strokePaint.setColor(AppContext.getContext().getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
        // Must run after the paints are coloured, since the bitmap is drawn with them.
        rebuildLayout(true);
    }

    /**
     * Renders the text with the base padding and corner radius into {@link #bitmap}.
     * Used when the text contains characters found by {@link #hasInvalidChars()}.
     */
    public final void renderTextBitmap() {
        // Uses the fixed base PADDING and CORNER_RADIUS, not the scaled fields, so this bitmap
        // does not follow scaleFrame().
        int width = (int) StaticLayout.getDesiredWidth(text, plainPaint);
        if (width > maxWidth) width = (int) maxWidth;
        StaticLayout layout = new StaticLayout(text, plainPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0,
                false);
        int height = layout.getHeight();

        // Empty text gives zero width or height, which createBitmap rejects, so both are at least
        // 1.
        width = Math.max(1, width);
        height = Math.max(1, height);

        // The previous bitmap is recycled before being replaced; it must no longer be drawn
        // elsewhere.
        if (null != bitmap) bitmap.recycle();
        bitmap = Bitmap.createBitmap((int) (width + 2 * PADDING), (int) (height + 2 * PADDING), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, (int) (width + 2 * PADDING), (int) (height + 2 * PADDING)), CORNER_RADIUS, CORNER_RADIUS, strokePaint);
        canvas.translate(PADDING, PADDING);
        layout.draw(canvas);
    }

    @Override
    public void onDestroy() {
        if (null != bitmap) bitmap.recycle();
    }

    public void onScaleStart(float mScale) {
        // not support
    }

    @Override
    public void scaleFrame(float scaleToAdd) {
        Matrix tempMatrix = new Matrix();
        // The candidate rect is computed first so an out-of-range scale can be rejected with
        // nothing changed.
        tempMatrix.setScale(scaleToAdd, scaleToAdd, textRect.centerX(), textRect.centerY());
        RectF scaleRect = new RectF();
        tempMatrix.mapRect(scaleRect, textRect);

        // Rejects scales that would make the sticker narrower than StickerView.minWidth or wider
        // than MAX_WIDTH.
        if (!(scaleRect.width() >= StickerView.minWidth && scaleRect.width() <= MAX_WIDTH)) return;

        // Scale the padding, corner radius, text size and wrap width
        padding = padding * scaleToAdd;
        cornerRadius = cornerRadius * scaleToAdd;
        boldPaint.setTextSize(boldPaint.getTextSize() * scaleToAdd);
        // The wrap width grows with the text, so line breaks stay the same after scaling.
        maxWidth = maxWidth * scaleToAdd;
        float textWidth = StaticLayout.getDesiredWidth(text, boldPaint);
        if (textWidth > maxWidth) textWidth = maxWidth;
        layout = new StaticLayout(text, boldPaint, (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);

        // Set Rect
        textRect = scaleRect;
        updateHandleRects();
        hitRect.set(textRect);

        // Text with such characters keeps the bitmap from renderTextBitmap().
        if (hasInvalidChars()) {
            return;
        }
        if (null != bitmap) bitmap.recycle();
        // Unlike rebuildLayout there is no lower bound of 1, so a rect under 1px would make
        // createBitmap throw.
        bitmap = Bitmap.createBitmap((int) textRect.width(), (int) textRect.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, textRect.width(), textRect.height()), cornerRadius, cornerRadius, strokePaint);
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }

    @Override
    public void addRotation(float add) {
        rotation += add;
    }

    /**
     * Based on the previous point and the later point of the rotating point,
     * calculate the angle and zoom ratio change, and implement the scaling and rotation at the same time
     */
    @Override
    public void rotateByPoints(float ox, float oy, float nx, float ny) {
        final float cx = textRect.centerX();
        final float cy = textRect.centerY();

        // Vectors from the centre to the new and old touch points.
        final float nsx = nx - cx;
        final float nsy = ny - cy;

        final float osx = ox - cx;
        final float osy = oy - cy;

        double slen = Math.sqrt(nsx * nsx + nsy * nsy);
        double olen = Math.sqrt(osx * osx + osy * osy);

        // The scale factor is the ratio of distances from the centre; a touch at the centre makes
        // olen zero and the ratio infinite or NaN, which the range check in scaleFrame() then rejects.
        float mScaleRotation = (float) (slen / olen);

        double rotation;
        float olx = ox - cx;
        float oly = oy - cy;
        float xx = cx + 1;
        float yy = cy;
        // Both angles are measured against the positive x axis, through the point one pixel to the
        // right of the centre.
        double dAcossin = GeometryUtils.angleOf(cx, cy, ox, oy, xx, yy);
        double dBcossin = GeometryUtils.angleOf(cx, cy, nx, ny, xx, yy);
        int quadrantO = GeometryUtils.quadrant(olx, oly);
        int quadrantN = GeometryUtils.quadrant(nsx, nsy);
        // The angles are unsigned, so points in quadrants 1 and 2 are negated to give a signed
        // angle before taking the difference.
        if (quadrantO == 1 || quadrantO == 2) {
            dAcossin = -dAcossin;
        }
        if (quadrantN == 1 || quadrantN == 2) {
            dBcossin = -dBcossin;
        }
        rotation = dBcossin - dAcossin;


        // scale + rotate
        scaleFrame(mScaleRotation);
        // Rotation is applied even when scaleFrame() rejected the new size.
        addRotation((float) rotation);
    }

    public final boolean hasInvalidChars() {
        // Scans every code point, so an emoji's surrogate pair is tested as one character; any
        // single match is enough to return true.
        int l = text.length();
        for (int i = 0, c; i < l; i += Character.charCount(c)) {
            c = Character.codePointAt(text, i);
            if (isXmlChar(c))
                return true;
        }
        return false;
    }

    /** True for characters outside the ranges allowed in XML (controls, lone surrogates, U+FFFE/U+FFFF). */
    public final boolean isXmlChar(int c) {
        // Despite the name this is true when c is not allowed in XML.
        return (
                c != 0x0 &&
                        c != 0x9 &&
                        c != 0xA &&
                        c != 0xD &&
                        (c < 0x20 || c > 0xD7FF) &&
                        (c < 0xE000 || c > 0xFFFD) &&
                        (c < 0x10000 || c > 0x10FFFF)
        );
    }

    /** Rebuild the text layout. */
    public final void rebuildLayout(boolean hasNoText) {
        // Such text gets its bitmap from renderTextBitmap, and the bitmap code below is skipped.
        if (hasInvalidChars())
            renderTextBitmap();

        // Get the width of the text
        float textWidth = StaticLayout.getDesiredWidth(text, boldPaint);
        if (textWidth > maxWidth) textWidth = maxWidth;
        // As in setCenter and scale, one extra pixel is added to the wrap width here.
        layout = new StaticLayout(text, boldPaint, (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
        // Get the height of the text
        float textHeight = layout.getHeight();

        // Keeps the current centre, so changing the text resizes the sticker about where it
        // already is.
        float px = textRect.centerX();
        float py = textRect.centerY();

        // Update RectF
        textRect.left = px - textWidth / 2 - padding;
        textRect.top = py - textHeight / 2 - padding;
        textRect.right = textRect.left + textWidth + 2 * padding;
        textRect.bottom = textRect.top + textHeight + 2 * padding;

        // To update the handle rects
        updateHandleRects();
        hitRect.set(textRect);

        // Text with such characters keeps the bitmap from renderTextBitmap().
        if (hasInvalidChars())
            return;
        if (null != bitmap)
            bitmap.recycle();

        int width = (int) textRect.width();
        int height = (int) textRect.height();

        // Guards against a zero-sized bitmap, which createBitmap would reject.
        width = Math.max(1, width);
        height = Math.max(1, height);

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, strokePaint);
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }

    @Override
    public void setAnimatable(boolean animatable) {
        // not support
    }

    /** Text is drawn at its own size, unmirrored. */
    @Override
    public float getScaleX() {
        return 1f;
    }

    @Override
    public float getScaleY() {
        return 1f;
    }

    /** A text sticker has no edge handles: these rects are empty, so no touch lands on them. */
    @Override
    public RectF getLeftHandle() {
        return new RectF();
    }

    @Override
    public RectF getRightHandle() {
        return new RectF();
    }

    @Override
    public RectF getTopHandle() {
        return new RectF();
    }

    @Override
    public RectF getBottomHandle() {
        return new RectF();
    }

    @Override
    public void resizeLeft(float distance) {
        // not support
    }

    @Override
    public void resizeRight(float distance) {
        // not support
    }

    @Override
    public void resizeTop(float distance) {
        // not support
    }

    @Override
    public void resizeBottom(float distance) {
        // not support
    }
}
