/*
 * Serializable record of one big print order, with public fields filled in by other code. Its one
 * method, createInfo, turns the chosen design's file names into editing information: it reads the
 * background, layout and decoration pages from their fixed directories and collects the nodes it
 * recognises into a new BigPrintInfo.
 */
package app.ui;

import java.io.Serializable;
import java.util.ArrayList;


import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import aluminum.AluminumInfo;
import app.content.PathConstants;
import bigprint.BigPrintIcon;
import bigprint.BigPrintInfo;
import bigprint.ImageFrame;

/**
 * 큰 인화(빅프린트) 주문 하나 (BIGPRINT 기록): 크기와 옵션 종류, 디자인 코드, 올릴 사진 파일들.
 */
public class BigPrintData implements Serializable {
    public int sizeType;
    public int optionType;
    public String designCode = "";
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
    public int productIndex;
    public int mode;
    public String sizeCode = "";
    /** 용지 종류 (10~18 은 캔버스), 놓는 방향("width" 가로), 올릴 사진 장수 */
    public int paperType;
    public String orientation = "";
    public int photoCount;
    /** 주문에 보내는 상품 코드 */
    public String itemCode = "";

    /** 고른 디자인의 배경, 레이아웃, 꾸밈 xml 파일 이름과 설명 */
    public String background = "";
    public String layout = "";
    public String deco = "";
    public String bookContent = "";

    /**
     * 내려받아 둔 배경, 레이아웃, 꾸밈 xml 을 읽어 편집 정보를 만든다: 배경 그림(res:background), 사진 틀
     * (imageFrame), 레이아웃의 꾸밈 그림(res:icon) 과 꾸밈 xml 의 그림들. 읽지 못한 파일은 건너뛴다.
     */
    public BigPrintInfo createInfo() {
        // Only backgroundName and layoutFile are always set; every other part depends on its page
        // being readable.
        BigPrintInfo info = new BigPrintInfo();
        info.backgroundName = background;
        // The background page is read even when background is empty, unlike layout and deco below;
        // a null page skips all background fields.
        Node page = AluminumInfo.readPage(PathConstants.bigPrintBackgroundDir + background);
        if (page != null) {
            info.backgroundDocument = page.getOwnerDocument();
            info.backgroundPage = page;
            NodeList nodes = page.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Only direct children of the page are checked; if several images have src
                // res:background, the last one becomes backgroundNode.
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("image")
                        && "res:background".equals(AluminumInfo.attribute(node, "src"))) {
                    info.backgroundNode = node;
                }
            }
            // backgroundFile stays unset when no such image exists.
            if (info.backgroundNode != null) {
                info.backgroundFile = AluminumInfo.attribute(info.backgroundNode, "filename");
            }
        }
        info.layoutFile = layout;
        // An empty layout name skips the read, leaving frames and icons empty; deco below follows
        // the same rule.
        page = layout.isEmpty() ? null : AluminumInfo.readPage(PathConstants.bigPrintLayoutDir + layout);
        if (page != null) {
            info.layoutDocument = page.getOwnerDocument();
            info.layoutPage = page;
            NodeList nodes = page.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // imageFrame elements become frames in document order, each given a reference back
                // to info. Layout images count as icons only when their src is res:icon, and other
                // images are ignored.
                if (node.getNodeName().equals("imageFrame")) {
                    info.frames.add(new ImageFrame(info, node));
                } else if (node.getNodeName().equals("image") && "res:icon".equals(AluminumInfo.attribute(node, "src"))) {
                    info.icons.add(new BigPrintIcon(node));
                }
            }
        }
        page = deco.isEmpty() ? null : AluminumInfo.readPage(PathConstants.bigPrintIconDir + deco);
        if (page != null) {
            NodeList nodes = page.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // In the decoration page every direct image child is taken, whatever its src.
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("image")) {
                    info.decoIcons.add(new BigPrintIcon(node));
                }
            }
        }
        return info;
    }

    /** 값, 고른 디자인과 옵션 (주문서에 보인다) */
    public int price;
    public fenralix.app.dicabook.DesignInfo designInfo;
    public String option = "";
    /** 주문 내용에 보내는 템플릿 코드 */
    public String templateCode = "";
}
