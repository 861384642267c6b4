/*
 * Draws a horizontally centred row of maxRating square star bitmaps, picking a full, half or empty
 * star for each slot by comparing its index with rating. onMeasure stores the measured size and
 * calls setMaxRating, which sizes each star to fit both the width left after spacing and the
 * height. onDraw then lays the stars out from that width. setRating stores the value and schedules
 * a redraw.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zentetec.common.sdk.R;

/**
 * 星级评分控件
 */
public class RatingBar extends View {

    /**
     * 星星之间的间隔
     */
    public int starSpacing = 4;
    /**
     * 星星的数目
     */
    public int maxRating = 5;
    /**
     * Field initializers run in order, so rating starts at 5 and every star draws full until
     * setRating is called.
     */
    public float rating = maxRating;
    public int measuredWidth;
    public int measuredHeight;
    public Rect sourceRect;
    public Rect destRect;
    public Paint bitmapPaint;
    public PaintFlagsDrawFilter drawFilter;
    public Bitmap fullStarBitmap;
    public Bitmap halfStarBitmap;
    public Bitmap emptyStarBitmap;
    public int starWidth;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();//初始化资源
    }

    /**
     * 初始化资源
     */
    public final void initResources() {
        //画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);//设置抗锯齿

        //图片的过滤线
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The three bitmaps are decoded once per instance and scaled into each star's square at
        // draw time.
        fullStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.commercialize_ad_star);
        halfStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.commercialize_star_half);
        emptyStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.commercialize_star_blank);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null source rect draws the whole bitmap, scaled into the destination square.
        sourceRect = null;
        // Every star's square starts at the top edge; only the horizontal position is centred.
        destRect = new Rect(0, 0, starWidth, starWidth);
        //设置图片的过滤线
        canvas.setDrawFilter(drawFilter);
        //居中对齐
        destRect.left = (measuredWidth - starWidth * maxRating - starSpacing * (maxRating - 1)) / 2;
        destRect.right = destRect.left + starWidth;
        for (int i = 0; i < maxRating; i++) {
            if (i > 0) {
                destRect.left = destRect.right + starSpacing;
                destRect.right = destRect.left + starWidth;
            }
            // With rating 3.5, index 3 passes both tests (3.5 <= 3.5, 4 > 3.5) and draws half,
            // index 4 draws empty; with 3.2, index 3 fails the first test and draws empty.
            if (i + 0.5 <= rating) {//说明是半星或整星
                if (i + 1 > rating) {//说明是半星
                    canvas.drawBitmap(halfStarBitmap, sourceRect, destRect, bitmapPaint);
                } else {//整星
                    canvas.drawBitmap(fullStarBitmap, sourceRect, destRect, bitmapPaint);
                }
            } else {//空白星
                canvas.drawBitmap(emptyStarBitmap, sourceRect, destRect, bitmapPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Recomputes the star width from the new measured size using the current star count.
        setMaxRating(maxRating);
    }

    /**
     * 设置总体的星级
     */
    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
        // Integer division, e.g. (200 - 4 × 4) / 5 = 36, then capped by the height; a count of
        // zero throws ArithmeticException.
        starWidth = Math.min((measuredWidth - (maxRating - 1) * starSpacing) / maxRating, measuredHeight);
    }

    /**
     * 给星级设置分数
     * 需要刷新界面
     */
    public void setRating(float rating) {
        this.rating = rating;
        postInvalidate();
    }
}
