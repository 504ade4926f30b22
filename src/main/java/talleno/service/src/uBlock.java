package talleno.service.src;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service that holds no call logic itself. START_STICKY asks the system to recreate it after it is
 * killed.
 */
public class uBlock extends Service
{
	/**
	 * Set on creation and never reset in this class.
	 */
	public static boolean toggelBtnCheck=false;
	private NotificationManager notificationManager; // Used to cancel the service notification
	private final IBinder mBinder = new LocalBinder();
	
	@Override
	public void onCreate() 
	{
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    // Flag that the service has been started
		toggelBtnCheck=true;
		
	}
			
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    return Service.START_STICKY;	   
	 }
	
	
	@Override
	public void onDestroy()
	{
	
		 // Cancel the persistent notification.	       
		notificationManager.cancel(R.string.local_Service_Started);
	}
	     	
	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}		

	/**
	 * Binder for same-process clients, returning the running service instance.
	 */
	public class LocalBinder extends Binder
	{
		Service getService()
		{
			/*
			 * Return this instance of LocalService so clients can call
			 * public methods
			 */
			return uBlock.this;
		}
	}
	
}
