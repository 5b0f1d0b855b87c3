package loaders;

import android.content.Context;

import org.json.JSONArray;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;
import app.model.CaseDesign;
import app.model.CaseSize;
import listeners3.ImageSample;

/**
 * CaseDataLoader - 폰케이스 자료를 읽는다: 기종(앱 시작 때 저장한 CASE9_LIST_FROM_START), 디자인(받아 둔
 * 테마 목록 mobilecover.asp 의 theme), 샘플 그림(이미지 목록 mobilecover_img.asp 의 img). type 1 은
 * 하드케이스, 2 는 터프케이스다.
 */
public final class CaseDataLoader {

    private CaseDataLoader() {
    }

    private static String caseDir() {
        return PathConstants.ROOT_DIR + "case/";
    }

    /** type 의 기종들 */
    public static ArrayList<CaseSize> loadSizes(Context context, int type) {
        ArrayList<CaseSize> sizes = new ArrayList<>();
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("CASE9_LIST_FROM_START", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CaseSize size = new CaseSize(array.getJSONObject(i));
                if (size.caseType == type) {
                    sizes.add(size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /** type 의 디자인들 */
    public static ArrayList<CaseDesign> loadDesigns(Context context, int type) {
        ArrayList<CaseDesign> designs = new ArrayList<>();
        for (Element e : elements(PathConstants.THEME_XML_DIR + "mobilecover.asp", "theme")) {
            CaseDesign design = new CaseDesign();
            design.id = e.getAttribute("id");
            design.name = e.getAttribute("name");
            design.path = e.getAttribute("path");
            design.size = e.getAttribute("size");
            design.version = e.getAttribute("version");
            design.hot = e.getAttribute("hot");
            design.desc = e.getAttribute("desc");
            design.caseType = "t_case".equals(e.getAttribute("case_type")) ? 2 : 1;
            if (design.caseType == type) {
                designs.add(design);
            }
        }
        return designs;
    }

    /** 샘플 그림들 (그림은 IMAGE_DIR 에 받아 둔다) */
    public static ArrayList<ImageSample> loadSamples(Context context) {
        ArrayList<ImageSample> samples = new ArrayList<>();
        for (Element e : elements(PathConstants.IMAGE_XML_DIR + "mobilecover_img.asp", "img")) {
            ImageSample sample = new ImageSample();
            sample.imageName = e.getAttribute("image");
            sample.designId = e.getAttribute("design");
            sample.sizeId = e.getAttribute("size");
            sample.imagePath = PathConstants.IMAGE_DIR + sample.imageName;
            samples.add(sample);
        }
        return samples;
    }

    /** type 의 디자인을 그 기종에 입힌 그림의 경로 */
    public static String buildImagePath(Context context, int type, String designId, String sizeId) {
        return caseDir() + (type == 2 ? "t_case/" : "m_case/") + designId + "_" + sizeId + ".png";
    }

    private static ArrayList<Element> elements(String path, String tag) {
        ArrayList<Element> list = new ArrayList<>();
        if (!new File(path).exists()) {
            return list;
        }
        try (InputStream in = new FileInputStream(path)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
