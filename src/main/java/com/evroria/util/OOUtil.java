/*
 * Reads a stream as UTF-8 and joins its lines without separators, so "a\nb" becomes "ab"; an empty
 * stream gives "".
 */
package com.evroria.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OOUtil {
	
	public static String parsingData( InputStream is) throws IOException {
		 
	       String temp;
	       String mResultSAX ;
	       StringBuffer sb = new StringBuffer();
	       BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
	       
	       while((temp = br.readLine()) != null){
	    	   
	    	   sb.append(temp);
	    	   
	       }
	       
	       mResultSAX = sb.toString();
	       return mResultSAX;
	}

}
