/*
 * Lists a state's cities and its tide stations as two sections loaded from the server, and opens
 * CityActivity or StationActivity for a tapped row. onCreate takes the state id and title from the
 * launching intent, pads the list for the ad, and requests the state. The success callback fills
 * cityList and stationList, adds a section for each non-empty list, and only then attaches the
 * adapter and click listener. Each row's type key, city or station, decides which screen the
 * listener starts.
 */
package me.lorlador.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateActivity extends Activity {
	private Context stateActivityContext;
	private static final String ITEM_ID = "id";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_TYPE = "type";
	private ListView listView;
	private SeparatedListAdapter listAdapter;
	private String stateId;
	private String stateTitle;
    /**
     * Each list backs one SimpleAdapter section and is filled inside the success callback.
     */
    private List<Map<String, ?>> cityList = new LinkedList<Map<String, ?>>();
    private List<Map<String, ?>> stationList = new LinkedList<Map<String, ?>>();
    public Map<String, ?> createItem(String title, String type, String id) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_TYPE, type);
        item.put(ITEM_ID, id);
        return item;
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateActivityContext = this;
        setContentView(R.layout.main);
        
        // ListView: Referencing to main.xml
    	listView = (ListView) findViewById(R.id.main_list);
    	listAdapter = new SeparatedListAdapter(this, R.layout.header);
    	
    	AdInfo adInfo = new AdInfo(this);
    	listView.setPadding(0, 0, 0, adInfo.adHeight());

    	// pull selected place from intent extras
		Bundle extras = getIntent().getExtras();
		stateId = extras.getString("itemId");
		stateTitle = extras.getString("itemTitle");

    	// load state data from remote server
    	RestClient.get("/states/" + stateId, null, new JsonHttpResponseHandler() {
    		public void onSuccess(JSONObject dataObj) {
    			try {
    				// create data objects for child cities
					JSONArray cities = dataObj.getJSONArray("cities");
					// No cities means no cities section, and stations can still be shown on their
					// own.
					if (cities.length() > 0) {
						for (int i = 0; i < cities.length(); i++) {
							JSONObject cJson = cities.getJSONObject(i);
							String cId = cJson.getString("id");
							String cTitle = cJson.getString("name");
							// Type city routes this row to CityActivity in the click handler.
							cityList.add(createItem(cTitle, "city", cId));
						}

						// apply the city list to section for current state
						listAdapter.addSection(stateTitle + " - Cities", new SimpleAdapter(stateActivityContext, cityList, R.layout.main_list_item,new String[] { ITEM_TITLE }, new int[] { R.id.list_item_title }));
					}
					
					// create data objects for child tide stations (if applicable)
					JSONArray tideStations = dataObj.getJSONArray("tide_stations");
					// getJSONArray above throws if tide_stations is missing, which skips
					// setAdapter even when a cities section was already added.
					if (tideStations.length() > 0) {
						for (int i = 0; i < tideStations.length(); i++) {
							JSONObject tsJson = tideStations.getJSONObject(i);
							String tsId = tsJson.getString("id");
							String tsTitle = tsJson.getString("name");
							stationList.add(createItem(tsTitle, "station", tsId));
						}					
						// apply station list to section for current state
						listAdapter.addSection(stateTitle + " - Stations", new SimpleAdapter(stateActivityContext, stationList, R.layout.main_list_item,new String[] { ITEM_TITLE }, new int[] { R.id.list_item_title }));
					}
					
					// add populated listAdapter to listView
					listView.setAdapter(listAdapter);
					
					// setup listener to deliver user to selected city or station detail activity on click
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    		@Override
			    		public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
			    			// Rows return the createItem map, so id, title and type are read back
			    			// by the same key strings.
			    			HashMap<String, String> listItem = (HashMap<String, String>) listView.getItemAtPosition(position);
			    			String objectId = listItem.get("id");
			    			String objectTitle = listItem.get("title");

			    			Intent objectActivity;
			    			// Only the exact type city opens CityActivity; station rows, and any
			    			// other type, go to StationActivity.
			    			if (listItem.get("type").equals("city")) {
				    			objectActivity = new Intent(StateActivity.this, CityActivity.class);
			    			} else {
			    				objectActivity = new Intent(StateActivity.this, StationActivity.class);
			    			}
			    			// Only id and title are passed, the two extras CityActivity reads in
			    			// its onCreate.
			    			objectActivity.putExtra("itemId", objectId);
			    			objectActivity.putExtra("itemTitle", objectTitle);
			    			startActivity(objectActivity);
			    		} 
			    	});
				} catch (JSONException e) {
					// invalid json from api server
				}
    		}
    		
    		// Network failure shows a short no_internet toast. Malformed or incomplete JSON in the
    		// success callback instead leaves the list without an adapter and shows no message.
    		@Override
    		public void onFailure(Throwable e, String response) {
    			Context context = getApplicationContext();
    			String text = getString(R.string.no_internet);
    			int duration = Toast.LENGTH_SHORT;
    			Toast toast = Toast.makeText(context, text, duration);
    			toast.show(); 
    			// Logged with String.valueOf so a null body prints as null rather than throwing.
    			Log.e("http error", String.valueOf(response));   			
    		}
    	});
    };
    
    @Override
	public void onStart() {
		super.onStart();
		// Google analytics start event
		EasyTracker.getInstance().activityStart(this);
	}
    
    @Override
  	public void onStop() {
  		super.onStop();
  		// Google analytics stop event
  		EasyTracker.getInstance().activityStop(this);
  	}
}
