/*
 * Holds the payload as an untyped Object; callers cast getData() to the type they expect.
 */
package entries;

/**
 * 서버 응답 하나 (Gson 으로 채운다): 실어 보낸 자료는 data 에 있다.
 */
public class Entry {
    public Object data;

    public Object getData() {
        return data;
    }
}
