/*
 * Constant folder paths, parallel name tables and a few web addresses shared by the app, all
 * static and computed once when the class loads. Every folder hangs off ROOT_DIR, which is the
 * external storage directory plus "/fenralix/". Many fields are aliases of one value, so changing
 * one definition moves every alias with it. makeDirs, initPaths and initStorage create only some
 * of these folders on disk, and the other paths are plain strings until other code makes them.
 */
package app.content;

import android.content.Context;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;

/**
 * PathConstants - 앱이 쓰는 폴더 경로와 상품 이름표
 */
public final class PathConstants {

    /**
     * 앱 데이터 최상위 폴더 (끝에 '/' 없음)
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenralix";

    /**
     * 앱 데이터 최상위 폴더 (끝에 '/')
     */
    public static final String ROOT_DIR = rootPath + "/";

    /**
     * 사진 출처별로 받아 둔 사진 폴더 (0: 기기 갤러리 - 파일 이름이 전체 경로, 1: 카카오, 2: 구글, 3: 페이스북,
     * 4: 인스타그램)
     */
    public static final String[] SOURCE_DIRS = {
            "",
            ROOT_DIR + "source/kakao/",
            ROOT_DIR + "source/google/",
            ROOT_DIR + "source/facebook/",
            ROOT_DIR + "source/instagram/"
    };

    /**
     * These twelve names and PREFIXES and pageNames further down point to the one SOURCE_DIRS
     * array object rather than copies, so writing an element through any of them changes what all
     * of them read; the folders at indexes 1 to 4 end in '/', so a file name is appended directly,
     * e.g. SOURCE_DIRS[2] + "a.jpg" gives ROOT_DIR + "source/google/a.jpg".
     */
    public static final String[] sourceDirs = SOURCE_DIRS;
    public static final String[] SOURCE_PATHS = SOURCE_DIRS;
    public static final String[] sourcePaths = SOURCE_DIRS;
    public static final String[] rootPaths = SOURCE_DIRS;
    public static final String[] PATHS = SOURCE_DIRS;
    public static final String[] folderPaths = SOURCE_DIRS;
    public static final String[] folderPrefixes = SOURCE_DIRS;
    public static final String[] cacheDirs = SOURCE_DIRS;
    public static final String[] cloudDirs = SOURCE_DIRS;
    public static final String[] basePaths = SOURCE_DIRS;
    public static final String[] albumDirs = SOURCE_DIRS;
    public static final String[] sourceFolders = SOURCE_DIRS;

    /**
     * 상품 미리보기 썸네일 폴더
     */
    public static final String thumbDir = ROOT_DIR + "thumb/";

    /**
     * 서버에서 받은 설정 XML 폴더
     */
    public static final String CONFIG_DIR = ROOT_DIR + "config/";

    /**
     * 폰케이스 테마 목록 XML 폴더
     */
    public static final String THEME_XML_DIR = ROOT_DIR + "case/theme/";

    /**
     * 폰케이스 이미지 목록 XML 폴더
     */
    public static final String IMAGE_XML_DIR = ROOT_DIR + "case/image/";

    /**
     * 폰케이스 이미지 폴더
     */
    public static final String IMAGE_DIR = ROOT_DIR + "case/images/";

    /**
     * 라이브러리(분류) XML 폴더
     */
    public static final String libraryDir = ROOT_DIR + "library/";

    /**
     * 업로드용으로 변환한 사진 폴더
     */
    public static final String CONVERTED_DIR = ROOT_DIR + "converted";

    /**
     * CONVERTED_DIR and TEMP_DIR, unlike most folders here, have no trailing '/', so a file path
     * needs one added, e.g. CONVERTED_DIR + "/a.jpg"; convertDir and tempDir share this form.
     */
    public static final String convertDir = CONVERTED_DIR;

    public static final String TEMP_DIR = ROOT_DIR + "temp";

    /**
     * 웹뷰 팝업의 배경색
     */
    public static final int WEB_BACKGROUND_COLOR = Color.WHITE;

    /**
     * 설치된 앱 버전 이름 (스플래시에서 설정)
     */
    public static String versionName = "";

