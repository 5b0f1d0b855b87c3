package app.model;

/**
 * BannerResponse - 검색 배너 응답(service/search/banner.asp).
 */
public final class BannerResponse {
}
