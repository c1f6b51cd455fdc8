/*
 * Records the construction time as formatted text in currTime; nothing shown reads it.
 */
package bci;

import java.text.SimpleDateFormat;
import java.util.Date;

public class logthread {

	String currTime;
	String CheckcurrTime ;
	String comboValue;
	Thread logthrd = new Thread();
	  
	 public logthread(){
			// hh is the 12-hour hour, so 14:05 formats as 02:05.
			SimpleDateFormat Dformat = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss.SSS");
			Date date = new Date();
			currTime = Dformat.format(date);
			
		}
	 
	 
	 public void datecheck(){
	 }
	 
	 
	
	
}
