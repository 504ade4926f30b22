/*
 * Settings screen that switches the blocking service on and off and chooses which calls are
 * blocked. onCreate loads the saved settings once, wires up the views and the radio listener, and
 * prepares the service intent. It then restores the button states from those settings. Toggling
 * the switch starts or stops the service and stores 1 or 0, and choosing a radio button stores one
 * of the three block constants, which BroadCastReceiver reads.
 */
package talleno.service.src;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Hashtable;

import talleno.src.db.DatabaseMethods;

public class Main extends Activity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * These values are stored as SETTINGS_RADIO. BroadCastReceiver compares the stored setting
	 * against these constants.
	 */
	static final int BLOCK_ALL_CALLS = 1;
	static final int BLOCK_BLACKLIST_CALLS = 2;
	static final int BLOCK_NO_CALLS = 3;
	
	ToggleButton serviceOnOffButton ;
	RadioGroup callSettingGroup;
	RadioButton btnBlkAllCalls, btnBlkNoCalls, btnBlkBlacklistCalls;	 
	TextView txtAppActive;
	ImageButton btnBlklst,btnSettings,btnInfo;
	Intent serviceIntent=new Intent();
	DatabaseMethods dbHelper;
	uBlock localService;
	/**
	 * Snapshot of the database settings taken in onCreate. Later writes go only to the database
	 * and do not update this table.
	 */
	Hashtable<String, Integer> settings= new Hashtable();
	static int radioBtnCheck;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	
		dbHelper=new DatabaseMethods(this);
		settings=dbHelper.returnSettings(); 
		setButtonsHolders(); // setting toggle and radio buttons
		// This is registered before setBtnStates, so checking a radio button there can fire
		// onCheckedChanged and write the same option back to the database.
		callSettingGroup.setOnCheckedChangeListener(this);
		// The intent is prepared before setBtnStates, which may start the service with it.
		serviceIntent.setAction("talleno.service.src.uCallBlocker");
		serviceIntent.setPackage(getPackageName());	
		setBtnStates();		
	}
	
	boolean isServiceEnabled()
	{
		int status= (settings.get(DatabaseMethods.SERVICE_TOGGLE)).intValue();
		// Any positive value counts as on; turnOnService stores 1 and turnOffService stores 0.
		if (status> 0)
		{
			return true;
		}
		return false;
	}
	
	int getSelectedBlockOption()
	{
		return (settings.get(DatabaseMethods.SETTINGS_RADIO)).intValue();
	}
	
	private void setButtonsHolders()
	{
		serviceOnOffButton = (ToggleButton) findViewById (R.id.ServiceOnOff); 
		callSettingGroup = (RadioGroup) findViewById(R.id.callSettingsGroup);		
	    btnBlkAllCalls = (RadioButton) findViewById(R.id.blkAllCalls);
	    btnBlkNoCalls = (RadioButton) findViewById(R.id.blkNoCalls);
	    btnBlkBlacklistCalls = (RadioButton) findViewById(R.id.blkBlacklistCalls);
	    btnBlklst= (ImageButton) findViewById(R.id.btnBlacklist1);
	    btnSettings= (ImageButton) findViewById(R.id.btnSettings);
	    btnInfo= (ImageButton)findViewById(R.id.btnInfo);
	    txtAppActive=(TextView) findViewById(R.id.txtTapActiveCall);
	}
	
	public void btnBlacklstClick(View v)
	{		
		   
			Intent blklstIntent= new Intent(this, Blacklist.class);
			startActivity(blklstIntent);
			btnBlklst.setBackgroundResource(R.drawable.black_list_over);
			finish();		 		
		
	}
	
	private void setBtnStates()
	{
		// setting ON\OFF service button
		if(isServiceEnabled())
		{
			// Turn on service programmatically when resuming app if service is on		
			turnOnService();			
			// While the stored status is on, turnOnService above repeats the start request on
			// every launch. Starting a service that is already running only delivers another start
			// command.
			serviceOnOffButton.setChecked(true);
			serviceOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.activeblockbtn));
			txtAppActive.setText("Tap to deactivate");			
		}
		// setting Radio buttons
		switch(getSelectedBlockOption())
		{
		// If the stored value is none of the three constants, no button is checked here and the
		// layout's default remains.
		case BLOCK_ALL_CALLS:	
			btnBlkAllCalls.setChecked(true);
			radioBtnCheck=BLOCK_ALL_CALLS;
			break;
		
		case BLOCK_BLACKLIST_CALLS:			
			btnBlkBlacklistCalls.setChecked(true);
			radioBtnCheck=BLOCK_BLACKLIST_CALLS;
			break;
	
		case BLOCK_NO_CALLS:			
			btnBlkNoCalls.setChecked(true);
			radioBtnCheck=BLOCK_NO_CALLS;
			break;					
		}		
	}

	
	public void toggleSwitchHandler(View v) // Implementing turning on off services
	{
	switch(v.getId())
	{
	case R.id.ServiceOnOff:
			
				// The ToggleButton has already changed state when this handler runs, so isChecked
				// returns the new state.
				if(serviceOnOffButton.isChecked())
				{
					turnOnService();
					serviceOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.activeblockbtn));
					txtAppActive.setText("Tap to deactivate");					
				}
				
				else 
				{
					turnOffService();
					serviceOnOffButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.deactive_block_btn));
					txtAppActive.setText("Tap to activate");
				}
				break;
			
				
	default: break;								
			}
	}
		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The chosen option is stored immediately; radio ids other than these three are ignored.
		switch (checkedId)
			{
			
			case R.id.blkAllCalls:
				dbHelper.updateBlockSetting(BLOCK_ALL_CALLS);
				break;
						
			case R.id.blkBlacklistCalls:
				dbHelper.updateBlockSetting(BLOCK_BLACKLIST_CALLS);				
				break;
		
			case R.id.blkNoCalls: 
				dbHelper.updateBlockSetting(BLOCK_NO_CALLS);
				break;			
			}		
	}

	
	private void turnOnService()
	{	
		startService(serviceIntent);
		dbHelper.updateServiceStatus(1); // Update service status in data base
	}

	private void turnOffService()
	{
		stopService(serviceIntent);
		dbHelper.updateServiceStatus(0); // Update service status in data base
		}										
	
	public void btnInfo_Click(View v)
	{
		Intent intent = new Intent();  
	    intent.setAction(Intent.ACTION_VIEW);  
	    intent.setData(Uri.parse("http://www.vendor.example"));  
		startActivity(intent);
	}
	
	public void btnSettings_Click(View v )
	{
		// Restarts this activity, which reads the settings from the database again.
		Intent intent = new Intent(this,Main.class);
		startActivity(intent);
		btnSettings.setBackgroundResource(R.drawable.setting_over);
		finish();
	}
}
