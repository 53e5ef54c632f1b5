package org.achartengine.chart;

/**
 * Stand-in for the chart library's point shapes (a chart library, not served here): how each
 * point of a series is marked.
 */
public enum PointStyle {
    CIRCLE
}
