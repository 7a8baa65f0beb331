/*
 * Shows a country's states and its directly attached tide stations as two list sections loaded
 * from the server, and opens the matching state or station screen on tap. onCreate reads the id,
 * title and state term from the intent, capitalises the term for the header, then requests the
 * country. The success callback fills stateList and stationList, adds a section for each non-empty
 * one, and then attaches the adapter and click listener. Each row carries a type key that the
 * listener uses to pick the next activity.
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

public class CountryActivity extends Activity {
	private Context countryActivityContext;
	private static final String ITEM_ID = "id";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_TYPE = "type";
	private ListView listView;
	private SeparatedListAdapter listAdapter;
	private String countryId;
	private String countryTitle;
	/**
	 * Header word for the states section, supplied by the launching intent rather than fixed here.
	 */
	private String stateTerm;
	private List<Map<String, ?>> stateList = new LinkedList<Map<String, ?>>();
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
        countryActivityContext = this;
        setContentView(R.layout.main);
        
        // ListView: Referencing to main.xml
    	listView = (ListView) findViewById(R.id.main_list);
    	listAdapter = new SeparatedListAdapter(this, R.layout.header);

    	AdInfo adInfo = new AdInfo(this);
    	listView.setPadding(0, 0, 0, adInfo.adHeight());
    	
    	// pull selected country from intent extras
		Bundle extras = getIntent().getExtras();
		countryId = extras.getString("itemId");
		countryTitle = extras.getString("itemTitle");
		stateTerm = extras.getString("stateTerm");
		// Upper-cases only the first character, e.g. state becomes State. The extra must be
		// present and non-empty, or charAt(0) throws.
		stateTerm = Character.toUpperCase(stateTerm.charAt(0)) + stateTerm.substring(1);

    	// load country data from remote server
    	RestClient.get("/countries/" + countryId, null, new JsonHttpResponseHandler() {
    		public void onSuccess(JSONObject dataObj) {
    			try {
    				// create data objects for child states (if applicable)
					JSONArray states = dataObj.getJSONArray("states");
					// An empty states array adds no section, so a country with only stations shows
					// just the stations section.
					if (states.length() > 0) {
						for (int i = 0; i < states.length(); i++) {
							JSONObject sJson = states.getJSONObject(i);
							String sId = sJson.getString("id");
							String sTitle = sJson.getString("name");
							// Each row is tagged state so the click listener routes it to
							// StateActivity.
							stateList.add(createItem(sTitle, "state", sId));
						}
						// apply the state array to some section
						listAdapter.addSection(countryTitle + " - " + stateTerm, new SimpleAdapter(countryActivityContext, stateList, R.layout.main_list_item,new String[] { ITEM_TITLE }, new int[] { R.id.list_item_title }));
					}
					
					// create data objects for child tide stations directly attached to country (if applicable)
					JSONArray tideStations = dataObj.getJSONArray("tide_stations");
					// Reaching here needs a tide_stations array. Without it getJSONArray throws,
					// setAdapter is skipped, and a states section already added is never shown.
					if (tideStations.length() > 0) {
						for (int i = 0; i < tideStations.length(); i++) {
							JSONObject tsJson = tideStations.getJSONObject(i);
							String tsId = tsJson.getString("id");
							String tsTitle = tsJson.getString("name");
							stationList.add(createItem(tsTitle, "station", tsId));
						}
						// apply the child tide stations array to a SimpleAdapter
						listAdapter.addSection(countryTitle + " - Stations", new SimpleAdapter(countryActivityContext, stationList, R.layout.main_list_item,new String[] { ITEM_TITLE }, new int[] { R.id.list_item_title }));
					}
					
					// add populated stationList to listView
					listView.setAdapter(listAdapter);
					
					// setup listener to deliver user to selected station detail activity on click
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    		@Override
			    		public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
			    			HashMap<String, String> listItem = (HashMap<String, String>) listView.getItemAtPosition(position);
			    			// A null id marks a tapped position that is not a createItem row, and
			    			// the check below ignores that tap.
			    			String objectId = listItem.get("id");
			    			String objectTitle = listItem.get("title");

			    			// handle case where header views are accidentally clicked
			    			if (objectId != null) { 
			    			
				    			Intent objectActivity;
				    			String objectType = listItem.get("type");
				    			
				    			// Type state opens StateActivity; every other type, here only
				    			// station, opens StationActivity.
				    			if (objectType.equals("state")) {
					    			objectActivity = new Intent(CountryActivity.this, StateActivity.class);
				    			} else {
				    				objectActivity = new Intent(CountryActivity.this, StationActivity.class);
				    			}
				    			objectActivity.putExtra("itemId", objectId);
				    			objectActivity.putExtra("itemTitle", objectTitle);
				    			// Besides id and title, the row's type is passed along as
				    			// itemType.
				    			objectActivity.putExtra("itemType", objectType);
				    			startActivity(objectActivity);
			    			}
			    		} 
			    	});
				} catch (JSONException e) {
					// invalid json from api server
				}
    		}
    		
    		@Override
    		public void onFailure(Throwable e, String response) {
    			Context context = getApplicationContext();
    			String text = getString(R.string.no_internet);
    			int duration = Toast.LENGTH_SHORT;
    			Toast toast = Toast.makeText(context, text, duration);
    			toast.show(); 
    			// String.valueOf keeps a null response body from throwing; the toast text comes
    			// from the no_internet string resource.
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
