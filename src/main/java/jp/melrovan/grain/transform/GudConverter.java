/*
 * Parses XML input into a DOM, converts it with GudBuilder and serializes the result to a String.
 * Input can be bytes, chars, a String, a stream or a reader. The byte, char and String
 * constructors scan the input for an XML encoding declaration. The encoding found, or Shift_JIS by
 * default, is only applied to the serializer's output format and is never given to the parser.
 * convert runs parse, build and serialize in that order.
 */
package jp.melrovan.grain.transform;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GudConverter {
    private static final Logger log = Logger.getLogger(GudConverter.class);
    
    private InputSource source;
    /**
     * Output encoding; it stays Shift_JIS unless a declaration is detected or setTextEncoding is
     * called.
     */
    private String encoding = "Shift_JIS";
    private DocumentBuilderFactory factory;
    
    public GudConverter(byte[] bs) {
        try {
            // Only the first 50 bytes are decoded, so a declaration reaching past them is not
            // found. ISO-8859-1 maps every byte to one char and is a charset every Java platform
            // supports, so the catch is not reached.
            String header = new String(bs, 0, bs.length>50 ? 50: bs.length, "ISO-8859-1");
            parseEncoding(header);
        } catch (UnsupportedEncodingException e) {
        }
        source = new InputSource(new ByteArrayInputStream(bs));
    }
    
    public GudConverter(char[] cs) {
        source = new InputSource(new CharArrayReader(cs));
        String head = new String(cs, 0, cs.length>50 ? 50: cs.length);
        parseEncoding(head);
    }
    
    /**
     * Stream and reader input get no encoding detection; call setTextEncoding to change the output
     * encoding.
     */
    public GudConverter(InputStream is) {
        source = new InputSource(is);
    }
    
    public GudConverter(Reader reader) {
        source = new InputSource(reader);
    }
    
    public GudConverter(String src) {
        source = new InputSource(new StringReader(src));
        // The whole string is searched, not just its first 50 chars as in the other constructors.
        parseEncoding(src);
    }
    
    /**
     * The input must begin exactly with "<?xml", with no leading whitespace or byte order mark,
     * and the value must be double-quoted. For encoding="UTF-8", group 1 is UTF-8; a single-quoted
     * value leaves the encoding unchanged.
     */
    private void parseEncoding(String head) {
        if (!head.startsWith("<?xml"))
            return;
        Matcher m = Pattern.compile("encoding=\"([^\"]*)\"").matcher(head);
        if (m.find() &&
            m.groupCount() > 0) {
            setTextEncoding(m.group(1));
        }
    }
    
    public void setTextEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    public void setDocumentBuilderFactory(DocumentBuilderFactory factory) {
        this.factory = factory;
    }
    
    /**
     * Lazily creates a namespace-aware factory, so parsed nodes carry the namespace URIs that
     * GudBuilder's targets use. External entities and external DTD loading are turned off, and a
     * parser rejecting one of these features keeps its own default for it. A factory set through
     * setDocumentBuilderFactory replaces all of these settings.
     */
    public DocumentBuilderFactory getDocumentBuilderFactory() {
        if (factory == null) {
            // newInstance is the static method inherited from DocumentBuilderFactory, so the
            // implementation comes from the standard JAXP lookup.
            factory = DocumentBuilderFactoryImpl.newInstance();
            factory.setNamespaceAware(true);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setCoalescing(true);
            factory.setXIncludeAware(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (ParserConfigurationException e) {
            }
            try {
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
            }
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
            }
        }
        return factory;
    }
    
    public String convert() throws ParserConfigurationException, GudTransformException,
                                   IOException, SAXException {
        DocumentBuilder builder = getDocumentBuilderFactory().newDocumentBuilder();
        // The source stream or reader is consumed here, so a second convert on the same instance
        // reads from where the first stopped.
        Document doc = builder.parse(source);
        
        GudBuilder gudbuilder = new GudBuilder(doc);
        Document gudDoc = gudbuilder.build();
        
        StringWriter writer = new StringWriter();
        XMLSerializer serializer = getSerializer(writer);
        serializer.serialize(gudDoc);
        
        return writer.toString();
    }
    
    private XMLSerializer getSerializer(Writer out) {
        OutputFormat formatter = new OutputFormat();
        // Preserved spacing and no indentation leave text content as built; the XML declaration is
        // written and names the chosen encoding.
        formatter.setPreserveSpace(true);
        formatter.setIndenting(false);
        formatter.setOmitXMLDeclaration(false);
        formatter.setEncoding(encoding);
        
        XMLSerializer serializer = new XMLSerializer(out, formatter);
        return serializer;
    }
}
