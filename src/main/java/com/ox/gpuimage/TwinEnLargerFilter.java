/*
 * Implements a GPU image filter that magnifies two circular regions at once. The fragment shader
 * measures each pixel's distance to two centres with y rescaled by the output's height-to-width
 * ratio, so the regions stay round on non-square outputs. Inside a radius, it pulls the sampling
 * coordinate toward that centre. Scale, radius and centre values live in fields, are pushed to
 * shader uniforms by the setters, and are re-sent in onInit once the uniform locations are known.
 * The aspect ratio is pushed when the output size changes, and setIntensity drives both radii.
 */
package com.ox.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class TwinEnLargerFilter extends GPUImageFilter {
    public static final String ENLARGER_FILTER_FRAGMENT_SHADER = "fGt4c2NkbSpiY21ieip8b2k4Kn5vcn5/eG9JZWV4bmNka35vMQB/ZGNsZXhnKnlrZ3pmb3g4TipjZHp/fkNna21vXm9yfn94bzEAf2RjbGV4ZypiY21ieipsZmVrfipreXpvaX5Ya35jZTEAf2RjbGV4ZypiY21ieip8b2k4KmlvZH5veDEAf2RjbGV4ZypiY21ieipsZmVrfip4a25jf3kxAH9kY2xleGcqYmNtYnoqbGZla34qeWlrZm8xAHxlY24qZ2tjZCIjKnEAKipiY21ieip8b2k4Kn5vcn5/eG9JZWV4bmNka35vXmVfeW8qNyp8b2k4In5vcn5/eG9JZWV4bmNka35vJHImKiJ+b3J+f3hvSWVleG5jZGt+byRzKiAqa3l6b2l+WGt+Y2UqISo6JD8qJyo6JD8qICpreXpvaX5Ya35jZSMjMQAqKmJjbWJ6KmxmZWt+Km5jeX4qNypuY3l+a2RpbyJpb2R+b3gmKn5vcn5/eG9JZWV4bmNka35vXmVfeW8jMQAqKn5vcn5/eG9JZWV4bmNka35vXmVfeW8qNyp+b3J+f3hvSWVleG5jZGt+bzEAKipjbCoibmN5fio2KnhrbmN/eSNxACoqKip+b3J+f3hvSWVleG5jZGt+b15lX3lvKic3KmlvZH5veDEAKioqKmJjbWJ6KmxmZWt+KnpveGlvZH4qNyo7JDoqJyoiInhrbmN/eSonKm5jeX4jKiUqeGtuY395IyogKnlpa2ZvMQAqKioqem94aW9kfio3KnpveGlvZH4qICp6b3hpb2R+MQAqKioqfm9yfn94b0llZXhuY2Rrfm9eZV95byo3Kn5vcn5/eG9JZWV4bmNka35vXmVfeW8qICp6b3hpb2R+MQAqKioqfm9yfn94b0llZXhuY2Rrfm9eZV95byohNyppb2R+b3gxACoqdwAqKm1mVUx4a21JZWZleCo3Kn5vcn5/eG84TiJjZHp/fkNna21vXm9yfn94byYqfm9yfn94b0llZXhuY2Rrfm9eZV95byMxAHc=";
    /**
     * For each region, the offset from the centre is scaled by percent squared, where percent = 1
     * - ((radius - dist) / radius) * scale. With scale 0.3, a pixel at the centre gets 0.7
     * squared, 0.49, so it samples about half as far out and looks roughly twice as large. At dist
     * equal to radius the factor is 1, so the edge joins the untouched image. Both distances are
     * measured before any displacement, and the second region acts on the coordinate the first may
     * already have moved.
     */
    public static final String ENLARGER_FILTER_FRAGMENT_SHADER_SRC = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float aspectRatio;\n" +
            "uniform highp vec2 center;\n" +
            "uniform highp float radius;\n" +
            "uniform highp float scale;\n" +
            "uniform highp vec2 center2;\n" +
            "uniform highp float radius2;\n" +
            "uniform highp float scale2;\n" +
            "void main() {\n" +
            "  highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n" +
            "  highp float dist = distance(center, textureCoordinateToUse);\n" +
            "  highp float dist2 = distance(center2, textureCoordinateToUse);\n" +
            "  textureCoordinateToUse = textureCoordinate;\n" +
            "  if (dist < radius){\n" +
            "    textureCoordinateToUse -= center;\n" +
            "    highp float percent = 1.0 - ((radius - dist) / radius) * scale;\n" +
            "    percent = percent * percent;\n" +
            "    textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
            "    textureCoordinateToUse += center;\n" +
            "  }\n" +
            "  if (dist2 < radius2){\n" +
            "    textureCoordinateToUse -= center2;\n" +
            "    highp float percent = 1.0 - ((radius2 - dist2) / radius2) * scale2;\n" +
            "    percent = percent * percent;\n" +
            "    textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
            "    textureCoordinateToUse += center2;\n" +
            "  }\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
            "}";

    public float aspectRatio;

    /**
     * Uniform locations filled in onInit; until then they hold Java's default 0.
     */
    public int aspectRatioLocation;
    public int scaleLocation;
    public int radiusLocation;
    public int centerLocation;

    public int scaleLocation2;
    public int radiusLocation2;
    public int centerLocation2;

    /**
     * Kept on the Java side so onInit can resend them. Scale sets how strongly the centre is
     * magnified, and radius sets the region size in texture units.
     */
    public float scale;
    public float radius;
    public PointF center;

    public float scale2;
    public float radius2;
    public PointF center2;

    /**
     * The defaults place two equal regions at x 0.3 and 0.7 on the vertical middle. Their centres
     * are 0.4 apart, more than twice the 0.14 radius, so they do not overlap.
     */
    public TwinEnLargerFilter() {
        this(0.3f,0.14f,new PointF(0.3f, 0.5f),0.3f,0.14f,new PointF(0.7f, 0.5f));
    }


    /**
     * Returns the stored PointF itself, the same object given to the constructor or setCenter.
     */
    public PointF getCenter() {
        return center;
    }

    public PointF getCenter2() {
        return center2;
    }

    public float getRadius() {
        return radius;
    }

    public float getRadius2() {
        return radius2;
    }

    public float getScale() {
        return scale;
    }

    public float getScale2() {
        return scale2;
    }

    @Override
    public void onInit() {
        super.onInit();
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");

        scaleLocation2 = GLES20.glGetUniformLocation(getProgram(), "scale2");
        radiusLocation2 = GLES20.glGetUniformLocation(getProgram(), "radius2");
        centerLocation2 = GLES20.glGetUniformLocation(getProgram(), "center2");
        setScale(scale);
        setRadius(radius);
        setCenter(center);


        setScale2(scale2);
        setRadius2(radius2);
        setCenter2(center2);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Height is cast to float, so the division is not integer: 1080 wide by 1920 high gives
        // about 1.78, and a width of 0 gives infinity or NaN rather than an exception. The shader
        // maps y to y * ratio + 0.5 - 0.5 * ratio, so 0.5 stays put and 0.6 moves to about 0.678.
        aspectRatio = ((float) height) / width;
        setAspectRatio(aspectRatio);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.setFloat(this.aspectRatioLocation, this.aspectRatio);
    }

    /**
     * Keeps the caller's PointF object itself, not a copy, then uploads it.
     */
    public void setCenter(PointF center) {
        this.center = center;
        this.setPoint(this.centerLocation, this.center);
    }

    public void setCenter2(PointF center2) {
        this.center2 = center2;
        this.setPoint(this.centerLocation2, this.center2);
    }

    @Override
    public boolean isSupportIntensity() {
        return true;
    }

    @Override
    public void setIntensity(float intensity) {
        super.setIntensity(intensity);
        setRadius(intensity);
        setRadius2(intensity);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.setFloat(this.radiusLocation, this.radius);
    }

    public void setRadius2(float radius2) {
        this.radius2 = radius2;
        this.setFloat(this.radiusLocation2, this.radius2);
    }

    /**
     * The stored value is the one onInit resends, so setting it before initialisation still takes
     * effect there.
     */
    public void setScale(float scale) {
        this.scale = scale;
        this.setFloat(this.scaleLocation, this.scale);
    }

    public void setScale2(float scale2) {
        this.scale2 = scale2;
        this.setFloat(this.scaleLocation2, this.scale2);
    }

    public TwinEnLargerFilter(float scale, float radius, PointF center,float scale2, float radius2, PointF center2) {
        // The vertex shader passes position through unchanged and forwards the texture
        // coordinate's xy to the fragment shader as textureCoordinate.
        super("attribute vec4 position;\nattribute vec4 " +
                        "inputTextureCoordinate;\n \nvarying vec2 " +
                        "textureCoordinate;\n \nvoid main()\n{\n    gl_Position" +
                        " = position;\n    textureCoordinate = inputTextureCoordinate" +
                        ".xy;\n}", ENLARGER_FILTER_FRAGMENT_SHADER_SRC);
        // These lines only store values and make no GL calls; the values reach the shader when
        // onInit runs the setters.
        this.scale = scale;
        this.radius = radius;
        this.center = center;


        this.scale2 = scale2;
        this.radius2 = radius2;
        this.center2 = center2;
    }
}
