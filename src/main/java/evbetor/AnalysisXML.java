/*
 * Parses an XML string and returns the text of the first element with the given tag name, or an
 * empty string.
 */
package evbetor;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AnalysisXML {

	public String parseResponseXML(String xml, String tag) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getElementsByTagName(tag);
			// Empty text covers both an absent tag and any parse failure, so callers cannot tell
			// them apart.
			return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
		} catch (Exception e) {
			return "";
		}
	}
}
