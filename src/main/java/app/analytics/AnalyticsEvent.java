/*
 * Checks whether newer metal-frame data is on the server. Each check downloads config.asp into the
 * metalframe folder under ROOT_DIR, reads the update_version and file elements directly under the
 * root, and compares that version with the stored local one. Results are kept in static fields, so
 * lastSentAt returns the files of the most recent wasSent call.
 */
package app.analytics;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.ImageUtils;
import app.content.PathConstants;

/**
 * 메탈액자 자료 업데이트 확인 (MediaLoadTask 6). 서버 config.asp 의 판 (update_version) 이 기기에 저장된 판
 * (설정 "pref_key_metal_frame_local_version") 보다 높은지 (wasSent) 와, 받아야 할 파일 주소들 (lastSentAt, config 의 file) 을
 * 알려 준다. 받을 파일은 MetalFrameDialog 가 메탈액자 자료 폴더에 받는다.
 */
public final class AnalyticsEvent {

    public static final String CONFIG_URL = "https://downloads.example//download/metalframe_s1/config.asp";

    /** 마지막으로 읽은 config 의 판 (자료를 다 받으면 기기의 판이 된다) */
    public static int remoteVersion;
    private static final ArrayList files = new ArrayList();

    private AnalyticsEvent() {
    }

    /** config.asp 를 받아 판과 파일 주소를 읽는다. */
    private static synchronized void load() {
        File dir = new File(PathConstants.ROOT_DIR + "metalframe/");
        dir.mkdirs();
        String path = dir.getPath() + "/config.asp";
        ImageUtils.download(CONFIG_URL, path);
        // Both results are reset before parsing. A config that cannot be opened or parsed as XML
        // therefore leaves version 0 and no files, and wasSent is then false unless the stored
        // version is negative.
        files.clear();
        remoteVersion = 0;
        try (InputStream in = new FileInputStream(path)) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // Only element children of the root count. A repeated update_version keeps the
                // last value, and file entries keep document order.
                if (node.getNodeName().equals("update_version")) {
                    remoteVersion = Integer.parseInt(node.getTextContent().trim());
                } else if (node.getNodeName().equals("file")) {
                    files.add(node.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 서버의 메탈액자 자료가 기기의 것보다 새로우면 true. */
    public static boolean wasSent(Context context) {
        // Every call downloads the config again before comparing.
        load();
        return remoteVersion > ImageUtils.getIntPref(context, "pref_key_metal_frame_local_version");
    }

    /** 마지막으로 읽은 config 의 받을 파일 주소들. */
    public static ArrayList lastSentAt(Context context) {
        return new ArrayList(files);
    }
}
