package com.ad4screen.sdk.service.modules.tracking;

import com.ad4screen.sdk.service.modules.tracking.model.Interruption;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes the tracking webservice SOAP response for a service interruption request We are interested in status tag Parses and stores the response
 * 
 * 
 */
public class InterruptionResponse
{

	/**
	 * The returned status. Will be filled only for non "continue" status
	 * codes
	 */
	public String status;

	/**
	 * The returned error
	 */
	public String error;

	/**
	 * The list of service interruptions
	 */
	public Interruption[] interruptions;

	/**
	 * Parses the SOAP response to obtain the needed data
	 * 
	 * @param doc A representation of the SOAP XML response as a Java DOM tree
	 */
	public void parse(Document doc)
	{
		// The three parses do not depend on each other, and each scans the whole document.
		parseStatus(doc.getDocumentElement());
		parseError(doc.getDocumentElement());
		parseInterruptions(doc.getDocumentElement());
	}

	/**
	 * Parses the status tag out of the received SOAP response void if we have a "continue" status tag.
	 * 
	 * @param element The first tag we'll encounter in the received SOAP Document
	 */
	private void parseStatus(Element element)
	{
		// A "continue" status and a missing status both leave status null, so only other codes are
		// kept.
		String status = getTagValue("status", element);
		if (!"continue".equals(status))
			this.status = status;
	}

	/**
	 * Parses the error tag out of the received SOAP response void if we received no error response.
	 * 
	 * @param element The first tag we'll encounter in the received SOAP Document
	 */
	private void parseError(Element element)
	{
		this.error = getTagValue("error", element);
	}

	/**
	 * Parses the interruptions tag out of the received SOAP response
	 * 
	 * @param element The first tag we'll encounter in the received SOAP Document
	 */
	private void parseInterruptions(Element element)
	{
        List<Interruption> idl = new ArrayList<Interruption>();
        // The DOM is built without namespace awareness, so tag and attribute names are matched
        // literally, including any prefix. The attribute read below must therefore appear as
        // "ns1:serviceName" exactly.
        NodeList elementList = element.getElementsByTagName("interruptionService");
        for (int i = 0; i < elementList.getLength(); i++)
        {
            Element itemElt = (Element) elementList.item(i);
            Interruption interruption = new Interruption();
            interruption.serviceName = itemElt.getAttribute("ns1:serviceName");
            interruption.frequency = com.ad4screen.sdk.common.NumberParser.parseInteger(getTagValue("frequency", itemElt), 0);
            interruption.date = com.ad4screen.sdk.common.NumberParser.parseLong(getTagValue("date", itemElt), 0L);
            idl.add(interruption);
        }
        // The array is empty rather than null when no entries are found.
        interruptions = idl.toArray(new Interruption[idl.size()]);
	}

	/**
	 * A useful helper method to obtain tag values
	 * 
	 * @param sTag
	 *                   The tag that we're looking for, null returned if absent
	 * @param eElement
	 *                   The element from which we're extracting the value corresponding to the desired tag
	 * 
	 * @return The wanted tag value
	 */
	private String getTagValue(String sTag, Element eElement)
	{
		// This searches all descendants and takes the first match in document order, even one
		// nested inside another element.
		NodeList nlList = eElement.getElementsByTagName(sTag);
		if(nlList.getLength() > 0)
		{
			Node nValue = nlList.item(0);
			// Only the first child node is read. An empty tag gives null, and a tag whose first
			// child is an element also gives null.
			nlList = nValue.getChildNodes();
			if(nlList.getLength() > 0)
				return nlList.item(0).getNodeValue();
		}
		return null;
	}
}
