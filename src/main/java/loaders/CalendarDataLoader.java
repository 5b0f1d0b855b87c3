/*
 * Parses one calendar product's calendar.xml into lists of categories, templates and themes,
 * downloading the file first when it is not on the device. All the work happens in the
 * constructor. It picks the data folder from kind, makes sure the file exists, parses it, then
 * walks the root's direct element children and dispatches on the tag name. designsFor later
 * filters the parsed templates by sheet code. The static helpers number and split turn attribute
 * text into ints and code lists.
 */
package loaders;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.BookUtils;
import app.content.PathConstants;
import fenralix.app.newcalendar.CalendarCategory;
import fenralix.app.newcalendar.CalendarItem;
import fenralix.app.newcalendar.CalendarSheet;
import fenralix.app.newcalendar.CalendarTemplate;
import fenralix.app.newcalendar.CalendarTheme;
import helpers.FileDownloader;

/**
 * CalendarDataLoader - 달력 자료(calendar.xml)를 읽어 분류(category), 템플릿(template: 디자인, 그 안의 sheet 와
 * 면 page), 테마(theme) 목록을 만든다. kind 3 은 S8 달력(calendar_s9), 그 밖은 2018 달력(2018_carlendar_s2) 자료다
 * (folder: 서버의 자료 폴더).
 * 파일이 기기에 없으면 먼저 내려받는다. listener 는 읽은 문서의 뿌리 요소다 (읽지 못하면 null).
 * 백그라운드에서 만든다.
 */
public final class CalendarDataLoader {

    public final int kind;
    public final String folder;
    /**
     * Stays null when the file is still missing after the download attempt or fails to parse; the
     * three lists are then left empty.
     */
    public Element listener;
    public final ArrayList<CalendarTemplate> templates = new ArrayList<CalendarTemplate>();
    public final ArrayList<CalendarTheme> themes = new ArrayList<CalendarTheme>();
    public final ArrayList<CalendarCategory> categories = new ArrayList<CalendarCategory>();

    public CalendarDataLoader(Context context, int kind) {
        this.kind = kind;
        // Only kind 3 selects calendar_s9; every other value, including 0 or a negative number,
        // selects the other folder.
        folder = kind == 3 ? "calendar_s9" : "2018_carlendar_s2";
        String dir = PathConstants.ROOT_DIR + folder + "/";
        File file = new File(dir + "calendar.xml");
        // The download is tried only when the file is absent.
        if (!file.exists()) {
            FileDownloader.download(dir, "calendar.xml", "https://cdn.example/download/" + folder + "/calendar.xml");
        }
        // Existence is checked again because the download may leave no file; with no file the
        // constructor returns with empty lists and a null root.
        if (!file.exists()) {
            return;
        }
        try {
            // Any parse or read failure is printed and ends construction before any list is
            // filled, so a bad file never yields partial lists.
            listener = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // getChildNodes returns only direct children, so category, template and theme elements
        // nested deeper are ignored; the type check skips text and comment nodes.
        NodeList nodes = listener.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element node = (Element) nodes.item(i);
            // Unknown tag names fall to default and are dropped without error.
            switch (node.getNodeName()) {
                case "category": {
                    CalendarCategory category = new CalendarCategory();
                    category.key = node.getAttribute("key");
                    // A themes value like "a, b,,c" becomes [a, b, c]; a missing attribute reads
                    // as an empty string and so gives an empty list.
                    category.themeCodes.addAll(split(node.getAttribute("themes")));
                    categories.add(category);
                    break;
                }
                case "template": {
                    CalendarTemplate template = new CalendarTemplate();
                    template.categoryKey = node.getAttribute("category");
                    template.designCode = node.getAttribute("design");
                    template.name = node.getAttribute("name");
                    template.sheetTypes.addAll(split(node.getAttribute("sheets")));
                    // A missing or non-numeric year becomes 0 through number.
                    template.startYear = number(node.getAttribute("year"));
                    // Clamped to at least 1, so a missing month, "0" or "-3" all give 1; values
                    // above 12 pass through unchanged.
                    template.startMonth = Math.max(1, number(node.getAttribute("month")));
                    // getElementsByTagName searches all descendants, so page elements at any depth
                    // under the template are collected in document order.
                    NodeList pages = node.getElementsByTagName("page");
                    for (int j = 0; j < pages.getLength(); j++) {
                        Element pageNode = (Element) pages.item(j);
                        CalendarItem page = new CalendarItem();
                        page.name = pageNode.getAttribute("name");
                        page.fileName = pageNode.getAttribute("layout");
                        page.background = pageNode.getAttribute("background");
                        page.grid = pageNode.getAttribute("grid");
                        page.previewImage = pageNode.getAttribute("preview");
                        template.pages.add(page);
                    }
                    // Sheets are gathered the same way, from any depth and in document order,
                    // independently of the pages.
                    NodeList sheets = node.getElementsByTagName("sheet");
                    for (int j = 0; j < sheets.getLength(); j++) {
                        Element sheetNode = (Element) sheets.item(j);
                        CalendarSheet sheet = new CalendarSheet();
                        sheet.sheetName = sheetNode.getAttribute("name");
                        sheet.value = sheetNode.getAttribute("value");
                        template.sheetEntries.add(sheet);
                    }
                    templates.add(template);
                    break;
                }
                case "theme": {
                    CalendarTheme theme = new CalendarTheme();
                    theme.code = node.getAttribute("code");
                    theme.name = node.getAttribute("name");
                    theme.fileName = node.getAttribute("file");
                    themes.add(theme);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** 이 상품 판형(sheetType 21~34)에 쓸 수 있는 템플릿(디자인) */
    public final ArrayList<CalendarTemplate> designsFor(int sheetType) {
        // Keeps, in file order, templates whose sheetTypes contain the code BookUtils.getSheetCode
        // gives for sheetType and that have at least one page; a matching template with no pages
        // is left out.
        ArrayList<CalendarTemplate> list = new ArrayList<CalendarTemplate>();
        for (CalendarTemplate template : templates) {
            if (template.sheetTypes.contains(BookUtils.getSheetCode(sheetType)) && template.pages.size() > 0) {
                list.add(template);
            }
        }
        return list;
    }

    /**
     * Trims the text and then parses it; text that is not a plain integer, such as "" or "12a",
     * yields 0 instead of throwing.
     */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 쉼표로 나눈 코드 목록 (빈 칸은 뺀다) */
    private static ArrayList<String> split(String text) {
        // Splits on commas and trims each part, dropping blank parts, so "21, 22,," gives [21,
        // 22]; duplicate codes are kept.
        ArrayList<String> list = new ArrayList<String>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(",")) {
            if (part.trim().length() > 0) {
                list.add(part.trim());
            }
        }
        return list;
    }
}
