package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type (crash reporting service, not served here).
 */
public abstract class Kit {
}
