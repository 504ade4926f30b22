/*
 * Empty activity that only runs the base onCreate and sets no layout.
 */
package talleno.service.src;

import android.app.Activity;
import android.os.Bundle;

public class EditPhoneNumber extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

}
