// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// an XMPP message extension, given as XML text; the text must be well-formed.
package com.evriza.capptain;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Extension {

	private final String xml;

	public Extension(String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			// reading to the end is the check
		}
		this.xml = xml;
	}
}