    /**
     * The private constructor keeps the class from being instantiated; everything is reached
     * statically.
     */
    private PathConstants() {
    }

    /**
     * 위 폴더들을 만든다.
     */
    public static void makeDirs() {
        // SOURCE_DIRS[0] is left out of the list, and so are the ixritra_s8, sticker, calendar,
        // card, basket and photo folders among others; makeDirs creates only the thirteen entries
        // named here.
        String[] dirs = {
                ROOT_DIR, SOURCE_DIRS[1], SOURCE_DIRS[2], SOURCE_DIRS[3], SOURCE_DIRS[4], thumbDir, CONFIG_DIR,
                THEME_XML_DIR, IMAGE_XML_DIR, IMAGE_DIR, libraryDir, CONVERTED_DIR, TEMP_DIR
        };
        for (String dir : dirs) {
            File file = new File(dir);
            // Existing entries are skipped whether they are folders or plain files, and the
            // boolean from mkdirs is not checked, so makeDirs returns normally even when a folder
            // could not be made; mkdirs also creates missing parents, which is why ROOT_DIR need
            // not be made first.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    // ----- 클래식 포토북(ixritra) -----

    /** 클래식 포토북 자료 폴더(background/, layout/, shadow/ 가 그 밑에 있다). ROOT_DIR 과 같다. */
    public static final String STORAGE_PATH = ROOT_DIR;
    /**
     * STORAGE_PATH and BASE_PATH are both ROOT_DIR itself, so the classic photobook's background/,
     * layout/ and shadow/ sit directly under the app root.
     */
    public static final String BASE_PATH = ROOT_DIR;

    /** 포토북 판형 이름, coverSize(1~9) 순 */
    public static final String[] coverNames = {
            "", "5x7 소프트커버", "6x8 소프트커버", "8x8 하드커버", "6x6 소프트커버", "10x10 하드커버",
            "6x6 하드커버", "6x8 하드커버", "12x12 하드커버", "8x8 소프트커버"
    };

    /** 포토북 인쇄 용지 이름, printPaper 순 */
    public static final String[] paperNames = {"고급유광지", "고급무광지", "프리미엄"};

    // ----- 새 포토북 / AI 포토북(ixritra_s8) 자료 폴더 -----
    public static final String IXRITRA_S8_DIR = ROOT_DIR + "ixritra_s8/";
    /**
     * The ixritra_s8 subfolders are built by string concatenation and end in '/'; none of them is
     * in makeDirs.
     */
    public static final String BACKGROUND_DIR = IXRITRA_S8_DIR + "background/";
    public static final String LAYOUT_DIR = IXRITRA_S8_DIR + "layout/";
    public static final String DECO_DIR = IXRITRA_S8_DIR + "deco/";
    /**
     * DOWNLOAD_DIR is the same string as DECO_DIR, so downloads through this name land in the deco
     * folder.
     */
    public static final String DOWNLOAD_DIR = DECO_DIR;
    public static final String TEXTBOX_DIR = IXRITRA_S8_DIR + "textbox/";
    /**
     * TEXTBOX_FILE names one file, not a folder: TEXTBOX_DIR + "horizontal_11pt.xml".
     */
    public static final String TEXTBOX_FILE = TEXTBOX_DIR + "horizontal_11pt.xml";
    /** 만든 면 그림(커버/속지 미리보기)을 두는 폴더 */
    public static final String PAGE_DIR = IXRITRA_S8_DIR + "page/";
    /** 새 포토북 배경 그림 폴더(미리보기에서 읽는다) */
    public static final String photoDir = BACKGROUND_DIR;

    // ----- 홈 화면 -----
    /** 홈 웹뷰의 배경색 */
    public static final int webBackgroundColor = WEB_BACKGROUND_COLOR;
    /** 검색 페이지 주소, 검색어가 뒤에 붙는다 */
    public static final String searchUrl = "https://app.printservice.example/service/search/index.asp?keyword=";
    /** 마이페이지 경로 */
    public static final String myInfoPath = "login/new/mypage.v2.asp";
    /** 앱 종료 안내 페이지 경로와 쿼리 */
    public static final String exitNoticePath = "service/popup/app_exit.asp";
    /**
     * The query begins with '?', so it is appended straight after exitNoticePath, giving
     * "service/popup/app_exit.asp?mode=app_exit".
     */
    public static final String exitNoticeQuery = "?mode=app_exit";
    /** 장바구니에 담은 웹 편집 상품의 미리보기 그림 폴더 */
    public static final String BASKET_DIR = ROOT_DIR + "basket/";
    /** 웹 편집 상품 사진 폴더 */
    public static final String PHOTO_DIR = ROOT_DIR + "photo/";

    /** 앱 폴더를 만든다. */
    public static void initPaths(Context context) {
        // The context argument is not used; initPaths does exactly what makeDirs does.
        makeDirs();
    }

    /** 웹 편집 상품 폴더를 만든다. */
    public static void initStorage(Context context) {
        // Both folders are made without an exists check; mkdirs just returns false when the folder
        // is already there, so repeated calls do no harm. The context argument is unused here too.
        new File(BASKET_DIR).mkdirs();
        new File(PHOTO_DIR).mkdirs();
    }

    /** 내려받은 레이아웃 파일 자리: 새 포토북(아이리트라 s8), 캘린더(s9), 심플북(v2) */
    public static final String IXRITRA_LAYOUT_PATH = LAYOUT_DIR;
    /**
     * The calendar and simple book layout folders sit under their own product folders, not under
     * IXRITRA_S8_DIR, and no method here creates them.
     */
    public static final String CALENDAR_LAYOUT_PATH = ROOT_DIR + "calendar_s9/layout/";
    public static final String SIMPLEBOOK_LAYOUT_PATH = ROOT_DIR + "simplebook_v2/layout/";

    /** 투명 포토카드: 카드 그림(png), 그 배경과 꾸밈 그림 */
    public static final String CARD_PATH = ROOT_DIR + "transcard/";
    /**
     * CARD_IMAGE_DIR is CARD_PATH itself, so card images sit beside the background/ and icon/
     * subfolders rather than in a subfolder of their own.
     */
    public static final String CARD_IMAGE_DIR = CARD_PATH;
    public static final String BACKGROUND_PATH = CARD_PATH + "background/";
    public static final String CARD_BACKGROUND_DIR = BACKGROUND_PATH;
    public static final String ICON_PATH = CARD_PATH + "icon/";

    /** 캘린더 배경 그림(템플릿) 자리 */
    public static final String TEMPLATE_DIR = ROOT_DIR + "calendar_s9/template/";

    /** 캘린더(s9) 배경 그림과 아이콘 자리 */
    public static final String backgroundPath = ROOT_DIR + "calendar_s9/background/";
    public static final String iconPath = ROOT_DIR + "calendar_s9/icon/";

    // ----- 여러 상품의 자료 폴더 (내려받는 서버 폴더 이름을 따른다) -----

    /** 고객센터 웹뷰의 배경색 */
    public static final int BACKGROUND_COLOR = WEB_BACKGROUND_COLOR;

    /** 제휴 앱(같은 회사의 사진 앱) 패키지 이름 */
    public static final String appCode = "com.abyz.ezphoto";

    /** 임시 파일 폴더 (끝에 '/' 없음) */
    public static final String tempDir = TEMP_DIR;
    /** 상품 자료 공통 최상위 폴더 */
    public static final String basePath = ROOT_DIR;
    /** 장바구니 상품 폴더(상품 번호 폴더가 그 밑에 있다) */
    public static final String baseDir = ROOT_DIR + "item/";
    /** 미리보기를 못 만들 때 대신 올리는 빈 그림 */
    public static final String blankImagePath = ROOT_DIR + "blank.jpg";

    /** 사진 출처별 폴더 (출처 번호 순, 0 은 기기 갤러리) */
    public static final String[] PREFIXES = SOURCE_DIRS;
    /**
     * pageNames is one more alias of the SOURCE_DIRS array, so its entries are folder paths, not
     * page names.
     */
    public static final String[] pageNames = SOURCE_DIRS;

    /** 미리보기/썸네일 그림 폴더 (상품 번호.png): 카드 슬리브가 미리보기를 받아 두는 IMAGE_DIR 이다 */
    public static final String cacheDir = IMAGE_DIR;
    /**
     * previewCacheDir and previewRootDir below are the same string as previewDir.
     */
    public static final String previewDir = ROOT_DIR + "preview/";
    public static final String previewCacheDir = previewDir;
    public static final String previewRootDir = previewDir;
    public static final String outputDir = ROOT_DIR + "output/preview/";
    public static final String outputCacheDir = outputDir;
    public static final String bookThumbDir = thumbDir;
    public static final String instagramDir = ROOT_DIR + "instagram/preview/";
    public static final String photocardDir = ROOT_DIR + "photocard_s2/preview/";
    public static final String cardThumbnailDir = ROOT_DIR + "transparency_card_s1/preview/";
    public static final String transparentCardDir = cardThumbnailDir;
    public static final String printFrameDir = ROOT_DIR + "photoframe/preview/";
    public static final String FRAME_PATH = ROOT_DIR + "photopack/frame/";
    /**
     * PHONECASE_DIR, cacheDir and IMAGE_DIR are one folder, case/images/, so phone case images and
     * the cached previews share it.
     */
    public static final String PHONECASE_DIR = IMAGE_DIR;

    /** 스티커 */
    public static final String STICKER_DIR = ROOT_DIR + "sticker/";
    /**
     * stickerDir is the preview/ subfolder of STICKER_DIR, not STICKER_DIR itself, and
     * STICKER_PREVIEW_DIR is the same string.
     */
    public static final String stickerDir = STICKER_DIR + "preview/";
    public static final String STICKER_PREVIEW_DIR = stickerDir;
    public static final String stickerThumbDir = STICKER_DIR + "thumb/";
    public static final String STICKER_BACKGROUND_DIR = STICKER_DIR + "background/";
    public static final String STICKER_ICON_DIR = STICKER_DIR + "icon/";
    /**
     * formDir and altFormDir are sibling folders form/ and form2/ under STICKER_DIR.
     */
    public static final String formDir = STICKER_DIR + "form/";
    public static final String altFormDir = STICKER_DIR + "form2/";
    public static final String nameStickerPath = ROOT_DIR + "namesticker/";
    public static final String nameStickerDir = nameStickerPath + "preview/";
    public static final String NAME_STICKER_BACKGROUND_DIR = nameStickerPath + "background/";
    public static final String longStickerDir = ROOT_DIR + "longsticker_s1/preview/";
    /** 긴 스티커 면 크기 코드 (가로x세로 인치, 55x160mm 면) */
    public static final String sizeUnit = "2x6";

    /** 알루미늄 액자 */
    public static final String aluminumLayoutDir = ROOT_DIR + "aluminum_s1/layout/";
    public static final String aluminumBackgroundDir = ROOT_DIR + "aluminum_s1/background/";
    public static final String aluminumIconDir = ROOT_DIR + "aluminum_s1/icon/";

    /** 대형 인화 */
    public static final String bigPrintLayoutDir = ROOT_DIR + "bigprint_s2/layout/";
    public static final String bigPrintBackgroundDir = ROOT_DIR + "bigprint_s2/background/";
    public static final String bigPrintIconDir = ROOT_DIR + "bigprint_s2/icon/";
    /**
     * BIGPRINT_LAYOUT_DIR is the same string as bigPrintLayoutDir.
     */
    public static final String BIGPRINT_LAYOUT_DIR = bigPrintLayoutDir;
    public static final String BIGPRINT_PREVIEW_DIR = ROOT_DIR + "bigprint_s2/preview/";

    /** 달력(s9) */
    public static final String backgroundDir = backgroundPath;
    public static final String gridDir = ROOT_DIR + "calendar_s9/grid/";
    /**
     * calendarBgPath, calendarLayoutPath and calendarGridPath are aliases of backgroundPath,
     * CALENDAR_LAYOUT_PATH and gridDir under calendar_s9.
     */
    public static final String calendarBgPath = backgroundPath;
    public static final String calendarLayoutPath = CALENDAR_LAYOUT_PATH;
    public static final String calendarGridPath = gridDir;

    /** 새 포토북 / AI 포토북(ixritra_s8)과 디카북 */
    public static final String ixriTraBgPath = BACKGROUND_DIR;
    public static final String ixriTraLayoutPath = LAYOUT_DIR;
    public static final String dicaBookBgPath = ROOT_DIR + "dicabook/background/";
    /**
     * The dicabook layout path is the simplebook_v2 layout folder, while its backgrounds come from
     * ROOT_DIR + "dicabook/background/".
     */
    public static final String dicaBookLayoutPath = SIMPLEBOOK_LAYOUT_PATH;

    /** 인화 설정 목록: 맞춤 방식(0 인화지맞춤 → fitMode 1), 테두리(0 있음 → border 1) */
    public static final String[] FIT_OPTIONS = {"인화지맞춤", "이미지맞춤"};
    /**
     * items holds the two border choices in the same 0/1 index order as FIT_OPTIONS holds the fit
     * choices; both arrays have exactly two entries.
     */
    public static final String[] items = {"테두리있음", "테두리없음"};

    /** 인화지 코드, paperIndex(0 유광, 1 무광, 2 프리미엄) 순 */
    public static final String[] PAPER_CODES = {"glossy", "matte", "premium"};

    /** 포토버튼 모양, shapeIndex 순: 이름과 주문 코드 */
    public static final String[] buttonNames = {"원형", "사각형", "하트"};
    /**
     * BUTTON_TYPE_CODES runs parallel to buttonNames, so one shapeIndex picks both, e.g. 2 gives
     * "하트" and "heart"; buttonOptionCodes is the same array.
     */
    public static final String[] BUTTON_TYPE_CODES = {"circle", "square", "heart"};
    public static final String[] buttonOptionCodes = BUTTON_TYPE_CODES;

    /** 액자 사이즈: 단일 액자와 매트 액자 (매트는 3x5, 4x6, 5x7 이 없다) */
    public static final String[] singleSizeNames = {"3x5", "4x6", "5x7", "6x8", "8x10", "11x14"};
    /**
     * The mat list equals the last three entries of the single list, so an index must be read
     * against its own array: mat index i is single index i + 3, e.g. 0 is "6x8" in the mat list
     * but "3x5" in the single list.
     */
    public static final String[] matSizeNames = {"6x8", "8x10", "11x14"};

    /** 사이즈 이름 (0 스탠다드, 1 라지) */
    public static final String[] sizeNames = {"스탠다드", "라지"};

    /** 달력 종류(calendarType 21~34) 순: 이름, 업로드 안내에 쓰는 분류 이름, 면 구성 코드 */
    public static final String[] calendarNames = {
            "탁상달력", "탁상달력", "2단벽걸이달력", "벽걸이달력", "탁상달력", "탁상달력", "우드달력", "우드달력",
            "우드달력", "2단벽걸이달력", "벽걸이달력", "탁상달력", "미니달력", "벽걸이달력"
    };
    /**
     * categoryNames and sheetNames below run parallel to calendarNames, 14 entries each, in
     * calendarType order from 21, so entry i belongs to type 21 + i; e.g. type 23 is index 2,
     * giving "2단벽걸이달력", "2단벽걸이" and "wall2".
     */
    public static final String[] categoryNames = {
            "탁상", "탁상", "2단벽걸이", "벽걸이", "탁상", "탁상", "우드", "우드", "우드", "2단벽걸이", "벽걸이", "탁상",
            "미니", "벽걸이"
    };
    public static final String[] sheetNames = {
            "desk", "desk", "wall2", "wall", "desk", "desk", "wood", "wood", "wood", "wall2", "wall", "desk", "mini",
            "wall"
    };

    /** 텀블러 디자인 분류 두 가지: 크기와 이름 */
    public static final String[] tumblerSizes = {"350", "500"};
    /**
     * tumblerNames runs parallel to tumblerSizes, so index 1 pairs "500" with "텀블러 500ml".
     */
    public static final String[] tumblerNames = {"텀블러 350ml", "텀블러 500ml"};
    /**
     * tumblerMaskPath names a single png file directly under ROOT_DIR + "tumbler/".
     */
    public static final String tumblerMaskPath = ROOT_DIR + "tumbler/mask.png";

    /** 앱 마켓 주소 (설정 화면에 보인다) */
    public static final String marketUrl = "market://details?id=fenralix.app";
}
