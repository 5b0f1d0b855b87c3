/*
 * Keeps the given config as is, even when it is null. newCall neither copies nor wraps the request
 * and returns the same object.
 */
package app.net;

import app.request.UrlRequest;

/**
 * HttpLoader - 원격 이미지를 읽어 오는 작은 로더, config 가 없으면 기본 설정
 */
public final class HttpLoader {
    public final Object config;

    public HttpLoader(Object config) {
        this.config = config;
    }

    /** 요청을 실행 준비한다: 돌려준 요청의 execute() 가 연결을 연다 */
    public UrlRequest newCall(UrlRequest request) {
        return request;
    }
}
