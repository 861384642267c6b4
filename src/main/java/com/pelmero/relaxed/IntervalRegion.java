package com.pelmero.relaxed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.math3.geometry.euclidean.oned.Euclidean1D;

/** This class represents a set of intervals on the real line. */
public class IntervalRegion
  extends AbstractBspTree<Euclidean1D, Euclidean1D> implements Iterable<double[]>
{

  /** Simple constructor.
   * @param tolerance tolerance below which interval regions are considered equal
   */
  public IntervalRegion(final double tolerance) {
      super(tolerance);
  }

  /** Build a region from an existing node tree.
   * @param tree current node
   * @param tolerance tolerance below which interval regions are considered equal
   */
  public IntervalRegion(final BspNode<Euclidean1D> tree, final double tolerance) {
      super(tree, tolerance);
  }

  @Override
  public IntervalRegion buildNew(final BspNode<Euclidean1D> tree) {
      return new IntervalRegion(tree, getTolerance());
  }

  /** Get the leaf node before the smallest boundary of a tree.
   * @param root root of the tree
   * @return leaf node before the smallest boundary, or the root itself if it is a leaf
   */
  public final BspNode<Euclidean1D> getFirstLeaf(final BspNode<Euclidean1D> root) {
      if (root.getCut() == null) {
          return root;
      }

      // walk back to the smallest internal node
      BspNode<Euclidean1D> smallest = null;
      for (BspNode<Euclidean1D> node = root; node != null; node = getPrevious(node)) {
          smallest = node;
      }

      return leafBefore(smallest);

  }

  /** Get an iterator over the intervals sorted by increasing values.
   * @return iterator over the intervals (represented as arrays with
   * two numbers containing the start and end of the interval)
   */
  @Override
  public Iterator<double[]> iterator() {
      return new IntervalIterator();
  }

  /** Check if a boundary node starts an interval.
   * @param node internal node
   * @return true if the leaf before is outside and the leaf after is inside
   */
  public final boolean isIntervalStart(final BspNode<Euclidean1D> node) {
      if ((Boolean) leafBefore(node).getAttribute()) {
          return false;
      }
      if (!(Boolean) leafAfter(node).getAttribute()) {
          return false;
      }
      return true;
  }

  /** Check if a boundary node ends an interval.
   * @param node internal node
   * @return true if the leaf before is inside and the leaf after is outside
   */
  public final boolean isIntervalEnd(final BspNode<Euclidean1D> node) {
      if (!(Boolean) leafBefore(node).getAttribute()) {
          return false;
      }
      return !(Boolean) leafAfter(node).getAttribute();
  }

  /** Get the leaf node just before an internal node.
   * @param node internal node
   * @return leaf node just before the node
   */
  public final BspNode<Euclidean1D> leafBefore(final BspNode<Euclidean1D> node) {
      BspNode<Euclidean1D> current;
      for (current = childBefore(node); current.getCut() != null; current = childAfter(current)) {}
      return current;
  }

  /** Get the leaf node just after an internal node.
   * @param node internal node
   * @return leaf node just after the node
   */
  public final BspNode<Euclidean1D> leafAfter(final BspNode<Euclidean1D> node) {
      BspNode<Euclidean1D> current;
      for (current = childAfter(node); current.getCut() != null; current = childBefore(current)) {}
      return current;
  }

  /** Check if the cut of a node is oriented towards increasing values.
   * @param node internal node
   * @return true if the cut is direct
   */
  public final boolean isDirect(final BspNode<Euclidean1D> node) {
      return ((OrientedPoint1D) node.getCut().getAttribute()).isDirect();
  }

  /** Get the child node holding the values after the cut.
   * @param node internal node
   * @return child node after the cut
   */
  public final BspNode<Euclidean1D> childAfter(final BspNode<Euclidean1D> node) {
      if (isDirect(node)) {
          return node.getPlus();
      }
      return node.getMinus();
  }

  /** Get the child node holding the values before the cut.
   * @param node internal node
   * @return child node before the cut
   */
  public final BspNode<Euclidean1D> childBefore(final BspNode<Euclidean1D> node) {
      if (isDirect(node)) {
          return node.getMinus();
      }
      return node.getPlus();
  }

  /** Get the location of the cut of a node.
   * @param node internal node
   * @return location of the boundary
   */
  public final double getCutLocation(final BspNode<Euclidean1D> node) {
      return ((OrientedPoint1D) node.getCut().getAttribute()).getLocation().getX();
  }

  /** Get the next internal node.
   * @param node current internal node
   * @return next internal node in increasing order, or null if there are none
   */
  public final BspNode<Euclidean1D> getNext(BspNode<Euclidean1D> node) {
      if (childAfter(node).getCut() != null) {
          // the next boundary is the first one in the subtree after the node
          return leafAfter(node).getParent();
      }

      // climb up as long as we come from the side after the parent
      while (isAfterParent(node)) {
          node = node.getParent();
      }
      return node.getParent();
  }

  /** Check if a node is the child after its parent.
   * @param node child node
   * @return true if the node has a parent and is its child after the cut
   */
  public final boolean isAfterParent(final BspNode<Euclidean1D> node) {
      final BspNode<Euclidean1D> parent = node.getParent();
      if (parent == null) {
          return false;
      }
      return node == childAfter(parent);
  }

  /** Get the previous internal node.
   * @param node current internal node
   * @return previous internal node in increasing order, or null if there are none
   */
  public final BspNode<Euclidean1D> getPrevious(BspNode<Euclidean1D> node) {
      if (childBefore(node).getCut() != null) {
          // the previous boundary is the last one in the subtree before the node
          return leafBefore(node).getParent();
      }

      // climb up as long as we come from the side before the parent
      while (isBeforeParent(node)) {
          node = node.getParent();
      }
      return node.getParent();
  }

  /** Check if a node is the child before its parent.
   * @param node child node
   * @return true if the node has a parent and is its child before the cut
   */
  public final boolean isBeforeParent(final BspNode<Euclidean1D> node) {
      final BspNode<Euclidean1D> parent = node.getParent();
      if (parent == null) {
          return false;
      }
      return node == childBefore(parent);
  }

  /** Find the first internal node that starts or ends an interval.
   * @return first interval boundary, or null if the tree has no cut or no boundary
   */
  public final BspNode<Euclidean1D> findFirstInterval() {
      final BspNode<Euclidean1D> root = getTree(false);
      if (root.getCut() == null) {
          return null;
      }

      BspNode<Euclidean1D> current = getFirstLeaf(root).getParent();
      while (current != null && !isIntervalStart(current) && !isIntervalEnd(current)) {
          current = getNext(current);
      }
      return current;

  }

  /** Iterator over the intervals. */
  public class IntervalIterator implements Iterator<double[]> {

      /** Boundary node from which the next interval is searched. */
      public BspNode<Euclidean1D> currentNode = findFirstInterval();

      /** Interval returned by the next call to next(). */
      public double[] currentInterval;

      /** Simple constructor. */
      public IntervalIterator() {
          final BspNode<Euclidean1D> first = currentNode;
          if (first == null) {
              if ((Boolean) getFirstLeaf(getTree(false)).getAttribute()) {
                  // the tree represents the real axis
                  currentInterval = new double[] {
                      Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY
                  };
              } else {
                  currentInterval = null;
              }
          } else if (isIntervalEnd(first)) {
              // the first boundary ends an interval, so that interval starts at infinity
              currentInterval = new double[] {
                  Double.NEGATIVE_INFINITY, getCutLocation(currentNode)
              };
          } else {
              advance();
          }
      }

      /** {@inheritDoc} */
      @Override
      public boolean hasNext() {
          return currentInterval != null;
      }

      /** {@inheritDoc} */
      @Override
      public double[] next() {

          final double[] next = currentInterval;
          if (next == null) {
              throw new NoSuchElementException();
          }
          advance();

          return next;

      }

      /** {@inheritDoc} */
      @Override
      public void remove() {
          throw new UnsupportedOperationException();
      }

      /** Advance to next interval. */
      public final void advance() {

          // find the start of the next interval
          BspNode<Euclidean1D> node = currentNode;
          while (node != null && !isIntervalStart(node)) {
              node = getNext(node);
          }
          if (node == null) {
              currentNode = null;
              currentInterval = null;
              return;
          }

          // find the end of the interval
          BspNode<Euclidean1D> end = node;
          while (end != null && !isIntervalEnd(end)) {
              end = getNext(end);
          }

          if (end != null) {
              currentInterval = new double[] {
                  getCutLocation(node),
                  getCutLocation(end)
              };
              currentNode = end;
          } else {
              currentInterval = new double[] {
                  getCutLocation(node),
                  Double.POSITIVE_INFINITY
              };
              currentNode = null;
          }

      }

  }

}
