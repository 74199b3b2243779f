/*
 * Turns a device location fix into a country code and reports it to registered listeners.
 * GpsLocationListener receives updates from the system LocationManager. A fix, a provider shutdown
 * or an out-of-service status each lead to finishListening, which unregisters the listener and
 * cancels the pending timeout. A fix is kept as lastLocation and passed to reverseGeocodeAsync.
 * That method queries the Google Geocoding web service on a background thread, then on the main
 * thread stores the country codes and sends the first one to listeners. A failed fix sends an
 * empty string to listeners instead.
 */
package me.elrania.app.im.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;

import app.tools.ScreenMetrics;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationHelper {
	
	public interface CountryListener{
		void onCountryChanged(String country);
	}
	
	/**
	 * The holder's static field is built when the holder class is first used, so the helper is
	 * created once, on the first getInstance call; the application instance must already exist by
	 * then.
	 */
	public static class InstanceHolder {
		
		public static LocationHelper instance = new LocationHelper();
		public static LocationHelper getInstance(){
			return instance;
		}
	}
	
	public static LocationHelper getInstance() {
		return InstanceHolder.getInstance();
	}
	
	
	public Context context;
	public LocationManager locationManager;
	public LocationListener locationListener;
	public Location lastLocation;

	/**
	 * Held weakly so registration does not keep a listener alive; cleared references are skipped
	 * during notification but stay in the list.
	 */
	public List<WeakReference<CountryListener>> listeners;
	
	public Handler handler;
	public Runnable timeoutTask;
	
	public enum locationListenStatus{
		Listening,
		NotListening
	}
	
	/**
	 * Set back to NotListening after a failed fix and after a geocoding lookup completes.
	 */
	public locationListenStatus listenStatus = locationListenStatus.NotListening;
	
	/**
	 * Keeps the last non-empty lookup result; an empty lookup leaves it unchanged.
	 */
	public ArrayList<String> countryNames = new ArrayList<String>();
	
	/**
	 * location listener
	 * */
	public class GpsLocationListener implements LocationListener {
		
		@Override
		public void onLocationChanged(Location location) {
			DTLog.d("LocationHelper", "onLocationChanged location changed location = " + location);
	        // A null fix is ignored and the listener stays registered.
	        if (location == null) 
	        	return;
			DTLog.d("LocationHelper", "Location changed to:" + location.toString());
			finishListening(location);
	    }
		
		@Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	    	DTLog.d("LocationHelper", "onStatusChagned provider = " + provider + " status = " + status);
	    	// Only OUT_OF_SERVICE ends listening; other status changes are just logged.
	    	if(status == LocationProvider.OUT_OF_SERVICE){
	    		finishListening(null);
	    	}
	    }

		@Override
	    public void onProviderEnabled(String provider) {
	    	DTLog.d("LocationHelper", "onProvider enabled provider = " + provider);
	    	
	    }

		@Override
	    public void onProviderDisabled(String provider) { 
	    	DTLog.d("LocationHelper", "onProviderDisabled provider = " + provider);
			finishListening(null);		        
	    }
	}
	
	public LocationHelper() {
		DTLog.d("LocationHelper", "LocationHelper()");
		context = DTApplication.getInstance().getApplicationContext();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new GpsLocationListener();
		listeners = new LinkedList<WeakReference<CountryListener>>();
		// Used only as a Runnable: the handler calls run on its looper thread instead of starting
		// a new thread, and a run counts as a failed fix.
		timeoutTask = new Thread(){
			@Override
			public void run(){		
				finishListening(null);
			}
		};
		
		// The no-argument Handler binds to the creating thread's Looper, so the first getInstance
		// call must come from a thread that has one, such as the main thread.
		handler = new Handler();
	}
	
	/**
	 * The listener is removed and the timeout cancelled first, so a late fix or a timeout cannot
	 * end the same session a second time.
	 */
	public final void finishListening(Location loc){
		if(locationManager != null){
			locationManager.removeUpdates(locationListener);
		}
		
		handler.removeCallbacks(timeoutTask);
		
		Location location = null;
		if(loc != null){
			location  = loc;
			DTLog.d("LocationHelper", "endListenForLocation loc = " + loc.toString());
			// Coordinates are scaled to integer millionths of a degree, so 37.4219983 becomes
			// 37421998; notifyResult does nothing with status 1.
			notifyResult(1, (int)(loc.getLatitude() * 1E6), (int)(loc.getLongitude() * 1E6));
			lastLocation = location;
			
			// gets the country info
			reverseGeocodeAsync(location);
		} else {
			listenStatus = locationListenStatus.NotListening;
			DTLog.d("LocationHelper", "endListenForLocation loc is null");
			// Status 2 makes notifyResult send an empty country to every listener.
			notifyResult(2, 0, 0);
		}
	}
	
	/**
	 * Blocks until the response arrives, so it must not run on the main thread. It returns null
	 * when the request throws an IOException; both connect and read timeouts use
	 * ScreenMetrics.requestTimeout.
	 */
	public final String fetchUrl(String urlString){
		String result = null;
		
		try {
			result = OkHttpUtils
					.get().url(urlString).build()
					.connTimeOut(ScreenMetrics.requestTimeout).readTimeOut(ScreenMetrics.requestTimeout)
					.execute().body().string();
			
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * For latitude 48.85 and longitude 2.35 the URL ends in latlng=48.85,2.35&sensor=false. Only a
	 * response with status OK is read, and only its first result, taking the short_name of the
	 * first address component typed "country". A non-OK status, a null response or any JSON error
	 * yields an empty list.
	 */
	public final ArrayList<String> queryCountryNames(Location location){
		ArrayList<String> countryNameList = new ArrayList<String>();
		
		String requestUrl = new StringBuffer("https://maps.googleapis.com/maps/api/geocode/json?latlng=")
					.append(location.getLatitude()).append(",")
					.append(location.getLongitude()).append("&sensor=false").toString();
		
		DTLog.d("LocationHelper", "getCountryNameByGeocodingAPI requestUrl = " + requestUrl);
		
		String responseContent = fetchUrl(requestUrl);
		if(responseContent == null){ 		
			DTLog.e("LocationHelper", "getCountryNameByGeocodingAPI response is null");
		} else {
			try {
				JSONObject response = new JSONObject(responseContent);
				String status = response.getString("status");
				
				if ("OK".equalsIgnoreCase(status)) {
					JSONObject resultO = response.getJSONArray("results").getJSONObject(0);
					JSONArray addr = resultO.getJSONArray("address_components");
					JSONObject address = null;
					for (int i = 0; i < addr.length(); i++){
						address = addr.getJSONObject(i);
						JSONArray types = address.getJSONArray("types");
						
						boolean isCountry = false;
						for(int j = 0;j<types.length();j++)
						{
							String temp = types.getString(j);
							if(temp.equals("country"))
							{
								isCountry = true;
								DTLog.d("LocationHelper", "is country component");
								break;
							}
						}
						if(isCountry)
						{
						
							String countryName = address.getString("short_name");  

							DTLog.d("LocationHelper", "found the country name = " + countryName);	
							if(!countryNameList.contains(countryName)) {
								countryNameList.add(countryName);
							}
							
							// Stops after the first country component, so the list holds at most
							// one code.
							break;
						}
						
					}			
					
				}
				
			} catch (Exception ex) {
				
			}
		}
		
		DTLog.d("LocationHelper", "getCountryNameListByGeocodingAPI = " + Arrays.toString(countryNameList.toArray()));
		
		return countryNameList;
	}
	
	
	
	/**
	 * doInBackground runs the blocking lookup on a worker thread; onPostExecute runs on the main
	 * thread, where countryNames and the listeners are updated.
	 */
	public final void reverseGeocodeAsync(Location location){
		new AsyncTask<Location, Void, ArrayList<String>>(){

			@Override
			public ArrayList<String> doInBackground(Location... params) {
				Location location = params[0];
				return queryCountryNames(location);
			}
            
			@Override
			public void onPostExecute(ArrayList<String> countries) {
				listenStatus = locationListenStatus.NotListening;
				// An empty lookup keeps the previous codes. If earlier codes were ["US"] and this
				// lookup fails, listeners are told "US" again.
				if(countries != null && !countries.isEmpty()) {
					countryNames.clear();
					countryNames.addAll(countries);
				}

				if(countryNames != null && countryNames.size() > 0) {
					notifyListenersOfCountry(countryNames.get(0));
				} else {
					notifyListenersOfCountry("");
				}
			}
			
		}.execute(location);
	}

	/**
	 * Returns the field itself rather than a copy, so callers see later replacements.
	 */
	public ArrayList<String> getCountryNamesList() {
		return countryNames;
	}
	
	public Location getLastLocation() {
		return lastLocation;
	}
	
	/**
	 * The emptiness check runs outside the lock; listener callbacks run while holding the list's
	 * lock.
	 */
	public final void notifyListenersOfCountry(String curCountry) {
		if(listeners != null && listeners.size() > 0){
			synchronized (listeners) {
				Iterator<WeakReference<CountryListener>> itor = listeners.iterator();
				WeakReference<LocationHelper.CountryListener> currRef = null;
				while(itor.hasNext()){
					currRef = itor.next();
					if(currRef.get() != null){
						currRef.get().onCountryChanged(curCountry);
					}
				}					
			}
		}
	}
	
	//notify listeners
	//status: 1 successful, 2 failed
	public final void notifyResult(int status,int latitude,int longitude) {
		// Only statuses 2 and 3 notify, with an empty country; the coordinates are not used.
		// Success is reported later, after geocoding.
		if(status == 3 || status == 2) {
			notifyListenersOfCountry("");
		}
	}
}
