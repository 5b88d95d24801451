/*
 * Parses a model description XML file into an XmlModel: file paths, speed, scale and an optional
 * list of named frame ranges. The reader validates against a schema and does not load external
 * entities. Any setup or read failure prints the stack trace and ends the process with exit status
 * 1 instead of returning.
 */
package fr.daldeno.sga.entity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlModelHandler {
	
	private XmlModelHandler() {}
	
	public static XmlModel load(File xmlModelFile) {
        final SAXReader xmlReader = new SAXReader(true);
        try {
            xmlReader.setFeature("http://apache.org/xml/features/validation/schema", true);
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e1) {
            e1.printStackTrace();
            System.exit(1);
        }

        // Lecture du fichier xml de description du modèle
        Document doc = null;
        try {
            doc = xmlReader.read(xmlModelFile);
        } catch (DocumentException e) {
            e.printStackTrace();
            System.exit(1);
        }
        
        XmlModel model = new XmlModel();
        model.setFile(doc.valueOf("/model/model-file"));
        model.setTextureFile(doc.valueOf("/model/texture-file"));
        // Float.parseFloat throws a NumberFormatException, which is not caught here, when the
        // element is absent or does not hold a number.
        model.setSpeed(Float.parseFloat(doc.valueOf("/model/speed")));
        model.setScale(Float.parseFloat(doc.valueOf("/model/scale")));
        
        
        List animationsNodes = doc.selectNodes("/model/animation");
        HashMap<String, Animation> animations = null;
        // A model counts as animated only when at least one animation element exists; otherwise
        // its animations stay unset.
        if (!animationsNodes.isEmpty()) {
            // L'objet est animé
            animations = new HashMap<String, Animation>();
            for (Iterator iter = animationsNodes.iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();

                Animation animation = new Animation();
                animation.setName(element.valueOf("./name"));
                animation.setStartFrame(Float.parseFloat(element.valueOf("./start-frame")));
                animation.setEndFrame(Float.parseFloat(element.valueOf("./end-frame")));
                // Animations are keyed by name, so a later element with a repeated name replaces
                // the earlier one.
                animations.put(animation.getName(), animation);
            }
            model.setAnimations(animations);
            model.setAnimated(true);
        } else {
            // L'objet n'est pas animé
            model.setAnimated(false);
        }
        
        return model;
	}
}
