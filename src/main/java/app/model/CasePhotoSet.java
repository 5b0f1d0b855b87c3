/*
 * All reading happens in the constructor, on the calling thread, from a file named after modelName
 * and designId under THEME_XML_DIR. Each area element adds a PhotoArea and the matching photo
 * name, so areas and photos stay paired by index. Theme and resource elements add file names. A
 * missing file leaves every list empty, and a read error keeps whatever was added before it.
 */
package app.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;

/**
 * CasePhotoSet - 폰케이스 기종(modelName) 하나와 디자인(테마) 하나의 편집 틀: 받아 둔 케이스 파일
 * (THEME_XML_DIR + 기종_디자인.xml)에 적힌 사진 칸(area), 테마 파일, 리소스 파일과 넣을 사진 목록.
 */
public final class CasePhotoSet implements Serializable {

    /**
     * 케이스 파일에 적힌 파일 하나 (테마 그림 또는 리소스 그림)
     */
    public static final class CaseFile implements Serializable {

        public final String fileName;

        public CaseFile(String fileName) {
            this.fileName = fileName;
        }

        /**
         * 기기에 받아 둔 파일 경로
         */
        public String path() {
            // The name is appended to IMAGE_DIR as is, with no separator added.
            return PathConstants.IMAGE_DIR + fileName;
        }
    }

    /**
     * 편집 틀의 상품 디자인 코드
     */
    public static final class Template implements Serializable {

        public final String code;

        public Template(String code) {
            this.code = code;
        }
    }

    public final String modelName;
    public final String designId;
    public final Template template;

    /**
     * 사진 칸 (PhotoArea)
     */
    public final ArrayList areas = new ArrayList();

    /**
     * 칸에 넣을 사진 (파일 이름)
     */
    public final ArrayList photos = new ArrayList();

    public final ArrayList<CaseFile> themeFiles = new ArrayList<>();
    public final ArrayList<CaseFile> resourceFiles = new ArrayList<>();

    public CasePhotoSet(String modelName, String designId) {
        this.modelName = modelName;
        this.designId = designId;
        // The template code is the design id itself.
        this.template = new Template(designId);
        load(PathConstants.THEME_XML_DIR + modelName + "_" + designId + ".xml");
    }

    /**
     * 케이스 파일을 읽는다. 파일이 없거나 읽을 수 없으면 목록은 비어 있다.
     */
    private void load(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                // getElementsByTagName("*") returns every descendant element of the root in
                // document order, not just direct children, so nested area, theme and resource
                // elements are read too. The root itself is not included.
                NodeList nodes = doc.getDocumentElement().getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if (node.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element element = (Element) node;
                    String name = element.getNodeName();
                    if (name.equals("area")) {
                        PhotoArea area = new PhotoArea();
                        area.width = parseFloat(element.getAttribute("width"));
                        area.height = parseFloat(element.getAttribute("height"));
                        areas.add(area);
                        // A missing photo attribute adds an empty string, which keeps the pairing
                        // with areas intact.
                        photos.add(element.getAttribute("photo"));
                    } else if (name.equals("theme")) {
                        // Surrounding whitespace is trimmed from the file name.
                        themeFiles.add(new CaseFile(element.getTextContent().trim()));
                    } else if (name.equals("resource")) {
                        resourceFiles.add(new CaseFile(element.getTextContent().trim()));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the constructor still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-numeric attribute gives 0, so the area has zero size instead of failing the
     * load.
     */
    private static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
