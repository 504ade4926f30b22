/*
 * Shows the blacklisted phone numbers as a table and lets the user add, edit and delete them
 * through dialogs. onCreate finds the views, loads the ID-to-number table from DatabaseMethods and
 * sorts its keys, then builds one clickable row per number. Tapping a row opens an options dialog,
 * and its Edit button leads on to an edit dialog. Dialog actions that change the list write to the
 * database and then call blackList, which restarts this activity so the list is reloaded from the
 * database. The row builder and the ID lookup share the in-memory table and the key enumeration.
 */
package talleno.service.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talleno.src.db.DatabaseMethods;

public class Blacklist extends Activity {
	
	
	ImageButton btnBlklst,btnSettings,btnInfo ;	
	Display displayObj;	
	TableLayout blklstTable;
	/**
	 * Keys of lstHolder in ascending numeric order after initVariables. Each built row consumes
	 * one key, and getID later replaces this with the table's unsorted keys.
	 */
	Enumeration<String> hashTableKeys;
	/**
	 * Maps ID strings to phone number strings. It is read once in initVariables and then searched
	 * by getID.
	 */
	Hashtable lstHolder;
	DatabaseMethods dbInstance;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.blacklist);
	        // The views must be found before getBlklstdNumbers adds rows to blklstTable, and
	        // initVariables must load the data before that happens.
	        setBtnStates();
	    	initVariables();
	    	getBlklstdNumbers();
	    } 
	
	 
	public void initVariables()
	{
		displayObj = getWindowManager().getDefaultDisplay(); 		
	    lstHolder = new Hashtable();
		dbInstance = new DatabaseMethods(getApplicationContext());
		// The empty table created above is replaced by the database result.
		lstHolder=dbInstance.returnPhoneNumbers();
		// sortHash parses each key as an integer, so keys must be numeric strings, and equal keys
		// come out only once.
		hashTableKeys=Util.sortHash(lstHolder.keys()); // Sort the hashtable keys in ascending order		
	}
		
	public void setBtnStates()
	{
		btnBlklst = (ImageButton) findViewById(R.id.btnBlacklist1);
		btnSettings = (ImageButton) findViewById(R.id.btnSettings);
		btnInfo= (ImageButton)findViewById(R.id.btnInfo);
		blklstTable = (TableLayout)findViewById(R.id.blklstTable);	
	    btnInfo.setBackgroundResource(R.drawable.about_us_normal);
	}
	
	public void onBtnAddClick(View v)
    {    	
    	getInflatorForAddingNumber();
    }
	
	private void blackList()
    {	    				
    	Intent intent = new Intent(this,Blacklist.class);
	    startActivity(intent);
	    finish();
    }
	
	@Override
	public void onBackPressed() 
	{
		// Back starts Main explicitly and finishes this screen instead of simply popping back.
		Intent intent = new Intent(this,Main.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Builds one row per entry, drawing the next sorted key on each pass. Row i is inserted at
	 * index i, so the table shows the numbers in ascending ID order. Any exception ends the loop
	 * and is only printed, which leaves the rows added so far in place.
	 */
	public void getBlklstdNumbers()
	{
 		try
 		{			
			for(int i=0;i<lstHolder.size();i++)
			{
				// Initialize a new Table Row
				TableRow tableRow = new TableRow(this);		
				tableRow.setClickable(true);
				// Click Method For Each Row
				tableRow.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try
						{
							// The highlight lasts until a dialog action restarts the activity. Any
							// exception thrown by the click is ignored.
							v.setBackgroundColor(getResources().getColor(R.color.blue));
							rowClickEvent(v);
						}
						
						catch(Exception e)
						{
							
						}
					
					}
				});
				// Let the table row wrap its content
				tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				// Create a textview to identify table rows in order to populate them
				TextView txtView = new TextView(this); 

				// When the key enumeration holds fewer keys than the table has entries, for
				// example after sortHash dropped a duplicate, that pass adds no row.
				if(hashTableKeys.hasMoreElements()) 
				{
					txtView.setText((String) lstHolder.get(hashTableKeys.nextElement()));
					txtView.setTextColor(getResources().getColor(R.color.black));				
					txtView.setPadding(10, 5, 5, 5);
					tableRow.addView(txtView);				
					blklstTable.addView(tableRow,i);					
				}					
			}			
 		}
		
		catch(Exception e)
		{
			System.out.println(e);
		}				
	}
	
	public void rowClickEvent(View _viewParam)
	{
		if (_viewParam instanceof TableRow)
		{
			TableRow row = (TableRow) _viewParam;
			// Each row built here holds a single TextView at index 0, and that view carries the
			// phone number.
			TextView child=(TextView) row.getChildAt(0);
			getInflator(child);			
		}		
	}
	/**
	 * Linear search over the values that returns the first key whose number equals the argument.
	 * If nothing matches, the loop runs out and the last key visited is returned. It also
	 * overwrites the shared hashTableKeys field.
	 */
	public String getID(String _phoneNumber)
	{
		hashTableKeys=lstHolder.keys();		
		String hashKeyID=new String();
		while(hashTableKeys.hasMoreElements())
		{
			hashKeyID=hashTableKeys.nextElement();					  // Get ID
			String keyValue = (String) lstHolder.get(hashKeyID); 	 // Get Phone Number
			if(keyValue.equals(_phoneNumber))					     // Check equality with the passed Phone Number 
			{
				break; 
			}
		}
		return hashKeyID;
	}
	
	/**
	 * Dialog for a new number. The entry is checked with matchesPattern; a valid entry is inserted
	 * and the activity restarted, while an invalid one only shows a toast.
	 */
	private void getInflatorForAddingNumber()
	{
		// Implement pop up to get text input from user 
		// Start a AlertDialog Box
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		
        final EditText editableTxtMode = new EditText(getApplicationContext());
        // The phone input type brings up a dial pad but still accepts characters such as '+',
        // which matchesPattern rejects.
        editableTxtMode.setInputType(InputType.TYPE_CLASS_PHONE);
        alt_bld.setView(editableTxtMode);
        alt_bld.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// Verify if the input contains only digits 
            	if(!matchesPattern(editableTxtMode.getText().toString()))
        		{
        			Toast toast=Toast.makeText(getApplicationContext(), "Phone number must contain numbers only", Toast.LENGTH_LONG);
        			toast.show();
        		}
            	
            	else
            	{
            		dbInstance.insertPhoneNumber(editableTxtMode.getText().toString());
        			dialog.dismiss();
        			// Restarting rebuilds the list from the database, so the new number appears in
        			// its sorted position.
        			blackList(); // Return to Black List            		
            	}             
            }
            
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();            	
            	blackList();  //close dialog            	
            }
            
        });        
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Add a number");
        alert.setIcon(R.drawable.icon);
        alert.show();			
	}
	
	/**
	 * Options for a tapped row: Edit opens editNumber, Delete removes the row's number by its ID,
	 * and Close just reloads the list.
	 */
	private void getInflator(final TextView item) // Pop up with the options for the selected phone number
	{	
		// Inflating the pop up window UI		
		LayoutInflater li = LayoutInflater.from(getApplicationContext()); // Get the Application Context
		View promptsView = li.inflate(R.layout.popup, null);
		WebView wb = (WebView) promptsView.findViewById(R.id.popupWebView);
		// Create the WebView client
		wb.setWebViewClient(new WebViewClient() {
		// Open clicked urls in the Browser 
          @Override 
          public boolean shouldOverrideUrlLoading(WebView view, String url){
        	  // Links clicked in the popup open in an outside viewer, and returning true stops the
        	  // WebView from loading them itself.
        	  Intent intent = new Intent();  
        	  intent.setAction(Intent.ACTION_VIEW);  
        	  intent.setData(Uri.parse(url));  
        	  startActivity(intent);  
        	  return true;
                
	            }
	        });		
		// The number text is placed directly into the HTML that the WebView shows.
		wb.loadData("<b> Phone Number :  </b> <p>"+ item.getText() + "</p>", "text/html", "utf-8");		
		// Set up the Start the AlertDialogBox		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setView(promptsView);
        alt_bld.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	editNumber(item);
             }
            
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();            	
            	blackList();
            	// cancel the dialog and refresh the list
            }
            
        }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
         	// Looks up the ID from the row text and parses it as an int before deleting. For
         	// example, a row showing 5551234 that is stored under key "7" deletes record 7.
         	public void onClick(DialogInterface dialog, int id) {
        		// Fetch ID of selected phone Number
         		int ID = Integer.parseInt(getID((String) item.getText()));
        		// Delete processing
         		dbInstance.deletePhoneNumber(ID);
        		blackList();
           }
        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Phone Number : " + item.getText());
        alert.setIcon(R.drawable.icon);
        alert.show();
		
	}
	
	/**
	 * Edit dialog prefilled with the current number. After the digit check passes, the ID is found
	 * from the old number before the new number is written.
	 */
	private void editNumber(final TextView item)
	{
		// Implement pop up to get text input from user 
		// Start a AlertDialog Box
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		
		// Create a new Text Input EditText box
        final EditText editableTxtBox = new EditText(getApplicationContext());
        editableTxtBox.setInputType(InputType.TYPE_CLASS_PHONE);
        
        alt_bld.setView(editableTxtBox);
		// Set the text of the editable text box to the current Number
        editableTxtBox.setText(item.getText().toString());
        alt_bld.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	
        		// Verify if the input contains only digits 
            	if(!matchesPattern(editableTxtBox.getText().toString()))
        		{
            		// Display a meaningful error in case of failure
        			Toast toast=Toast.makeText(getBaseContext(), "Phone number must contain numbers only", Toast.LENGTH_LONG);
        			toast.show();
        		}
        		else
        		{
        			// This must use the old number from item, because lstHolder does not yet
        			// contain the new text.
        			String ID= getID(item.getText().toString());
        			dbInstance.updatePhoneNumber(ID,editableTxtBox.getText().toString());
        			dialog.dismiss();
        			blackList(); // Return to Black List
        		}
          }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// cancel the dialog and refresh the list
            	dialog.dismiss();            	
            	blackList();
            }
        });        
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Edit phone number");
        alert.setIcon(R.drawable.icon);
        alert.show();			
	}
	
	
	/**
	 * Restarts this activity, which reloads the list; the pressed image is set just before the
	 * activity finishes.
	 */
	public void btnBlacklstClick(View v)
	{		
		   
			Intent blklstIntent= new Intent(this, Blacklist.class);
			startActivity(blklstIntent);
			btnBlklst.setBackgroundResource(R.drawable.black_list_over);
			finish();
		 
		
	}
	public void btnInfo_Click(View v)
	{
		 Intent intent = new Intent();  
    	  intent.setAction(Intent.ACTION_VIEW);  
    	  intent.setData(Uri.parse("http://www.vendor.example"));  

    	  // The NEW_TASK flag opens the viewer in a task of its own.
    	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	  startActivity(intent);   
	}
	/**
	 * Goes back to the settings screen in Main.
	 */
	public void btnSettings_Click(View v )
	{
		Intent intent = new Intent(this,Main.class);
		startActivity(intent);
		btnSettings.setBackgroundResource(R.drawable.setting_over);
		finish();
	}
	/**
	 * Matches the whole string against one or more ASCII digits. For example, "0123" passes, while
	 * "+4412" and "555 12" fail.
	 */
	private boolean matchesPattern(String number)
	{
		Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(number);	
        return matcher.matches();
	}
	
	
}
