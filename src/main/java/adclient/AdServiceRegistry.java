/*
 * Exposes one PixelConverter through a single static instance that is created when the class
 * loads; callers reach it as AdServiceRegistry.instance.pixelConverter.
 */
package adclient;

import adutil.PixelConverter;

/**
 * Stand-in for the Google Mobile Ads SDK's service registry (the SDK is not in the build; ads
 * load nothing): the one shared instance hands out the pixel converter.
 */
public final class AdServiceRegistry {
    public static final AdServiceRegistry instance = new AdServiceRegistry();

    public final PixelConverter pixelConverter = new PixelConverter();
}
