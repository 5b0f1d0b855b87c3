/*
 * Serializable holder of one frame name, empty by default or set through the one-argument
 * constructor.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 고를 수 있는 틀(액자 틀) 하나: 틀 이름. 옵션 화면이 고른 틀 이름과 맞춰 고른 것으로 삼는다.
 */
public class FrameOption implements Serializable {
    public String name = "";

    public FrameOption() {
    }

    public FrameOption(String name) {
        this.name = name;
    }
}
