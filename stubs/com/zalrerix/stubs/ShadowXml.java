package com.zalrerix.stubs;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * 
 * @Description : Host stand-in for the device's android.util.Xml parser, which Robolectric can't
 *              run (it has no native expat). parse(...) hands the text to the JDK's SAX parser,
 *              namespace-aware as on a device, so localName is filled. Registered in
 *              robolectric.properties.
 * 
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	public static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (IOException | javax.xml.parsers.ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
