package talleno.service.src;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Insertion sort of ID keys by numeric value. Each key is normalised through parseInt, so "007"
 * becomes "7". A key that is not an integer throws NumberFormatException to the caller. Example:
 * 12, 3, 12, 7 gives 3, 7, 12.
 */
public class Util {
	
	/**
	 *  This method takes input the keys of a hashtable (IDs of phone numbers). 
	 *  It returns a numerically sorted Enumeration of Keys (string) without duplicates,
	 *  which the Blacklist class iterates to fill its table layout
	 *  
	 **/
	
	public static Enumeration<String> sortHash(Enumeration<String> e)
	{
		if (e.hasMoreElements())
		{
	    	Vector<String> v = new Vector<String>();
	    	String s;
	    	int c;
	    	while (e.hasMoreElements())
	    	{
	    		s = e.nextElement();
	    		s=Integer.toString(Integer.parseInt(s));
	    		int i;
	    		for (i = 0; i < v.size(); i++)
		    	{
		    		c=0;
		    		if(Integer.parseInt(s)<Integer.parseInt(v.elementAt(i)))
		    			c=-1;
		    		else if(Integer.parseInt(s)>Integer.parseInt(v.elementAt(i)))
		    			c=1;
		    		else c=0;
		    		if (c < 0)
		    		{
		    			v.insertElementAt(s, i);
		    			break;
		    		}
		    		// An equal value is already present, so the key is skipped.
		    		if (c == 0) 
		    		{
		    			// break statement ensures that if 'enumeration' has two equal numbers, then it won't be
		    			// entered again in the vector itself
		    			break; 
		    		}
		    	}
	    		
	    		if (i >= v.size()) 
	    		{
	    			// In case of greater value, enumerator comes directly here and add the 
	    			// element to the vector
	    			v.addElement(s);
	    		}
	    	}
	    	return v.elements();
		}
		// An empty enumeration is returned unchanged.
		return e;
	}

}
