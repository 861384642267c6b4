// Stands in for GPUImageFilter of the GPUImage library (not served): the base of a GL filter. It
// builds the filter's program from its two shaders and sets uniforms on it; the members are the
// ones TwinEnLargerFilter calls. Its GL calls need a current GL context.
package com.ox.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class GPUImageFilter {

    public final String vertexShader;
    public final String fragmentShader;
    public int program;
    public boolean isInitialized;
    public int outputWidth;
    public int outputHeight;
    public float intensity;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds and links the program; must run on the GL thread.
     */
    public void onInit() {
        int vertex = loadShader(vertexShader, GLES20.GL_VERTEX_SHADER);
        int fragment = loadShader(fragmentShader, GLES20.GL_FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            throw new IllegalStateException("Filter program failed to link: " + log);
        }
        isInitialized = true;
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getProgram() {
        return program;
    }

    public boolean isSupportIntensity() {
        return false;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Sets the uniform on this filter's program; before onInit has built it, nothing is set.
     */
    public void setFloat(int location, float value) {
        // Here the uniform is set at once, and dropped before init. GPUImage's own filter queues
        // it with runOnDraw and sets it at the next draw.
        if (isInitialized) {
            GLES20.glUseProgram(program);
            GLES20.glUniform1f(location, value);
        }
    }

    public void setPoint(int location, PointF point) {
        if (isInitialized) {
            GLES20.glUseProgram(program);
            GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0);
        }
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Filter shader failed to compile: " + log);
        }
        return shader;
    }
}
