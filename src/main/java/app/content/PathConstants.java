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

    private PathConstants() {
    }

    /**
     * 위 폴더들을 만든다.
     */
    public static void makeDirs() {
        String[] dirs = {
                ROOT_DIR, SOURCE_DIRS[1], SOURCE_DIRS[2], SOURCE_DIRS[3], SOURCE_DIRS[4], thumbDir, CONFIG_DIR,
                THEME_XML_DIR, IMAGE_XML_DIR, IMAGE_DIR, libraryDir, CONVERTED_DIR, TEMP_DIR
        };
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    // ----- 클래식 포토북(ixritra) -----

    /** 클래식 포토북 자료 폴더(background/, layout/, shadow/ 가 그 밑에 있다). ROOT_DIR 과 같다. */
    public static final String STORAGE_PATH = ROOT_DIR;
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
    public static final String BACKGROUND_DIR = IXRITRA_S8_DIR + "background/";
    public static final String LAYOUT_DIR = IXRITRA_S8_DIR + "layout/";
    public static final String DECO_DIR = IXRITRA_S8_DIR + "deco/";
    public static final String DOWNLOAD_DIR = DECO_DIR;
    public static final String TEXTBOX_DIR = IXRITRA_S8_DIR + "textbox/";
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
    public static final String exitNoticeQuery = "?mode=app_exit";
    /** 장바구니에 담은 웹 편집 상품의 미리보기 그림 폴더 */
    public static final String BASKET_DIR = ROOT_DIR + "basket/";
    /** 웹 편집 상품 사진 폴더 */
    public static final String PHOTO_DIR = ROOT_DIR + "photo/";

    /** 앱 폴더를 만든다. */
    public static void initPaths(Context context) {
        makeDirs();
    }

    /** 웹 편집 상품 폴더를 만든다. */
    public static void initStorage(Context context) {
        new File(BASKET_DIR).mkdirs();
        new File(PHOTO_DIR).mkdirs();
    }
}
