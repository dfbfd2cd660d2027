/*
 * Tracks the device's latest position in public fields and copies latitude and longitude as
 * strings into the shared Constants.LATITUDE and Constants.LONGITUDE. Construction reads the last
 * known fix once through the fused location client. startPeriodicRequests builds a 15-second,
 * high-accuracy request whose callback overwrites the same fields, and stopLocationUpdates removes
 * that callback. Readers always see whichever fix arrived last. When a fix carries no speed or
 * altitude, those fields are reset to zero rather than kept from the previous fix.
 */
package com.ixnebex.netpulse.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.ixnebex.netpulse.utils.AppLogger;
import com.ixnebex.netpulse.utils.Constants;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import androidx.core.content.PermissionChecker;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHandlerUpdated {

    public double accuracy;
    public double altitude;
    public double speed;
    public long mLastUpdated = System.currentTimeMillis();
    public boolean hasSpeed = false;
    public FusedLocationProviderClient fusedLocationProviderClient;
    public Context context;
    public LocationCallback locationCallback;
    public LocationRequest locationRequest;


    /**
     * Both stay at 0 until a fix arrives, so a reading of 0,0 cannot be told apart from having no
     * fix.
     */
    public double mLat = 0, mLon = 0;
    public boolean updatesOn = false;

    public LocationHandlerUpdated(Context context) {
        // The client must exist before getLocationUpdate runs, because that call uses it straight
        // away.
        this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        this.context = context;

        getLocationUpdate(context);

    }

    private void startPeriodicRequests(Context context) {
        locationRequest = new LocationRequest();
        // Setting the interval and the fastest interval to the same 15000 ms keeps callbacks about
        // 15 s apart, even when other apps request faster updates.
        locationRequest
                .setInterval(15 * 1000)
                .setFastestInterval(15 * 1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // One result may hold several locations. Each non-null entry overwrites the fields
                // in turn, so the last one in the list is what remains.
                for (Location locationInList : locationResult.getLocations()) {
                    if (locationInList != null) {
                        mLat = locationInList.getLatitude();
                        mLon = locationInList.getLongitude();
                        Constants.LATITUDE = String.valueOf(locationInList.getLatitude());
                        Constants.LONGITUDE = String.valueOf(locationInList.getLongitude());
                        accuracy = locationInList.getAccuracy();
                        // A speed of 0 covers both a device at rest and a fix without speed data.
                        if (locationInList.hasSpeed()) {
                            speed = locationInList.getSpeed();
                        } else {
                            speed = 0d;
                        }
                        if (locationInList.hasAltitude()) {
                            altitude = locationInList.getAltitude();
                        } else {
                            altitude = 0d;
                        }
                    }
                }
            }
        };

// Starting to request periodic location updates every 15 seconds
        if (PermissionChecker.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        // This line runs only when fine or coarse location is granted; otherwise the method
        // returns after building the request and callback. A null looper delivers callbacks on the
        // calling thread's looper.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }


    public void getLocationUpdate(Context context) {

        // Either permission is enough; the method returns silently only when both are denied.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        // The request is asynchronous, so the fields may still be zero right after the constructor
        // returns.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can succeed with a null location when no fix is cached. The
                // resulting exception lands in the empty catch, and the fields keep their earlier
                // values.
                try {
                    mLat = location.getLatitude();
                    mLon = location.getLongitude();
                    Constants.LATITUDE = String.valueOf(mLat);
                    Constants.LONGITUDE = String.valueOf(mLon);
                    AppLogger.INSTANCE.e("LocationHandlerUpdated", "lat : " + mLat + " | " + "Long : " + mLon);
                    accuracy = location.getAccuracy();
                    if (location.hasSpeed()) {
                        speed = location.getSpeed();
                    } else {
                        speed = 0;
                    }
                    if (location.hasAltitude()) {
                        altitude = location.getAltitude();
                    } else {
                        altitude = 0;
                    }
                } catch (Exception ignored) {

                }
            }
        });

    }

    /**
     * Only the periodic callback is removed. If startPeriodicRequests never ran, locationCallback
     * is null and nothing happens.
     */
    public void stopLocationUpdates() {
        if (fusedLocationProviderClient != null) {
            if (locationCallback != null)
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }

    }
}
