/*
 * Converts between text and Base64 using android.util.Base64, and one variant also gunzips the
 * decoded bytes. Each method logs failures through Logger and returns a fallback, either null or
 * an empty string, instead of throwing a checked exception.
 */
package se.tormevik.washington.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import se.tormevik.utilities.Logger;

public class Base64Utils
{
	private static final String TAG = "o";


	public static String decompressBase64(String input)
	{
		try 
		{
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
			// Decoded payloads of four bytes or fewer skip decompression and end with null.
			if (decoded.length > 4) 
			{
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(decoded, 0, decoded.length));

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int value = 0;
                // Copies the decompressed stream one byte at a time until read returns -1 at end
                // of stream.
                do
                {
                    value = gzipInputStream.read();

                    if(value != -1) 
                    {
                        byteArrayOutputStream.write(value);
                    }

                } while (value != -1);

                gzipInputStream.close();
                byteArrayOutputStream.close();

                return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
			}
		} 
		catch (IOException e) 
		{
            // Invalid gzip data raises an IOException, after which the method returns null.
            Logger.debugWithError(TAG, "Error when handling string: " + input, e);
        }
		
		return null;
	}

	public static String decodeBase64(String encodedString)
	{
		String result = "";
		try
		{
			// Malformed input makes decode throw IllegalArgumentException, which is caught below
			// so the empty-string default is returned.
			byte[] bytes = Base64.decode(encodedString, Base64.NO_WRAP);
			result =  new String(bytes, "UTF-8");
		} 
		catch (UnsupportedEncodingException | IllegalArgumentException ex) 
		{
			Logger.error(TAG, "Could not parse key", ex);
		}

		return result;
	}
	
	public static String encodeBase64(String text)
	{
		String result = "";
		try 
		{
			// getBytes uses the platform default charset, and NO_WRAP keeps the output on one
			// line; for example, "hi" encodes to "aGk=".
			byte[] bytes = Base64.encode(text.getBytes(), Base64.NO_WRAP);
			result =  new String(bytes, "UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
        	Logger.debug(TAG, e.getMessage());
		}

		return result;
	}
}
