package com.pelmero.relaxed;

import java.util.Arrays;

import org.apache.commons.math3.Field;
import org.apache.commons.math3.FieldElement;
import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.exception.NoDataException;
import org.apache.commons.math3.exception.NullArgumentException;
import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.apache.commons.math3.exception.OutOfRangeException;
import org.apache.commons.math3.exception.util.LocalizedFormats;
import org.apache.commons.math3.linear.AnyMatrix;
import org.apache.commons.math3.linear.Array2DRowFieldMatrix;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.BlockRealMatrix;
import org.apache.commons.math3.linear.FieldMatrix;
import org.apache.commons.math3.linear.MatrixDimensionMismatchException;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealMatrixFormat;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.MathArrays;

public class MatrixUtils {

    // format instances are created when the class is loaded
    static {
        RealMatrixFormat.getInstance();
        new RealMatrixFormat("[", "]", "", "", "; ", ", ");
    }

    // small matrices use a plain 2D array, larger ones a block layout
    public static RealMatrix createRealMatrix(int rowDimension, int columnDimension) {
        return rowDimension * columnDimension <= 4096 ?
                new Array2DRowRealMatrix(rowDimension, columnDimension) :
                new BlockRealMatrix(rowDimension, columnDimension);
    }

    public static RealMatrix createRealIdentityMatrix(int dimension) {
        RealMatrix m = createRealMatrix(dimension, dimension);
        for (int i = 0; i < dimension; ++i) {
            m.setEntry(i, i, 1.0);
        }
        return m;
    }

    public static void checkMultiplicationCompatible(AnyMatrix left, AnyMatrix right)
            throws DimensionMismatchException {
        if (left.getColumnDimension() != right.getRowDimension()) {
            throw new DimensionMismatchException(left.getColumnDimension(), right.getRowDimension());
        }
    }

    public static <T extends FieldElement<T>> FieldMatrix<T> createFieldIdentityMatrix(
            Field<T> field,
            int dimension) {
        T zero = field.getZero();
        T one = field.getOne();
        T[][] data = MathArrays.buildArray(field,dimension,dimension);
        for (int i = 0; i < dimension; i++) {
            T[] row = data[i];
            Arrays.fill(row,zero);
            row[i] = one;
        }
        return new Array2DRowFieldMatrix<T>(field,data,false);
    }

    public static RealVector createRealVector(double[] data)
            throws NoDataException, NullArgumentException {
        if (data == null) {
            throw new NullArgumentException();
        }
        return new ArrayRealVector(data,true);
    }

    public static void checkMatrixIndex(AnyMatrix matrix,
                          int currentRow,
                          int currentColumn)
            throws OutOfRangeException {
        checkRowIndex(matrix,currentRow);
        checkColumnIndex(matrix,currentColumn);
    }

    public static void checkColumnIndex(AnyMatrix matrix, int currentColumn) throws OutOfRangeException {
        if (currentColumn < 0 || currentColumn >= matrix.getColumnDimension()) {
            throw new OutOfRangeException(LocalizedFormats.COLUMN_INDEX, currentColumn, 0, matrix.getColumnDimension() - 1);
        }
    }

    public static void checkSubMatrixIndex(AnyMatrix matrix,
                          int currentRow, int rows,
                          int currentColumn, int columns)
            throws NumberIsTooSmallException, OutOfRangeException {
        checkRowIndex(matrix,currentRow);
        checkRowIndex(matrix,rows);
        if (rows < currentRow) {
            throw new NumberIsTooSmallException(LocalizedFormats.INITIAL_ROW_AFTER_FINAL_ROW, rows, currentRow, false);
        }
        checkColumnIndex(matrix,currentColumn);
        checkColumnIndex(matrix,columns);
        if (columns < currentColumn) {
            throw new NumberIsTooSmallException(LocalizedFormats.INITIAL_COLUMN_AFTER_FINAL_COLUMN, columns, currentColumn, false);
        }
    }

    public static void checkSubMatrixIndex(AnyMatrix matrix,
                          int[] selectedRows, int[] index)
            throws NoDataException, NullArgumentException, OutOfRangeException {
        if (selectedRows == null) {
            throw new NullArgumentException();
        }
        if (index == null) {
            throw new NullArgumentException();
        }

        if (selectedRows.length == 0) {
            throw new NoDataException(LocalizedFormats.EMPTY_SELECTED_ROW_INDEX_ARRAY);
        }
        if (index.length == 0) {
            throw new NoDataException(LocalizedFormats.EMPTY_SELECTED_COLUMN_INDEX_ARRAY);
        }

        for (final int row : selectedRows) {
            checkRowIndex(matrix, row);
        }
        for (final int column : index) {
            checkColumnIndex(matrix, column);
        }
    }

    public static void checkAdditionCompatible(AnyMatrix matrix,
                           AnyMatrix other)
            throws MatrixDimensionMismatchException {
        if ((matrix.getRowDimension() != other.getRowDimension()) ||
                (matrix.getColumnDimension() != other.getColumnDimension())) {
            throw new MatrixDimensionMismatchException(matrix.getRowDimension(),
                    matrix.getColumnDimension(),
                    other.getRowDimension(),
                    other.getColumnDimension());
        }
    }

    public static void checkSubtractionCompatible(AnyMatrix matrix,
                           AnyMatrix other)
            throws MatrixDimensionMismatchException {
        if ((matrix.getRowDimension() != other.getRowDimension()) ||
                (matrix.getColumnDimension() != other.getColumnDimension())) {
            throw new MatrixDimensionMismatchException(matrix.getRowDimension(),
                    matrix.getColumnDimension(),
                    other.getRowDimension(),
                    other.getColumnDimension());
        }
    }

    public static void checkRowIndex(AnyMatrix matrix,
                           int currentRow)
            throws OutOfRangeException {
        if (currentRow < 0 || currentRow >= matrix.getRowDimension()) {
            throw new OutOfRangeException(LocalizedFormats.ROW_INDEX,
                    currentRow, 0,
                    matrix.getRowDimension() - 1);
        }
    }

}
