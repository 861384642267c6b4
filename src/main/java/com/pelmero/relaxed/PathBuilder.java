/*
 * Builds a triangle mesh for a rectangle with four rounded corners, fitted to rectF, with
 * per-corner radii given in the units of point and scaled into rectF units. build places the
 * shared points in the pt fields, which each call overwrites. It then fills one vertex array and
 * one index array through addQuad (a center quad and four edge strips) and addArc (a six-triangle
 * fan at each corner). Between calls it moves the PathData offsets forward so each piece writes
 * after the last. Each vertex holds five floats: x, y, the depth f, and u, v measured across
 * rectF.
 */
package com.pelmero.relaxed;

import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class PathBuilder {
    /**
     * pt12 to pt15 hold corner radii as (x, y); the other points are positions.
     */
    public float[] pt0 = new float[2];
    public float[] pt1 = new float[2];
    public float[] pt2 = new float[2];
    public float[] pt3 = new float[2];
    public float[] pt4 = new float[2];
    public float[] pt5 = new float[2];
    public float[] pt6 = new float[2];
    public float[] pt7 = new float[2];
    public float[] pt8 = new float[2];
    public float[] pt9 = new float[2];
    public float[] pt10 = new float[2];
    public float[] pt11 = new float[2];
    public float[] pt12 = new float[2];
    public float[] pt13 = new float[2];
    public float[] pt14 = new float[2];
    public float[] pt15 = new float[2];

    @NonNull
    public PathData build(@NonNull RectF bounds, @NonNull RectF rectF, @NonNull Point point) {
        // Uses depth 0 for every vertex.
        return build(bounds, rectF, point, 0.0f);
    }

    @NonNull
    public PathData build(@NonNull RectF bounds, @NonNull RectF rectF, @NonNull Point point, float f) {
        float left = rectF.left;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float top = rectF.top;
        float dx = bounds.left;
        float dy = bounds.top;
        float width = bounds.right;
        float height = bounds.bottom;
        // The sides of bounds are corner radii in point's units, scaled by rectF size over point
        // size with y negated; bounds.left 20, point (200, 400) and rectF (-1, 1, 1, -1) give pt12
        // = (0.2, 0.1).
        pt12[0] = dx / point.x * rectF.width();
        pt12[1] = dx / point.y * -rectF.height();
        pt13[0] = dy / point.x * rectF.width();
        pt13[1] = dy / point.y * -rectF.height();
        pt14[0] = width / point.x * rectF.width();
        pt14[1] = width / point.y * -rectF.height();
        pt15[0] = height / point.x * rectF.width();
        pt15[1] = height / point.y * -rectF.height();
        // pt0 to pt7 are where the curves meet the edges, two per corner, and pt8 to pt11 are the
        // arc centers; bounds.left rounds the (left, top) corner, top the (right, top), right the
        // (right, bottom) and bottom the (left, bottom).
        pt0[0] = left;
        pt0[1] = top - pt12[1];
        pt1[0] = left;
        pt1[1] = pt15[1] + bottom;
        pt2[0] = left + pt12[0];
        pt2[1] = top;
        pt3[0] = right - pt13[0];
        pt3[1] = top;
        pt4[0] = right;
        pt4[1] = top - pt13[1];
        pt5[0] = right;
        pt5[1] = bottom + pt14[1];
        pt6[0] = left + pt15[0];
        pt6[1] = bottom;
        pt7[0] = right - pt14[0];
        pt7[1] = bottom;
        pt8[0] = pt2[0];
        pt8[1] = pt0[1];
        pt9[0] = pt3[0];
        pt9[1] = pt4[1];
        pt11[0] = pt6[0];
        pt11[1] = pt1[1];
        pt10[0] = pt7[0];
        pt10[1] = pt5[1];

        // 260 floats make 52 vertices of 5: five quads of 4 vertices (20) plus four arcs of 8
        // (32); 102 indices are 5 × 6 plus 4 × 18.
        float[] floatArray = new float[20 * 13];
        short[] shortArray = new short[102];

        PathData pathData = new PathData(floatArray, shortArray);
        // After each piece the offsets advance by exactly what it wrote (20 floats and 6 indices
        // per quad, 40 and 18 per arc), since all pieces share the two arrays.
        addQuad(pathData, new float[][]{pt8, pt9, pt11, pt10}, rectF, f);
        pathData.vertexOffset += 20;
        pathData.indexOffset += 6;

        addQuad(pathData, new float[][]{pt0, pt8, pt1, pt11}, rectF, f);
        pathData.vertexOffset += 20;
        pathData.indexOffset += 6;

        addQuad(pathData, new float[][]{pt9, pt4, pt10, pt5}, rectF, f);
        pathData.vertexOffset += 20;
        pathData.indexOffset += 6;

        addQuad(pathData, new float[][]{pt2, pt8, pt3, pt9}, rectF, f);
        pathData.vertexOffset += 20;
        pathData.indexOffset += 6;

        addQuad(pathData, new float[][]{pt11, pt6, pt10, pt7}, rectF, f);
        pathData.vertexOffset += 20;
        pathData.indexOffset += 6;

        // Sweeps from π to π/2 around pt8, starting at the left-edge point pt0 and ending at the
        // top-edge point pt2.
        addArc(pathData, pt8, pt12, (float) Math.PI,  (float) Math.PI / 2, 6, rectF, f);
        pathData.vertexOffset += 40;
        pathData.indexOffset += 18;

        addArc(pathData, pt9, pt13,  (float)Math.PI / 2, 0, 6, rectF, f);
        pathData.vertexOffset += 40;
        pathData.indexOffset += 18;

        addArc(pathData, pt10, pt14, 4.712389F, 2 * (float)Math.PI, 6, rectF, f);
        pathData.vertexOffset += 40;
        pathData.indexOffset += 18;

        // No offset advance follows because nothing is written after the last arc.
        addArc(pathData, pt11, pt15, (float) Math.PI, 4.712389F, 6, rectF, f);

        // Returns a new PathData over the same arrays, so its offsets start at 0 rather than at
        // the last write position.
        return new PathData(floatArray, shortArray);
    }

    public final void addQuad(@NonNull PathData pathData, @NonNull float[][] points, @NonNull RectF rectF, float f) {
        float[] vertices = pathData.vertices;
        short[] indices = pathData.indices;
        int indexOffset = pathData.indexOffset;
        int vertexOffset = pathData.vertexOffset;
        int pointIndex = 0;
        for (float[] point : points) {
            // Each point takes five floats from vertexOffset; with rectF (-1, 1, 1, -1), u = (x +
            // 1) / 2 and v = (y + 1) / 2.
            int base = vertexOffset + (pointIndex * 5);
            vertices[base + 0] = point[0];
            vertices[base + 1] = point[1];
            vertices[base + 2] = f;
            vertices[base + 3] = (point[0] - rectF.left) / rectF.width();
            vertices[base + 4] = (point[1] - rectF.bottom) / -rectF.height();
            pointIndex++;
        }
        // two triangles: (0, 1, 2) and (1, 2, 3)
        int currentVertexIndex = vertexOffset / 5;
        indices[indexOffset + 0] = (short) (currentVertexIndex);
        indices[indexOffset + 1] = (short) (currentVertexIndex + 1);
        indices[indexOffset + 2] = (short) (currentVertexIndex + 2);
        indices[indexOffset + 3] = (short) (currentVertexIndex + 1);
        indices[indexOffset + 4] = (short) (currentVertexIndex + 2);
        indices[indexOffset + 5] = (short) (currentVertexIndex + 3);
    }

    /**
     * Writes a fan of n triangles: a center vertex, a rim vertex at startAngle, then one rim
     * vertex per step, giving n + 2 vertices and 3n indices, with x and y radii taken from point2.
     */
    public final void addArc(@NonNull PathData pathData, @NonNull float[] point, float[] point2, float startAngle, float finishAngle, int n, @NonNull RectF rectF, float z) {

        float[] vertices = pathData.vertices;
        short[] indices = pathData.indices;
        int vertexOffset = pathData.vertexOffset;
        int indexOffset = pathData.indexOffset;

        float radiusX = point2[0];
        float radiusY = point2[1];

        for (int i = 0; i < n; i++) {
            int vertexIndex = vertexOffset + (i * 5);
            // The first step writes three vertices (center, start rim and next rim), so step i
            // writes its rim vertex as vertex i + 2, 10 floats past i * 5.
            if (i > 0) {
                vertexIndex += 10;
            }

            // Angles split the sweep evenly: from π to π/2 with n = 6, step 0 spans π to 11π/12.
            float angle = startAngle + (i / (float) n) * (finishAngle - startAngle);
            float angleNext = startAngle + ((i + 1) / (float) n) * (finishAngle - startAngle);

            if (i == 0) {
                vertices[vertexIndex + 0] = point[0];
                vertices[vertexIndex + 1] = point[1];
                vertices[vertexIndex + 2] = z;
                vertices[vertexIndex + 3] = (vertices[vertexIndex + 0] - rectF.left) / rectF.width();
                vertices[vertexIndex + 4] = (vertices[vertexIndex + 1] - rectF.bottom) / -rectF.height();
                // 更新vertexIndex
                vertexIndex += 5;

                vertices[vertexIndex + 0] = point[0] + radiusX * (float) Math.cos(angle);
                vertices[vertexIndex + 1] = point[1] + radiusY * (float) Math.sin(angle);
                vertices[vertexIndex + 2] = z;
                vertices[vertexIndex + 3] = (vertices[vertexIndex + 0] - rectF.left) / rectF.width();
                vertices[vertexIndex + 4] = (vertices[vertexIndex + 1] - rectF.bottom) / -rectF.height();
                // 更新vertexIndex
                vertexIndex += 5;
            }

            vertices[vertexIndex + 0] = point[0] + radiusX * (float) Math.cos(angleNext);
            vertices[vertexIndex + 1] = point[1] + radiusY * (float) Math.sin(angleNext);
            vertices[vertexIndex + 2] = z;
            vertices[vertexIndex + 3] = (vertices[vertexIndex + 0] - rectF.left) / rectF.width();
            vertices[vertexIndex + 4] = (vertices[vertexIndex + 1] - rectF.bottom) / -rectF.height();

            // 计算当前顶点数组索引
            int currentVertexIndex = vertexOffset / 5;
            // 将当前顶点的索引添加到索引数组中
            indices[indexOffset + i * 3 + 0] = (short) currentVertexIndex;
            // Triangle i joins the center with rim vertices i + 1 and i + 2, so consecutive
            // triangles share an edge.
            indices[indexOffset + i * 3 + 1] = (short) (currentVertexIndex + i + 1);
            indices[indexOffset + i * 3 + 2] = (short) (currentVertexIndex + i + 2);
        }
    }

    /**
     * Carries the arrays plus write offsets, with vertexOffset counted in floats and indexOffset
     * in index slots; addQuad and addArc read them, and build advances them.
     */
    public static class PathData {

        public float[] vertices;
        public short[] indices;
        public int vertexOffset = 0;
        public int indexOffset = 0;

        public PathData(@NonNull float[] vertices, @NonNull short[] indices) {
            this.vertices = vertices;
            this.indices = indices;
        }
    }
}
