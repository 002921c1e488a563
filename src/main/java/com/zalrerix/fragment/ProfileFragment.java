/*
 * Shows the signed-in employee's profile from saved preferences and runs web check-in and
 * check-out against the attendance server. On creation it asks the server whether web check-in is
 * allowed, and that response shows the footer and requests today's check-in and check-out times. A
 * tap on check-in or check-out needs an address from the background geocoder and then requests the
 * server time; that response stores punchTime and hands the punch to MainActivity, which can call
 * performCheckInOut. Every request replaces the shared backgroundTask field, and each answer
 * returns through onComplete keyed by operation code. After a successful check-out a persisted
 * countdown clears both times when it ends, and startTimer resumes it on each onResume.
 */
package com.zalrerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zalrerix.HrOneApplication;
import com.zalrerix.MainActivity;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.common.RoundedImageView;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.ApiCalls;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own listener for view clicks, background request completion, Play services
 * connection events and fused location updates.
 */
public class ProfileFragment extends Fragment implements
		View.OnClickListener,
		CompletionListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener
{
	private final String TAG=this.getClass().getSimpleName();
	/**
	 * Built in onCreateView; onConnected uses it only when the client has no last known location.
	 */
	private LocationRequest mLocationRequest;
	private static final long MIN_TIME_FOR_UPDATE = 5000;
	private static final long MIN_DISTANCE_FOR_UPDATE = 10;
	/**
	 * Both intervals are in milliseconds: updates are requested every 10 s but accepted as often
	 * as every 1 s.
	 */
	private static final long INTERVAL = 10000;
	private static final long FASTEST_INTERVAL = 1000;
	/**
	 * Request code handed to startResolutionForResult when a connection failure has a resolution.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST =9000;
	protected LocationManager locationManager;
	private LinearLayout liCheckIn,liCheckOut;
	private ImageView imgViewProfile;
	private TextView txtCheckIn,txtCheckOut;
	private View inflatedView;
	private HrOneApplication application;
	private SharedPreferences preferences;
	private BackgroundTask backgroundTask;
	private GoogleApiClient mGoogleApiClient;
	private Location location;
	/**
	 * Start at 0.0, are set by handleNewLocation and are reset to 0.0 in onStop; the geocoder
	 * reads whatever they hold when it is started.
	 */
	private double latitude=0.0,longitude=0.0;
	/**
	 * Set by the server-time response and sent by performCheckInOut, so a punch must follow a
	 * successful server-time request.
	 */
	private String punchTime;
	/**
	 * Sent as the punch type; the mark-attendance response is compared against the same letters
	 * "I" and "O".
	 */
	private final String TYPE_CHECK_IN="I";
	private final String TYPE_CHECK_OUT="O";
	private LinearLayout liCheckInCheckOutFooter;
	/**
	 * Static, so the value is shared by every instance; written by GeocoderHandler and
	 * CurrentLocationAddressTask and cleared in displayProfileInfo.
	 */
	private static String currentAddress;
	/**
	 * SELECTED_TYPE carries the punch type from getServerCurrentTime to its response; the two
	 * dates are filled from the check-in and check-out time response.
	 */
	private String checkInDate="",checkOutDate="",SELECTED_TYPE="";
	/**
	 * Default countdown length: 1000 * 60 * 5 = 300,000 ms, five minutes.
	 */
	private static long CHECKOUT_TIME_INTERVAL_DEFAULT=1000 * 60 * 5;
	/**
	 * Remaining countdown in milliseconds; startTimer reloads it from preferences and each tick
	 * lowers it by 1000.
	 */
	private static long CHECKOUT_TIME_INTERVAL=30000;
	/**
	 * Static so the running timer outlives a view; it is cancelled in onStop, onDestroy and before
	 * startTimer makes a new one.
	 */
	public static CountDownTimer countDownTimer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Util.setHeader(getActivity(), getString(R.string.menu_profile));
		Util.showHideDropDownMenu(getActivity(), View.GONE);
		Util.showHideMoreMenu(getActivity(),View.INVISIBLE);
		Util.hideShowBackButton(getActivity(), View.GONE);
		
		// Inflated before initComponents because every view lookup there goes through
		// inflatedView.
		inflatedView=inflater.inflate(R.layout.fragment_profile, container, false);
		
		// Must run before displayProfileInfo, which reads the preferences and text views that
		// initComponents assigns.
		initComponents();
		displayProfileInfo();
		// Built here but not connected; onResume calls connect, and onConnected then supplies a
		// location.
		mGoogleApiClient=new GoogleApiClient.Builder(getActivity())
		    .addConnectionCallbacks(this)
		    .addOnConnectionFailedListener(this)
		    .addApi(LocationServices.API)
		    .build();
	    mLocationRequest=LocationRequest.create()
    	      .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
    	      .setInterval(INTERVAL)
    	      .setFastestInterval(FASTEST_INTERVAL);
	    location=LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient); 
	    fetchCurrentLocationAddress();
	    // Starts the chain: the web check-in answer decides footer visibility, and when allowed it
	    // asks for the check-in and check-out times.
	    getWebCheckInResult();
	    
		return inflatedView;
	}

	/**
	 * Either restores the persisted check-out countdown or clears the saved times once its window
	 * is over; with no check-out recorded it only shows the saved times.
	 */
	private void startTimer()
	{
		if(preferences.getBoolean(getString(R.string.pref_is_checkout_time_clicked), false))
		{
			if(countDownTimer!=null)
			{
				countDownTimer.cancel();
			}
			// Both timestamps are cut to whole seconds and turned back into milliseconds, e.g.
			// 1,000,123,456 ms becomes 1,000,123,000 ms.
			long currentTimeInSeconds=TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())*1000;
			// The stored value is written at check-in; when it is missing the current time is
			// used, which makes the difference zero and takes the reset branch.
			long existingTimeInSeconds=TimeUnit.MILLISECONDS.toSeconds(preferences.getLong(getString(R.string.pref_checkout_time_in_millis),System.currentTimeMillis()))*1000;
			
			long milliSecondsDiff=(currentTimeInSeconds-existingTimeInSeconds);
			// Multiplying by 1000 and then converting to seconds gives the same number back, so
			// secondsDiff equals milliSecondsDiff: 60,000 ms gives 60,000.
			long secondsDiff=TimeUnit.MILLISECONDS.toSeconds(milliSecondsDiff*1000);
			// Remaining interval in milliseconds, persisted on every tick; 300,000 when nothing
			// has been saved.
			CHECKOUT_TIME_INTERVAL=preferences.getLong(getString(R.string.pref_time_interval),CHECKOUT_TIME_INTERVAL_DEFAULT);
			
			// Example: check-in 60 s ago and 300,000 remaining gives 60,000 < 300,000, so a timer
			// runs for the full remaining 300,000 ms; any other case resets at once.
			if(milliSecondsDiff>0 && secondsDiff<CHECKOUT_TIME_INTERVAL)
			{
				countDownTimer=new CountDownTimer(CHECKOUT_TIME_INTERVAL, 1000) 
	    	  {
	    		 public void onTick(long millisUntilFinished) 
	    		 {
	    			 // Persisting on every tick lets a later startTimer resume from what is left
	    			 // rather than restarting at the default.
	    			 CHECKOUT_TIME_INTERVAL=CHECKOUT_TIME_INTERVAL-1000;
	    			 preferences.edit().putLong(getString(R.string.pref_time_interval),CHECKOUT_TIME_INTERVAL).apply();
	    		 }

	    		// Resets the flag, the interval and both saved times and blanks the labels, which
	    		// lets onClick accept a new check-in.
	    		public void onFinish() 
	    		{
	    			SharedPreferences.Editor editor=preferences.edit();
	    			editor.putLong(getString(R.string.pref_time_interval),CHECKOUT_TIME_INTERVAL_DEFAULT);
	    			editor.putBoolean(getString(R.string.pref_is_checkout_time_clicked),false);
	    			editor.putString(getString(R.string.pref_checkin_time),"");
	    			editor.putString(getString(R.string.pref_checkout_time),"");
	    			editor.apply();
	    			txtCheckIn.setText("");
	    			txtCheckOut.setText("");
	    		 }
	    	  }.start();
			}
			else
			{
				// Same reset as onFinish, applied immediately when the window has passed or the
				// difference is not positive.
				SharedPreferences.Editor editor=preferences.edit();
    			editor.putLong(getString(R.string.pref_time_interval),CHECKOUT_TIME_INTERVAL_DEFAULT);
    			editor.putBoolean(getString(R.string.pref_is_checkout_time_clicked),false);
    			editor.putString(getString(R.string.pref_checkin_time),"");
    			editor.putString(getString(R.string.pref_checkout_time),"");
    			editor.apply();
    			txtCheckIn.setText("");
    			txtCheckOut.setText("");
			}
		}
		else
		{
			// Without a recorded check-out only the persisted times are shown.
			txtCheckIn.setText(preferences.getString(getString(R.string.pref_checkin_time),""));
			txtCheckOut.setText(preferences.getString(getString(R.string.pref_checkout_time),""));
		}
		
	}

	/**
	 * initialize all components in the screen
	 */

	private void initComponents()
	{
		// The application object supplies the shared preferences that every request reads for
		// company, employee and server address.
		application=(HrOneApplication)getActivity().getApplicationContext();
		preferences=application.getPreferences();
		txtCheckIn=(TextView)inflatedView.findViewById(R.id.fragment_profile_txt_checkin);
		txtCheckOut=(TextView)inflatedView.findViewById(R.id.fragment_profile_txt_checkout);
		imgViewProfile=(RoundedImageView)inflatedView.findViewById(R.id.fragment_profile_imgview_profile);
		liCheckIn=(LinearLayout)inflatedView.findViewById(R.id.fragment_profile_li_checkin);
		liCheckOut=(LinearLayout)inflatedView.findViewById(R.id.fragment_profile_li_checkout);
		liCheckInCheckOutFooter=(LinearLayout)inflatedView.findViewById(R.id.fragment_profile_li_footer);
		// Hidden until the web check-in response says check-in from this screen is allowed.
		liCheckInCheckOutFooter.setVisibility(View.GONE);
		// Both the labels and their rows listen; onClick forwards label taps to the rows.
		txtCheckIn.setOnClickListener(this);
		txtCheckOut.setOnClickListener(this);
		liCheckIn.setOnClickListener(this);
		liCheckOut.setOnClickListener(this);
		
	}

	/**
	 * display profile info
	 */ 

	private void displayProfileInfo()
	{
		TextView txtName=(TextView)inflatedView.findViewById(R.id.fragment_profile_txt_name);
		TextView txtDepartment=(TextView)inflatedView.findViewById(R.id.fragment_profile_txt_department);
		TextView txtReportTo=(TextView)inflatedView.findViewById(R.id.fragment_profile_txt_report_to);
		// Missing preference values show as empty text after the fixed prefixes.
		txtName.setText(preferences.getString(getString(R.string.pref_login_name),""));
		txtDepartment.setText("Designation: "+preferences.getString(getString(R.string.pref_login_position),""));
		txtReportTo.setText("Report To: "+ preferences.getString(getString(R.string.pref_login_reporting_manager),""));
		// These persisted times are shown until the check-in and check-out time response replaces
		// them.
		txtCheckIn.setText(preferences.getString(getString(R.string.pref_checkin_time), ""));
		txtCheckOut.setText(preferences.getString(getString(R.string.pref_checkout_time), ""));
		// Clears the shared static address so a value left by an earlier instance cannot be sent
		// with a new punch.
		currentAddress="";
		// The bundled placeholder is shown first and is replaced only if the download below
		// produces a bitmap.
		Bitmap result=BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_profile_big);
        Bitmap roundedImage=Bitmap.createBitmap(result);
        imgViewProfile.setImageBitmap(roundedImage);
        Animation fadeInAnimation=AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        imgViewProfile.setAnimation(fadeInAnimation);
		if(Util.isInternetAvailable(getActivity()))
		{
			String imageUrl=preferences.getString(getString(R.string.pref_login_image), "");
			WriteLog.v(TAG, "Profile Image Url : "+imageUrl);
			// Only values beginning with "http" are fetched, which covers both http and https
			// URLs.
			if(!imageUrl.equals(null) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http"))
			{
				new DownloadImageTask(imgViewProfile).execute(imageUrl);
			}
		}
	}

	/**
	 * function for getting all check-in and check-out time data
	 */

	private void getCheckInOutTime()
	{
		// Does nothing when offline, so the labels keep the persisted times.
		if(Util.isInternetAvailable(getActivity()))
		{
			backgroundTask=new BackgroundTask(ProfileFragment.this, Util.ACTION_CHECK_IN_OUT_TIME, getActivity().getApplicationContext());
			String companyCode=preferences.getString(getString(R.string.pref_company), "");
			String employeeId=preferences.getString(getString(R.string.pref_login_employee_id), "");
			// The request path is filled in from a string template and then placed into the base
			// URL template with the saved server address.
			String urlParam=getString(R.string.url_param_check_in_out_time, companyCode, employeeId);
			String url=getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), urlParam);
			WriteLog.i(TAG, "REQUEST URL : "+url);
			backgroundTask.execute(url);
		}
	}

	/**
	 * function for getting current time from server
	 */

	private void getServerCurrentTime(String type)
	{
		// Does nothing when offline, so a tap then gives no feedback.
		if(Util.isInternetAvailable(getActivity()))
		{
			// Kept because the server-time response needs to know which punch type
			// was requested.
			SELECTED_TYPE=type;
			backgroundTask=new BackgroundTask(ProfileFragment.this, Util.ACTION_GET_SERVER_CURRENT_TIME, getActivity().getApplicationContext());
			String companyCode=preferences.getString(getString(R.string.pref_company), "");
			String urlParam=getString(R.string.url_param_get_server_current_time, companyCode);
			String url=getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), urlParam);
			WriteLog.i(TAG, "REQUEST URL : "+url);
			backgroundTask.execute(url);
		}
	}

	/**
	 * fire asyntask to send data to server to check in or check out
	 */

	public void performCheckInOut(String inOutFlag)
	{
		// Sends the punch, with punchTime from the server-time response and currentAddress from
		// the geocoder; both must already be set when this runs.
		if(Util.isInternetAvailable(getActivity()))
		{
			
			backgroundTask=new BackgroundTask(ProfileFragment.this, Util.ACTION_MARK_ATTENDANCE, getActivity().getApplicationContext());
			String companyCode=preferences.getString(getString(R.string.pref_company), "");
			String employeeId=preferences.getString(getString(R.string.pref_login_employee_id), "");
			Calendar currentTime=Calendar.getInstance();
			// Calendar.MONTH is zero-based, so one is added to get the calendar month.
			int month=currentTime.get(Calendar.MONTH)+1;
			int date=currentTime.get(Calendar.DATE);
			int year=currentTime.get(Calendar.YEAR);
			// Zero-padded: month 3 and day 5 give "03/05/" followed by the four-digit year; the
			// date comes from the device clock while the time comes from the server.
			String strMonth=month<10?"0"+month:month+"";
			String strDate=date<10?"0"+date:date+"";
			String punchDate=strMonth+"/"+strDate+"/"+year;
            // punchTime comes from the server-time response, and currentAddress comes from the
            // geocoder handler. Both must already be set when this runs.
            String wsPath=getString(R.string.url_param_mark_attendance,companyCode,employeeId,Util.encodeUrlValue(currentAddress),inOutFlag,punchTime,punchDate);
            String url=getString(R.string.url,preferences.getString(getString(R.string.pref_server_ip),""),wsPath);
            WriteLog.i(TAG, "REQUEST URL : "+url);
			backgroundTask.execute(url);
		}
		else
		{
			// Of the requests here, only this one shows a dialog when offline.
			Util.displayDialog(getActivity(),getString(R.string.internet_connection_not_found), false);
		}
	}

	/**
	 * function to get web check in result for mark attendance button to be visible or not
	 */

	public void getWebCheckInResult()
	{
		// Called from onCreateView; its response decides whether the footer shows and whether the
		// times are fetched.
		if(Util.isInternetAvailable(getActivity()))
		{
			backgroundTask=new BackgroundTask(ProfileFragment.this, Util.ACTION_GET_EMPLOYEE_WEB_CHECKIN, getActivity().getApplicationContext());
			String companyCode=preferences.getString(getString(R.string.pref_company), "");
			String employeeId=preferences.getString(getString(R.string.pref_login_employee_id), "");
			String urlParam=getString(R.string.url_param_get_employee_web_checkin, companyCode, employeeId);
			String url=getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), urlParam);
			WriteLog.i(TAG, "REQUEST URL : "+url);
			backgroundTask.execute(url);
		}
	}

	/**
	 * fetching the current location
	 */

	private void fetchCurrentLocationAddress()
	{
		if(Util.isInternetAvailable(getActivity()))
		{
			// A new handler is made each time and the address arrives later on it, so a caller
			// that reads currentAddress right after this gets the result of an earlier lookup.
			getAddressFromLocation(latitude, longitude, getActivity(), new GeocoderHandler());
		}
	}

	/**
	 * updating new location coordinates
	 */ 
	
	private void handleNewLocation(Location location)
	{
		// Only stores the coordinates; the address is worked out when fetchCurrentLocationAddress
		// next runs.
		latitude=location.getLatitude();
		longitude=location.getLongitude();
	}
	
	@Override
	public void onConnected(Bundle bundle)
	{
		// With a last known location it is used directly and no updates are requested; otherwise
		// updates are requested with this fragment as listener.
		location=LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	    if (location == null) 
	    {
	      LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	    } 
	    else 
	    {
	      handleNewLocation(location);
	    }		
	}
	
	@Override
	public void onConnectionSuspended(int cause) 
	{
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) 
	{
		// When Play services offers a resolution it is started from the activity with the request
		// code; otherwise only the error code is logged.
		if(connectionResult.hasResolution())
	    {
	      try 
	      {
	        connectionResult.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
	      } 
	      catch(IntentSender.SendIntentException e)
	      {
	    	  e.printStackTrace();
	      }
	    } 
	    else 
	    {
	      WriteLog.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
	    }
	}

	@Override
	public void onLocationChanged(Location location) 
	{
		handleNewLocation(location);
	}

	@Override
	public void onClick(View view) 
	{
		// Check-in is offered only while the check-in label is empty, so a shown time blocks a
		// second check-in.
		if(view==liCheckIn)
		{
			if(txtCheckIn.getText().toString().trim().length()==0)
			{
				fetchCurrentLocationAddress();
				// The geocoder can store null, so it is turned into an empty string before the
				// emptiness check.
				currentAddress=currentAddress==null?"":currentAddress;
				if(currentAddress.trim().length()==0)
				{
					Util.displayDialog(getActivity(), getString(R.string.location_not_found), false);
				}
				else
				{
					getServerCurrentTime(TYPE_CHECK_IN);
				}
			}
		}
		else if(view==liCheckOut)
		{
			// Check-out needs a shown check-in time and an empty check-out time.
			if(txtCheckIn.getText().toString().length()>0 && txtCheckOut.getText().toString().length()==0)
			{
				fetchCurrentLocationAddress();
				currentAddress=currentAddress==null?"":currentAddress;
				if(currentAddress.trim().length()==0)
				{
					Util.displayDialog(getActivity(), getString(R.string.location_not_found), false);
				}
				else
				{
					getServerCurrentTime(TYPE_CHECK_OUT);
				}
			}
		}
		else if(view==txtCheckIn)
		{
			// Label taps are forwarded to the row, so both views share the same guards and flow.
			if(txtCheckIn.getText().toString().trim().length()==0)
			{
				liCheckIn.performClick();
			}
			
		}
		else if(view==txtCheckOut)
		{
			if(txtCheckOut.getText().toString().length()==0 && txtCheckIn.getText().toString().length()>0)
			{
				liCheckOut.performClick();
			}
			
		}
	}

	/**
	 * Responses are routed by operation code: the server time, mark attendance, the check-in and
	 * check-out times, and web check-in permission.
	 */
	@Override
	public void onComplete(Object response, int operationCode) 
	{
		// Each branch casts the response to the type its operation returns: an array for server
		// time, check-in/out times and web check-in, an object for marking attendance.
		WriteLog.v(TAG, "RESPONSE:"+response.toString());
		
		//getting current time
		if(operationCode==Util.ACTION_GET_SERVER_CURRENT_TIME)
		{
			JSONArray jsonArrayMain=(JSONArray)response;
			try
			{
				// An empty array shows a generic error and leaves punchTime unchanged.
				if(jsonArrayMain.length()==0)
				{
					Util.displayDialog(getActivity(), getString(R.string.error_message), false);
				}
				else
				{
					JSONObject jsonObject=jsonArrayMain.getJSONObject(0);
					String status=jsonObject.getString(getString(R.string.param_status));
					// A status of "0" or an empty status means the server refused, and its message
					// is shown instead.
					if(status.equalsIgnoreCase("0") || TextUtils.isEmpty(status))
					{
						String message=jsonObject.getString(getString(R.string.param_message));
						Util.displayDialog(getActivity(), message, false);
					}
					else
					{
						// punchTime is kept for performCheckInOut, and MainActivity receives the
						// remembered type, the server time and the current address.
						punchTime=jsonObject.getString(getString(R.string.param_time));
						((MainActivity)getActivity()).showCheckInCheckOutScreen(SELECTED_TYPE,punchTime,currentAddress);
					}
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

		//marking attendance
		else if(operationCode==Util.ACTION_MARK_ATTENDANCE)
		{
			// The status comes from the task in the backgroundTask field, which is the one made by
			// the latest request.
			if(!backgroundTask.getObtainedStatus().equalsIgnoreCase("0") && !TextUtils.isEmpty(backgroundTask.getObtainedStatus()))
			{
				try
				{
					JSONObject jsonObjectMain=(JSONObject)response;
					SharedPreferences.Editor editor=preferences.edit();
					// The type echoed back by the server, not SELECTED_TYPE, decides which label
					// is updated.
					if(jsonObjectMain.getString(getString(R.string.param_type)).equalsIgnoreCase("I"))
					{
						if(!backgroundTask.getObtainedStatus().equalsIgnoreCase("0") && !TextUtils.isEmpty(backgroundTask.getObtainedStatus()))
						{
							//get time for check in
							String checkInTime=jsonObjectMain.getString(getString(R.string.param_time));
							txtCheckIn.setText(checkInTime);
							editor.putString(getString(R.string.pref_checkin_time), checkInTime);
							// The moment of check-in is the start point that startTimer measures
							// the countdown from.
							editor.putLong(getString(R.string.pref_checkout_time_in_millis), System.currentTimeMillis());
							editor.apply();
						}
						else
						{
							Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), false);
						}
					}
					else if(jsonObjectMain.getString(getString(R.string.param_type)).equalsIgnoreCase("O"))
					{
						if(!backgroundTask.getObtainedStatus().equalsIgnoreCase("0") && !TextUtils.isEmpty(backgroundTask.getObtainedStatus()))
						{
							//get time for check out
							String checkOutTime=jsonObjectMain.getString(getString(R.string.param_time));
							txtCheckOut.setText(checkOutTime);
							editor.putString(getString(R.string.pref_checkout_time), checkOutTime);
							// The flag makes startTimer restore the countdown on later resumes
							// instead of showing the saved times.
							editor.putBoolean(getString(R.string.pref_is_checkout_time_clicked), true);
							editor.apply();
							// Starting at once measures the elapsed time from the check-in
							// timestamp saved above.
							startTimer();
							// Listens for the local action "CHECK_IN_OUR_UPDATE"; onDestroy
							// unregisters the receiver.
							LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("CHECK_IN_OUR_UPDATE"));
						}
						else
						{
							Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), false);
						}
					}
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
			}
			else
			{
				Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), false);
			}
			
		}
		
		//get check in check out time
		else if(operationCode==Util.ACTION_CHECK_IN_OUT_TIME)
		{
			JSONArray jsonArrayMain=(JSONArray)response;
			
			try
			{
				// An empty array means no punches, so both labels are blanked.
				if(jsonArrayMain.length()==0)
				{
					txtCheckIn.setText("");
					txtCheckOut.setText("");
				}
				else
				{
					JSONObject jsonObjectInner=jsonArrayMain.getJSONObject(0);
					String checkInTime=jsonObjectInner.getString(getString(R.string.param_check_in_time));
					String checkOutTime=jsonObjectInner.getString(getString(R.string.param_check_out_time));
					checkInDate=jsonObjectInner.getString(getString(R.string.param_check_in_date));
					checkOutDate=jsonObjectInner.getString(getString(R.string.param_check_out_date));
					txtCheckIn.setText(checkInTime);
					txtCheckOut.setText(checkOutTime);
					
					//if check out date is today's date, then dont allow to select
					SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
					Date date=sdf.parse(checkOutDate);
					Calendar cal=Calendar.getInstance();
					cal.setTime(date);
					Calendar calToday=Calendar.getInstance();
					boolean isSameYear=cal.get(Calendar.YEAR)==calToday.get(Calendar.YEAR);
					boolean isSameMonth=cal.get(Calendar.MONTH)==calToday.get(Calendar.MONTH);
					boolean isSameDay=cal.get(Calendar.DAY_OF_MONTH)==calToday.get(Calendar.DAY_OF_MONTH);
		            
					// Year, month and day must all match today; only then is the check-out label
					// disabled.
					if(isSameDay && isSameMonth && isSameYear)
					{
						txtCheckOut.setEnabled(false);
					}
					else
					{
						txtCheckOut.setEnabled(true);
					}
				}
				
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		else if(operationCode==Util.ACTION_GET_EMPLOYEE_WEB_CHECKIN)
		{
			JSONArray jsonArrayMain=(JSONArray)response;
			try
			{
				JSONObject jsonObject=jsonArrayMain.getJSONObject(0);
				// Only "N", trimmed and in either case, hides the footer; any other value shows it
				// and requests today's times.
				if(jsonObject.getString(getString(R.string.param_is_web_checkin_allowed)).trim().equalsIgnoreCase("N"))
				{
					liCheckInCheckOutFooter.setVisibility(View.GONE);
				}
				else
				{
					getCheckInOutTime();
					liCheckInCheckOutFooter.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				// A missing field or empty array also hides the footer.
				liCheckInCheckOutFooter.setVisibility(View.GONE);				
			}
		}
	}

	/**
	 * handler class to get the address using latitude longitude
	 */

	private class GeocoderHandler extends Handler 
	{
        @Override
        public void handleMessage(Message message) 
        {
            // The handler is created on the main thread, so this runs there; code 1 carries the
            // address, which can be null, and any other code blanks it.
            switch (message.what) 
            {
                case 1:
                    Bundle bundle = message.getData();
                    currentAddress = bundle.getString("address");
                    break;
                default:
                	currentAddress = "";
            }
        }
    }

	/**
	 * get address from latitude and longitude
	 */

	private void getAddressFromLocation(final double latitude, final double longitude,final Context context, final Handler handler)
	{
		try
		{
			if(context!=null)
			{
				// Geocoder lookups block, so they run on a new thread and the result comes back
				// through the handler.
				Thread thread=new Thread()
				{
		            @Override
		            public void run() 
		            {
		                Geocoder geocoder=new Geocoder(context,Locale.getDefault());
		                String result=null;
						try 
		                {
		                    // Asks for at most one address for the given coordinates.
		                    List<Address> list=geocoder.getFromLocation(latitude,longitude, 1);
		                    
		                    if(list!=null && list.size()>0)
		                    {
		                    	Address address=list.get(0);
		                        StringBuilder sb = new StringBuilder();
		                        // Non-blank address lines are joined, each followed by ", ", with
		                        // the locality added last.
		                        for(int i=0;i<=address.getMaxAddressLineIndex();i++)
		                        {
		                        	if(!TextUtils.isEmpty(address.getAddressLine(i).trim()))
		                        	{
		                        		sb.append(address.getAddressLine(i)).append(", ");
		                        	}
		                        }
		                        if(address.getLocality()!=null && !TextUtils.isEmpty(address.getLocality().trim()))
	                        	{
	                        		sb.append(address.getLocality()).append(", ");
	                        	}
		                        
		                        result = sb.toString();
		                        if(result.trim().length()>0)
		                        {
		                        	// Drops the trailing comma: "12 Main St, Springfield, " is
		                        	// trimmed to "12 Main St, Springfield," and then loses its
		                        	// last character.
		                        	result=result.trim().substring(0,(result.trim().length()-1));
		                        }
		                        Message m = Message.obtain();
		                        m.what = 1;
		                        Bundle bundle = new Bundle();
		                        bundle.putString("address", result);
		                        m.setData(bundle);
		                    }
		                }
		                catch (IOException e)
		                {
		                    WriteLog.e(TAG,"Unable connect to Geocoder");
		                    e.printStackTrace();
		                } 
		                finally 
		                {
		                    // One message is always sent with code 1; after an I/O failure or no
		                    // results the address in it is null.
		                    Message message=Message.obtain();
		                    message.setTarget(handler);
		                    if(result!=null)
		                    {
		                        message.what = 1;
		                        Bundle bundle = new Bundle();
		                        bundle.putString("address", result);
		                        message.setData(bundle);
		                    }
		                    else
		                    {
		                        message.what = 1;
		                        Bundle bundle = new Bundle();
		                        bundle.putString("address",result );
		                        message.setData(bundle);
		                    }
		                    message.sendToTarget();
		                }
		            }
				};
		        thread.start();
			}
	        
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * download profile image from server asynchronously
	 */

	private class DownloadImageTask extends AsyncTask<String,Void,Bitmap>
	{
	    private ImageView bmImage;
	    public DownloadImageTask(ImageView bmImage) 
	    {
	        this.bmImage = bmImage;
	    }
	
	    @Override
	    protected Bitmap doInBackground(String... urls) 
	    {
	        String urldisplay = urls[0];
	        Bitmap downloadedImage = null;
	        try 
	        {
	            // Any failure to open or decode the stream is logged, and null is returned.
	            InputStream in = new URL(urldisplay).openStream();
	            downloadedImage = BitmapFactory.decodeStream(in);
	            in.close();
	        } 
	        catch (Exception e) 
	        {
	            WriteLog.e(TAG, e.getMessage());
	            e.printStackTrace();
	        }
	        return downloadedImage;
	    }
	
	    @Override
	    protected void onPostExecute(Bitmap result) 
	    {
	    	try
	    	{
	    		// A null bitmap leaves the placeholder in place.
	    		if(result!=null && bmImage!=null)
		        {
		            bmImage.setImageBitmap(result);
		            Animation fadeInAnimation=AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		            bmImage.setAnimation(fadeInAnimation);
		        }
	    	}
	    	catch(Exception exception)
	    	{
	    		exception.printStackTrace();
	    	}
	    }
	}

	@Override
	public void onStop() 
	{
		// Stopping the timer loses nothing because each tick already persisted the remaining
		// interval for onResume.
		if(countDownTimer!=null)
		{
			countDownTimer.cancel();
		}
		// Coordinates are reset and updates removed only while connected; onResume reconnects and
		// onConnected fetches a location again.
		if(mGoogleApiClient.isConnected())
		{
			latitude=0.0;
			longitude=0.0;
			 LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			 mGoogleApiClient.disconnect();
		}
		super.onStop();
	}
	
	/**
	 * on destroy unregister the broadcast receiver 
	 */
	@Override
	public void onDestroy() 
	{
		// The receiver is registered only after a successful check-out.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
		if(countDownTimer!=null)
		{
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Receives the check-in/out update action but takes no action on it.
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};
	@Override
	public void onResume() 
	{
		super.onResume();
		// Restores or clears the countdown before reconnecting for location.
		startTimer();
		if(mGoogleApiClient!=null)
		{
			mGoogleApiClient.connect();
		}
	}
	
	/**
	 * Looks up an address for the stored coordinates through a public geocoding web service and
	 * stores the first formatted address it finds.
	 */
	private class CurrentLocationAddressTask extends AsyncTask<Void,Void,String>
	{
		@Override
		protected String doInBackground(Void... params) 
		{
			String requestUrl="http://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=true";
			return ApiCalls.callWebservice(requestUrl, application);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// An empty reply leaves currentAddress unchanged; a reply that is not valid JSON ends
			// in the catch.
			if(!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject jsonObjectMain=new JSONObject(result);
					if(jsonObjectMain.length()>0)
					{
						JSONArray jsonArray=jsonObjectMain.getJSONArray("results");
						if(jsonArray.length()>0)
						{
							boolean isAddressExists=false;
							// Stops at the first result that has a formatted_address.
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject jObject=jsonArray.getJSONObject(i);
								if(jObject.has("formatted_address"))
								{
									currentAddress=jObject.getString("formatted_address");
									isAddressExists=true;
								}
								if(isAddressExists)
								{
									break;
								}
							}
						}
					}
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}
}
