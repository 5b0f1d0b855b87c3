/*
 * Downloads one file into a folder, creating the folder first if it is missing.
 */
package fenralix.app;

import app.content.ImageUtils;

import java.io.File;

/**
 * FileFetcher - 편집 자료 파일을 폴더에 내려받는 도우미.
 */
public final class FileFetcher {

    private FileFetcher() {
    }

    /** url 을 dir + fileName 으로 내려받는다. builder 는 경로를 만드는 데 쓴다. */
    public static boolean downloadToPath(StringBuilder builder, String dir, String fileName, String url) {
        new File(dir).mkdirs();
        // Appends to the caller's builder without clearing it, and dir must end with a separator,
        // because dir and fileName are joined directly.
        String path = builder.append(dir).append(fileName).toString();
        return ImageUtils.download(url, path);
    }
}
