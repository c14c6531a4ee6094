/*
 * Reads the channel id from the mmiap configuration XML and caches it in a static field so later
 * calls skip parsing.
 */
package mm.purchasesdk.channel;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import mm.purchasesdk.storage.ResourceReader;
import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelReader {
	private static final String TAG = ChannelReader.class.getSimpleName();
	private static String channelId = null;      //本地的渠道号
	
	public static String getChannelId(Context context) {  
		// Only a non-null id is cached, so if the XML has no channel element the next call parses
		// it again.
		if(channelId != null){
			return channelId;
		}
		String xml=ResourceReader.readMmiapConfig();
		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			byte[] xmlbyte = xml.getBytes();
			InputStream input = new ByteArrayInputStream(xmlbyte);
			parser.setInput(input, "utf-8");
			int event = parser.getEventType();
			// Every start tag named channel overwrites the id, so with several channel elements
			// the last one wins.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:					
					String name = parser.getName();
					if ("channel".equals(name)) {
						channelId =  parser.nextText();
					}
					break;
				default:
					break;
				}	
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			Logger.exception(TAG, "failed to read mmiap.xml excepiton. ", e);
			channelId = null;
			return null;
		} catch (IOException e) {
			Logger.exception(TAG, "failed to read mmiap.xml. io excetion ", e);
			channelId = null;
			return null;
		}
		Logger.info(TAG, "LOCAL ChannelID:" + channelId);
		return channelId;
	}
	
}
