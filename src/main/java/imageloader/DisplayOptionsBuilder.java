/*
 * build() turns the public fields into a DisplayImageOptions. Each image slot has two field names,
 * and the first non-zero one is used. The four flags are passed through as they are and default to
 * false.
 */
package imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * DisplayOptionsBuilder - 그림 보이기 설정(Universal Image Loader 의 DisplayImageOptions)을 필드로 채워 만든다.
 * 불러오는 동안 / 주소가 빈 때 / 실패한 때의 그림(리소스 번호), 메모리·디스크 캐시, EXIF 회전, 불러오기 전 비우기.
 * 화면마다 그림 필드를 showImageOnLoading... 또는 loadingImageRes... 로 부른다: 어느 쪽이든 0 이 아닌 값을 쓴다.
 */
public final class DisplayOptionsBuilder {

    public int showImageOnLoading;
    public int showImageForEmptyUri;
    public int showImageOnFail;
    public int loadingImageRes;
    public int emptyImageRes;
    public int failImageRes;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public boolean considerExifParams;
    public boolean resetViewBeforeLoading;

    public DisplayImageOptions build() {
        // Example: showImageOnLoading 0 with loadingImageRes 5 gives 5; if both are set,
        // showImageOnLoading wins; if both are 0, 0 is passed, which the library treats as no
        // image for that slot.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(showImageOnLoading != 0 ? showImageOnLoading : loadingImageRes)
                .showImageForEmptyUri(showImageForEmptyUri != 0 ? showImageForEmptyUri : emptyImageRes)
                .showImageOnFail(showImageOnFail != 0 ? showImageOnFail : failImageRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(considerExifParams)
                .resetViewBeforeLoading(resetViewBeforeLoading)
                .build();
    }
}
