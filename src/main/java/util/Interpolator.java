package util;

/**
 * Linear interpolation through the points (x[i], y[i]), with x in ascending order. Outside the
 * first and last x the end values are kept.
 */
public class Interpolator {

    private final double[] x;
    private final double[] y;

    public Interpolator(double[] x, double[] y) {
        this.x = x;
        this.y = y;
    }

    public double interpolate(double value) {
        int n = Math.min(x.length, y.length);
        if (n == 0) {
            return 0.0;
        }
        if (value <= x[0]) {
            return y[0];
        }
        if (value >= x[n - 1]) {
            return y[n - 1];
        }
        // Find the segment holding value, then take the straight line between its two ends
        int i = 1;
        while (x[i] < value) {
            i++;
        }
        double span = x[i] - x[i - 1];
        if (span == 0.0) {
            return y[i];
        }
        double t = (value - x[i - 1]) / span;
        return y[i - 1] + t * (y[i] - y[i - 1]);
    }
}
