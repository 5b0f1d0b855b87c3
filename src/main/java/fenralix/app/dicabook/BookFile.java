/*
 * Pairs one page's background file name with its layout file name.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 디카북 면 하나의 자료 파일: 배경 그림과 레이아웃.
 */
public class BookFile implements Serializable {

    public String background = "";
    public String layout = "";
}
