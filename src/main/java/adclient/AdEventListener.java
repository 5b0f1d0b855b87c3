/*
 * Callback interface for ad web view events; all five methods may throw RemoteException, zze
 * receives an int error code and zzf receives a zzfdp error object.
 */
package adclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzfdp;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener of an ad web view (the SDK is not in the
 * build; ads load nothing). The web view client reports load failures, resizes and clicks here.
 */
public interface AdEventListener {
    void zzc() throws RemoteException;

    void zze(int errorCode) throws RemoteException;

    void zzf(zzfdp error) throws RemoteException;

    void zzh() throws RemoteException;

    void zzi() throws RemoteException;
}
