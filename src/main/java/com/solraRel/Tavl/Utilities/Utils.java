package com.solraRel.Tavl.Utilities;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Copies 1024-byte chunks until end of stream. A read or write error is rethrown unchecked,
	 * so no truncated copy passes for a whole one; both streams stay open.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
	{
	    final int buffer_size=1024;
	    try
	    {
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	        {
	          int count=is.read(bytes, 0, buffer_size);
	          if(count==-1)
	              break;
	          os.write(bytes, 0, count);
	        }
	    }
	    catch(Exception ex){
	        throw new IllegalStateException(ex);
	    }
	}
	
	
	/**
	 * 3725 gives "1:02:05", and hours never wrap at 24.
	 */
	public static String durationInSecondsToString(int s) {

		int secondsLeft = s % 3600 % 60;
		int minutes = s % 3600 / 60;
		int hours = s / 3600;

		return String.format("%d:%02d:%02d", hours, minutes, secondsLeft);
	}
}
