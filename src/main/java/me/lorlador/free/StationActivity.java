/*
 * Shows one tide station. On creation it records the station in a three-entry recent list in
 * shared preferences, builds a pager whose first page lists current tide, sun and moon events, and
 * requests the station from the REST client. The success callback refills that shared current list
 * in place, then builds one page per day from the seven-day tide object, ordered by day key, each
 * with tide, solar and lunar sections, and appends them to the pager adapter. The adapter fields
 * must be set in onCreate before the request starts, because the callback writes to them.
 */
package me.lorlador.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class places the views for all station info.
 * 
 */
@SuppressLint("SimpleDateFormat")
public class StationActivity extends FragmentActivity {

    /**
     * Map keys shared by createCurrentListItem and getCurrentListAdapter; the adapter finds each
     * value by the same string, so a key changed in one place must change in the other.
     */
    private static final String CURRENT_TIME = "current_time";
    private static final String CURRENT_RELATIVE_TIME = "current_relative";
    private static final String CURRENT_TITLE = "current_title";
    /**
     * Keys shared by createFutureListItem and getFutureListAdapter in the same way; the string
     * values, not the constant names, are what the adapter matches.
     */
    private static final String FUTURE_FIRST = "future_first";
    private static final String FUTURE_SECOND = "future_time";
    private static final String FUTURE_THIRD = "future_third";

    /**
     * One formatter is shared by every instance and by the response callback to parse JSON dates
     * and produce clock and relative times.
     */
    private final static DateFormatter dateFormatter = new DateFormatter();

    private ViewPager futurePager;
    private FuturePagerAdapter futurePagerAdapter;

    private SimpleAdapter currentListAdapter;
    
    private ListView currentListView;

    
    /**
     * Backing list of the current page adapter. The callback clears and refills this same object
     * rather than replacing it, because the adapter holds this reference and notifyDataSetChanged
     * only reflects edits to it.
     */
    private final List<Map<String, ?>> currentList = new LinkedList<Map<String, ?>>();
    
