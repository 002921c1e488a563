package com.zalrerix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.fragment.LeaveRequestFragment;
import com.zalrerix.fragment.MyRequestListFragment;
import com.zalrerix.fragment.MyRequestTypesFragment;
import com.zalrerix.fragment.NavigationDrawerFragment;
import com.zalrerix.fragment.NotificationFragment;
import com.zalrerix.fragment.PieChartFragment;
import com.zalrerix.fragment.ProfileFragment;
import com.zalrerix.fragment.SalarySlipFragment;
import com.zalrerix.interfaces.DatePickerListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, OnClickListener,DatePickerListener {

	/* private variables */
	private final String TAG = MainActivity.this.getClass().getSimpleName();
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private FragmentManager fragmentManager;
	private HrOneApplication application;

	private TextView txtTitle;
	private ImageButton imgBtnDropDownMenu;
	private ImageView imgViewMore;
	private ImageButton imgBtnBack;
	private FrameLayout frmLayoutDialog;

	/**
	 * Tells onDatePicked which field a picked date belongs to. While it is 0 a picked date is
	 * ignored.
	 */
	private final int FROM_DATE = 1;
	private final int TO_DATE = 2;
	private int selection = 0;

	private TextView txtFromDate;
	private TextView txtToDate;

	/**
	 * Page indexes for menuItemClick. The approval values 0 to 3 select a notification type.
	 * MENU_UP 4 and ALL_NOTIFICATION 7 are kept apart from them, so a close request is never taken
	 * for a type.
	 */
	private int approvalSelection = 7;
	private final int REGULARISATION_APPROVAL = 0;
	private final int OD_APPROVAL = 1;
	private final int OT_APPROVAL = 2;
	private final int LEAVE_APPROVAL = 3;
	private final int MENU_UP = 4;
	private final int ALL_NOTIFICATION = 7;

	/**
	 * Indexes passed to moreItemClick. Except for leave, the same int is also put in the new
	 * fragment's arguments under the request_type string key.
	 */
	private final int REQUEST_LEAVE = 0;
	private final int REQUEST_OD = 1;
	private final int REQUEST_OT = 2;
	private final int REQUEST_RR = 3;

	private boolean isSubMenuOpen = false;
	private boolean isMoreMenuOpen = false;
	private String fromDate = "";
	private String toDate = "";
	private String requestType;
	private String status;
	/**
	 * Holds the most recently created lock screen dialog. Its unlock button dismisses through this
	 * field; the check-in/out dialog keeps its own.
	 */
	private static Dialog dialog;
	/**
	 * Set when components are initialised and cleared on logout or the final back press.
	 */
	public static Context mainContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the content view to our main activity's layout
		setContentView(R.layout.activity_main);
		// Initialize all the components like ActionBar, Drawer and Others
		initComponents();
	}

	/**
	 * Initialize all the components like ActionBar, Drawer and Others
	 */
	private void initComponents() {
		mainContext = MainActivity.this;
		// Initialise toolbar for actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		// Set up the action bar from toolbar
		setSupportActionBar(toolbar);

		// get the fragment manager for fragment transaction
		fragmentManager = getSupportFragmentManager();

		// get the HROne application instance from the installed application
		application = (HrOneApplication) getApplicationContext();

		// find view in actionbar
		txtTitle = (TextView) findViewById(R.id.row_custom_actionbar_txt_header);
		imgViewMore = (ImageView) findViewById(R.id.row_custom_actionbar_imgview_more);
		imgBtnDropDownMenu = (ImageButton) findViewById(R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		imgBtnBack = (ImageButton) findViewById(R.id.row_custom_actionbar_imgbtn_back);

		txtTitle.setOnClickListener(this);
		imgBtnDropDownMenu.setOnClickListener(this);
		imgViewMore.setOnClickListener(this);
		imgBtnBack.setOnClickListener(this);

		// frmLayoutDialog
		frmLayoutDialog = (FrameLayout) findViewById(R.id.container_dialog);

		// set up the drawer
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		// Get the drawer layout to pass to setup method of NavigationDrawer
		// fragment
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Setup method for fragment with navigation drawer container and drawer
		// layout
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,drawerLayout);
		
		// Start the timer at the runtime as soon as user comes to this activity
		application.startTimer();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		WriteLog.e(TAG, "onNavigationDrawerItemSelected>>>>called");
		// get the fragment manager
		fragmentManager = getSupportFragmentManager();
		// Stored before branching so other code can read the current drawer position.
		Util.MENU_SELECTION = position;

		// Profile is not recreated when it is already in the container.
		if (position == 0) { // Home or Profile
			Fragment fragment = fragmentManager.findFragmentById(R.id.container);
			
			if(!(fragment instanceof ProfileFragment)) {
				// Remove all the views from frame layout
				if (frmLayoutDialog != null) {
					frmLayoutDialog.removeAllViews();
					isMoreMenuOpen = false;
					isSubMenuOpen = false;
				}
				// Replace the container with profile fragment
				Util.startFragment(new ProfileFragment(), fragmentManager, null);
			}

		} else if (position == 1) { // Notifications
			// Notifications always open on the all types filter, index 0 with code "ALL".
			Util.NOTIFICATION_SELECTION = 0;
			Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_ALL;
			// Remove all the views from frame layout
			if (frmLayoutDialog != null) {
				frmLayoutDialog.removeAllViews();
				isMoreMenuOpen = false;
				isSubMenuOpen = false;
			}
			// Replace the container with notification fragment
			Util.startFragment(new NotificationFragment(), fragmentManager, null);

		} else if (position == 2) { // My Requests
			// Every filter selection is reset so the My Requests filter panel opens cleared.
			Util.ACTUAL_FROM_DATE = "";
			Util.ACTUAL_TO_DATE = "";
			Util.FROM_DATE_SELECTION = 0;
			Util.TO_DATE_SELECTION = 0;
			Util.LEAVE_SELECTION = 0;
			Util.OD_SELECTION = 0;
			Util.OT_SELECTION = 0;
			Util.RR_SELECTION = 0;
			Util.PENDING_SELECTION = 0;
			Util.REJECTED_SELECTION = 0;
			Util.APPROVED_SELECTION = 0;
			Util.CANCELLED_SELECTION = 0;

			// Remove all the views from frame layout
			if (frmLayoutDialog != null) {
				frmLayoutDialog.removeAllViews();
				isMoreMenuOpen = false;
				isSubMenuOpen = false;
			}
			// Replace the container with my request list fragment
			Util.startFragment(new MyRequestListFragment(), fragmentManager, null);

		} else if (position == 3) { // Reports
			// Reports always open on the first report, the pie chart.
			Util.REPORT_SELECTION = 0;
			// Remove all the views from frame layout
			if (frmLayoutDialog != null) {
				frmLayoutDialog.removeAllViews();
				isMoreMenuOpen = false;
				isSubMenuOpen = false;
			}
			// Replace the container with pie chart screen
			Util.startFragment(new PieChartFragment(), fragmentManager, null);

		} else if (position == 4) { // Logout
			// remove the backstack entries
			removeBackStackEntries();
			
			// Logout clears the login, check-in, check-out and lock screen preferences before
			// leaving. finish() stops back from returning here.
			SharedPreferences.Editor editor = application.getPreferences().edit();
			editor.putBoolean(getString(R.string.pref_is_checkout_time_clicked), false);
			editor.putBoolean(getString(R.string.pref_is_login), false);
			editor.putString(getString(R.string.pref_checkin_time), "");
			editor.putString(getString(R.string.pref_checkout_time), "");
			editor.putBoolean(getString(R.string.pref_is_lock_screen), false);
			editor.apply();
			mainContext = null;
			
			// Stop the timer while user has logout
			application.stopTimer();
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated on either path.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			return true; // Show the global menu
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * To set the header from activity level
	 * 
	 * @param title
	 */
	public void setHeader(String title) {
		txtTitle.setText(title);
	}

	/**
	 * To set the visibility of drop down menu
	 * 
	 * @param visibility
	 *            View.GONE - when menu item has no sub drop down or
	 *            View.VISIBLE - When menu item has drop down menu
	 */
	public void setDropDownMenuVisibility(int visibility) {
		imgBtnDropDownMenu.setVisibility(visibility);
	}

	/**
	 * To show or hide the more menu item
	 * 
	 * @param visibility
	 *            View.GONE - when menu item has no more menu or View.VISIBLE -
	 *            When menu item has more menu
	 */
	public void setMoreMenuVisibility(int visibility) {
		imgViewMore.setVisibility(visibility);
	}

	/**
	 * To show or hide back header
	 * 
	 * @param visibility
	 *            View.GONE or View.VISIBLE
	 */
	public void hideShowBackButton(int visibility) {
		imgBtnBack.setVisibility(visibility);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in this order: drawer, then an open submenu, then the back stack.
		// super.onBackPressed is never called, so the activity finishes only through
		// removeBackStackEntries.
		if (mNavigationDrawerFragment.isDrawerOpen()) {
			mNavigationDrawerFragment.closeDrawer();
		} else if (isSubMenuOpen) {
			// call method to close submenu
			closeSubMenu();
		} else {
			// call method to remove all the backstack entries from activity
			removeBackStackEntries();
			mainContext = null;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The timer is reset once per gesture, on ACTION_DOWN only. The super call keeps normal
		// touch delivery.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			WriteLog.v(TAG,"Touched...");
			// Reset the timer before the timer fires
			application.resetTimer();
		}

		return super.dispatchTouchEvent(ev);
	}
	/**
	 * TO remove backstack entries from all fragments
	 */
	private void removeBackStackEntries() {
		// get the fragment manager instance in order to add fragment to the activity and fire the transactions
		FragmentManager manager = getSupportFragmentManager();

		try {
			// pop the top backstacked entry
			if (manager.getBackStackEntryCount() > 0) {
				// The pop must be immediate so the lookup below sees the fragment now shown. The
				// drawer highlight is then matched to it.
				manager.popBackStackImmediate();
				Fragment fragment = fragmentManager.findFragmentById(R.id.container);
				if (fragment instanceof ProfileFragment) {
					Util.MENU_SELECTION = 0;
					mNavigationDrawerFragment.setSelectedItem();
				} else if (fragment instanceof NotificationFragment) {
					Util.MENU_SELECTION = 1;
					mNavigationDrawerFragment.setSelectedItem();
				} else if (fragment instanceof MyRequestListFragment) {
					Util.MENU_SELECTION = 2;
					mNavigationDrawerFragment.setSelectedItem();
				} else if (fragment instanceof PieChartFragment) {
					Util.MENU_SELECTION = 3;
					mNavigationDrawerFragment.setSelectedItem();
				}
			} else {
				// With an empty back stack, any top-level screen other than Profile goes back to
				// Profile. Profile, or any other fragment, finishes the activity. With no fragment
				// at all, nothing happens.
				Fragment fragment = fragmentManager.findFragmentById(R.id.container);
				if (fragment != null) {
					if (fragment instanceof NotificationFragment) {
						Util.MENU_SELECTION = 0;
						mNavigationDrawerFragment.setSelectedItem();
						Util.startFragment(new ProfileFragment(), fragmentManager, null);
					} else if (fragment instanceof MyRequestListFragment) {
						Util.MENU_SELECTION = 0;
						mNavigationDrawerFragment.setSelectedItem();
						Util.startFragment(new ProfileFragment(), fragmentManager, null);
					} else if (fragment instanceof PieChartFragment) {
						Util.MENU_SELECTION = 0;
						mNavigationDrawerFragment.setSelectedItem();
						Util.startFragment(new ProfileFragment(), fragmentManager, null);
					} else if (fragment instanceof SalarySlipFragment) {
						Util.MENU_SELECTION = 0;
						mNavigationDrawerFragment.setSelectedItem();
						Util.startFragment(new ProfileFragment(), fragmentManager, null);
					} else {
						finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Pops one fragment at once without changing the drawer highlight.
		if (v == imgBtnBack) {
			getSupportFragmentManager().popBackStackImmediate();
		} else if (v == imgBtnDropDownMenu) {
			
			// When the more menu is open, its closing slide starts before the submenu is handled.
			if(isMoreMenuOpen) {
				isSubMenuOpen = false;
				// call method to close already opened more menu
				closeAlreadyOpenSubMenu(false);
			}
			
			// A tap while the submenu is already open does nothing here. It closes through its up
			// button, its backdrop or the back key.
			if (!isSubMenuOpen) {
				isMoreMenuOpen = false;
				Fragment fragment = fragmentManager.findFragmentById(R.id.container);
				isSubMenuOpen = true;
				if (fragment instanceof NotificationFragment) {
					// show the notification types
					showNotificationTypes();
				} else if (fragment instanceof MyRequestListFragment) {
					// Resets the more icon before the filter panel opens.
					imgViewMore.setImageResource(R.drawable.ic_menu_more);
					showMyRequestFilter();
				} else if(fragment instanceof PieChartFragment || fragment instanceof SalarySlipFragment) {
					showReportMenu();
				}
			}
		} else if (v == imgViewMore) {
			
			// The more icon is a toggle. It closes an open submenu and then opens the more menu
			// once that slide ends. Otherwise it closes an open more menu or opens a new one.
			if(isSubMenuOpen) {
				isSubMenuOpen = false;
				// call method to close already opened submenu
				closeAlreadyOpenSubMenu(true);
			} else {
				if(isMoreMenuOpen) {
					isMoreMenuOpen = false;
					// call method to close already opened more menu
					closeAlreadyOpenSubMenu(false);
				} else {
					showMyRequestMore();
				}
			}
		} else if(v == txtTitle) {
			Fragment fragment = fragmentManager.findFragmentById(R.id.container);
			// Tapping the title acts as the drop down only on screens that have one.
			if (fragment instanceof NotificationFragment || fragment instanceof MyRequestListFragment || fragment instanceof PieChartFragment || fragment instanceof SalarySlipFragment ) {
				imgBtnDropDownMenu.performClick();
			}
		}
	}

	
	
	/**
	 * To show the types of notifications 
	 */
	private void showNotificationTypes()  {
		// get the view
		View inflatedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_notifications_type, null);
		
		// find views
		// Check Boxes
		final CheckBox chkBoxRegularisationApproval = (CheckBox) inflatedView.findViewById(R.id.view_notifications_chkbox_regularisation_approval);
		final CheckBox chkBoxOdApproval = (CheckBox) inflatedView.findViewById(R.id.view_notifications_chkbox_od_approval);
		final CheckBox chkBoxOtApproval = (CheckBox) inflatedView.findViewById(R.id.view_notifications_chkbox_ot_approval);
		final CheckBox chkBoxLeaveApproval = (CheckBox) inflatedView.findViewById(R.id.view_notifications_chkbox_leave_approval);
		final CheckBox chkBoxAllNotifications = (CheckBox) inflatedView.findViewById(R.id.view_notifications_chkbox_all_notifications);
			
		// ImageButton
		ImageButton imgBtnDropDownUp = (ImageButton) inflatedView.findViewById(R.id.view_notifications_imgbtn_dropdown_menu);
		
		// Linear Layout
		LinearLayout liMain = (LinearLayout) inflatedView.findViewById(R.id.view_notifications_type_li_main);
				
		// check id's of the check box and set the check according to id
		if(Util.NOTIFICATION_SELECTION == 0) {
			chkBoxAllNotifications.setChecked(true);
			chkBoxRegularisationApproval.setChecked(false);
			chkBoxOdApproval.setChecked(false);
			chkBoxOtApproval.setChecked(false);
			chkBoxLeaveApproval.setChecked(false);
		} else if(Util.NOTIFICATION_SELECTION == 1) {
			chkBoxAllNotifications.setChecked(false);
			chkBoxRegularisationApproval.setChecked(true);
			chkBoxOdApproval.setChecked(false);
			chkBoxOtApproval.setChecked(false);
			chkBoxLeaveApproval.setChecked(false);
		} else if(Util.NOTIFICATION_SELECTION == 2) {
			chkBoxAllNotifications.setChecked(false);
			chkBoxRegularisationApproval.setChecked(false);
			chkBoxOdApproval.setChecked(true);
			chkBoxOtApproval.setChecked(false);
			chkBoxLeaveApproval.setChecked(false);
		} else if(Util.NOTIFICATION_SELECTION == 3) {
			chkBoxAllNotifications.setChecked(false);
			chkBoxRegularisationApproval.setChecked(false);
			chkBoxOdApproval.setChecked(false);
			chkBoxOtApproval.setChecked(true);
			chkBoxLeaveApproval.setChecked(false);
		} else if(Util.NOTIFICATION_SELECTION == 4) {
			chkBoxAllNotifications.setChecked(false);
			chkBoxRegularisationApproval.setChecked(false);
			chkBoxOdApproval.setChecked(false);
			chkBoxOtApproval.setChecked(false);
			chkBoxLeaveApproval.setChecked(true);
		}
		
		// add click listener to menu item click
		chkBoxAllNotifications.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// set the all notification selection static variable in utility class
				Util.NOTIFICATION_SELECTION = 0;
				
				// A checkbox toggles itself on click, so the tapped box is forced back to checked
				// after the others are cleared. This makes the five boxes act as a single choice,
				// and a second tap cannot leave all of them unchecked.
				chkBoxOdApproval.setChecked(false);
				chkBoxOtApproval.setChecked(false);
				chkBoxLeaveApproval.setChecked(false);
				chkBoxRegularisationApproval.setChecked(false);
				
				chkBoxAllNotifications.setChecked(true);
				
				menuItemClick(false, ALL_NOTIFICATION);
			}
		});

		chkBoxRegularisationApproval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// set the Regularisation Approval selection static variable in utility class
				Util.NOTIFICATION_SELECTION = 1;
				
				chkBoxAllNotifications.setChecked(false);
				chkBoxOdApproval.setChecked(false);
				chkBoxOtApproval.setChecked(false);
				chkBoxLeaveApproval.setChecked(false);
				
				chkBoxRegularisationApproval.setChecked(true);
				
				menuItemClick(false, REGULARISATION_APPROVAL);
			}
		});

		chkBoxOdApproval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// set the OD Approval selection static variable in utility class
				Util.NOTIFICATION_SELECTION = 2;
				
				chkBoxAllNotifications.setChecked(false);
				chkBoxOtApproval.setChecked(false);
				chkBoxLeaveApproval.setChecked(false);
				chkBoxRegularisationApproval.setChecked(false);
				
				chkBoxOdApproval.setChecked(true);
				
				menuItemClick(false, OD_APPROVAL);
			}
		});

		chkBoxOtApproval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// set the OT Approval selection static variable in utility class
				Util.NOTIFICATION_SELECTION = 3;
				
				chkBoxAllNotifications.setChecked(false);
				chkBoxOdApproval.setChecked(false);
				chkBoxLeaveApproval.setChecked(false);
				chkBoxRegularisationApproval.setChecked(false);
				
				chkBoxOtApproval.setChecked(true);
				
				menuItemClick(false, OT_APPROVAL);
			}
		});

		chkBoxLeaveApproval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// set the Leave Approval selection static variable in utility class
				Util.NOTIFICATION_SELECTION = 4;
				
				chkBoxAllNotifications.setChecked(false);
				chkBoxOdApproval.setChecked(false);
				chkBoxOtApproval.setChecked(false);
				chkBoxRegularisationApproval.setChecked(false);
				
				chkBoxLeaveApproval.setChecked(true);
				
				menuItemClick(false, LEAVE_APPROVAL);
			}
		});

		imgBtnDropDownUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to manage click of the all sub drop down menu item
				menuItemClick(true, MENU_UP);
			}
		});

		liMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to manage click of the all sub drop down menu item
				menuItemClick(true, MENU_UP);
			}
		});

		// to set the visibility of menu item
		setDropDownMenuVisibility(View.GONE);

		frmLayoutDialog.addView(inflatedView);

		frmLayoutDialog.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce));
	}

	/**
	 * To manage the click on the all drop down menu item specially with sub menu items 
	 * @param isDropdownUpClicked - true if drop down up menu clicked otherwise false for other sub menu item click
	 * @param pageIndex - Integer value representing the index of the page to view the page depending on the menu items
	 */
	private void menuItemClick(final boolean isDropdownUpClicked, final int pageIndex) {
		// Every state change waits for onAnimationEnd, so the open flags stay set until the slide
		// has finished.
		final Animation slide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
		frmLayoutDialog.startAnimation(slide);
		// The listener is attached after startAnimation in the same UI-thread pass, before the
		// animation can run a frame, so onAnimationEnd is still delivered.
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setDropDownMenuVisibility(View.VISIBLE);
				isSubMenuOpen = false;
				imgViewMore.setImageResource(R.drawable.ic_menu_more);
				if (isDropdownUpClicked) {
					frmLayoutDialog.clearAnimation();
					frmLayoutDialog.removeAllViews();
				} else {
					frmLayoutDialog.removeAllViews();

					// If the container no longer shows the notification list, the choice only
					// closes the panel.
					Fragment fragment = fragmentManager.findFragmentById(R.id.container);

					if (fragment instanceof NotificationFragment) {
						NotificationFragment notificationFragment = (NotificationFragment) fragment;
						
						if (pageIndex == REGULARISATION_APPROVAL) {
							// Each branch sets TYPE_NOTIFICATION_SELECTION before calling
							// showNotification, so the fragment sees the new type code.
							Util.setHeader(MainActivity.this, getString(R.string.notifications_regularisation_approval));
							// set the Regularisation Approval selection static variable in utility class
							Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_RR;
							// call method to notify RegularisationApproval data to show on the header on which user has clicked
							notificationFragment.showNotification();
						} else if (pageIndex == OD_APPROVAL) {
							Util.setHeader(MainActivity.this, getString(R.string.notifications_od_approval));
							// set the OD Approval selection static variable in utility class
							Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_OD;
							// call method to notify OD Approval data to show on the header on which user has clicked
							notificationFragment.showNotification();
						} else if (pageIndex == OT_APPROVAL) {
							Util.setHeader(MainActivity.this, getString(R.string.notifications_ot_approval));
							// set the OTApproval selection static variable in utility class
							Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_OT;
							// call method to notify OT Approval data to show on the header on which user has clicked
							notificationFragment.showNotification();
						} else if (pageIndex == LEAVE_APPROVAL) {
							Util.setHeader(MainActivity.this, getString(R.string.notifications_leave_approval));
							// set the LeaveApproval selection static variable in utility class
							Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_LEAVE;
							// call method to notify the Leave data to show on the header on which user has clicked
							notificationFragment.showNotification();
						} else if (pageIndex == ALL_NOTIFICATION) {
							Util.TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_ALL;	
							// call method to notify the data of all notification type 
							notificationFragment.showNotification();
							// set the header to all notifications
							Util.setHeader(MainActivity.this, getString(R.string.myrequest_all_notifications));
						}
					}
				}
			}
		});
	}

	/**
	 * To show the More menu for my request view page
	 * It includes the following menu items
	 * Leave
	 * O.D
	 * O.T
	 * Regularisation
	 * Cancel
	 */
	private void showMyRequestMore() {
		// The flag is set first so the more icon closes this menu on its next tap.
		isMoreMenuOpen = true;
		// get the view
		View inflatedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_myrequest_type, null);
		
		// find views
		TextView txtLeave = (TextView) inflatedView.findViewById(R.id.view_myrequest_type_txt_leave);
		TextView txtOd = (TextView) inflatedView.findViewById(R.id.view_myrequest_type_txt_od);
		TextView txtOt = (TextView) inflatedView.findViewById(R.id.view_myrequest_type_txt_ot);
		TextView txtRr = (TextView) inflatedView.findViewById(R.id.view_myrequest_type_txt_rr);
		
		// Cancel text view
		TextView txtCancel = (TextView) inflatedView.findViewById(R.id.view_myrequest_type_txt_cancel);
		
		LinearLayout liMain = (LinearLayout) inflatedView.findViewById(R.id.view_myrequest_type_li_main);
		
		// add click listener to show on click of menu item
		txtLeave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreItemClick(false, REQUEST_LEAVE );
			}
		});

		txtOd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreItemClick(false, REQUEST_OD);
			}
		});

		txtOt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreItemClick(false, REQUEST_OT);
			}
		});

		txtRr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreItemClick(false, REQUEST_RR);
			}
		});

		liMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to remove more menu and other sub menu item
				menuItemClick(true, MENU_UP);
			}
		});

		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to remove more menu and other sub menu item
				menuItemClick(true, MENU_UP);
			}
		});

		// add the inflated view to frame layout
		frmLayoutDialog.addView(inflatedView);
		// Animation to make the view more beautiful
		frmLayoutDialog.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_down));
	}

	/**
	 * On click of more menu item on which click has performed
	 * 
	 * @param isDropdownUpClicked - true or false
	 * @param pageIndex - Integer value representing the index of the page to view the page depending on the menu items
	 */
	private void moreItemClick(final boolean isDropdownUpClicked, final int pageIndex) {
		final Animation slide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
		frmLayoutDialog.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isSubMenuOpen = false;
				isMoreMenuOpen = false;
				imgViewMore.setImageResource(R.drawable.ic_menu_more);
				if (isDropdownUpClicked) {
					setDropDownMenuVisibility(View.VISIBLE);
					frmLayoutDialog.clearAnimation();
					frmLayoutDialog.removeAllViews();
					
				} else {
					frmLayoutDialog.removeAllViews();
					
					if (pageIndex == REQUEST_LEAVE) {
						// These screens pass the list fragment's simple name as the third
						// argument, where the top-level screens pass null.
						Util.startFragment(new LeaveRequestFragment(),fragmentManager, MyRequestListFragment.class.getSimpleName());
					} else if (pageIndex == REQUEST_OD) {
						MyRequestTypesFragment myRequestTypesFragment = new MyRequestTypesFragment();
						Bundle bundle = new Bundle();
						bundle.putInt(getString(R.string.request_type), REQUEST_OD);
						myRequestTypesFragment.setArguments(bundle);
						
						// start fragment to above mentioned fragment
						Util.startFragment(myRequestTypesFragment, fragmentManager,MyRequestListFragment.class.getSimpleName());
					} else if (pageIndex == REQUEST_OT) {
						MyRequestTypesFragment myRequestTypesFragment = new MyRequestTypesFragment();
						Bundle bundle = new Bundle();
						bundle.putInt(getString(R.string.request_type), REQUEST_OT);
						myRequestTypesFragment.setArguments(bundle);
						
						// start fragment to above mentioned fragment
						Util.startFragment(myRequestTypesFragment, fragmentManager,MyRequestListFragment.class.getSimpleName());
					} else if (pageIndex == REQUEST_RR) {
						MyRequestTypesFragment myRequestTypesFragment = new MyRequestTypesFragment();
						Bundle bundle = new Bundle();
						bundle.putInt(getString(R.string.request_type), REQUEST_RR);
						myRequestTypesFragment.setArguments(bundle);
						
						// start fragment to above mentioned fragment
						Util.startFragment(myRequestTypesFragment, fragmentManager,MyRequestListFragment.class.getSimpleName());
					}
				}
			}
		});

	}

	/**
	 * To show the on click of the filter menu item in my request
	 * List It has the following filters
	 * From date
	 * To Date
	 * Types of request
	 * Statuses of request
	 */
	public void showMyRequestFilter() {
		// Remove all the views from frame layout
		frmLayoutDialog.removeAllViews();

		// get the view
		View inflatedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_myrequest, null);
		
		// ImageButton
		ImageButton imgBtnDropDownUp = (ImageButton) inflatedView.findViewById(R.id.view_myrequest_imgbtn_dropdown_menu);
		
		// Linear layout
		LinearLayout liMain = (LinearLayout) inflatedView.findViewById(R.id.view_myrequest_li_main);
		
		// TextView
		txtFromDate = (TextView) inflatedView.findViewById(R.id.view_myrequest_txt_fromdate);
		txtToDate = (TextView) inflatedView.findViewById(R.id.view_myrequest_txt_todate);
		TextView txtDateTitle = (TextView) inflatedView.findViewById(R.id.view_myrequest_txt_date_title);
		TextView txtFiltersTitle = (TextView) inflatedView.findViewById(R.id.view_myrequest_txt_filters_title);
		TextView txtStatusTitle = (TextView) inflatedView.findViewById(R.id.view_myrequest_txt_status_title);
		
		// Check Boxes
		final CheckBox chkBoxFromDate = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_fromdate);
		final CheckBox chkBoxToDate = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_todate);
		final CheckBox chkBoxLeave = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_leave);
		final CheckBox chkBoxOd = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_od);
		final CheckBox chkBoxOt = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_ot);
		final CheckBox chkBoxRr = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_rr);
		final CheckBox chkBoxPending = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_status_pending);
		final CheckBox chkBoxRejected = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_status_rejected);
		final CheckBox chkBoxApproved = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_status_approved);
		final CheckBox chkBoxCancelled = (CheckBox) inflatedView.findViewById(R.id.view_myrequest_chkbox_status_cancelled);

		// Each box is restored from the static selections before its listener is attached.
		// Otherwise restoring a checked date box would fire onCheckedChanged and reopen the date
		// picker.
		if (Util.FROM_DATE_SELECTION == 1) {
			chkBoxFromDate.setChecked(true);
			txtFromDate.setText(Util.ACTUAL_FROM_DATE);
		} else {
			chkBoxFromDate.setChecked(false);
			txtFromDate.setText("");
		}
		
		chkBoxFromDate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// selection must be set before the picker opens, because onDatePicked routes the
				// result by it.
				selection = FROM_DATE;
				
				if (isChecked) {
					showDatePickerDialog();
					// The flag is set as soon as the box is checked, whether or not a date is then
					// picked.
					Util.FROM_DATE_SELECTION = 1;
				} else {
					// Unchecking clears the shown text, the local value and the static copy, so
					// the panel reopens empty.
					fromDate = "";
					txtFromDate.setText(fromDate);
					Util.FROM_DATE_SELECTION = 0;
					Util.ACTUAL_FROM_DATE = "";
				}
			}
		});

		if (Util.TO_DATE_SELECTION == 1) {
			chkBoxToDate.setChecked(true);
			txtToDate.setText(Util.ACTUAL_TO_DATE);
		} else {
			chkBoxToDate.setChecked(false);
			txtToDate.setText("");
		}

		chkBoxToDate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selection = TO_DATE;

				if (isChecked) {
					showDatePickerDialog();
					Util.TO_DATE_SELECTION = 1;
				} else {
					toDate = "";
					txtToDate.setText(toDate);
					Util.TO_DATE_SELECTION = 0;
					Util.ACTUAL_TO_DATE = "";
				}
			}
		});

		if (Util.LEAVE_SELECTION == 1) {
			chkBoxLeave.setChecked(true);
		} else {
			chkBoxLeave.setChecked(false);
		}

		chkBoxLeave.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.LEAVE_SELECTION = 1;
				} else {
					Util.LEAVE_SELECTION = 0;
				}
			}
		});

		if (Util.OD_SELECTION == 1) {
			chkBoxOd.setChecked(true);
		} else {
			chkBoxOd.setChecked(false);
		}

		chkBoxOd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.OD_SELECTION = 1;
				} else {
					Util.OD_SELECTION = 0;
				}
			}
		});

		if (Util.OT_SELECTION == 1) {
			chkBoxOt.setChecked(true);
		} else {
			chkBoxOt.setChecked(false);
		}

		chkBoxOt.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.OT_SELECTION = 1;
				} else {
					Util.OT_SELECTION = 0;
				}
			}
		});

		if (Util.RR_SELECTION == 1) {
			chkBoxRr.setChecked(true);
		} else {
			chkBoxRr.setChecked(false);
		}

		chkBoxRr.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.RR_SELECTION = 1;
				} else {
					Util.RR_SELECTION = 0;
				}
			}
		});

		if (Util.PENDING_SELECTION == 1) {
			chkBoxPending.setChecked(true);
		} else {
			chkBoxPending.setChecked(false);
		}

		chkBoxPending.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.PENDING_SELECTION = 1;
				} else {
					Util.PENDING_SELECTION = 0;
				}
			}
		});

		if (Util.REJECTED_SELECTION == 1) {
			chkBoxRejected.setChecked(true);
		} else {
			chkBoxRejected.setChecked(false);
		}

		chkBoxRejected.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.REJECTED_SELECTION = 1;
				} else {
					Util.REJECTED_SELECTION = 0;
				}
			}
		});

		if (Util.APPROVED_SELECTION == 1) {
			chkBoxApproved.setChecked(true);
		} else {
			chkBoxApproved.setChecked(false);
		}

		chkBoxApproved.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Util.APPROVED_SELECTION = 1;
				} else {
					Util.APPROVED_SELECTION = 0;
				}
			}
		});

		if (Util.CANCELLED_SELECTION == 1) {
			chkBoxCancelled.setChecked(true);
		} else {
			chkBoxCancelled.setChecked(false);
		}

		chkBoxCancelled.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					Util.CANCELLED_SELECTION = 1;
				} else {
					Util.CANCELLED_SELECTION = 0;
				}
			}
		});

		// Add click listener to apply the filters
		imgBtnDropDownUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to close the drop down menu
				moreItemClick(true, MENU_UP);
				
				// The filters are read from the checkboxes now, while the closing slide from
				// moreItemClick is still running. The panel views are removed only when that
				// animation ends.
				StringBuilder strBuilderFilter = new StringBuilder();
				StringBuilder strBuilderStatus = new StringBuilder();
				
				if (!chkBoxFromDate.isChecked()) {
					// An unchecked date box sends this fixed text instead of a picked date. The
					// text is not in dd/MM/yyyy form.
					fromDate = Util.DEFAULT_DATE;
				}

				if (!chkBoxToDate.isChecked()) {
					toDate = Util.DEFAULT_DATE;
				}
				
				if (chkBoxOd.isChecked()) {
					strBuilderFilter.append("OD");
					strBuilderFilter.append(",");
				}
				
				if (chkBoxOt.isChecked()) {
					strBuilderFilter.append("OT");
					strBuilderFilter.append(",");
				}
				
				if (chkBoxRr.isChecked()) {
					strBuilderFilter.append("AR");
					strBuilderFilter.append(",");
				}
					
				if (chkBoxLeave.isChecked()) {
					strBuilderFilter.append("Leave");
					strBuilderFilter.append(",");
				}
				
				if (chkBoxPending.isChecked()) {
					strBuilderStatus.append("0");
					strBuilderStatus.append(",");
				}
				
				if (chkBoxRejected.isChecked()) {
					strBuilderStatus.append("2");
					strBuilderStatus.append(",");
				}

				if (chkBoxApproved.isChecked()) {
					strBuilderStatus.append("1");
					strBuilderStatus.append(",");
				}

				if (chkBoxCancelled.isChecked()) {
					strBuilderStatus.append("3");
					strBuilderStatus.append(",");
				} 
				
				// trimToSize only frees spare capacity. Length and content are unchanged.
				strBuilderFilter.trimToSize();
				strBuilderStatus.trimToSize();

				// drop the trailing comma
				requestType = "";
				if (strBuilderFilter.length() > 0) {
					// The substring drops the trailing comma. Types always appear in the order OD,
					// OT, AR, Leave, whatever order they were ticked in. With OD and Leave ticked
					// the builder holds "OD,Leave," and the result is "OD,Leave". With nothing
					// ticked it stays "".
					requestType = strBuilderFilter.toString().substring(0,strBuilderFilter.length() - 1);
				}

				status = "";
				if (strBuilderStatus.length() > 0) {
					// Status codes are pending 0, approved 1, rejected 2 and cancelled 3. They are
					// appended in the order pending, rejected, approved, cancelled. Pending with
					// approved gives "0,1," and then "0,1".
					status = strBuilderStatus.toString().substring(0,strBuilderStatus.length() - 1);
				}

				Fragment fragment = fragmentManager.findFragmentById(R.id.container);
				// Filters are applied only if the list screen is still the one in the container.
				// Otherwise the selections stay in Util and nothing is fetched.
				if (fragment instanceof MyRequestListFragment) {
					MyRequestListFragment myRequestListFragment = (MyRequestListFragment) fragment;

					// convert the dates from dd/MM/yyyy to MM/dd/yyyy
					try {
						// Picked dates are held as dd/MM/yyyy and sent as MM/dd/yyyy, so
						// 31/01/yyyy becomes 01/31/yyyy. Each apply converts the picked date kept
						// in Util, so applying the filter again sends the same date. A parse
						// failure is caught below, and the request is still made.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
						SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
						if (chkBoxFromDate.isChecked() && Util.ACTUAL_FROM_DATE.trim().length() > 0) {
							Date date = simpleDateFormat.parse(Util.ACTUAL_FROM_DATE);
							fromDate = dateFormat.format(date);
						}

						if (chkBoxToDate.isChecked() && Util.ACTUAL_TO_DATE.trim().length() > 0) {
							Date date = simpleDateFormat.parse(Util.ACTUAL_TO_DATE);
							toDate = dateFormat.format(date);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// call method to get the data from server and show it to the user
					myRequestListFragment.getMyRequest(requestType, status, fromDate, toDate);
				}
			}
		});

		liMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to remove more menu and other sub menu item
				menuItemClick(true, MENU_UP);
			}
		});

		// to set the visibility of menu item
		setDropDownMenuVisibility(View.GONE);

		frmLayoutDialog.addView(inflatedView);

		frmLayoutDialog.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce));
	}

	/**
	 * To show all the reports menu items which has only two menu items
	 * Pie Chart
	 * Pay slip
	 */
	private void showReportMenu() {
		// get the view
		View inflatedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_report_type, null);
		
		// check box
		final CheckBox chkBoxLeaveSummary = (CheckBox) inflatedView.findViewById(R.id.view_report_type_chkbox_leave_summary);
		final CheckBox chkBoxPayslip = (CheckBox) inflatedView.findViewById(R.id.view_report_type_chkbox_payslip);
		
		// ImageButton
		ImageButton imgBtnDropDownUp = (ImageButton) inflatedView.findViewById(R.id.view_report_type_imgbtn_dropdown_menu);
		
		// Linear Layout
		LinearLayout liMain = (LinearLayout) inflatedView.findViewById(R.id.view_report_type_li_main);

		// check id's of the check box and set the check according to id
		if (Util.REPORT_SELECTION == 0) {
			chkBoxLeaveSummary.setChecked(true);
			chkBoxPayslip.setChecked(false);
		} else if (Util.REPORT_SELECTION == 1) {
			chkBoxLeaveSummary.setChecked(false);
			chkBoxPayslip.setChecked(true);
		}
		
		// click listener to show on click of menu item
		chkBoxLeaveSummary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped box is forced checked so the two boxes act as a single choice. The
				// new fragment starts at once while the panel slides away.
				chkBoxLeaveSummary.setChecked(true);
				chkBoxPayslip.setChecked(false);
				// call method to remove drop down menu
				closeReportSubMenu();
				// set the report selection static variable in utility class
				Util.REPORT_SELECTION = 0;
				// pass the pie chart fragment to start fragment method for fragment transaction
				Util.startFragment(new PieChartFragment(), fragmentManager, null);
			}
		});
		
		// click listener to show on click of menu item
		chkBoxPayslip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				chkBoxLeaveSummary.setChecked(false);
				chkBoxPayslip.setChecked(true);
				// call method to remove drop down menu
				closeReportSubMenu();
				// set the report selection static variable in utility class
				Util.REPORT_SELECTION = 1;
				// pass the salary slip fragment to start fragment method for fragment transaction
				Util.startFragment(new SalarySlipFragment(), fragmentManager, null);
			}
		});
		
		// Add click listener to close the drop down menu
		imgBtnDropDownUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to manage click of the all sub drop down menu item
				moreItemClick(true, MENU_UP);
			}
		});
	
		liMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// call method to remove more menu and other sub menu item
				menuItemClick(true, MENU_UP);
			}
		});

		// to set the visibility of menu item
		setDropDownMenuVisibility(View.GONE);

		frmLayoutDialog.addView(inflatedView);

		frmLayoutDialog.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce));
	}

	/**
	 * To close the already opened sub menu items
	 * @param isAllowToOpenMoreMenu - true - to allow it to reopen More menu otherwise false
	 */
	private void closeAlreadyOpenSubMenu(final boolean isAllowToOpenMoreMenu) {
		final Animation slide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
		frmLayoutDialog.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				isSubMenuOpen = false;
				setDropDownMenuVisibility(View.VISIBLE);
				imgViewMore.setImageResource(R.drawable.ic_menu_more);
				frmLayoutDialog.clearAnimation();
				frmLayoutDialog.removeAllViews();
				// true means the submenu was closed in order to open the more menu. false reopens
				// the screen's own submenu, but only if the more menu flag is still set when the
				// slide ends.
				if(isAllowToOpenMoreMenu) {
					isMoreMenuOpen = false;
					showMyRequestMore();
				} else {
					if(isMoreMenuOpen) {
						isMoreMenuOpen = false;
						Fragment fragment = fragmentManager.findFragmentById(R.id.container);
						// The flag is set before showing the panel so a back press closes it
						// through closeSubMenu.
						isSubMenuOpen = true;
						
						if (fragment instanceof NotificationFragment) {
							// show the notification types
							showNotificationTypes();
						} else if (fragment instanceof MyRequestListFragment) {
							showMyRequestFilter();
						}
					}
				}
			}
		});
	}
	
	/**
	 * To close the O.D, O.T, All Notification etc sub menu items
	 */
	private void closeSubMenu() {
		final Animation slide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
		frmLayoutDialog.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				isMoreMenuOpen = false;
				isSubMenuOpen = false;
				setDropDownMenuVisibility(View.VISIBLE);
				imgViewMore.setImageResource(R.drawable.ic_menu_more);
				frmLayoutDialog.clearAnimation();
				frmLayoutDialog.removeAllViews();
			}
		});
	}

	/**
	 * To close the opened report sub menu
	 */
	private void closeReportSubMenu() {
		final Animation slide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_up);
		frmLayoutDialog.startAnimation(slide);
		slide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				isMoreMenuOpen = false;
				isSubMenuOpen = false;
				setDropDownMenuVisibility(View.VISIBLE);
				frmLayoutDialog.clearAnimation();
				frmLayoutDialog.removeAllViews();
			}
		});
	}

	
	
	/**
	 * To show the date picker dialog
	 */
	private void showDatePickerDialog() {
		// This activity is the listener, so the result arrives in onDatePicked.
		Util.showDatePickerDialog(MainActivity.this, this);
	}


	@Override
	public void onDatePicked(Object response) {
		// From date
		if (selection == FROM_DATE) {
			// The picked text is stored exactly as given. The apply step later parses it as
			// dd/MM/yyyy.
			fromDate = response.toString();
			txtFromDate.setText(fromDate);
			Util.ACTUAL_FROM_DATE = fromDate;
			WriteLog.e(TAG, "From Date: " + fromDate);
		// To date
		} else if (selection == TO_DATE) {
			toDate = response.toString();
			txtToDate.setText(toDate);
			Util.ACTUAL_TO_DATE = toDate;
			WriteLog.e(TAG, "To Date: " + toDate);
		} 
	}
	
	/**
	 * To show the lock screen dialog
	 */
	public void showLockScreen() {
		// The dialog is full screen with a transparent window and is not cancelable, so the back
		// key does not close it. The unlock button is the way out.
		dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_lock_screen);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);
		// The size is set after the content view so the dialog fills the screen.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Image Button
		ImageButton imgBtnUnlock = (ImageButton) dialog.findViewById(R.id.dialog_lock_screen_imgbtn_unlock);
		
		// add click listener to image button to unlock the dialog
		imgBtnUnlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss the dialog from the screen
				dialog.dismiss();
			}
		});
		
		// add cancel listener to dismiss the dialog when it is cancelled
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * To show the Check In Checkout Screen which has check in / checkout options 
	 * 
	 * @param type - Check in or Check Out
	 * @param time - time for check in / check Out dialog
	 * @param location - location for check in /check out dialog
	 */
	public void showCheckInCheckOutScreen(final String type, String time, String location) {
		// set the Check In Check Out dialog
		final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_checkin_checkout);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// find views
		TextView txtMessage = (TextView) dialog.findViewById(R.id.dialog_checkin_checkout_txt_message);
		TextView txtTime = (TextView) dialog.findViewById(R.id.dialog_checkin_checkout_txt_time);
		TextView txtLocation = (TextView) dialog.findViewById(R.id.dialog_checkin_checkout_txt_location);
		
		// buttons
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_checkin_checkout_btn_no);
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_checkin_checkout_btn_yes);
		
		// set the message on basis of check in / check out
		if(type.equalsIgnoreCase("I")) {
			txtMessage.setText(getString(R.string.checkin_message));
		} else {
			txtMessage.setText(getString(R.string.checkout_message));
		}
		
		// add click listener to buttons
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss the dialog
				dialog.dismiss();
				// get the fragment in the visible container
				Fragment fragment = fragmentManager.findFragmentById(R.id.container);
				// let the profile fragment perform the check in / check out
				if (fragment instanceof ProfileFragment) {
					((ProfileFragment) fragment).performCheckInOut(type);
				}
				
			}
		});
		
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// set the values to respective text views
		txtTime.setText(time);
		txtLocation.setText(location);
		
		dialog.show();
	}
}
