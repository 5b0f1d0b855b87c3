/*
 * Builds Retrofit services with a Gson converter against BASE_URL, either fresh through create or
 * once through get, which keeps the result in instance.
 */
package api;

import app.api.ShopApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ShopApi service. BASE_URL is the one setting that every ShopApi factory
 * (ShopApiProvider, app.api.ShopApiClient, api.ActivityHolder) reads.
 */
public final class ShopApiProvider {
    /** Base URL of the shop's server API. */
    public static final String BASE_URL = "https://app.ixritra.example/";

    /** The shared service, created on first use by the callers (locked on ShopApi). */
    public static ShopApi instance;

    public final String baseUrl;

    public ShopApiProvider() {
        this.baseUrl = BASE_URL;
    }

    public static ShopApi create(ShopApiProvider provider) {
        // Every call builds a new Retrofit and a new service. Retrofit requires the base URL to
        // end with a slash.
        return new Retrofit.Builder()
                .baseUrl(provider.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ShopApi.class);
    }

    /** The shared service, created if none exists yet. */
    public static ShopApi get() {
        // The unlocked check skips locking once the service exists. The second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ShopApi.class) {
                if (instance == null) {
                    instance = create(new ShopApiProvider());
                }
            }
        }
        return instance;
    }
}