    /**
     * The current tides, "next" and "last"
     */
    private Map<String, ?> createCurrentListItem(String title, String time, String relative) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(CURRENT_TITLE, title);
        item.put(CURRENT_TIME, time);
        item.put(CURRENT_RELATIVE_TIME, relative);
        return item;
    }
    
    private Map<String, ?> createFutureListItem(String title, String time, String value) {
        // Solar rows pass null as the third value and lunar rows other than rise pass an empty
        // string.
        Map<String, String> item = new HashMap<String, String>();
        item.put(FUTURE_FIRST, title);
        item.put(FUTURE_SECOND, time);
        item.put(FUTURE_THIRD, value);
        return item;
    }
    
    /**
     * Get the list view adapter with the current tides view
     * 
     * @param list
     * @return a new SimpleAdapter
     */
    private SimpleAdapter getCurrentListAdapter(List<Map<String, ?>> list) {
        // Keys map to view ids by position: title, time and relative go to the three ids in that
        // order. Returning false from isEnabled makes every row non-selectable.
        SimpleAdapter adapter = new ClockListAdapter(this, list, R.layout.station_current_list_item,
                new String[] { CURRENT_TITLE, CURRENT_TIME, CURRENT_RELATIVE_TIME }, new int[] { R.id.list_current_title,
                        R.id.time_font_item, R.id.list_current_relative }) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        return adapter;
    }
    
    /**
     * Get the list view adapter with the future non scrollable listview
     * 
     * @param list
     * @return a new SimpleAdapter
     */
    private SimpleAdapter getFutureListAdapter(List<Map<String, ?>> list) {
        // Same row pattern as the current list, reused for each of the three sections of a day
        // page; time_font_item is the id of the time view in both row layouts.
        SimpleAdapter adapter = new ClockListAdapter(this, list, R.layout.station_future_list_item, new String[] { FUTURE_FIRST,
                FUTURE_SECOND, FUTURE_THIRD }, new int[] { R.id.list_future_first, R.id.time_font_item, R.id.list_future_third }) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        return adapter;
    }
    
    /**
     * The future tides, solar, and lunar events for a particular day
     * 
     * @param tideData JSONObject for the day
     * @param metric whether heights are shown in meters
     * @return a new LinearLayout
     */
    
    private LinearLayout getFutureListView(JSONObject tideData, Boolean metric) {
    	
    	// Each call inflates a new page with no parent, so every day gets its own view tree that
    	// the pager adapter can add.
    	LinearLayout future = (LinearLayout) getLayoutInflater().inflate(R.layout.station_future, null);
    	ListView futureListView = (ListView) future.findViewById(R.id.station_future_list);
    	
    	// Sections are added in the order tides, solar, lunar, each under a header built from the
    	// station_header layout.
    	SeparatedListAdapter futureAdapter = new SeparatedListAdapter(this, R.layout.station_header);

    	// A JSONException from a missing key jumps to the catch below. Sections already added
    	// stay, so a day without lunar_events still shows its tides and solar events.
    	try {
    		JSONArray tides = tideData.getJSONArray("tides");
    		List<Map<String, ?>> tideList = new LinkedList<Map<String, ?>>();
    		for (int i=0; i<tides.length(); i++) {
    			JSONObject thisTide = tides.getJSONObject(i);
    			String highlow = thisTide.get("highlow").toString();
    			// Any highlow other than H is shown as Low.
    			if (highlow.equals("H")) {
    				highlow = "High";
    			}
    			else {
    				highlow = "Low";
    			}
    			DateTime date = dateFormatter.getDateFromJson(thisTide.get("date_time").toString());
    			String time = dateFormatter.getClockTime(date);
    			String height;
    			if (metric) {
					height = thisTide.get("predictions_in_cm").toString();
					// Centimetres become metres rounded to one decimal: 153 cm gives 1.53, times
					// 10 is 15.3, rounds to 15, divided by 10 is 1.5, shown as 1.5 m.
					Double heightDouble = Double.parseDouble(height) * 0.01;
					heightDouble = Math.round(heightDouble * 10d) / 10d;
					height = Double.toString(heightDouble) + " m";

				} else {
					// The feet value is shown as sent with a prime mark appended, so 4.2 becomes
					// 4.2'.
					height = thisTide.get("predictions_in_ft").toString() + "'"; 
				}
    			tideList.add(createFutureListItem(highlow, time, height));
    		}
    		futureAdapter.addSection(getString(R.string.station_future_tides_title), getFutureListAdapter(tideList));

    		JSONArray solarEvents = tideData.getJSONArray("solar_events");
    		List<Map<String, ?>> solarList = new LinkedList<Map<String, ?>>();
    		for (int i=0; i<solarEvents.length(); i++) {
    			JSONObject thisSolarEvent = solarEvents.getJSONObject(i);
    			DateTime date = dateFormatter.getDateFromJson(thisSolarEvent.get("date_time").toString());
    			String time = dateFormatter.getClockTime(date);
    			String type = thisSolarEvent.get("event_type").toString();
    			// Only the first letter is upper-cased, so an event_type of rise becomes Rise and
    			// the rest is left as sent.
    			type = Character.toUpperCase(type.charAt(0)) + type.substring(1);
    			solarList.add(createFutureListItem(type, time, null));
    		}
    		futureAdapter.addSection(getString(R.string.station_future_solar_title), getFutureListAdapter(solarList));

    		JSONArray lunarEvents = tideData.getJSONArray("lunar_events");
    		List<Map<String, ?>> lunarList = new LinkedList<Map<String, ?>>();
    		for (int i=0; i<lunarEvents.length(); i++) {
    			JSONObject thisLunarEvent = lunarEvents.getJSONObject(i);
    			DateTime date = dateFormatter.getDateFromJson(thisLunarEvent.get("date_time").toString());
    			String time = dateFormatter.getClockTime(date);
    			String type = thisLunarEvent.get("event_type").toString();
    			type = Character.toUpperCase(type.charAt(0)) + type.substring(1);
    			String percentage = "";
    			// Only rise events carry a percentage. The fraction is scaled to a whole percent:
    			// 0.456 times 100 is 45.6, rounds to 46, shown as 46%. Other events keep an empty
    			// third column.
    			if (type.equals("Rise")) {
    				Float percentageFloat = Float.parseFloat(thisLunarEvent.get("percentage").toString());
    				percentage = Integer.toString(Math.round(percentageFloat * 100));
    				percentage += "%";
    			}
    			lunarList.add(createFutureListItem(type, time, percentage));
    		}
    		futureAdapter.addSection(getString(R.string.station_future_lunar_title), getFutureListAdapter(lunarList));

    	} catch (JSONException e) {}

    	futureListView.setAdapter(futureAdapter);

    	return future;
	
    }
    
    /**
     * Store this station at the front of the last three unique stations
     * so we can load them on the search.
     * 
     * @param thisStationId id of the opened station
     * @param thisStationTitle title of the opened station
     */
    private void setRecentStations(String thisStationId, String thisStationTitle){
    	try {
        	// The list is stored as a JSON array string under lastThreeStations in a private
        	// preferences file; null means nothing has been stored yet.
        	SharedPreferences prefs = getSharedPreferences("LorlaDorMePrefs", MODE_PRIVATE);
        	String lastThreeStationsString = prefs.getString("lastThreeStations", null);
    		JSONObject thisStationJson = new JSONObject();
    		thisStationJson.put("stationId", String.valueOf(thisStationId));
    		thisStationJson.put("stationTitle", String.valueOf(thisStationTitle));
    		//we want the last three unique stations, first check if exists
    		JSONArray theseThreeStations = new JSONArray();
    		// The opened station goes first, then earlier entries in their stored order, skipping
    		// any with the same id, so reopening a station moves it to the front instead of
    		// duplicating it.
    		theseThreeStations.put(thisStationJson);
    		if (lastThreeStationsString != null) {
        		JSONArray lastThreeStations = new JSONArray(lastThreeStationsString);
	    		//find and see if the id we grabbed is the same as the one clicked
				for (int i=0; i<lastThreeStations.length(); i++) {
					JSONObject stationJson = lastThreeStations.getJSONObject(i);
					String lastId = stationJson.getString("stationId");
					String thisId = thisStationJson.getString("stationId");
					if (!lastId.equals(thisId)) theseThreeStations.put(stationJson);
				}
    		}
    		
    		// Keeps only the first three entries. With A, B, C stored, opening D gives D, A, B, C,
    		// trimmed to D, A, B; opening B gives B, A, C, which needs no trim.
    		if (theseThreeStations.length() > 3) {
    			JSONArray justThreeStations = new JSONArray();
    			justThreeStations.put(theseThreeStations.getJSONObject(0));
    			justThreeStations.put(theseThreeStations.getJSONObject(1));
    			justThreeStations.put(theseThreeStations.getJSONObject(2));
    			theseThreeStations = justThreeStations;
    		}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lastThreeStations", theseThreeStations.toString());
			// commit writes synchronously. If the stored string fails to parse, the exception is
			// thrown before the editor is used, so the stored preference is left unchanged.
			editor.commit();
		} catch (JSONException e) {}
    }

    /**
     * Async call to set the future views. This will add to the ViewPager
     * 
     * @param stationId id of the station to load
     */
    private void setFutureViews(String stationId) {

        // Set up the current views and trigger the rest.
        RestClient.get("/stations/" + stationId, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject info) {
            	try {
            		
            		// Clearing first means a repeated response replaces the four rows instead of
            		// appending to them.
            		currentList.clear();
            		
	            	JSONObject previousTide = info.getJSONObject("previous_tide");
	            	// Four rows in fixed order: last tide, next tide, next sun event, next moon
	            	// event. Each date string is parsed twice, once for the clock time and once
	            	// for the relative time.
	            	currentList.add(createCurrentListItem("Last Tide: " + (previousTide.getString("highlow").equals("H") ? "High" : "Low"), 
	            			StationActivity.dateFormatter.getClockTime(StationActivity.dateFormatter.getDateFromJson(previousTide.getString("date_time"))), 
	            			StationActivity.dateFormatter.getRelativeTime(StationActivity.dateFormatter.getDateFromJson(previousTide.getString("date_time")))));
	            	JSONObject nextTide = info.getJSONObject("next_tide");
	            	currentList.add(createCurrentListItem("Next Tide: " + (nextTide.getString("highlow").equals("H") ? "High" : "Low"), 
	            			StationActivity.dateFormatter.getClockTime(StationActivity.dateFormatter.getDateFromJson(nextTide.getString("date_time"))), 
	            			StationActivity.dateFormatter.getRelativeTime(StationActivity.dateFormatter.getDateFromJson(nextTide.getString("date_time")))));
	            	JSONObject nextSolarEvent = info.getJSONObject("next_solar_event");
	            	// event_type is appended directly after Sun or Moon with no space between.
	            	currentList.add(createCurrentListItem("Sun" + nextSolarEvent.getString("event_type"), 
	            			StationActivity.dateFormatter.getClockTime(StationActivity.dateFormatter.getDateFromJson(nextSolarEvent.getString("date_time"))), 
	            			StationActivity.dateFormatter.getRelativeTime(StationActivity.dateFormatter.getDateFromJson(nextSolarEvent.getString("date_time")))));
	            	JSONObject nextLunarEvent = info.getJSONObject("next_lunar_event");
	            	currentList.add(createCurrentListItem("Moon" + nextLunarEvent.getString("event_type"), 
	            			StationActivity.dateFormatter.getClockTime(StationActivity.dateFormatter.getDateFromJson(nextLunarEvent.getString("date_time"))), 
	            			StationActivity.dateFormatter.getRelativeTime(StationActivity.dateFormatter.getDateFromJson(nextLunarEvent.getString("date_time")))));
	            	
	            	// Runs after the list edits so the first page redraws with the new rows.
	            	currentListAdapter.notifyDataSetChanged();
            		
            		JSONObject tides = info.getJSONObject("tides_next_seven_days");
            		
            		// Read once per response and passed to every day page, so all heights use the
            		// same unit.
            		Boolean metric = info.getBoolean("metric");
            		
            		//The tides should already be in order, but don't risk it. Treemaps are sorted! 
            		Iterator<?> dayChunks = tides.keys();
            		// A TreeMap orders keys in natural string order, so the day pages follow the
            		// key order whatever order the JSON iterator yields; keys whose values are not
            		// objects are skipped.
            		TreeMap<String, LinearLayout> futureMap = new TreeMap<String, LinearLayout>();
            		while( dayChunks.hasNext() ){
            		    String thisKey = (String)dayChunks.next();
            		    if ( tides.get(thisKey) instanceof JSONObject ) {
            		    	futureMap.put(thisKey, getFutureListView(tides.getJSONObject(thisKey), metric));
            		    }
            		}

    		        for (Iterator<Map.Entry<String, LinearLayout>> it = futureMap.entrySet().iterator(); it.hasNext(); ) {
    		            Map.Entry<String, LinearLayout> thisEntry = it.next();
    		            String key = thisEntry.getKey();
    		            LinearLayout value = thisEntry.getValue();
    		            // Day pages are appended after the current page added in onCreate, so the
    		            // current list stays the first page.
    		            futurePagerAdapter.addView(value);
    		        }
    		        
    		        futurePagerAdapter.notifyDataSetChanged();
		            
            	} catch (JSONException e) {}
            }
            @Override
            public void onFailure(Throwable e, String response) {
            	// On a request failure only a short toast is shown; the current page keeps
            	// whatever rows it had and no day pages are added.
            	Context context = getApplicationContext();
                String text = getString(R.string.no_internet);
                int duration = Toast.LENGTH_SHORT;
                Toast.makeText(context, text, duration).show();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();

        // The launching intent is expected to carry extras with itemId and itemTitle.
        String stationId = extras.getString("itemId");
        String stationTitle = extras.getString("itemTitle");
        
        // Recorded before any view is built, so the station enters the recent list even if its
        // request later fails.
        setRecentStations(stationId, stationTitle);

        // setContentView must come before the findViewById calls below, which look up views in
        // this layout.
        setContentView(R.layout.station);
        
        futurePager = (ViewPager) findViewById(R.id.view_pager);
        
        futurePagerAdapter = new FuturePagerAdapter(this);

        futurePagerAdapter.clear();
        
        TextView stationTitleView = (TextView) findViewById(R.id.station_name);
        stationTitleView.setText(stationTitle);

        currentListAdapter = getCurrentListAdapter(currentList);
        // The current list is a separately inflated ListView rather than part of the content
        // layout, and becomes the first page of the pager.
        currentListView = (ListView) (getLayoutInflater().inflate(R.layout.station_current, null));
        currentListView.setAdapter(currentListAdapter);

        futurePagerAdapter.addView(currentListView);
        
        futurePager.setAdapter(futurePagerAdapter);

        PagerTitleStrip viewPagerTitleStrip = (PagerTitleStrip) findViewById(R.id.view_pager_title_strip);
        // An alpha of .35 dims the titles of the pages beside the selected one; 60 sets the
        // spacing between titles.
        viewPagerTitleStrip.setNonPrimaryAlpha((float) .35);
        viewPagerTitleStrip.setTextSpacing(60);
        // Started only after currentListAdapter and futurePagerAdapter exist, because the response
        // callback uses both.
        setFutureViews(stationId);
        LinearLayout layout = (LinearLayout) findViewById(R.id.station_layout);
        AdInfo adInfo = new AdInfo(this);
        // Bottom padding is taken from adHeight, keeping the station layout clear of that many
        // pixels at the bottom.
        layout.setPadding(0, 0, 0, adInfo.adHeight());
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker records each visible period of this
        // activity.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
