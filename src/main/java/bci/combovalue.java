/*
 * Declares an empty public class with no fields or methods.
 */
package bci;

public class combovalue {
	
	 
	
}
