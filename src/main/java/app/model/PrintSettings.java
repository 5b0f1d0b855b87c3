package app.model;

import java.io.Serializable;

/**
 * 인화 설정. 업로드 창이 만들 때 한 번 만들어 두며, 지금은 값을 갖지 않는다.
 */
public class PrintSettings implements Serializable {
}
