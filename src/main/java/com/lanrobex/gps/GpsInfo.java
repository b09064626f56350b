package com.lanrobex.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * Current position for the web bridge (CommonUtil.getGpsInfo). It looks the position up when made,
 * so isGetLocation() tells at once whether a location provider is on. Updates keep coming to it
 * until stopUsingGPS().
 */
public class GpsInfo implements LocationListener {

	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private LocationManager locationManager;
	private Location location;
	private boolean isGetLocation = false;
	private double latitude;
	private double longitude;

	public GpsInfo(Context context) {
		this.mContext = context;
		getLocation();
	}

	/**
	 * Asks the network and GPS providers that are on for updates and takes their last known
	 * position (GPS wins when both have one). Returns null when none is known yet.
	 */
	public Location getLocation() {
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!isGPSEnabled && !isNetworkEnabled) {
			isGetLocation = false;
			return location;
		}

		isGetLocation = true;
		try {
			if (isNetworkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
				Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastLocation != null) {
					setLocation(lastLocation);
				}
			}
			if (isGPSEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
				Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastLocation != null) {
					setLocation(lastLocation);
				}
			}
		} catch (SecurityException e) {
			// Location permission not granted: no position.
			e.printStackTrace();
		}
		return location;
	}

	private void setLocation(Location newLocation) {
		location = newLocation;
		latitude = newLocation.getLatitude();
		longitude = newLocation.getLongitude();
	}

	public boolean isGetLocation() {
		return isGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The provider that gave the position ("gps" or "network"); null while none is known.
	 */
	public String getType() {
		if (location == null) {
			return null;
		}
		return location.getProvider();
	}

	public void stopUsingGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(GpsInfo.this);
		}
	}

	/**
	 * Offers to open the location settings when no provider is on.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS 사용 설정");
		alertDialog.setMessage("GPS가 꺼져 있습니다. 설정 화면으로 이동하시겠습니까?");
		alertDialog.setPositiveButton("설정", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		setLocation(newLocation);
	}

	// Abstract before API 29; nothing to do on these events.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
