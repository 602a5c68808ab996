/*
 * Each query scans from the second point to the first x that is not below value, then blends the y
 * values of that point and the point before it.
 */
package util;

/**
 * Linear interpolation through the points (x[i], y[i]), with x in ascending order and value
 * between the first and last x.
 */
public class Interpolator {

    private final double[] x;
    private final double[] y;

    public Interpolator(double[] x, double[] y) {
        this.x = x;
        this.y = y;
    }

    public double interpolate(double value) {
        // Find the segment holding value, then take the straight line between its two ends
        int i = 1;
        while (x[i] < value) {
            i++;
        }
        // Example: x {0, 10}, y {0, 50} and value 4 give i = 1, t = 0.4 and the result 20.
        double t = (value - x[i - 1]) / (x[i] - x[i - 1]);
        return y[i - 1] + t * (y[i] - y[i - 1]);
    }
}
