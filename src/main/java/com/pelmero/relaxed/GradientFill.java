package com.pelmero.relaxed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

public class GradientFill implements ContentModel {
  public final GradientType gradientType;
  public final Path.FillType fillType;
  public final GradientColors colors;
  public final OpacityValue opacity;
  public final PointFKeyframeAnimation startPoint;
  public final PointFKeyframeAnimation endPoint;

  public final String name;

  public GradientFill(String name, GradientType gradientType, Path.FillType fillType,
      GradientColors color, OpacityValue opacity,
      PointFKeyframeAnimation start, PointFKeyframeAnimation end,
      ExtraValue highlightHint, ExtraValue highlightPadding) {
    this.gradientType = gradientType;
    this.fillType = fillType;
    this.colors = color;
    this.opacity = opacity;
    this.startPoint = start;
    this.endPoint = end;
    this.name = name;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public PointFKeyframeAnimation getStartPoint() {
    return startPoint;
  }

  public GradientColors getColors() {
    return colors;
  }

  public PointFKeyframeAnimation getEndPoint() {
    return endPoint;
  }

  public String getName() {
    return name;
  }

  public GradientType getGradientType() {
    return gradientType;
  }

  public OpacityValue getOpacity() {
    return opacity;
  }

  @Override public ContentAnimation createAnimation(LottieDrawable drawable, Layer layer) {
    return new GradientAnimation(drawable, layer, this);
  }

}
