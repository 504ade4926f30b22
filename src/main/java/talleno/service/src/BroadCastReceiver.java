package talleno.service.src;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Hashtable;

import talleno.src.db.DatabaseMethods;

/**
 * Handles boot, outgoing-call and other call broadcasts. Settings are reread from the database on
 * every broadcast, so changes made in Main take effect on the next call.
 */
public class BroadCastReceiver extends BroadcastReceiver 
{	
	/**
	 * This flag is static because a new receiver instance handles each broadcast. An outgoing call
	 * sets it, and the next broadcast is then skipped and clears it.
	 */
	static boolean outgoingCall=false;
	DatabaseMethods dbHelper;
	Hashtable<String, Integer> settings=new Hashtable();
	TelephonyManager telephonyManager;
	Context applicationContext; // Context of the last processed incoming call
	@Override
	public void onReceive(Context context, Intent intent) 
	{		
		try 
		{		
			// initialize database methods object
			dbHelper= new DatabaseMethods(context);		
			settings=dbHelper.returnSettings();
			startService(intent,context);
			
			// Handling outgoing calls
			if (intent.getAction().equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL"))
			{
				outgoingCall=true;
				//Make sure that if call is outgoing, user doesn't get a blocking pulse
			}
			
			else if (outgoingCall==true)
			{
				outgoingCall=false;
				// Skip the call state broadcast that follows an outgoing call
			}
			
			// call processing for incoming calls
			else if ((settings.get(DatabaseMethods.SERVICE_TOGGLE)).intValue() >= 1) 
			{											
				//Getting an instance of telephony service to process and block calls
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
				applicationContext =context;

				// Returns true, if the call is processed (by blocking or other criteria implemented) and false otherwise
				boolean isCallProcessed=processCall(intent);

				// If the call is not processed and user has checked 'block only blacklist' option in settings, check if incoming number is blacklisted
				if (!isCallProcessed && blockBlacklistCallsOnly())
				{
					// Check if the incoming call is in Black List
					String number=intent.getStringExtra("incoming_number");
					checkBlacklist(number);				
				}
							
			}

		} 

		catch (Exception e)
		{			
			e.printStackTrace();			
		}
	}
	
	private boolean processCall(Intent intent)
	{
		// Method returns 'true' if the call is blocked when user has set the block all calls option. Otherwise it returns false.
		try
		{	
				if (intent.getAction().equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL"))
					return false;
			
			else if (blockAllCalls())
			{
				// getITelephony is a non-public method of TelephonyManager, reached by reflection.
				// setAccessible is what lets invoke succeed. Any failure is printed and the method
				// returns false, so the call is not ended.
				Class<?> c = Class.forName(telephonyManager.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony"); // Get the getter of the telephony service from the telephony manager's class
				// get private methods from that class and set them public
				m.setAccessible(true);
				ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager); 
				// blocking the call
				telephonyService.endCall();
				return true;
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	
	private void checkBlacklist(String _incomingNumber)
	{
		try
		{
			Hashtable resultSet=dbHelper.returnPhoneNumbers(); // Get a hashtable (key, pair) of all blacklisted numbers 
			// If incoming number is in the list, end the call
			if (!(resultSet.isEmpty()) && resultSet.containsValue(_incomingNumber))
			{
				
				Class<?> c = Class.forName(telephonyManager.getClass().getName()); 
				Method m = c.getDeclaredMethod("getITelephony"); // Get the getter of the telephony service from the telephony manager's class
				// get private methods from that class & set them public
				m.setAccessible(true);
				// call the service
				ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
				// call the service to block the call 
				telephonyService.endCall();
			}	
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean isAllowAllCalls()
	{						
		// SETTINGS_RADIO holds one of the block options defined in Main.
		if((settings.get(DatabaseMethods.SETTINGS_RADIO)).intValue()==Main.BLOCK_NO_CALLS)
		{
			return true;
		}
			return false;
		}
	
	public boolean blockBlacklistCallsOnly()
	{
		if((settings.get(DatabaseMethods.SETTINGS_RADIO)).intValue()==Main.BLOCK_BLACKLIST_CALLS)
		{
			return true;
		}
			return false;
	}
	
	public boolean blockAllCalls()
	{
		if((settings.get(DatabaseMethods.SETTINGS_RADIO)).intValue()==Main.BLOCK_ALL_CALLS)
		{
			return true;
		}			
			return false;
	}
	
	private void startService(Intent intent, Context context)
	{
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			// Start service if it was running when device was shut down. 
			if((settings.get(DatabaseMethods.SERVICE_TOGGLE)).intValue()>0)
			{
				Intent i=new Intent();
				// This action string must match serviceIntent in Main.
				i.setAction("talleno.service.src.uCallBlocker");
				i.setPackage(context.getPackageName());
				context.startService(i);
			}
		}
	}
}
