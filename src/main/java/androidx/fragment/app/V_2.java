package androidx.fragment.app;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * V_2 - 화면들이 넘겨 주는 작은 도우미, kind 로 쓰임이 갈린다. 11: 이미지 로더 디스크 캐시의 파일
 * 이름(주소의 해시). 15~27: 사진 격자 간격(SpacingDecoration)에 넘기는 화면(target) 도우미.
 */
public final class V_2 implements FileNameGenerator {
    public final Object target;
    public final int kind;

    public V_2(int kind) {
        this(null, kind);
    }

    public V_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
